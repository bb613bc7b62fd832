package com.moengage.cards.core

import android.content.Context
import androidx.annotation.WorkerThread
import com.moengage.cards.core.internal.CardHelperInternal
import com.moengage.cards.core.internal.CardInstanceProvider
import com.moengage.cards.core.listener.CardAvailableListener
import com.moengage.cards.core.listener.NewCardCountAvailableListener
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.listener.UnClickedCountListener
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.CardInfo
import com.moengage.cards.core.model.NewCardCountData
import com.moengage.cards.core.model.UnClickedCountData
import com.moengage.core.LogLevel
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONException

object MoECardHelper {
    /**
     * Prefix for every log line printed from this object.
     */
    private const val TAG = "CardsCore_2.4.0_MoECardHelper"

    /**
     * Call when the user clicks/taps on card.
     *
     * @param context
     * @param card [Card] clicked by the user.
     * @param widgetId id of the clicked widget
     */
    fun cardClicked(context: Context, card: Card, widgetId: Int) {
        // Without a default instance the call is dropped with no log and no error. The same early
        // return guards every void method in this object.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        cardHelper.trackCardClicked(context, sdkInstance, card, widgetId)
    }

    /**
     * Call if the card delivered in the array list was not null
     *
     * @param context Context
     */
    fun cardDelivered(context: Context) {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        cardHelper.trackCardDelivered(context, sdkInstance)
    }

    /**
     * Call when shown card is displayed to the user.
     *
     * @param context
     * @param card Card whose impression was tracked.
     */
    fun cardShown(context: Context, card: Card) {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        cardHelper.cardShown(context, sdkInstance, card)
    }

    /**
     * Call this function to delete a card
     *
     * @param context [Context]
     * @param card card to be deleted
     */
    fun deleteCard(context: Context, card: Card) {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        // A single card goes through the same list-based delete path as deleteCards.
        cardHelper.deleteCard(context, sdkInstance, listOf(card))
    }

    /**
     * Call this fun to delete list of card
     *
     * @param context [Context]
     * @param cards cards to be deleted
     */
    fun deleteCards(context: Context, cards: List<Card>) {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        cardHelper.deleteCard(context, sdkInstance, cards)
    }

    /**
     * Call to fetch the cards.
     *
     * @param context [Context]
     * @param listener [CardAvailableListener] listener for card
     */
    fun fetchCards(context: Context, listener: CardAvailableListener) {
        // When no default instance exists, the listener still receives one callback, with null, so
        // a caller waiting on it is not left hanging.
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            CardInstanceProvider.getControllerForInstance(sdkInstance).fetchCards(context, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG fetchCards() : Instance not found"
            }
            // Posting delivers the null result on the main thread, and only after this call has
            // returned, never re-entrantly inside it.
            GlobalResources.mainThread.post {
                listener.onCardAvailable(null)
            }
        }
    }

    /**
     * Gives the categories configured in default sdk instance cards.
     *
     * @param context [Context]
     * @return [List] of categories or Empty list.
     */
    fun getCardCategories(context: Context): List<String> {
        // An empty list can mean either that no default instance exists or that none are
        // configured. The caller cannot tell which.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return emptyList()
        return cardHelper.getCardCategories(context, sdkInstance)
    }

    /**
     * Returns a feed instance for a specific category given by name.
     *
     * @param context      [Context]
     * @param category [String] the name of the category to get feed for.
     * @return [CardData] feed instance for the category.
     */
    @WorkerThread
    fun getCardsForCategory(context: Context, category: String): CardData? {
        // Null can mean no default instance or no data from the helper. The annotation only lets
        // lint flag main-thread callers; it does not move the work off the calling thread.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return null
        return cardHelper.getCardForCategory(context, sdkInstance, category)
    }

    /**
     * Returns feed instance for a specific category given by name.
     *
     * @param context      [Context]
     * @param category [String] the name of the category to get feed for.
     * @param listener [CardAvailableListener] receives the feed instance for the category
     */
    fun getCardsForCategoryAsync(
        context: Context,
        category: String,
        listener: CardAvailableListener
    ) {
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            cardHelper.getCardForCategoryAsync(context, sdkInstance, category, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG getUnClickedCardCountAsync() : Instance not found"
            }
            // The null callback is posted to the main thread, so the listener does not run inside
            // this call.
            GlobalResources.mainThread.post {
                listener.onCardAvailable(null)
            }
        }
    }

    /**
     * Returns the card debug info for the default instance. The result is null when no default
     * instance exists, and any JSONException from the helper propagates to the caller.
     */
    @WorkerThread
    @Throws(JSONException::class)
    fun getCardsInfo(context: Context): CardInfo? {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return null
        return getCardsInfo(context, sdkInstance)
    }

    /**
     * Call to get the new card state from the synced data
     *
     * @param context [Context]
     * @return [NewCardCountData] the state of the unseen cards.
     */
    @WorkerThread
    fun getNewCardCount(context: Context): NewCardCountData? {
        // Null can mean no default instance or no count from the helper. Like the other
        // @WorkerThread methods, this runs on the caller's thread.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return null
        return cardHelper.getNewCardCount(context, sdkInstance)
    }

    /**
     * Call to get the new card state from the synced data
     *
     * @param context  [Context]
     * @param listener [NewCardCountAvailableListener] the state of the unseen cards.
     */
    fun getNewCardCountAsync(context: Context, listener: NewCardCountAvailableListener) {
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            cardHelper.getNewCardCountAsync(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG getNewCardCountAsync() : instance not found"
            }
            // The null count is posted to the main thread, so the listener sees it only after this
            // method returns.
            GlobalResources.mainThread.post {
                listener.onCountAvailable(null)
            }
        }
    }

    /**
     * Call to fetch the un clicked card state from the synced data
     *
     * @param context [Context]
     * @return [UnClickedCountData]the state of the un clicked cards.
     */
    @WorkerThread
    fun getUnClickedCardCount(context: Context): UnClickedCountData? {
        // Null can mean no default instance or no count from the helper.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return null
        return cardHelper.getUnClickedCardCount(context, sdkInstance)
    }

    /**
     * Call to fetch the un clicked card state from the synced data
     *
     * @param context  [Context]
     * @param listener [UnClickedCountListener] the state of the un clicked cards.
     */
    fun getUnClickedCardCountAsync(context: Context, listener: UnClickedCountListener) {
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            cardHelper.getUnClickedCardCountAsync(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG getUnClickedCardCountAsync() : Instance not found"
            }
            // The null count is posted to the main thread rather than delivered on the calling
            // thread.
            GlobalResources.mainThread.post {
                listener.onCountAvailable(null)
            }
        }
    }

    /**
     * Gives if [Card] category is shown in `ALL` tab of the UI.
     *
     * @param context [Context]
     * @return [Boolean]
     */
    fun isAllCategoryEnabled(context: Context): Boolean {
        // False is also returned when no default instance exists, so this cannot distinguish a
        // disabled tab from an uninitialized SDK.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return false
        return isAllCategoryEnabled(context, sdkInstance)
    }

    /**
     * Call to refresh the cards and return the latest card data to the SDK.
     *
     * @param context  [Context]
     * @param listener [SyncCompleteListener]
     */
    fun onCardSectionLoaded(context: Context, listener: SyncCompleteListener) {
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            cardHelper.onCardSectionLoaded(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG onInboxOpen() : Instance not found"
            }
            // Unlike the other listener methods, this null result is delivered directly on the
            // calling thread rather than posted to the main thread. The listener therefore runs
            // before this method returns.
            listener.onSyncComplete(null)
        }
    }

    /**
     * Call to unregister the [SyncCompleteListener] from sdk instance
     *
     * @param context [Context]
     */
    fun onCardSectionUnloaded(context: Context) {
        // Only the instance is needed to unregister, so the context is not used.
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        cardHelper.onCardSectionUnloaded(sdkInstance)
    }

    /**
     * Call to refresh the cards and return the latest card data to the SDK. This function should be
     * called when the user initiates a refresh of card.
     *
     * @param context  [Context]
     * @param listener [SyncCompleteListener]
     */
    fun refreshCards(context: Context, listener: SyncCompleteListener) {
        val sdkInstance = SdkInstanceManager.defaultInstance
        if (sdkInstance != null) {
            cardHelper.refreshCards(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG onRefresh() : Instance not found"
            }
            // Posted like the other null callbacks, unlike onCardSectionLoaded, which calls its
            // listener directly.
            GlobalResources.mainThread.post {
                listener.onSyncComplete(null)
            }
        }
    }

    /**
     * Used to set [SyncCompleteListener] to get the cards on card sync complete.
     */
    fun setSyncCompleteListener(listener: SyncCompleteListener?) {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        // The listener, including null, is handed to the instance's cache as given.
        CardInstanceProvider.getCacheForInstance(sdkInstance).setSyncCompleteListener(listener)
    }

    /**
     * Call when the user clicks/taps on card.
     *
     * @param context  [Context]
     * @param card     [Card] clicked by the user.
     * @param widgetId id of the clicked widget
     * @param appId    the alias used during initialization.
     */
    fun cardClicked(context: Context, card: Card, widgetId: Int, appId: String) {
        // The appId overloads below mirror the default-instance ones above but resolve the
        // instance by app id. An unknown id turns each void method into a silent no-op, just as a
        // missing default instance does.
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        cardHelper.trackCardClicked(context, sdkInstance, card, widgetId)
    }

    /**
     * Call if the card delivered in the array list was not null
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     */
    fun cardDelivered(context: Context, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        cardHelper.trackCardDelivered(context, sdkInstance)
    }

    /**
     * Call when shown card is displayed to the user.
     *
     * @param context  [Context]
     * @param card     [Card] whose impression was tracked.
     * @param appId    the alias used during initialization.
     */
    fun cardShown(context: Context, card: Card, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        cardHelper.cardShown(context, sdkInstance, card)
    }

    /**
     * Call this function to delete a card
     *
     * @param context  [Context]
     * @param card     card to be deleted
     * @param appId    the alias used during initialization.
     */
    fun deleteCard(context: Context, card: Card, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        cardHelper.deleteCard(context, sdkInstance, listOf(card))
    }

    /**
     * Call this fun to delete list of card
     *
     * @param context  [Context]
     * @param cards    cards to be deleted
     * @param appId    the alias used during initialization.
     */
    fun deleteCards(context: Context, cards: List<Card>, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        cardHelper.deleteCard(context, sdkInstance, cards)
    }

    /**
     * Gives the categories configured in specified sdk instance cards.
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @return [List] of categories or Empty list.
     */
    fun getCardCategories(context: Context, appId: String): List<String> {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return emptyList()
        return cardHelper.getCardCategories(context, sdkInstance)
    }

    /**
     * Returns a feed instance for a specific category given by name.
     *
     * @param context      [Context]
     * @param category [String] the name of the category to get feed for.
     * @return [CardData] feed instance for the category.
     */
    @WorkerThread
    fun getCardsForCategory(context: Context, category: String, appId: String): CardData? {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return null
        return cardHelper.getCardForCategory(context, sdkInstance, category)
    }

    /**
     * Returns feed instance for a specific category given by name.
     *
     * @param context      [Context]
     * @param category [String] the name of the category to get feed for.
     * @param listener [CardAvailableListener] receives the feed instance for the category
     */
    fun getCardsForCategoryAsync(
        context: Context,
        category: String,
        appId: String,
        listener: CardAvailableListener
    ) {
        // When no instance matches the app id, the listener receives a null result posted to the
        // main thread, as in the default-instance overload.
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance != null) {
            cardHelper.getCardForCategoryAsync(context, sdkInstance, category, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG getUnClickedCardCountAsync() : Instance not found"
            }
            GlobalResources.mainThread.post {
                listener.onCardAvailable(null)
            }
        }
    }

    /**
     * Fetch all the card relevant information for debugging.
     */
    @Throws(JSONException::class)
    @WorkerThread
    fun getCardsInfo(context: Context, appId: String): CardInfo? {
        // Null only when no instance matches the app id; a JSONException from the helper
        // propagates to the caller.
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return null
        return getCardsInfo(context, sdkInstance)
    }

    /**
     * Call to get the new card state from the synced data
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @return [NewCardCountData] the state of the unseen cards.
     */
    @WorkerThread
    fun getNewCardCount(context: Context, appId: String): NewCardCountData? {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return null
        return cardHelper.getNewCardCount(context, sdkInstance)
    }

    /**
     * Call to get the new card state from the synced data
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @param listener [NewCardCountAvailableListener] the state of the unseen cards.
     */
    fun getNewCardCountAsync(
        context: Context,
        appId: String,
        listener: NewCardCountAvailableListener
    ) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance != null) {
            cardHelper.getNewCardCountAsync(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG getNewCardCountAsync() : instance not found"
            }
            GlobalResources.mainThread.post {
                listener.onCountAvailable(null)
            }
        }
    }

    /**
     * Call to fetch the un clicked card state from the synced data
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @return [UnClickedCountData] the state of the un clicked cards.
     */
    @WorkerThread
    fun getUnClickedCardCount(context: Context, appId: String): UnClickedCountData? {
        // Null can mean no instance for the app id or no count from the helper.
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return null
        return cardHelper.getUnClickedCardCount(context, sdkInstance)
    }

    /**
     * Call to fetch the un clicked card state from the synced data
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @param listener [UnClickedCountListener] the state of the un clicked cards.
     */
    fun getUnClickedCardCountAsync(
        context: Context,
        appId: String,
        listener: UnClickedCountListener
    ) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance != null) {
            cardHelper.getUnClickedCardCountAsync(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG getUnClickedCardCountAsync() : Instance not found"
            }
            GlobalResources.mainThread.post {
                listener.onCountAvailable(null)
            }
        }
    }

    /**
     * Gives if [Card] category is shown in `ALL` tab of the UI.
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @return [Boolean]
     */
    fun isAllCategoryEnabled(context: Context, appId: String): Boolean {
        // False is also returned for an unknown app id.
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return false
        return isAllCategoryEnabled(context, sdkInstance)
    }

    /**
     * Call to refresh the cards and return the latest card data to the SDK.
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     * @param listener [SyncCompleteListener]
     */
    fun onCardSectionLoaded(context: Context, appId: String, listener: SyncCompleteListener) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance != null) {
            cardHelper.onCardSectionLoaded(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG onInboxOpen() : Instance not found"
            }
            // As in the default-instance overload, the null result is delivered synchronously on
            // the caller's thread, not posted to the main thread.
            listener.onSyncComplete(null)
        }
    }

    /**
     * Call to unregister the [SyncCompleteListener] from sdk instance
     *
     * @param context  [Context]
     * @param appId    the alias used during initialization.
     */
    fun onCardSectionUnloaded(context: Context, appId: String) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        // The context is not used; unregistering needs only the resolved instance.
        cardHelper.onCardSectionUnloaded(sdkInstance)
    }

    /**
     * Call to refresh the cards and return the latest card data to the SDK. This function should be
     * called when the user initiates a refresh of card.
     *
     * @param context [Context]
     * @param appId   the alias used during initialization.
     */
    fun refreshCards(context: Context, appId: String, listener: SyncCompleteListener) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)
        if (sdkInstance != null) {
            cardHelper.refreshCards(context, sdkInstance, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG onRefresh() : Instance not found"
            }
            // Posted to the main thread, unlike the appId overload of onCardSectionLoaded, which
            // calls its listener directly.
            GlobalResources.mainThread.post {
                listener.onSyncComplete(null)
            }
        }
    }

    /**
     * Used to set [SyncCompleteListener] to get the cards on card sync complete.
     *
     * @param appId    the alias used during initialization.
     */
    fun setSyncCompleteListener(appId: String, listener: SyncCompleteListener?) {
        val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId) ?: return
        // The listener, including null, is handed to the resolved instance's cache as given.
        CardInstanceProvider.getCacheForInstance(sdkInstance).setSyncCompleteListener(listener)
    }

    /**
     * Call to fetch the cards.
     *
     * @param context [Context]
     * @param appId   the alias used during initialization.
     * @param listener [CardAvailableListener] listener for card
     */
    fun fetchCards(context: Context, appId: String, listener: CardAvailableListener) {
        // This overload resolves the instance through getSdkInstance, while every other appId
        // overload here uses getInstanceForAppId.
        val sdkInstance = SdkInstanceManager.getSdkInstance(appId)
        if (sdkInstance != null) {
            CardInstanceProvider.getControllerForInstance(sdkInstance).fetchCards(context, listener)
        } else {
            Logger.print(LogLevel.ERROR) {
                "$TAG fetchCards() : Instance not found"
            }
            GlobalResources.mainThread.post {
                listener.onCardAvailable(null)
            }
        }
    }

    /**
     * Shared by both getCardsInfo overloads once the instance is resolved.
     */
    @Throws(JSONException::class)
    private fun getCardsInfo(context: Context, sdkInstance: SdkInstance): CardInfo? {
        return cardHelper.getCardInfo(context, sdkInstance)
    }

    /**
     * Shared by both isAllCategoryEnabled overloads once the instance is resolved.
     */
    private fun isAllCategoryEnabled(context: Context, sdkInstance: SdkInstance): Boolean {
        // Reads the flag from the instance's repository on every call; nothing is kept in this
        // object.
        return CardInstanceProvider.getRepositoryForInstance(context, sdkInstance).isShowAllTabEnabled
    }

    /**
     * One CardHelperInternal is shared by all SDK instances, and the target SdkInstance is passed
     * into each call. Object properties are initialized when the object is first accessed, before
     * any of these methods can run, so declaring it at the bottom is fine.
     */
    private val cardHelper = CardHelperInternal()
}
