// Stand-in for the MoEngage core SDK's SdkInstanceManager: the initialised instances by app id.
package com.moengage.core.internal

import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap

/** Registry of initialised instances, keyed by instance id (the app id). */
object SdkInstanceManager {
    private val instances = ConcurrentHashMap<String, SdkInstance>()

    @Volatile
    var defaultInstance: SdkInstance? = null
        private set

    fun getSdkInstance(appId: String): SdkInstance? = instances[appId]

    fun getInstanceForAppId(appId: String): SdkInstance? = getSdkInstance(appId)

    fun getAllInstances(): Map<String, SdkInstance> = HashMap(instances)

    internal fun addInstance(sdkInstance: SdkInstance) {
        instances[sdkInstance.instanceMeta.instanceId] = sdkInstance
        if (sdkInstance.instanceMeta.isDefaultInstance) defaultInstance = sdkInstance
    }
}
