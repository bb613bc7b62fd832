/*
 * Hands out one CardRepository, CardCache and CardController per SDK instance, keyed by the
 * instance id in instanceMeta. Each getter first reads its map without a lock. On a miss it locks
 * the CardInstanceProvider class, checks the map again, and only then creates and stores the
 * object, so concurrent first calls for the same id get the same object. The three maps are
 * independent, so the controller, cache and repository for an id are each created lazily at
 * different times.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardCache
import com.moengage.cards.core.internal.repository.CardRepository
import com.moengage.cards.core.internal.repository.local.LocalRepositoryImpl
import com.moengage.cards.core.internal.repository.remote.ApiManager
import com.moengage.cards.core.internal.repository.remote.RemoteRepositoryImpl
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import java.util.LinkedHashMap

/**
 * Provides instances for the SdkInstance which includes repository, cache & controller.
 * This class makes sure there is a single instance for the SdkInstance.
 * Also, encapsulates the construction logic.
 */
internal object CardInstanceProvider {

    /**
     * Insertion-ordered map from instance id to repository, filled only by
     * getRepositoryForInstance.
     */
    private val repositoryCache = LinkedHashMap<String, CardRepository>()
    private val caches = mutableMapOf<String, CardCache?>()
    private val controllerCache = mutableMapOf<String, CardController?>()

    /**
     * Builds a new repository on every call. The remote side goes through ApiManager with the
     * instance's interceptor handlers, and the local side uses the application context. Callers
     * use getRepositoryForInstance so that it is built once per id.
     */
    private fun getRepository(context: Context, sdkInstance: SdkInstance): CardRepository {
        val appContext = CoreUtils.getApplicationContext(context)
        return CardRepository(
            RemoteRepositoryImpl(
                ApiManager(
                    sdkInstance,
                    CoreInternalHelper.getInterceptorRequestHandlers(appContext, sdkInstance)
                ), sdkInstance
            ), LocalRepositoryImpl(appContext, sdkInstance), sdkInstance
        )
    }

    internal fun getCacheForInstance(sdkInstance: SdkInstance): CardCache {
        return caches[sdkInstance.instanceMeta.instanceId] ?: synchronized(CardInstanceProvider::class.java) {
            caches[sdkInstance.instanceMeta.instanceId] ?: CardCache().also {
                caches[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller affect later
     * getControllerForInstance lookups.
     */
    fun getControllerCache(): MutableMap<String, CardController?> {
        return controllerCache
    }

    internal fun getControllerForInstance(sdkInstance: SdkInstance): CardController {
        return controllerCache[sdkInstance.instanceMeta.instanceId]
            ?: synchronized(CardInstanceProvider::class.java) {
                controllerCache[sdkInstance.instanceMeta.instanceId] ?: CardController(sdkInstance).also {
                    controllerCache[sdkInstance.instanceMeta.instanceId] = it
                }
            }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CardRepository {
        return repositoryCache[sdkInstance.instanceMeta.instanceId]
            ?: synchronized(CardInstanceProvider::class.java) {
                repositoryCache[sdkInstance.instanceMeta.instanceId]
                    ?: getRepository(context, sdkInstance).also {
                        repositoryCache[sdkInstance.instanceMeta.instanceId] = it
                    }
            }
    }
}
