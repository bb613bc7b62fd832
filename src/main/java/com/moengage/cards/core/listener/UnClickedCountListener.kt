package com.moengage.cards.core.listener

import androidx.annotation.MainThread
import com.moengage.cards.core.model.UnClickedCountData

/**
 * Listener interface for receiving un clicked count data.
 */
public interface UnClickedCountListener {

    /**
     * Callback method invoked when un clicked count data is available.
     *
     * @param data The [UnClickedCountData] object representing the un clicked count data.
     */
    @MainThread
    public fun onCountAvailable(data: UnClickedCountData?)
}
