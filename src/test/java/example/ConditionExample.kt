/*
 * Prints the result of one and-joined condition on a map: city equals pune and price between 10
 * and 20, for Pune at 15, which the tests expect to be true.
 */
package example

import com.moengage.condition.evaluator.ConditionEvaluator
import org.junit.Test

class ConditionExample {

    @Test
    fun run() {
        val condition = mapOf(
            "filter_operator" to "and",
            "filters" to listOf(
                mapOf("name" to "city", "data_type" to "string", "operator" to "equals", "value" to "pune"),
                mapOf("name" to "price", "data_type" to "double", "operator" to "between", "value" to 10, "upper_value" to 20)
            )
        )
        println("city Pune, price 15: " + ConditionEvaluator().evaluate(condition, mapOf("city" to "Pune", "price" to 15)))
    }
}
