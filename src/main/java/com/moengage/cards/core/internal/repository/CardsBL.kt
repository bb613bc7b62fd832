package com.moengage.cards.core.internal.repository

import android.content.Context
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.model.Card
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance

/**
 * The cards module's work on an instance's cards, run by the controller's jobs.
 */
internal class CardsBL(private val sdkInstance: SdkInstance) {

    private fun repository(context: Context) =
        CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)

    /** The card is no longer new; its impression is kept for the stats. */
    fun onCardShown(context: Context, card: Card) {
        card.metaData.isNewCard = false
        updateCardState(context, card)
        repository(context).addStat(card, "SHOWN")
    }

    /** Each active card is noted as delivered to the app. */
    fun trackCardDelivered(context: Context) {
        CardInstanceProvider.getControllerForInstance(sdkInstance).getAllActiveCards(context)
            .forEach { repository(context).addStat(it, "DELIVERED") }
    }

    fun updateCardState(context: Context, card: Card) = repository(context).updateCardState(card)

    /** Hands the deleted cards and the stats to the server; failures are logged. */
    fun syncData(context: Context) {
        try {
            repository(context).persistAndSyncDeletedCards()
            repository(context).persistAndSyncCardStats()
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "CardsBL syncData() : " }
        }
    }

    fun clearData(context: Context) {
        repository(context).clearData()
        CardInstanceProvider.getCacheForInstance(sdkInstance).hasSyncedCardInSession = false
    }

    /** The user's data is handed to the server before it is cleared. */
    fun onLogout(context: Context) {
        syncData(context)
        clearData(context)
    }
}
