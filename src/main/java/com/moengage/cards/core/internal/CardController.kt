/*
 * Exposes card operations for one SDK instance and hands most of them to the instance's task
 * handler as Job objects, each tagged with a constant from MoECardsCoreConstants. The work itself
 * is done by CardSyncManager, CardsBL or the per-instance CardRepository from
 * CardInstanceProvider, so every controller call for the same instance id shares one repository.
 * User-state notifications reach this module only after initialise has registered the observer
 * with Notifier. Errors in repository work are logged and swallowed rather than thrown to the
 * caller.
 */
package com.moengage.cards.core.internal

import android.content.Context
import androidx.annotation.WorkerThread
import com.moengage.cards.core.MoECardsCoreConstants
import com.moengage.cards.core.internal.observers.CardUserStateObserver
import com.moengage.cards.core.internal.repository.CardParser
import com.moengage.cards.core.internal.repository.CardsBL
import com.moengage.cards.core.internal.repository.Evaluator
import com.moengage.cards.core.listener.CardAvailableListener
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.CardData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.LogLevel
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.currentSeconds
import java.lang.ref.WeakReference

class CardController internal constructor(private val sdkInstance: SdkInstance) {
    /**
     * Null until initialise creates an observer; it is set under the lock on this controller, so
     * at most one is created.
     */
    private var userStateObserver: CardUserStateObserver? = null
    private val tag = "${MoECardsCoreConstants.MODULE_TAG}CardController"
    /**
     * Created once per controller and shared by fetchCards and syncCards.
     */
    private val cardSyncManager = CardSyncManager(sdkInstance)

    /**
     * Does the sync and the database read inside a job, then calls the listener on the main
     * thread. If the read fails, the listener still gets an empty list, because getAllActiveCards
     * returns empty on error.
     */
    fun fetchCards(context: Context, listener: CardAvailableListener) {
        sdkInstance.taskHandler.execute(
            Job(
                tag = MoECardsCoreConstants.FETCH_CARDS_JOB,
                isAsync = true,
                runnable = {
                    cardSyncManager.fetchUserIdentitiesAndSyncCards(context, SyncType.INBOX_OPEN, null)
                    val cardList = getAllActiveCards(context)
                    GlobalResources.mainThread.post {
                        // Built on the main thread from the list read in the job and tagged with
                        // this instance's account meta.
                        val cardData =
                            CardData(CoreUtils.accountMetaForInstance(sdkInstance), cardList)
                        listener.onCardAvailable(cardData)
                    }
                }
            )
        )
    }

    /**
     * @return List having all active cards
     */
    fun getAllActiveCards(context: Context): List<Card> {
        // Any Throwable from the repository or the parser is logged and falls through to the empty
        // list below, so callers never see an exception.
        try {
            val repository = CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            return CardParser(sdkInstance.logger).cardTemplateFromMeta(repository.getActiveCards())
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag getAllActiveCards(): " }
        }
        return emptyList()
    }

    fun initialise(context: Context) {
        synchronized(this) {
            sdkInstance.logger.log { tag + " initialise() : Initialising Controller for instance" }
            // Later calls find the field already set and register nothing, so Notifier gets at
            // most one observer per controller.
            if (userStateObserver == null) {
                val observer = CardUserStateObserver(context, sdkInstance)
                userStateObserver = observer
                Notifier.addUserStateObserver(sdkInstance, observer)
            }
        }
    }

    fun onAppBackground(context: Context) {
        try {
            val repository = CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // When the SDK is disabled, neither job below is queued.
            if (!repository.isSdkEnabled()) {
                sdkInstance.logger.log { tag + " onAppBackground() : SDK disabled." }
                return
            }

            // Two separate jobs are queued in this order. The first persists and syncs deleted
            // cards; the second syncs stats only if the interval check in syncStatsIfRequired
            // passes.
            sdkInstance.taskHandler.execute(
                Job(
                    tag = MoECardsCoreConstants.SYNC_DELETED_CARDS_TASK,
                    isAsync = true,
                    runnable = {
                        repository.persistAndSyncDeletedCards()
                    }
                )
            )
            sdkInstance.taskHandler.execute(Job(MoECardsCoreConstants.SYNC_STATS_TASK, true, {
                syncStatsIfRequired(context)
            }))
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag onAppBackground() : " }
        }
    }

    fun onAppOpen(context: Context) {
        sdkInstance.logger.log { "$tag onAppOpen() : " }
        // Uses the SyncCompleteListener held in the instance's CardCache, which may be null, and
        // passes no user-state data.
        this.syncCards(
            context, SyncType.APP_OPEN,
            CardInstanceProvider.getCacheForInstance(sdkInstance).getSyncCompleteListener(), null
        )
    }

    /**
     * Runs CardsBL.onCardShown through the task handler with isAsync set to false; each call
     * creates a new CardsBL.
     */
    internal fun onCardShown(context: Context, card: Card) {
        sdkInstance.taskHandler.submit(
            Job(
                tag = MoECardsCoreConstants.CARDS_SHOWN_TASK,
                isAsync = false,
                runnable = {
                    CardsBL(sdkInstance).onCardShown(context, card)
                }
            )
        )
    }

    @WorkerThread
    fun onLogout(context: Context) {
        CardsBL(sdkInstance).onLogout(context)
    }

    /**
     * Sync runs before clear, both on the calling thread, so pending data is synced before CardsBL
     * clears it.
     */
    fun syncAndResetData(context: Context) {
        syncData(context)
        clearData(context)
    }

    internal fun syncCards(
        context: Context,
        syncType: SyncType,
        listener: SyncCompleteListener? = null,
        data: UserStateData? = null
    ) {
        sdkInstance.logger.log {
            "$tag syncCards() : Will attempt to sync cards, sync type: $syncType"
        }
        // The listener is wrapped in a WeakReference, so the sync manager does not keep it
        // reachable. A null listener still yields a reference whose get() returns null.
        cardSyncManager.syncCards(context, syncType, data, WeakReference(listener))
    }

    internal fun syncData(context: Context) {
        CardsBL(sdkInstance).syncData(context)
    }

    @WorkerThread
    fun trackCardDelivered(context: Context) {
        sdkInstance.taskHandler.submit(
            Job(
                tag = MoECardsCoreConstants.CARD_DELIVERY_TASK,
                isAsync = true,
                runnable = {
                    CardsBL(sdkInstance).trackCardDelivered(context)
                }
            )
        )
    }

    internal fun updateCardState(context: Context, card: Card) {
        sdkInstance.taskHandler.execute(
            job = Job(
                tag = MoECardsCoreConstants.UPDATE_CAMPAIGN_STATE_TASK,
                isAsync = false,
                runnable = {
                    CardsBL(sdkInstance).updateCardState(context,card)
                }
            )
        )
    }

    internal fun clearData(context: Context) {
        CardsBL(sdkInstance).clearData(context)
    }

    private fun syncStatsIfRequired(context: Context) {
        try {
            val repository = CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // Evaluator weighs the last stats sync time against the userActivity interval from the
            // stored sync config and the current time in seconds.
            val shouldSyncStats =
                Evaluator(sdkInstance.logger).isStatSyncRequired(
                    repository.getLastStatsSyncTime(),
                    repository.getSyncInterval().userActivity,
                    currentSeconds()
                )
            if (!shouldSyncStats) {
                sdkInstance.logger.log { "$tag syncStatsIfRequired() : Will not sync stats now" }
                return
            }
            // Reached only when the evaluator reports that a sync is due.
            repository.persistAndSyncCardStats()
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) { "$tag syncStatsIfRequired() : " }
        }
    }
}
