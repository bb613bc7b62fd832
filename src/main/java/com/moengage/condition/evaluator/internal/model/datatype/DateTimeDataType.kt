package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

internal class DateTimeDataType(
    private val value: String,
    private val type: DateValueType,
    private val currentTime: Instant = Clock.System.now()
) : DataType<LocalDateTime> {

    /**
     * Resolves the value to a date time: [value] is a number of days before or after
     * [currentTime] for relative types, or an ISO instant for [DateValueType.ABSOLUTE].
     */
    override fun getValue(): LocalDateTime {
        // The zone is read on every call. Both the day arithmetic and the returned date follow the
        // device's current zone, so adding days keeps the wall-clock time across a DST change.
        val timeZone = TimeZone.currentSystemDefault()
        return when (type) {
            DateValueType.PAST -> {
                // value must be a whole number of days, or toInt() throws. For example, "3"
                // resolves to three days before currentTime.
                currentTime.minus(value.toInt(), unit = DateTimeUnit.DAY, timeZone)
                    .toLocalDateTime(timeZone)
            }

            DateValueType.FUTURE -> {
                currentTime.plus(value.toInt(), unit = DateTimeUnit.DAY, timeZone)
                    .toLocalDateTime(timeZone)
            }

            DateValueType.ABSOLUTE -> {
                // Throws if value is not an ISO-8601 instant string.
                Instant.parse(value).toLocalDateTime(timeZone)
            }
        }
    }

    /**
     * Return true if the value falls on the same date as [expected].
     */
    fun on(expected: LocalDateTime): Boolean {
        return getValue().date == expected.date
    }

    /**
     * Return true if the date of the value is after [lowerRange].
     */
    fun after(lowerRange: LocalDateTime): Boolean {
        return (getValue().date > lowerRange.date)
    }

    /**
     * Return true if the date of the value is before [upperRange].
     */
    fun before(upperRange: LocalDateTime): Boolean {
        return (getValue().date < upperRange.date)
    }

    /**
     * Return true if the [expected] is equal to the value.
     */
    override fun isEqual(expected: LocalDateTime): Boolean {
        // Compares the full date and time, unlike on, after and before, which look only at the
        // date.
        return getValue().compareTo(expected) == 0
    }

    /**
     * Return true if the value is on [lowerRange] or between [lowerRange] and [upperRange].
     */
    fun isBetween(lowerRange: LocalDateTime, upperRange: LocalDateTime): Boolean {
        // By date, lowerRange is inclusive and upperRange is exclusive. A value dated on
        // upperRange gives false unless that is also the lowerRange date.
        return (on(lowerRange) || (after(lowerRange) && before(upperRange)))
    }
}
