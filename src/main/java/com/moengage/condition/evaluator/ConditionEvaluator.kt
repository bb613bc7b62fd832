/*
 * Decides whether tracked event attributes satisfy a campaign's filter condition. A condition
 * holds a "filters" array joined by its own "filter_operator". Each entry is either a leaf rule,
 * decoded as AttributeFilter and checked by FilterConditionEvaluator, or a nested group carrying
 * "filter_operator", which goes to evaluateFilters and recurses back into evaluate. Map inputs are
 * converted to JsonObject first. Any exception during evaluation yields false.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import com.moengage.condition.evaluator.internal.toJsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ConditionEvaluator {

    private val tag = "ConditionEvaluator_ConditionEvaluator"

    /**
     * Evaluates a campaign filter against a tracked event attribute.
     * If the campaign filter contains a "data_type" field, the filter is evaluated against each
     * value of the named tracked attribute.
     * Returns true if the campaign filter evaluates as true, false otherwise.
     */
    private fun evaluateFilters(
        campaignFilter: JsonObject,
        trackedEventAttribute: JsonObject
    ): Boolean {
        LoggerHandler.log { "$tag evaluateFilters(): campaignFilter = $campaignFilter, trackedEventAttribute = $trackedEventAttribute" }
        // A group with "data_type" is matched against the values of one named attribute rather
        // than the whole attribute map. Without "data_type", the group is evaluated recursively on
        // the same attributes.
        if (campaignFilter.containsKey("data_type")) {
            val dataType =
                campaignFilter["data_type"]?.jsonPrimitive?.content
            val filterAttributeName =
                campaignFilter["name"]?.jsonPrimitive?.content
            // Stays empty when the named attribute is absent, so the loop below finds nothing and
            // the group fails.
            var filterAttributeValue = JsonArray(emptyList())

            if (trackedEventAttribute.containsKey(filterAttributeName)) {
                // correct format of the object requires values as arrays of objects
                // so this takes care if the value passed in from the customer is incorrectly formatted.
                if (dataType == "object" && trackedEventAttribute[filterAttributeName] is JsonObject) {
                    // A lone object sent where an array of objects is expected is wrapped as a
                    // one-element array.
                    val value = trackedEventAttribute[filterAttributeName]?.jsonObject
                    if (value != null) {
                        filterAttributeValue = JsonArray(filterAttributeValue.plus(value))
                    }
                } else {
                    val value = trackedEventAttribute[filterAttributeName]
                    if (value != null) {
                        // Any other value must already be a JSON array. jsonArray throws
                        // otherwise, and the calling evaluate catches that and returns false.
                        filterAttributeValue = value.jsonArray
                    }
                }
            }

            // Each element must be an object. The group passes if any single element satisfies it,
            // so values [o1, o2] with only o2 matching give true.
            for (attribute in filterAttributeValue.toList()) {
                val jsonAttribute = attribute.jsonObject
                if (evaluate(campaignFilter, jsonAttribute)) {
                    LoggerHandler.log { "$tag evaluateFilters(): success" }
                    return true
                }
            }
            LoggerHandler.log { "$tag evaluateFilters(): failed, no matching attribute" }
            return false
        }
        return evaluate(campaignFilter, trackedEventAttribute)
    }

    /**
     * Evaluate the filter condition from campaign against the current tracked event data.
     */
    fun evaluate(
        campaignFilterCondition: Map<String, Any?>,
        trackedEventAttributes: Map<String, Any?>
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes" }
        val jsonFilterCondition = campaignFilterCondition.toJsonObject()
        val jsonEventAttributes = trackedEventAttributes.toJsonObject()
        return evaluate(jsonFilterCondition, jsonEventAttributes)
    }

    /**
     * Evaluate the filter condition from campaign against the current tracked event data.
     */
    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes" }
        try {
            // A missing "filters" key means no restriction, so the result is true. A value that is
            // not an array throws and ends in false.
            val campaignFilters =
                campaignFilterCondition["filters"]?.jsonArray
            if (campaignFilters == null) {
                LoggerHandler.log { "$tag evaluate(): no campaign filter available" }
                return true
            }
            var isFilterSatisfied = false
            for (filterCondition in campaignFilters) {
                val campaignFilter = filterCondition.jsonObject

                isFilterSatisfied =
                    if (campaignFilter.containsKey("filter_operator")) {
                        evaluateFilters(campaignFilter, trackedEventAttributes)
                    } else {
                        val attribute =
                            decodeJsonElement(AttributeFilter.serializer(), campaignFilter)
                        val conditionEvaluator = FilterConditionEvaluator(attribute)
                        conditionEvaluator.evaluate(trackedEventAttributes)
                    }
                // The joining operator is read from the outer condition, so one operator applies
                // to every entry in the array.
                val conditionOperator =
                    campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content

                // OR stops at the first satisfied entry, so results [false, true] return true on
                // the second entry.
                if (conditionOperator == SupportedFilterOperator.OR.value && isFilterSatisfied) {
                    LoggerHandler.log { "$tag evaluate(): success for OR condition" }
                    return true
                }

                // AND stops at the first failing entry. If AND reaches the end of the loop, every
                // entry passed.
                if (conditionOperator == SupportedFilterOperator.AND.value && !isFilterSatisfied) {
                    LoggerHandler.log { "$tag evaluate(): Failure for AND condition" }
                    return false
                }
            }
            // An empty array passes. Otherwise the outcome is the last entry's result, which also
            // decides conditions whose operator is neither AND nor OR.
            LoggerHandler.log { "$tag evaluate(): evaluation success? ${campaignFilters.size == 0 || isFilterSatisfied}" }
            return campaignFilters.size == 0 || isFilterSatisfied
        } catch (e: Throwable) {
            LoggerHandler.log(LogLevel.ERROR, e) { "$tag evaluate(): " }
        }
        // Reached only after a caught exception.
        return false
    }
}
