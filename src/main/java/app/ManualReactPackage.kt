package app

import com.calnono.RNAppUpdateModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** The app's own package added by hand beside the autolinked ones: the in-app update module. */
class ManualReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(RNAppUpdateModule(reactContext))
}
