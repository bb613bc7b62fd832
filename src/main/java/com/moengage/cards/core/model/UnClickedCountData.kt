package com.moengage.cards.core.model

/**
 * Number of active cards the user has not clicked yet.
 */
data class UnClickedCountData(val unClickedCount: Int)
