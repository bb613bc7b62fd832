package com.moengage.cards.core.model

import com.moengage.cards.core.model.enums.SyncType

/**
 * Result of a cards sync: whether the server sent new or deleted cards, and what started it.
 */
data class SyncCompleteData(val hasUpdates: Boolean, val syncType: SyncType)
