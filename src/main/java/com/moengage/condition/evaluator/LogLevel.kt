package com.moengage.condition.evaluator

import java.util.logging.Level

/**
 * Severity of a [LoggerHandler] line, mapped to the [Level] it is logged at.
 */
enum class LogLevel(val level: Level) {
    VERBOSE(Level.FINE),
    ERROR(Level.SEVERE)
}
