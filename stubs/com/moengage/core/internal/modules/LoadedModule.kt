// Stand-in for the MoEngage core SDK's module hook: how the core drives a module it loads.
package com.moengage.core.internal.modules

import android.content.Context
import com.moengage.core.internal.model.SdkInstance

/** A module the core found and created; each call runs on the instance's serial worker. */
interface LoadedModule {
    fun onInitialise(context: Context, sdkInstance: SdkInstance)
    fun onAppOpen(context: Context, sdkInstance: SdkInstance)
    fun onLogout(context: Context, sdkInstance: SdkInstance)
    fun onDataReset(context: Context, sdkInstance: SdkInstance)
}
