/*
 * Starts the app under Robolectric and checks its setup: font scale kept at 1.0, SDK
 * configuration, the React root view and its insets, both native modules, and that a notification
 * click reaches JS once through the current React context, whether it comes before the activity,
 * after it or by a new intent.
 */
package com.calnono

import android.content.Intent
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Insets
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowInsets
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.ReactHostImpl
import com.moengage.core.config.NotificationConfig
import com.moengage.core.internal.SdkInstanceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication
    private val manager get() = app.reactHost as ReactHostImpl
    /**
     * A click payload with a number and a nested map.
     */
    private val payload = hashMapOf<String, Any>("id" to 7, "deep" to hashMapOf("a" to "b"))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /**
     * Each event JS received, as its name and data map.
     */
    private fun clicks(context: ReactContext) = context.emittedEvents.map { it.name to (it.data as WritableMap).toHashMap() }

    /**
     * The event JS should see: the number arrives as the text "7" and the nested map as its JSON
     * text.
     */
    private val click = "CleverTapPushNotificationClicked" to mapOf("id" to "7", "deep" to "{\"a\":\"b\"}")

    @Test
    fun appAndActivityStart() {
        // Android attaches the application to a context with the system's font scale, here 1.3.
        val system = app.createConfigurationContext(Configuration(app.resources.configuration).apply { fontScale = 1.3f })
        val attached = MainApplication()
        // attachBaseContext is protected, so it is called by reflection, as the system would call
        // it.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(attached, system)
        // MainApplication's attachBaseContext resets the font scale, so its resources ignore the
        // system's 1.3.
        assertEquals(1.0f, attached.resources.configuration.fontScale)

        val activity = start().get()
        val config = SdkInstanceManager.defaultInstance!!.initConfig.notificationConfig
        // The flag is read straight from its field.
        val field = NotificationConfig::class.java.getDeclaredField("isMultipleNotificationInDrawerEnabled")
        field.isAccessible = true
        assertTrue(field.getBoolean(config))
        // The application itself is CleverTap's push notification listener.
        assertSame(app, CleverTapAPI.getDefaultInstance(app).ctPushNotificationListener)

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val root = activity.reactActivityDelegate.reactRootView
        assertSame(root, content.getChildAt(0))
        assertEquals("CalnoNo", root.jsModuleName)
        assertSame(manager.currentReactContext, root.currentReactContext)
        val insets = WindowInsets.Builder().setInsets(WindowInsets.Type.navigationBars(), Insets.of(5, 0, 63, 48)).build()
        activity.window.decorView.dispatchApplyWindowInsets(insets)
        // Insets.of takes left, top, right, bottom, so the navigation bar insets become the
        // content view's padding on the same sides.
        assertEquals(listOf(5, 0, 63, 48), with(content) { listOf(paddingLeft, paddingTop, paddingRight, paddingBottom) })
    }

    @Test
    fun contextHoldsBothModules() {
        start()
        val context = manager.currentReactContext!!
        assertTrue(context.getNativeModule("RNAppUpdate") is RNAppUpdateModule)
        assertTrue(context.getNativeModule("ShUserManagementModule") is com.garveno.ShUserManagementModule)
    }

    @Test
    fun clickReachesJs() {
        start()
        app.onNotificationClickedPayloadReceived(payload)
        idle()
        assertEquals(listOf(click), clicks(manager.currentReactContext!!))
        // No second, legacy runtime is started for the click.
        assertFalse(app.reactNativeHost.reactInstanceManager.hasStartedCreatingInitialContext())
    }

    @Test
    fun clickBeforeContextReachesJsOnce() {
        app.onNotificationClickedPayloadReceived(payload)
        idle()
        // The click alone has built a React context before any activity exists.
        val first = manager.currentReactContext!!
        start()
        manager.recreateReactContextInBackground()
        idle()
        assertNotSame(first, manager.currentReactContext)
        assertEquals(listOf(click), clicks(first))
        // Recreating the context does not replay the click to the new one.
        assertEquals(emptyList<Any>(), clicks(manager.currentReactContext!!))
    }

    @Test
    fun newIntentClickReachesJs() {
        val controller = start()
        val intent = Intent().putExtra("id", 7).putExtra("deep", hashMapOf("a" to "b"))
        controller.newIntent(intent)
        idle()
        assertEquals(listOf(click), clicks(manager.currentReactContext!!))
        // The new intent also replaces the activity's intent.
        assertSame(intent, controller.get().intent)
    }
}
