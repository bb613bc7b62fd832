package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.listener.SyncCompleteListener

/**
 * In-memory state of an instance's cards for this process: the app's sync listener and whether
 * cards were synced in this session.
 */
internal class CardCache {
    @Volatile
    var hasSyncedCardInSession = false

    @Volatile
    private var syncCompleteListener: SyncCompleteListener? = null

    fun getSyncCompleteListener() = syncCompleteListener

    fun setSyncCompleteListener(listener: SyncCompleteListener?) {
        syncCompleteListener = listener
    }
}
