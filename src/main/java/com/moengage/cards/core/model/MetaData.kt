package com.moengage.cards.core.model

/**
 * State of a card on this device: shown yet ([isNewCard]), clicked, pinned to the top, when it
 * expires (seconds, 0 never) and when the server last changed it.
 */
data class MetaData(
    var isNewCard: Boolean,
    var isClicked: Boolean,
    val isPinned: Boolean,
    val expireAt: Long,
    val updatedAt: Long
)
