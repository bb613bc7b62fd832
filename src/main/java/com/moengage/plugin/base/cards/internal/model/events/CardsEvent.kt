package com.moengage.plugin.base.cards.internal.model.events

import com.moengage.core.model.AccountMeta

/**
 * Base of the cards events handed to the plugin: what triggered the event and the account it
 * belongs to.
 */
abstract class CardsEvent(val cardEventType: CardEventType, val accountMeta: AccountMeta)
