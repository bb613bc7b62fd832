package app

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.garveno.ShUserManagementModule

/** The second package added by hand: the user-management (OTP) module. */
class AdditionalReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(ShUserManagementModule(reactContext))
}
