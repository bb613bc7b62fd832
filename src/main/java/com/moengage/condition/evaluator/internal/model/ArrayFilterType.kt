package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.Serializable

/**
 * Whether every item ([ALL_OF]) or at least one item ([ANY_OF]) of an array attribute must match.
 */
@Serializable
internal enum class ArrayFilterType {
    ALL_OF,
    ANY_OF
}
