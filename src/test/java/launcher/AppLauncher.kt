/*
 * Launches MainActivity under Robolectric and prints the app as it comes up. It shows the main
 * component and bundle file, each native module, and how the content view pads itself for a 48 px
 * bottom navigation bar. It also shows the events sent to JS when a new intent with extras reaches
 * the running activity. The main looper is drained after setup and again after the new intent so
 * posted work runs before anything is read.
 */
package launcher

import android.content.Intent
import android.graphics.Insets
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import com.calnono.MainActivity
import com.calnono.MainApplication
import com.facebook.react.runtime.ReactHostImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does and prints what shows. Run with
 * `mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        // setup() takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // Cast to ReactHostImpl to read jsBundleFile; any other host type throws here.
        val manager = (activity.application as MainApplication).reactHost as ReactHostImpl
        val root = activity.reactActivityDelegate.reactRootView
        println("Main component: ${root.jsModuleName}, bundle file: ${manager.jsBundleFile}")
        val context = manager.currentReactContext!!
        context.nativeModules.forEach { println("Native module: ${it.name} (${it.javaClass.name})") }

        // The window hands the content a 48 px navigation bar at the bottom.
        val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        // Dispatched from the decor view so the insets travel down to the content view.
        activity.window.decorView.dispatchApplyWindowInsets(insets)
        val content = activity.findViewById<View>(android.R.id.content)
        println("Content view: ${content.javaClass.simpleName} holding ${root.javaClass.simpleName}, " +
            "padding l=${content.paddingLeft} t=${content.paddingTop} r=${content.paddingRight} b=${content.paddingBottom}")

        // A tapped CleverTap notification brings its extras to the running activity.
        controller.newIntent(Intent(activity, MainActivity::class.java).putExtra("id", "7").putExtra("deep", "calnono://offers"))
        shadowOf(Looper.getMainLooper()).idle()
        context.emittedEvents.forEach { println("Event sent to JS: ${it.name} ${it.data}") }
    }
}
