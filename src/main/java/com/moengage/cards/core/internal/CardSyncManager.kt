/*
 * Runs card syncs with the server on the instance's task handler, and reports each result on the
 * main thread to an optional, weakly held listener. The public syncCards is the entry point. An
 * IMMEDIATE request that carries user state is queued while another sync runs, skipped when its
 * UID and identities match the last snapshot, and otherwise synced with identifiers built from
 * that state. Any other request first reads and stores the current identities and UID. Every sync
 * ends in the private syncCards, which fetches, notifies, and then calls triggerPendingSync to run
 * the next queued request or clear isSyncInProgress. The queue and the flag are only changed while
 * holding the class-object lock.
 */
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.MoECardsCoreConstants
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.data.getIdentityJson
import com.moengage.core.internal.data.mapUserIdentifiersJson
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.CoreUtils
import java.lang.ref.WeakReference
import kotlinx.serialization.json.JsonObject

/**
 * Handler for fetching new cards from server and syncing them with local.
 */
internal class CardSyncManager(
    internal val sdkInstance: SdkInstance
) {

    private val tag = "CardsCore_2.4.0_CardSyncManager"

    /**
     * Snapshot taken by fetchUserIdentitiesAndSyncCards, together with previouslySyncedUID;
     * shouldTriggerImmediateSync compares incoming user state against both, and the IMMEDIATE path
     * never updates them.
     */
    private var previouslySyncedUserIdentity: Map<String, String> = mapOf()

    private var previouslySyncedUID: String? = null

    /**
     * Requests that arrived while a sync was running, kept in arrival order; each pair holds the
     * user state used to build identifiers and that request's own listener, and one pair is taken
     * per finished sync.
     */
    private val pendingImmediateSyncs =
        ArrayList<Pair<UserStateData, WeakReference<SyncCompleteListener>?>>()

    /**
     * True from the moment a sync is scheduled until triggerPendingSync finds the queue empty;
     * while it is true, IMMEDIATE requests with user state are queued rather than run.
     */
    private var isSyncInProgress = false

    private fun getIdentifiersJson(uid: String?, identity: Map<String, String>): JsonObject {
        return getIdentityJson(uid, identity, null)
    }

    /**
     * Notifies SyncCompleteListener that sync is complete, on the main thread.
     *
     * @param[listener] Callback for sync result
     * @param[syncType] Completed[SyncType]
     * @param[hasNewUpdates] Flag to define if sync has any new updates
     */
    private fun notifySyncComplete(
        listener: WeakReference<SyncCompleteListener>?,
        syncType: SyncType,
        hasNewUpdates: Boolean
    ) {
        sdkInstance.logger.log {
            "$tag notifySyncComplete(): syncType: $syncType, hasNewUpdates:$hasNewUpdates"
        }
        // If the listener has been collected, nothing is posted; exceptions from the callback are
        // caught and logged so they do not escape the main-thread task.
        listener?.get()?.let { syncCompleteListener ->
            CoreUtils.postOnMainThread {
                try {
                    syncCompleteListener.onSyncComplete(SyncCompleteData(hasNewUpdates, syncType))
                } catch (t: Throwable) {
                    sdkInstance.logger.log(LogLevel.ERROR, t) {
                        "$tag notifySyncComplete(): "
                    }
                }
            }
        }
    }

    private fun shouldTriggerImmediateSync(userStateData: UserStateData): Boolean {
        sdkInstance.logger.log(LogLevel.DEBUG) {
            "$tag shouldTriggerImmediateSync(): userStateData: $userStateData"
        }

        // Reads the "identities" map and the "uid" string from the user state payload.
        val currentIdentifiers: Map<String, String> = userStateData.data.getMap("identities")
        val currentUID = userStateData.data.getString("uid")

        sdkInstance.logger.log(LogLevel.DEBUG) {
            "$tag shouldTriggerImmediateSync(): currentIdentifiers: $currentIdentifiers," +
                    " currentUID: $currentUID"
        }

        // Example: with previouslySyncedUID "u1" and identities {a=1}, incoming "u1" with {a=1}
        // returns false and the sync is skipped, while {a=2} or "u2" returns true; map equality
        // ignores entry order.
        return currentUID != previouslySyncedUID ||
                currentIdentifiers != previouslySyncedUserIdentity
    }

    private fun triggerPendingSync(context: Context, syncType: SyncType) {
        try {
            sdkInstance.logger.log {
                "$tag triggerPendingSync(): pendingImmediateSyncs: ${pendingImmediateSyncs.size}"
            }
            // The queue is read and the flag cleared under the lock syncCards queues under, so a
            // request queued meanwhile is never left behind.
            val pendingImmediateSync = synchronized(CardSyncManager::class.java) {
                // Only one request is taken per call; an empty queue clears the flag, and the
                // chain of syncs stops here.
                pendingImmediateSyncs.removeFirstOrNull().also { if (it == null) isSyncInProgress = false }
            }
            // The queued request runs on the current thread, and the flag stays true while it
            // does.
            if (pendingImmediateSync != null) {
                syncCards(
                    context = context,
                    syncType = syncType,
                    listener = pendingImmediateSync.second,
                    identifiers = mapUserIdentifiersJson(pendingImmediateSync.first)
                )
            }
        } catch (t: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, t) {
                "$tag triggerPendingSync(): "
            }
        }
    }

    /**
     * Fetches Cards from server and processes them.
     */
    internal fun fetchCardsFromServer(
        context: Context,
        syncType: SyncType,
        identifiers: JsonObject? = null
    ): Boolean {
        return try {
            CardInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                .syncCards(syncType, identifiers)
                .also { // set flag has sync done
                    // The session flag is set whenever the repository call returns, whatever its
                    // result, but not when the call throws.
                    CardInstanceProvider.getCacheForInstance(sdkInstance).hasSyncedCardInSession =
                        true
                }.also {
                    // Delivery is tracked only for INBOX_OPEN syncs, and only after the repository
                    // call returned.
                    if (syncType == SyncType.INBOX_OPEN) {
                        CardInstanceProvider.getControllerForInstance(sdkInstance)
                            .trackCardDelivered(context)
                    }
                }
        } catch (t: Throwable) {
            // Every failure, including a disabled account or SDK, becomes a false result, so the
            // listener is still told hasNewUpdates is false.
            if (t is NetworkRequestDisabledException) {
                sdkInstance.logger.log(LogLevel.ERROR) {
                    "$tag fetchCardsFromServer() : Account or SDK Disabled."
                }
            } else {
                sdkInstance.logger.log(LogLevel.ERROR, t) {
                    "$tag fetchCardsFromServer() : "
                }
            }
            false
        }
    }

    /**
     * Syncs cards from server and notifies listener with result
     */
    internal fun fetchUserIdentitiesAndSyncCards(
        context: Context,
        syncType: SyncType,
        listener: WeakReference<SyncCompleteListener>?
    ) {
        sdkInstance.logger.log(LogLevel.DEBUG) {
            "$tag fetchUserIdentitiesAndSyncCards():"
        }

        // The current identities and UID become the new snapshot before syncing, so a later
        // IMMEDIATE request with the same values is skipped.
        previouslySyncedUserIdentity = CoreInternalHelper.getUserIdentities(context, sdkInstance)

        sdkInstance.logger.log(LogLevel.DEBUG) {
            "$tag fetchUserIdentitiesAndSyncCards(): user identity: $previouslySyncedUserIdentity"
        }

        previouslySyncedUID = CoreInternalHelper.getUserUniqueId(context, sdkInstance)
        sdkInstance.logger.log(LogLevel.DEBUG) {
            "$tag fetchUserIdentitiesAndSyncCards(): previouslySyncedUID: " +
                previouslySyncedUID
        }

        syncCards(
            context = context,
            syncType = syncType,
            identifiers = getIdentifiersJson(previouslySyncedUID, previouslySyncedUserIdentity),
            listener = listener
        )
    }

    /**
     * Syncs cards from server and notifies listener with result
     */
    fun syncCards(
        context: Context,
        syncType: SyncType,
        userStateData: UserStateData? = null,
        listener: WeakReference<SyncCompleteListener>? = null
    ) {
        sdkInstance.logger.log { "$tag syncCards(): syncType: $syncType, userStateData: $userStateData" }

        synchronized(CardSyncManager::class.java) {
            // Only IMMEDIATE requests that carry user state are queued or checked for a user
            // change; every other request takes the else branch.
            if (syncType == SyncType.IMMEDIATE && userStateData != null) {
                // The request is kept rather than dropped, and it runs with its own listener after
                // the current sync finishes.
                if (isSyncInProgress) {
                    sdkInstance.logger.log(LogLevel.DEBUG) {
                        "$tag syncCards(): Sync already in progress," +
                            " adding to pendingImmediateSyncs"
                    }
                    pendingImmediateSyncs.add(Pair(userStateData, listener))
                    sdkInstance.logger.log(LogLevel.DEBUG) {
                        "$tag syncCards(): pendingImmediateSyncs: ${pendingImmediateSyncs.size}"
                    }
                    return
                }

                // check for user change
                if (!shouldTriggerImmediateSync(userStateData)) {
                    sdkInstance.logger.log(LogLevel.DEBUG) {
                        "$tag syncCards(): user identifiers are unchanged," +
                            " cancelling sync with $syncType"

                    }

                    sdkInstance.taskHandler.execute(
                        Job(MoECardsCoreConstants.SYNC_CARDS_TASK, true) {
                            triggerPendingSync(context, syncType)
                        }
                    )
                    return
                }

                sdkInstance.logger.log(LogLevel.DEBUG) {
                    "$tag syncCards(): triggering cards sync"
                }

                // Setting the flag under the lock, before the job is queued, means a second
                // IMMEDIATE request that arrives before the job starts is queued instead of
                // starting its own sync.
                isSyncInProgress = true

                sdkInstance.taskHandler.execute(
                    Job(MoECardsCoreConstants.SYNC_CARDS_TASK, true) {
                        val identifiers = mapUserIdentifiersJson(userStateData)
                        // Passing identifiers by name selects the private overload, which does the
                        // fetch; the public overload would treat this as a new request.
                        syncCards(
                            context = context,
                            syncType = syncType,
                            listener = listener,
                            identifiers = identifiers
                        )
                    }
                )
            } else {
                // This branch sets the flag without checking or queueing, so these requests are
                // always scheduled.
                isSyncInProgress = true
                // get user identities
                sdkInstance.taskHandler.execute(
                    Job(MoECardsCoreConstants.SYNC_CARDS_TASK, true) {
                        fetchUserIdentitiesAndSyncCards(context, syncType, listener)
                    }
                )
            }
        }
    }

    /**
     * Shared tail of every sync: fetch, notify, then hand over to the next queued request;
     * notifying first means this request's result is posted before the next sync starts on this
     * thread.
     */
    private fun syncCards(
        context: Context,
        syncType: SyncType,
        listener: WeakReference<SyncCompleteListener>?,
        identifiers: JsonObject
    ) {
        sdkInstance.logger.log {
            "$tag syncCards(): syncType: $syncType, identifiers: $identifiers"
        }

        val result = fetchCardsFromServer(context, syncType, identifiers)

        // Notify client that sync is complete
        notifySyncComplete(listener, syncType, result)

        triggerPendingSync(context, syncType)
    }
}
