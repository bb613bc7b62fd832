/*
 * Each public method looks up the instance's controller, repository or cache from
 * CardInstanceProvider on every call, so the helper holds no state of its own and one object can
 * serve every instance. Writes go either straight to the controller or onto the instance's
 * taskHandler as a Job. Async reads reuse the matching synchronous read inside answerLater. The
 * sync listener is registered in the instance's CardCache by onCardSectionLoaded and dropped by
 * onCardSectionUnloaded, so user-change syncs reach the app only between those two calls.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.MoECardsCoreConstants
import com.moengage.cards.core.listener.CardAvailableListener
import com.moengage.cards.core.listener.NewCardCountAvailableListener
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.listener.UnClickedCountListener
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.CardInfo
import com.moengage.cards.core.model.NewCardCountData
import com.moengage.cards.core.model.UnClickedCountData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import org.json.JSONObject

/**
 * Does the work of `MoECardHelper` for the instance each call names. Reads run on the calling
 * thread; async forms read on the instance's serial worker, after the state changes queued
 * before them, and answer on the main thread.
 */
internal class CardHelperInternal {

    /**
     * The controller is looked up again on every call rather than kept in a field.
     */
    private fun controller(sdkInstance: SdkInstance) =
        CardInstanceProvider.getControllerForInstance(sdkInstance)

    private fun repository(context: Context, sdkInstance: SdkInstance) =
        CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)

    /**
     * The result is computed inside the job and captured before posting, so the listener gets the
     * value read on the worker rather than a fresh read made on the main thread.
     */
    private fun <T> answerLater(sdkInstance: SdkInstance, read: () -> T, answer: (T) -> Unit) =
        sdkInstance.taskHandler.execute(Job("CARDS_READ_TASK", false) {
            val result = read()
            GlobalResources.mainThread.post { answer(result) }
        })

    /**
     * The flag is set on the caller's Card before updateCardState, so the stored is_clicked
     * follows it. The CLICKED stat is queued after that call; CardRepository.addStat adds card_id,
     * category, event and time next to the widget id.
     */
    fun trackCardClicked(context: Context, sdkInstance: SdkInstance, card: Card, widgetId: Int) {
        card.metaData.isClicked = true
        controller(sdkInstance).updateCardState(context, card)
        sdkInstance.taskHandler.execute(Job("CARDS_CLICKED_TASK", false) {
            repository(context, sdkInstance).addStat(
                card, "CLICKED", JSONObject().put(MoECardsCoreConstants.WIDGET_ID, widgetId)
            )
        })
    }

    fun trackCardDelivered(context: Context, sdkInstance: SdkInstance) =
        controller(sdkInstance).trackCardDelivered(context)

    fun cardShown(context: Context, sdkInstance: SdkInstance, card: Card) =
        controller(sdkInstance).onCardShown(context, card)

    /**
     * Runs on the worker after the jobs queued before it. The repository only flags the rows as
     * deleted; the next sync sends their ids to the server.
     */
    fun deleteCard(context: Context, sdkInstance: SdkInstance, cards: List<Card>) =
        sdkInstance.taskHandler.execute(Job("CARDS_DELETE_TASK", false) {
            repository(context, sdkInstance).deleteCards(cards)
        })

    /**
     * These come from the config of the last sync, so before any sync the list is empty because
     * the stored config is "{}".
     */
    fun getCardCategories(context: Context, sdkInstance: SdkInstance) =
        repository(context, sdkInstance).getCategories()

    /** The cards of [category]; every card for the "All" tab. */
    fun getCardForCategory(context: Context, sdkInstance: SdkInstance, category: String): CardData {
        // The filter matches the category exactly and keeps the controller's order. For example,
        // with three "Offers" cards and two "News" cards, "Offers" gives those three and the "All"
        // constant gives all five.
        val cards = controller(sdkInstance).getAllActiveCards(context)
        return CardData(
            CoreUtils.accountMetaForInstance(sdkInstance),
            if (category == MoECardsCoreConstants.CARDS_CATEGORY_ALL) cards
            else cards.filter { it.category == category }
        )
    }

    fun getCardForCategoryAsync(
        context: Context,
        sdkInstance: SdkInstance,
        category: String,
        listener: CardAvailableListener
    ) = answerLater(sdkInstance, { getCardForCategory(context, sdkInstance, category) }, listener::onCardAvailable)

    /**
     * The "All" flag and the categories come from the stored config; the cards come from the
     * controller.
     */
    fun getCardInfo(context: Context, sdkInstance: SdkInstance) = repository(context, sdkInstance).let {
        CardInfo(it.isShowAllTabEnabled, it.getCategories(), controller(sdkInstance).getAllActiveCards(context))
    }

    /**
     * For example, with 5 active cards of which 2 were already shown (cardShown clears isNewCard),
     * the count is 3.
     */
    fun getNewCardCount(context: Context, sdkInstance: SdkInstance) = NewCardCountData(
        controller(sdkInstance).getAllActiveCards(context).count { it.metaData.isNewCard }
    )

    fun getNewCardCountAsync(
        context: Context,
        sdkInstance: SdkInstance,
        listener: NewCardCountAvailableListener
    ) = answerLater(sdkInstance, { getNewCardCount(context, sdkInstance) }, listener::onCountAvailable)

    /**
     * isClicked is set only by trackCardClicked through this helper, so the count is the active
     * cards not passed to it yet.
     */
    fun getUnClickedCardCount(context: Context, sdkInstance: SdkInstance) = UnClickedCountData(
        controller(sdkInstance).getAllActiveCards(context).count { !it.metaData.isClicked }
    )

    fun getUnClickedCardCountAsync(
        context: Context,
        sdkInstance: SdkInstance,
        listener: UnClickedCountListener
    ) = answerLater(sdkInstance, { getUnClickedCardCount(context, sdkInstance) }, listener::onCountAvailable)

    /** The inbox is shown: its listener gets this sync and the instance's later ones. */
    fun onCardSectionLoaded(context: Context, sdkInstance: SdkInstance, listener: SyncCompleteListener) {
        // The listener is stored before the sync starts, so CardUserStateObserver's later
        // IMMEDIATE syncs use it. This sync also gets it directly.
        CardInstanceProvider.getCacheForInstance(sdkInstance).setSyncCompleteListener(listener)
        controller(sdkInstance).syncCards(context, SyncType.INBOX_OPEN, listener)
    }

    /**
     * After this, user-change syncs pass a null listener.
     */
    fun onCardSectionUnloaded(sdkInstance: SdkInstance) =
        CardInstanceProvider.getCacheForInstance(sdkInstance).setSyncCompleteListener(null)

    /**
     * The listener is not stored in the cache, so it hears only this PULL_TO_REFRESH sync.
     */
    fun refreshCards(context: Context, sdkInstance: SdkInstance, listener: SyncCompleteListener) =
        controller(sdkInstance).syncCards(context, SyncType.PULL_TO_REFRESH, listener)
}
