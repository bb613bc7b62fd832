// Stand-in for the MoEngage core SDK's Logger: an instance's log and the SDK-wide print.
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel
import com.moengage.core.config.LogConfig

/**
 * Writes an instance's messages to the Android log under [tag] when [logConfig] enables them and
 * the level is within its level. Messages are built only when they are written.
 */
class Logger(private val tag: String, private val logConfig: LogConfig) {

    fun log(logLevel: Int = LogLevel.INFO, throwable: Throwable? = null, message: () -> String) {
        if (logConfig.isEnabledForReleaseBuild && logLevel <= logConfig.level) {
            write(tag, logLevel, throwable, message)
        }
    }

    companion object {
        /** Logs outside any instance, whatever the instances' configs say. */
        fun print(logLevel: Int = LogLevel.INFO, throwable: Throwable? = null, message: () -> String) =
            write("MoEngage", logLevel, throwable, message)

        private fun write(tag: String, logLevel: Int, throwable: Throwable?, message: () -> String) {
            val priority = when (logLevel) {
                LogLevel.ERROR -> Log.ERROR
                LogLevel.INFO -> Log.INFO
                LogLevel.DEBUG -> Log.DEBUG
                else -> Log.VERBOSE
            }
            val text = try {
                message()
            } catch (t: Throwable) {
                "message failed: $t"
            }
            Log.println(priority, tag, if (throwable == null) text else "$text\n${Log.getStackTraceString(throwable)}")
        }
    }
}
