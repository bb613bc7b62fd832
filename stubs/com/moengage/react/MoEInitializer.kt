// Stand-in for MoEngage's React Native plugin initializer: starts the core's default instance.
package com.moengage.react

import android.content.Context
import com.moengage.core.MoEngage
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.TaskHandler
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.InitConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.modules.LoadedModule
import com.moengage.core.internal.modules.ModuleManager

/**
 * Initialises the default instance from a builder: the instance is created and registered once
 * per app id (a later call keeps it), the application's activities are watched for app open and
 * background, and the loaded modules are initialised.
 */
object MoEInitializer {

    fun initializeDefaultInstance(context: Context, builder: MoEngage.Builder) {
        val appId = builder.appId
        val sdkInstance = synchronized(SdkInstanceManager) {
            SdkInstanceManager.getSdkInstance(appId) ?: Logger("MoEngage_$appId", builder.logConfig).let {
                SdkInstance(
                    InstanceMeta(appId, true),
                    InitConfig(appId, builder.dataCenter, builder.notificationConfig),
                    TaskHandler(it),
                    it
                ).also(SdkInstanceManager::addInstance)
            }
        }
        sdkInstance.logger.log {
            "initializeDefaultInstance() : ${sdkInstance.instanceMeta} ${sdkInstance.initConfig.notificationConfig}"
        }
        LifecycleManager.register(builder.application)
        ModuleManager.dispatch(context, sdkInstance, LoadedModule::onInitialise)
    }
}
