package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.Serializable

/**
 * How a datetime filter value reads: days before now, days after now, or an ISO-8601 instant.
 */
@Serializable
internal enum class DateValueType {
    PAST,
    FUTURE,
    ABSOLUTE
}
