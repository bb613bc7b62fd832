package com.moengage.cards.core.model

/**
 * Number of active cards not shown to the user yet.
 */
data class NewCardCountData(val newCardCount: Int)
