package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.getCaseSensitiveValue

internal data class StringDataType(
    private val value: String,
    private val isCaseSensitive: Boolean
) : DataType<String> {

    /**
     * Every comparison uses this form, while expected is never passed through
     * getCaseSensitiveValue. Callers must supply expected in the matching case form.
     */
    override fun getValue(): String = getCaseSensitiveValue(value, isCaseSensitive)

    /**
     * Return true if the [expected] is contained in the value.
     */
    fun contains(expected: String): Boolean {
        // An empty expected matches any value here, in startsWith and in endsWith.
        return getValue().contains(expected)
    }

    /**
     * Return true if the value starts with the [expected].
     */
    fun startsWith(expected: String): Boolean {
        return getValue().startsWith(expected)
    }

    /**
     * Return true if the value ends with the [expected].
     */
    fun endsWith(expected: String): Boolean {
        return getValue().endsWith(expected)
    }

    /**
     * Return true if the [expected] is equal to the value.
     */
    override fun isEqual(expected: String): Boolean {
        return getValue() == expected
    }
}
