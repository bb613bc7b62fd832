// Stand-in for the MoEngage core SDK's LogConfig: how much an instance logs.
package com.moengage.core.config

/** Messages up to [level] (a `LogLevel`) are logged when [isEnabledForReleaseBuild]. */
class LogConfig(val level: Int, val isEnabledForReleaseBuild: Boolean)
