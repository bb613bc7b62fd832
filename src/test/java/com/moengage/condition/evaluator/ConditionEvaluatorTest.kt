/*
 * Tests ConditionEvaluator on conditions and attributes, mostly written as JSON strings parsed
 * with kotlinx.serialization, with the Map form in one test. A condition has filters, each giving
 * an attribute name, data_type, operator and value, joined by filter_operator. eval parses both
 * strings and evaluates them. each wraps every filter alone in its own condition, so one attribute
 * object checks many operators in a single list assertion.
 */
package com.moengage.condition.evaluator

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class ConditionEvaluatorTest {

    /**
     * Parses both texts; text that is not a JSON object throws before evaluation.
     */
    private fun eval(condition: String, attributes: String) = ConditionEvaluator()
        .evaluate(Json.parseToJsonElement(condition).jsonObject, Json.parseToJsonElement(attributes).jsonObject)

    /** Each filter alone against [attributes]. */
    private fun each(attributes: String, vararg filters: String) =
        filters.map { eval("""{"filters":[{$it}]}""", attributes) }

    @Test
    fun mapFormJoinsFiltersWithAnd() {
        val condition = mapOf(
            "filter_operator" to "and",
            "filters" to listOf(
                mapOf("name" to "city", "data_type" to "string", "operator" to "equals", "value" to "pune"),
                mapOf("name" to "price", "data_type" to "double", "operator" to "between", "value" to 10, "upper_value" to 20)
            )
        )
        // "Pune" equals "pune" because string comparison ignores case unless case_sensitive is
        // set, and 15 lies between 10 and 20.
        assertEquals(true, ConditionEvaluator().evaluate(condition, mapOf("city" to "Pune", "price" to 15)))
        assertEquals(false, ConditionEvaluator().evaluate(condition, mapOf("city" to "Pune", "price" to 25.0)))
    }

    @Test
    fun operatorsOfEachDataType() {
        // A shared prefix ending at the operator key, so each filter adds only the operator and
        // value.
        val s = """"name":"s","data_type":"string","operator""""
        // contains "LO w" and starts_with "hello" match ignoring case; case-sensitive equals
        // fails; ends_with "World" matches; negated equals is false because the text matches.
        assertEquals(
            listOf(true, true, false, true, false),
            each(
                """{"s":"Hello World"}""", """$s:"contains","value":"LO w"""", """$s:"starts_with","value":"hello"""",
                """$s:"equals","value":"hello world","case_sensitive":true""",
                """$s:"ends_with","value":"World","case_sensitive":true""", """$s:"equals","value":"hello world","negate":true"""
            )
        )
        val n = """"name":"n","data_type":"double","operator""""
        // For [5,15]: greater_than 10 holds for some element; under ALL_OF, 5 fails it; less_than
        // 20 holds for both; equals 5 matches; between 6 and 14 holds for neither.
        assertEquals(
            listOf(true, false, true, true, false),
            each(
                """{"n":[5,15]}""", """$n:"greater_than","value":10""", """$n:"greater_than","value":10,"array_filter_type":"ALL_OF"""",
                """$n:"less_than","value":20,"array_filter_type":"ALL_OF"""", """$n:"equals","value":5""",
                """$n:"between","value":6,"upper_value":14"""
            )
        )
        // The datetime attribute is three days before now in the system zone.
        val zone = TimeZone.currentSystemDefault()
        val d = """"name":"d","data_type":"datetime","date_type":"PAST","operator""""
        // With the date three days past: on 3 matches, before 2 matches, after with "2" given as a
        // string is false, between 4 and 0 includes it, and between 2 and 0 does not.
        assertEquals(
            listOf(true, true, false, true, false),
            each(
                """{"d":"${Clock.System.now().minus(3, DateTimeUnit.DAY, zone)}"}""", """$d:"on","value":3""",
                """$d:"before","value":2""", """$d:"after","value":"2"""", """$d:"between","value":4,"upper_value":0""",
                """$d:"between","value":2,"upper_value":0"""
            )
        )
    }

    @Test
    fun andOrGroupsAndNestedObjects() {
        val pune = """{"name":"city","data_type":"string","operator":"equals","value":"pune"}"""
        val cheap = """{"name":"price","data_type":"double","operator":"less_than","value":10}"""
        val attributes = """{"city":"Pune","price":15,"items":[{"price":30},{"price":5}],"one":{"price":5}}"""
        // The or form is true because city matches even though price 15 is not below 10.
        assertEquals(true, eval("""{"filter_operator":"or","filters":[$cheap,$pune]}""", attributes))
        assertEquals(false, eval("""{"filter_operator":"and","filters":[$pune,$cheap]}""", attributes))
        // An object filter applies its nested filters to the value of the named attribute.
        val group = """"filter_operator":"and","data_type":"object","filters":[$cheap]"""
        // For the items array, one element with price 5 is enough.
        assertEquals(true, eval("""{"filters":[{"name":"items",$group}]}""", attributes))
        assertEquals(true, eval("""{"filters":[{"name":"one",$group}]}""", attributes))
    }

    @Test
    fun malformedFiltersGiveFalseAndNoFiltersTrue() {
        // A condition with no filters is true.
        assertEquals(true, eval("{}", "{}"))
        // Expected false: a string filter with operator after, a double filter on text, a missing
        // operator, a negated filter on a missing attribute, and an object filter with an empty
        // filter list.
        assertEquals(
            listOf(false, false, false, false, false),
            each(
                """{"s":"x","a":[1]}""", """"name":"s","data_type":"string","operator":"after","value":"x"""",
                """"name":"s","data_type":"double","operator":"equals","value":1""",
                """"name":"s","data_type":"string","value":"x"""",
                """"name":"missing","data_type":"string","operator":"equals","value":"x","negate":true""",
                """"name":"a","data_type":"object","filter_operator":"and","filters":[]"""
            )
        )
    }
}
