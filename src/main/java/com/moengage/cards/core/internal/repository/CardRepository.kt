package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.MoECardsCoreConstants
import com.moengage.cards.core.internal.repository.local.LocalRepositoryImpl
import com.moengage.cards.core.internal.repository.remote.RemoteRepositoryImpl
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.currentSeconds
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * An instance's cards: read and changed on the device, synced with the cards server.
 */
internal class CardRepository(
    private val remote: RemoteRepositoryImpl,
    private val local: LocalRepositoryImpl,
    private val sdkInstance: SdkInstance
) {
    private val tag = "CardsCore_2.4.0_CardRepository"

    /** Whether the inbox shows an "All" tab, as the last sync's config says. */
    val isShowAllTabEnabled: Boolean get() = local.config.optBoolean("show_all_tab")

    fun getCategories(): List<String> =
        local.config.optJSONArray("categories").strings()

    fun isSdkEnabled() = local.isSdkEnabled()

    fun getActiveCards() = local.getActiveCards(currentSeconds())

    fun getLastStatsSyncTime() = local.lastStatsSyncTime

    fun getSyncInterval() =
        SyncInterval(local.config.optJSONObject("sync_interval")?.optLong("user_activity") ?: 0)

    fun updateCardState(card: Card) = local.updateCardState(card)

    fun deleteCards(cards: List<Card>) = local.markDeleted(cards)

    /** Keeps a stat of [event] on [card] until the next stats sync. */
    fun addStat(card: Card, event: String, attributes: JSONObject = JSONObject()) = local.addStat(
        attributes.put("card_id", card.cardId).put(MoECardsCoreConstants.CATEGORY, card.category)
            .put("event", event).put("time", currentSeconds())
    )

    fun clearData() = local.clearData()

    /**
     * Syncs the cards of the user [identifiers] gives (the last synced user's when null), sending
     * the cards deleted here, and stores what the server sends. Users are compared by the content
     * of their identifiers, whatever the key order. A changed user syncs from the start, with
     * nothing of the previous user kept: stored cards, pending deleted ids and stats are cleared
     * first. Returns whether the server sent new or changed cards.
     */
    fun syncCards(syncType: SyncType?, identifiers: JsonObject?): Boolean {
        val lastUser = local.identifiers?.let(Json::parseToJsonElement)
        val user = identifiers ?: lastUser ?: return false
        if (user != lastUser) local.clearData()
        val response = remote.syncCards(syncType, JSONObject("$user"), local.lastSyncTime, local.getDeletedCardIds())
        val cards = response.getJSONArray("cards")
        for (i in 0 until cards.length()) local.saveCard(cards.getJSONObject(i))
        local.removeCards(response.getJSONArray("deleted_ids").strings())
        local.config = response.getJSONObject("config")
        local.identifiers = "$user"
        local.lastSyncTime = response.getLong("sync_time")
        sdkInstance.logger.log { "$tag syncCards() : ${cards.length()} cards synced" }
        return cards.length() > 0
    }

    /** Hands the cards deleted on the device to the server, with a sync of the last user. */
    fun persistAndSyncDeletedCards() {
        if (local.getDeletedCardIds().isNotEmpty()) syncCards(null, null)
    }

    /** Sends the pending stats and notes the time. */
    fun persistAndSyncCardStats() {
        val stats = local.getStats()
        if (stats.isNotEmpty()) {
            remote.syncStats(JSONObject(local.identifiers ?: "{}"), JSONArray(stats.values))
            local.deleteStats(stats.keys.max())
        }
        local.lastStatsSyncTime = currentSeconds()
    }

    private fun JSONArray?.strings() = List(this?.length() ?: 0) { this!!.getString(it) }
}

/**
 * Sync intervals of the inbox config, in seconds: [userActivity] between two stats syncs.
 */
internal class SyncInterval(val userActivity: Long)
