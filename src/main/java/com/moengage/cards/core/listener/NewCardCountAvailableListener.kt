package com.moengage.cards.core.listener

import androidx.annotation.MainThread
import com.moengage.cards.core.model.NewCardCountData

/**
 * Listener interface for receiving new card count data.
 */
public interface NewCardCountAvailableListener {

    /**
     * Callback method invoked when new card count data is available.
     *
     * @param newCardCountData The [NewCardCountData] object representing the new card count data
     *   or null if the data is not currently available.
     */
    @MainThread
    public fun onCountAvailable(newCardCountData: NewCardCountData?)
}
