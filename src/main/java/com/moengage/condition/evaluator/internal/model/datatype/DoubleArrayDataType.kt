package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

internal class DoubleArrayDataType(
    private val value: List<DoubleDataType>
) : DataType<List<DoubleDataType>> {

    override fun getValue(): List<DoubleDataType> = value

    /**
     * Return true if the [expected] list of double is of the same size and contains every value.
     */
    override fun isEqual(expected: List<DoubleDataType>): Boolean {
        // Items are checked for presence, not counted, so [1, 1, 2] and [1, 2, 2] compare equal.
        if (getValue().size != expected.size) return false

        var isAllItemsContained = true
        for (item in getValue()) {
            isAllItemsContained = expected.any { it.getValue() == item.getValue() }
            if (!isAllItemsContained) break
        }
        return isAllItemsContained
    }

    /**
     * Return true if the values are equal to [expected] as required by [arrayFilterType].
     *
     * @param expected Expected value to compare
     */
    fun isEqual(expected: Double, arrayFilterType: ArrayFilterType): Boolean {
        // ALL_OF returns false at the first item that fails. ANY_OF returns true at the first item
        // that matches.
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!item.isEqual(expected)) return false
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isEqual(expected)) return true
                }

                else -> Unit
            }
        }
        // Reached only when no early return fired. ALL_OF gives true, including for an empty list.
        // ANY_OF and every other filter type give false.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Return true if the values are greater than [expected] as required by [arrayFilterType].
     *
     * @param expected Expected value to compare
     */
    fun isGreaterThan(expected: Double, arrayFilterType: ArrayFilterType): Boolean {
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!item.isGreaterThan(expected)) return false
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isGreaterThan(expected)) return true
                }

                else -> Unit
            }
        }
        // Same fall-through as isEqual: an empty list is true for ALL_OF and false otherwise.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Return true if the values are less than [expected] as required by [arrayFilterType].
     *
     * @param expected Expected value to compare
     */
    fun isLessThan(expected: Double, arrayFilterType: ArrayFilterType): Boolean {
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!item.isLessThan(expected)) return false
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isLessThan(expected)) return true
                }

                else -> Unit
            }
        }
        // Same fall-through as isEqual: an empty list is true for ALL_OF and false otherwise.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }

    /**
     * Return true if the values are between [lowerRange] and [upperRange] as required by [arrayFilterType].
     *
     * @param lowerRange Expected lower range value
     * @param upperRange Expected upper range value
     */
    fun isInBetween(
        lowerRange: Double,
        upperRange: Double,
        arrayFilterType: ArrayFilterType
    ): Boolean {
        for (item in getValue()) {
            when (arrayFilterType) {
                ArrayFilterType.ALL_OF -> {
                    if (!item.isInBetween(lowerRange, upperRange)) return false
                }

                ArrayFilterType.ANY_OF -> {
                    if (item.isInBetween(lowerRange, upperRange)) return true
                }

                else -> Unit
            }
        }
        // Same fall-through as isEqual: an empty list is true for ALL_OF and false otherwise.
        return arrayFilterType == ArrayFilterType.ALL_OF
    }
}
