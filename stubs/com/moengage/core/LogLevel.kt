// Stand-in for the MoEngage core SDK's LogLevel: log levels as Ints, lower is more severe.
package com.moengage.core

/** Levels taken by `Logger.log`/`Logger.print` and `LogConfig`. */
object LogLevel {
    const val ERROR = 1
    const val INFO = 3
    const val DEBUG = 4
    const val VERBOSE = 5
}
