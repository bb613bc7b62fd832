package com.moengage.cards.core.model

import com.moengage.core.model.AccountMeta

/**
 * Cards handed to the app, with the account they belong to.
 */
data class CardData(val accountMeta: AccountMeta, val cards: List<Card>)
