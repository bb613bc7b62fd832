package com.moengage.cards.core.model

/**
 * Everything the inbox holds for an instance, for debugging: the "All" tab flag, the categories
 * and the active cards.
 */
data class CardInfo(
    val shouldShowAllTab: Boolean,
    val categories: List<String>,
    val cards: List<Card>
)
