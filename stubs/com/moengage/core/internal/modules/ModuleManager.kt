// Stand-in for the MoEngage core SDK's module loader: finds the optional modules and drives them.
package com.moengage.core.internal.modules

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance

/**
 * Creates each known module by reflection once (a module absent from the app is skipped) and
 * hands it the core's events as jobs on the instance's serial worker, in the order they come.
 */
internal object ModuleManager {
    private val moduleClasses = listOf("com.moengage.cards.core.internal.CardModuleStarter")

    private val modules: List<LoadedModule> by lazy {
        moduleClasses.mapNotNull { name ->
            try {
                Class.forName(name).getDeclaredConstructor().newInstance() as LoadedModule
            } catch (e: ClassNotFoundException) {
                Logger.print(LogLevel.DEBUG) { "ModuleManager : $name not in the app" }
                null
            } catch (t: Throwable) {
                Logger.print(LogLevel.ERROR, t) { "ModuleManager : $name could not be loaded" }
                null
            }
        }
    }

    fun dispatch(
        context: Context,
        sdkInstance: SdkInstance,
        event: (LoadedModule, Context, SdkInstance) -> Unit
    ) {
        val appContext = context.applicationContext ?: context
        sdkInstance.taskHandler.execute(Job("MODULE_EVENT", false) {
            modules.forEach {
                try {
                    event(it, appContext, sdkInstance)
                } catch (t: Throwable) {
                    sdkInstance.logger.log(LogLevel.ERROR, t) { "ModuleManager dispatch() : $it failed" }
                }
            }
        })
    }
}
