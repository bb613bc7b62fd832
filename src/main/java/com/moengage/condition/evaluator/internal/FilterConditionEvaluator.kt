/*
 * evaluate finds the operator whose string value equals the filter's, then picks a helper by
 * filter.dataType. Each helper wraps the attribute in a data-type object and compares it with
 * filter.value, and with filter.upperValue for BETWEEN. The helper's answer is flipped when
 * filter.negate is set. The evaluator reads only the filter it was built with and keeps no other
 * state, so one instance can check any number of attribute sets.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.DateValueType
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.AFTER
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.BEFORE
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.BETWEEN
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.CONTAINS
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.ENDS_WITH
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.EQUALS
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.GREATER_THAN
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.LESS_THAN
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.ON
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator.STARTS_WITH
import com.moengage.condition.evaluator.internal.model.datatype.DateTimeDataType
import com.moengage.condition.evaluator.internal.model.datatype.DoubleArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive

/**
 * Checks one [AttributeFilter] against the tracked attributes. A missing attribute gives false;
 * an unknown data type or operator, or a value of the wrong type, throws.
 */
internal class FilterConditionEvaluator(private val filter: AttributeFilter) {

    /**
     * The attribute is read by the filter's name.
     */
    fun evaluate(attributes: JsonObject): Boolean {
        // This returns before negate is applied, so a negated filter on a missing attribute is
        // also false.
        val attribute = attributes[filter.name] ?: return false
        // The operator is resolved before the data type is checked; if no entry's value matches,
        // first throws NoSuchElementException.
        val operator = SupportedFilterOperator.entries.first { it.value == filter.operator }
        val result = when (filter.dataType) {
            "string" -> evaluateString(attribute.jsonPrimitive.content, operator)
            "double" -> evaluateDouble(attribute, operator)
            "datetime" -> evaluateDateTime(attribute.jsonPrimitive.content, operator)
            else -> error("unsupported data type ${filter.dataType}")
        }
        // For example, an EQUALS match (true) with negate true gives false, and no match with
        // negate true gives true.
        return result xor filter.negate
    }

    /**
     * Only EQUALS, CONTAINS, STARTS_WITH and ENDS_WITH are accepted for strings.
     */
    private fun evaluateString(value: String, operator: SupportedFilterOperator): Boolean {
        // The attribute and the expected value both take filter.isCaseSensitive.
        val data = StringDataType(value, filter.isCaseSensitive)
        val expected = getCaseSensitiveValue(filter.value.content, filter.isCaseSensitive)
        return when (operator) {
            EQUALS -> data.isEqual(expected)
            CONTAINS -> data.contains(expected)
            STARTS_WITH -> data.startsWith(expected)
            ENDS_WITH -> data.endsWith(expected)
            else -> error("unsupported string operator $operator")
        }
    }

    /**
     * A single number is checked as a one-item array, for which ANY_OF and ALL_OF agree.
     */
    private fun evaluateDouble(attribute: JsonElement, operator: SupportedFilterOperator): Boolean {
        // A JsonArray is itself a list of elements, so both branches give a list; a single number
        // becomes a list of one.
        val items = if (attribute is JsonArray) attribute else listOf(attribute)
        // Every item must be a JSON primitive that parses as a double, or this throws.
        val data = DoubleArrayDataType(items.map { DoubleDataType(it.jsonPrimitive.double) })
        val expected = filter.value.double
        // The same array filter type goes to every comparison.
        val type = filter.arrayFilterType
        return when (operator) {
            EQUALS -> data.isEqual(expected, type)
            GREATER_THAN -> data.isGreaterThan(expected, type)
            LESS_THAN -> data.isLessThan(expected, type)
            // BETWEEN needs upperValue; without one the !! throws.
            BETWEEN -> data.isInBetween(expected, filter.upperValue!!.double, type)
            else -> error("unsupported double operator $operator")
        }
    }

    private fun evaluateDateTime(value: String, operator: SupportedFilterOperator): Boolean {
        // The attribute is always read as an ABSOLUTE date, while the expected values use the
        // filter's dateType through expectedDateTime.
        val data = DateTimeDataType(value, DateValueType.ABSOLUTE)
        val expected = expectedDateTime(filter.value)
        return when (operator) {
            EQUALS -> data.isEqual(expected)
            ON -> data.on(expected)
            BEFORE -> data.before(expected)
            AFTER -> data.after(expected)
            // Both bounds go through expectedDateTime, so they use the same dateType.
            BETWEEN -> data.isBetween(expected, expectedDateTime(filter.upperValue!!))
            else -> error("unsupported datetime operator $operator")
        }
    }

    /**
     * The filter's value text and its dateType are resolved by getValue into the LocalDateTime the
     * comparisons use.
     */
    private fun expectedDateTime(value: JsonPrimitive): LocalDateTime =
        DateTimeDataType(value.content, filter.dateType).getValue()
}
