// Stand-in for the MoEngage core SDK's LifecycleManager: app open and background from activities.
package com.moengage.core.internal.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.moengage.core.LogLevel
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.listeners.AppBackgroundListenerInternal
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.modules.LoadedModule
import com.moengage.core.internal.modules.ModuleManager
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Counts an application's started activities: the first start is an app open (the modules of
 * every instance are told), the last stop sends the app to the background (the background
 * listeners are told, on the main thread).
 */
object LifecycleManager {
    private val backgroundListeners = CopyOnWriteArraySet<AppBackgroundListenerInternal>()

    fun addBackgroundListener(listener: AppBackgroundListenerInternal) {
        backgroundListeners.add(listener)
    }

    /** Starts watching [application]'s activities. */
    internal fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityCounter())
    }

    private fun onAppOpen(context: Context) {
        SdkInstanceManager.getAllInstances().values.forEach {
            ModuleManager.dispatch(context, it, LoadedModule::onAppOpen)
        }
    }

    private fun onAppBackground(context: Context) {
        backgroundListeners.forEach {
            try {
                it.onAppBackground(context)
            } catch (t: Throwable) {
                Logger.print(LogLevel.ERROR, t) { "LifecycleManager onAppBackground() : " }
            }
        }
    }

    /** Started-activity count of one application. */
    private class ActivityCounter : Application.ActivityLifecycleCallbacks {
        private var started = 0

        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0) onAppOpen(activity.applicationContext)
        }

        override fun onActivityStopped(activity: Activity) {
            if (started > 0 && --started == 0) onAppBackground(activity.applicationContext)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }
}
