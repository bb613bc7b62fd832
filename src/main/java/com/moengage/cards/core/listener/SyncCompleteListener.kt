package com.moengage.cards.core.listener

import androidx.annotation.MainThread
import com.moengage.cards.core.model.SyncCompleteData

/**
 * Listener interface that needs to be implemented to receive a callback for the sync complete.
 */
public interface SyncCompleteListener {

    /**
     * Callback method invoked when the synchronization process is complete.
     *
     * @param data The [SyncCompleteData] object containing information about the sync operation.
     */
    @MainThread
    public fun onSyncComplete(data: SyncCompleteData?)
}
