package com.moengage.cards.core.internal.repository.remote

import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONArray
import org.json.JSONObject

/**
 * Requests of the cards server: the sync of a user's cards and the upload of card stats.
 */
internal class RemoteRepositoryImpl(
    private val apiManager: ApiManager,
    private val sdkInstance: SdkInstance
) {
    /** A sync with no type is one the app makes by itself, in the background. */
    fun syncCards(
        syncType: SyncType?,
        identifiers: JSONObject,
        lastSyncTime: Long,
        deletedCardIds: List<String>
    ): JSONObject {
        sdkInstance.logger.log { "RemoteRepositoryImpl syncCards() : $syncType" }
        return apiManager.post(
            "v1/cards/sync", JSONObject().put("identifiers", identifiers)
                .put("sync_type", syncType?.name ?: "BACKGROUND").put("last_sync_time", lastSyncTime)
                .put("deleted_ids", JSONArray(deletedCardIds))
        )
    }

    fun syncStats(identifiers: JSONObject, stats: JSONArray): JSONObject =
        apiManager.post("v1/cards/stats", JSONObject().put("identifiers", identifiers).put("stats", stats))
}
