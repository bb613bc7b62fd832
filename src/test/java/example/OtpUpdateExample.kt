/*
 * Calls the OTP and in-app update native modules as JS would and prints each promise outcome. It
 * resets both fakes, sets up MainActivity and drains the main looper so the React host has a
 * current context. It then gives the package a signing certificate and takes the modules from that
 * context. The update call ends by reading the activity Robolectric recorded as started for
 * result.
 */
package example

import android.content.pm.Signature
import android.os.Looper
import com.calnono.MainActivity
import com.calnono.MainApplication
import com.calnono.RNAppUpdateModule
import com.facebook.react.bridge.PromiseImpl
import com.garveno.ShUserManagementModule
import com.google.android.gms.auth.api.phone.FakeSmsRetriever
import com.google.android.play.core.appupdate.FakeStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The OTP and in-app update calls JS makes, against the app's own modules. */
@RunWith(RobolectricTestRunner::class)
class OtpUpdateExample {
    /**
     * Resolve and reject each print the call name with the values passed to them.
     */
    private fun promise(call: String) =
        PromiseImpl({ println("$call -> ${it.toList()}") }, { println("$call rejected: ${it.toList()}") })

    @Test
    fun run() {
        // Reset first so state left from earlier use of the fakes does not show in the output.
        FakeStore.reset()
        FakeSmsRetriever.reset()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs queued main-thread startup work before the React context is read.
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // Robolectric installs the app unsigned: give it a signing certificate.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("3082"))
        // !! throws if the React host has no context yet.
        val context = app.reactHost.currentReactContext!!
        val otp = context.getNativeModule(ShUserManagementModule::class.java)!!
        println("constants -> ${otp.getConstants()}")
        otp.getAppHash(promise("getAppHash"))
        otp.startWhatsappRetriever(promise("startWhatsappRetriever"))
        otp.startSmsRetriever(promise("startSmsRetriever"))
        // Makes the fake store report an update before startImmediateUpdate asks for one.
        FakeStore.offerUpdate(0, 1)
        context.getNativeModule(RNAppUpdateModule::class.java)!!.startImmediateUpdate(promise("startImmediateUpdate"))
        val flow = shadowOf(activity).nextStartedActivityForResult
        println("store screen ${flow.intent} for request ${flow.requestCode}")
    }
}
