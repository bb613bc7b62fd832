package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A tracked or expected value of a filter's data type.
 */
internal interface DataType<T> {

    fun getValue(): T

    /**
     * Return true if the [expected] is equal to the value.
     */
    fun isEqual(expected: T): Boolean
}
