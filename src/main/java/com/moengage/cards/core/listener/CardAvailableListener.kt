package com.moengage.cards.core.listener

import androidx.annotation.MainThread
import com.moengage.cards.core.model.CardData

/**
 * Listener interface for observing when a card becomes available.
 */
public interface CardAvailableListener {
    /**
     * Callback method invoked when a card is available.
     *
     * @param cardData The [CardData] object containing the card's information.
     */
    @MainThread
    public fun onCardAvailable(cardData: CardData?)
}
