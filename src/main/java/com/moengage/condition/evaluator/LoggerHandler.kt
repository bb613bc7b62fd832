package com.moengage.condition.evaluator

import java.util.logging.Logger

/**
 * Logs the evaluator's lines through java.util.logging (logcat on Android); the message is only
 * built when its [LogLevel] is enabled.
 */
object LoggerHandler {

    private val logger = Logger.getLogger("ConditionEvaluator")

    fun log(logLevel: LogLevel = LogLevel.VERBOSE, throwable: Throwable? = null, message: () -> String) {
        logger.log(logLevel.level, throwable, message)
    }
}
