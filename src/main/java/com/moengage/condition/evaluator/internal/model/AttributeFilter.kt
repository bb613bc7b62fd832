package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * One attribute condition of a campaign filter, with the JSON keys:
 * - "name": the tracked attribute it tests;
 * - "data_type": "string", "double" (a number or an array of numbers) or "datetime" (an ISO-8601
 *   instant);
 * - "operator": a [SupportedFilterOperator.value] other than "and" and "or";
 * - "value": the expected value; for "datetime" read as [dateType] says;
 * - "upper_value": the upper end for "between";
 * - "negate": inverts the result (default false);
 * - "case_sensitive": whether strings compare case sensitively (default false);
 * - "date_type": a [DateValueType] name (default "ABSOLUTE");
 * - "array_filter_type": an [ArrayFilterType] name for an array attribute (default "ANY_OF").
 */
@Serializable
internal class AttributeFilter(
    val name: String,
    @SerialName("data_type") val dataType: String,
    val operator: String,
    val value: JsonPrimitive,
    @SerialName("upper_value") val upperValue: JsonPrimitive? = null,
    val negate: Boolean = false,
    @SerialName("case_sensitive") val isCaseSensitive: Boolean = false,
    @SerialName("date_type") val dateType: DateValueType = DateValueType.ABSOLUTE,
    @SerialName("array_filter_type") val arrayFilterType: ArrayFilterType = ArrayFilterType.ANY_OF
)
