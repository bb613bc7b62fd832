package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A numeric value compared with expected numbers.
 */
internal class DoubleDataType(private val value: Double) : DataType<Double> {

    override fun getValue(): Double = value

    override fun isEqual(expected: Double): Boolean = value == expected

    fun isGreaterThan(expected: Double): Boolean = value > expected

    fun isLessThan(expected: Double): Boolean = value < expected

    /**
     * Return true if the value lies between [lowerRange] and [upperRange], both included.
     */
    fun isInBetween(lowerRange: Double, upperRange: Double): Boolean = value in lowerRange..upperRange
}
