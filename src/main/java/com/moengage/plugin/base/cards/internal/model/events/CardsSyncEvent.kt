/*
 * Pairs the outcome of a cards sync with its sync kind and account, which go up to the CardsEvent
 * base.
 */
package com.moengage.plugin.base.cards.internal.model.events

import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.core.model.AccountMeta

class CardsSyncEvent(
    val syncCompleteData: SyncCompleteData?, cardEventType: CardEventType, accountMeta: AccountMeta,
) :
    CardsEvent(cardEventType, accountMeta) {

    override fun toString(): String {
        // Null sync data prints as null, and the account is left out of this text.
        return "CardsSyncEvent(syncCompleteData=$syncCompleteData, event = $cardEventType)"
    }

}
