// Stand-in for the MoEngage core SDK's Notifier: tells modules about user-state changes.
package com.moengage.core.internal.notifier

import com.moengage.core.LogLevel
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** User-state observers per instance id, told on the instance's serial worker. */
object Notifier {
    private val observers = ConcurrentHashMap<String, CopyOnWriteArrayList<UserStateObserver>>()

    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        observers.getOrPut(sdkInstance.instanceMeta.instanceId) { CopyOnWriteArrayList() }.add(observer)
    }

    internal fun notifyUserStateChanged(sdkInstance: SdkInstance, data: UserStateData) {
        sdkInstance.taskHandler.execute(Job("USER_STATE_CHANGED", false) {
            observers[sdkInstance.instanceMeta.instanceId]?.forEach {
                try {
                    it.onUserStateChanged(data)
                } catch (t: Throwable) {
                    sdkInstance.logger.log(LogLevel.ERROR, t) { "Notifier notifyUserStateChanged() : " }
                }
            }
        })
    }
}
