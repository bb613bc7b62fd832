package com.moengage.condition.evaluator.internal.model

/**
 * Operators of a campaign filter: [AND] and [OR] join a group's "filters", the others are the
 * "operator" of an [AttributeFilter].
 */
internal enum class SupportedFilterOperator(val value: String) {
    AND("and"),
    OR("or"),
    EQUALS("equals"),
    CONTAINS("contains"),
    STARTS_WITH("starts_with"),
    ENDS_WITH("ends_with"),
    GREATER_THAN("greater_than"),
    LESS_THAN("less_than"),
    BETWEEN("between"),
    ON("on"),
    BEFORE("before"),
    AFTER("after")
}
