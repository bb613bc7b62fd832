/*
 * Sets up the process-wide React Native host and the push SDKs, and forwards CleverTap
 * notification clicks to JavaScript. attachBaseContext runs first and pins the font scale.
 * onCreate then registers CleverTap lifecycle callbacks, loads native code and the new
 * architecture, and tries by reflection to switch a MoEngage notification config into
 * multi-notification mode before initialising MoEngage with it. A click payload is posted to the
 * main thread, converted to string values and emitted to the current React context, or held until
 * a context is created.
 */
package com.calnono

import android.app.Application
import android.content.Context
import android.database.CursorWindow
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.multidex.MultiDex
import app.AdditionalReactPackage
import app.DrawableIds
import app.ManualReactPackage
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.CTPushNotificationListener
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.microsoft.codepush.react.CodePush
import com.moengage.core.DataCenter
import com.moengage.core.LogLevel
import com.moengage.core.MoESdkStateHelper
import com.moengage.core.MoEngage
import com.moengage.core.config.LogConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.react.MoEInitializer
import org.json.JSONObject

class MainApplication : Application(), ReactApplication, CTPushNotificationListener {
    private val tag = "MainApplication"

    /**
     * getPackages builds a new list on each call: the autolinked packages plus two added by hand.
     * The JS bundle path comes from CodePush, which picks the bundle file that is loaded.
     */
    override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
            val packages = PackageList(this).packages
            // Packages added manually in addition to the autolinked ones
            packages.add(ManualReactPackage())
            packages.add(AdditionalReactPackage())
            return packages
        }

        override fun getJSBundleFile(): String = CodePush.getJSBundleFile()

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = true

        override val isHermesEnabled: Boolean = true
    }

    /**
     * This getter runs on every read, so sendWhenReady reads it once and keeps the value; the
     * listener and start() then act on the same host object.
     */
    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

    /**
     * Setting fontScale to 1.0 before attaching makes resources resolved through this context
     * ignore the system font-size setting. MultiDex.install comes after super.attachBaseContext,
     * so the context is already attached when it runs.
     */
    override fun attachBaseContext(base: Context) {
        val config = base.resources.configuration
        config.fontScale = 1.0f
        val newContext = base.createConfigurationContext(config)
        super.attachBaseContext(newContext)
        MultiDex.install(this)
    }

    /**
     * Whatever thread CleverTap calls this from, the post moves the React host lookup, the
     * listener registration and start() onto the main thread.
     */
    override fun onNotificationClickedPayloadReceived(payload: HashMap<String, Any>) {
        Log.e(tag, "onNotificationClickedPayloadReceived called")
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            sendWhenReady(this, "CleverTapPushNotificationClicked", payload)
        }
    }

    /**
     * The CleverTap callbacks are registered before super.onCreate, so they are in place before
     * any activity starts. SoLoader.init runs before DefaultNewArchitectureEntryPoint.load, which
     * loads native libraries.
     */
    override fun onCreate() {
        ActivityLifecycleCallback.register(this)
        super.onCreate()
        SoLoader.init(this, OpenSourceMergedSoMapping)
        DefaultNewArchitectureEntryPoint.load()
        // Enable multiple notifications in drawer
        val smallIcon = DrawableIds.notificationIcon
        // One drawable serves as both the small and the large icon.
        val notificationConfig = NotificationConfig(
            smallIcon,
            smallIcon
        )

        // Records whether any reflection attempt worked. Only the NoSuchFieldException branch
        // reads it, to decide on the method fallback and the warning.
        var multipleNotificationsEnabled = false

        // Tries the expected field first, then three other field names, then two setters taking a
        // primitive boolean, and stops at the first success. Any failure other than a missing
        // first field, such as an access error from setBoolean, skips every fallback and is only
        // logged.
        try {
            // Try the expected field name first
            val field = NotificationConfig::class.java.getDeclaredField("isMultipleNotificationInDrawerEnabled")
            field.isAccessible = true
            field.setBoolean(notificationConfig, true)
            multipleNotificationsEnabled = true
            Log.d(tag, "Successfully enabled multiple notifications in drawer")
        } catch (e: NoSuchFieldException) {
            // If the field name is different, try alternative approaches
            val possibleFieldNames = listOf(
                "multipleNotificationInDrawerEnabled",
                "allowMultipleNotifications",
                "enableMultipleNotifications"
            )

            for (fieldName in possibleFieldNames) {
                try {
                    val field = NotificationConfig::class.java.getDeclaredField(fieldName)
                    field.isAccessible = true
                    field.setBoolean(notificationConfig, true)
                    multipleNotificationsEnabled = true
                    Log.d(tag, "Successfully enabled multiple notifications using field: $fieldName")
                    break
                } catch (e2: Exception) {
                    // Continue trying other field names
                }
            }

            // If field approach fails, try method approach
            if (!multipleNotificationsEnabled) {
                val possibleMethodNames = listOf(
                    "setMultipleNotificationInDrawerEnabled",
                    "enableMultipleNotifications"
                )

                for (methodName in possibleMethodNames) {
                    try {
                        // getMethod sees only public methods, inherited ones included.
                        // getDeclaredField sees private fields, but only those declared on
                        // NotificationConfig itself.
                        val method = NotificationConfig::class.java.getMethod(methodName, Boolean::class.javaPrimitiveType)
                        method.invoke(notificationConfig, true)
                        multipleNotificationsEnabled = true
                        Log.d(tag, "Successfully enabled multiple notifications using method: $methodName")
                        break
                    } catch (e3: Exception) {
                        // Continue trying other method names
                    }
                }
            }

            if (!multipleNotificationsEnabled) {
                Log.w(tag, "Could not enable multiple notifications via reflection. MoEngage may use default behavior.")
            }
        } catch (e: Exception) {
            Log.e(tag, "Error setting multiple notifications: ${e.message}", e)
        }

        // Build MoEngage Configuration with notification metadata
        val moEngage = MoEngage.Builder(
            this,
            "YOUR_MOENGAGE_APP_ID",
            DataCenter.DATA_CENTER_2
        ).configureNotificationMetaData(notificationConfig)
            .configureLogs(LogConfig(LogLevel.VERBOSE, true))

        // The builder was created after the reflection attempts, so any flag they set is part of
        // the config MoEngage starts with.
        MoEInitializer.initializeDefaultInstance(this.applicationContext, moEngage)
        MoESdkStateHelper.enableAdIdTracking(this.applicationContext)
        // If getDefaultInstance returns null, the listener is never set and notification clicks
        // never reach JavaScript.
        CleverTapAPI.getDefaultInstance(this)?.setCTPushNotificationListener(this)
        try {
            // Set custom cursor window size
            val field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize")
            field.isAccessible = true
            // Sets a static field to 5 * 1024 * 1024 = 5,242,880 bytes, used by cursor windows
            // created after this point. Any failure is swallowed.
            field.set(null, 5 * 1024 * 1024) // 5MB
        } catch (e: Exception) {
            // Ignored when the field cannot be changed
        }
  }

  /**
   * A null map gives an empty WritableMap. Every value is stored as a string through toString: the
   * number 3 becomes "3", and a nested map becomes its JSON text.
   */
  private fun mapToWritableMap(map: Map<*, *>?): WritableMap {
    val json = if (map != null) JSONObject(map) else JSONObject()
    val writableMap: WritableMap = Arguments.createMap()
    val keys = json.keys()
    while (keys.hasNext()) {
      val k = keys.next().toString()
      val value: String? = json.opt(k).toString()
      if (k != null && value != null) {
        writableMap.putString(k, value)
      }
    }
    return writableMap
  }

  /**
   * Any Throwable from the lookup or the emit is logged, so a failed emit never reaches the
   * caller.
   */
  private fun sendEvent(eventName: String, params: Any?, reactContext: ReactContext) {
    try {
      reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
          .emit(eventName, params)
    } catch (e: Throwable) {
      Log.e(tag, e.localizedMessage)
    }
  }

  /**
   * Each call emits once. It sends at once when a context exists; otherwise the listener sends on
   * the first initialised context and then removes itself.
   */
  private fun sendWhenReady(application: MainApplication, eventName: String, map: HashMap<String, Any>) {
    // With the new architecture the JS runs in the bridgeless ReactHost's instance, so the event
    // goes there and not to a separate legacy instance manager.
    val reactHost = application.reactHost
    // This is null until the React instance has been initialised, for example when tapping the
    // notification cold-starts the app.
    val reactContext = reactHost.currentReactContext
    if (reactContext != null) {
      sendEvent(eventName, mapToWritableMap(map), reactContext)
    } else {
      val listener =
          object : ReactInstanceEventListener {
            override fun onReactContextInitialized(context: ReactContext) {
              sendEvent(eventName, mapToWritableMap(map), context)
              reactHost.removeReactInstanceEventListener(this)
            }
          }
      reactHost.addReactInstanceEventListener(listener)
      // start() does nothing when the instance is already starting or running, so two contexts
      // are never started.
      reactHost.start()
    }
  }
}
