package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.modules.LoadedModule

/**
 * The cards module as the core loads it: the core creates it by name and hands it each
 * instance's init, app open, logout and data reset.
 */
class CardModuleStarter : LoadedModule {

    override fun onInitialise(context: Context, sdkInstance: SdkInstance) {
        CardModuleManager.initialiseModule()
        CardInstanceProvider.getControllerForInstance(sdkInstance).initialise(context)
    }

    override fun onAppOpen(context: Context, sdkInstance: SdkInstance) =
        CardInstanceProvider.getControllerForInstance(sdkInstance).onAppOpen(context)

    override fun onLogout(context: Context, sdkInstance: SdkInstance) =
        CardInstanceProvider.getControllerForInstance(sdkInstance).onLogout(context)

    override fun onDataReset(context: Context, sdkInstance: SdkInstance) =
        CardInstanceProvider.getControllerForInstance(sdkInstance).syncAndResetData(context)
}
