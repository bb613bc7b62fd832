// Stand-in for the MoEngage core SDK's time helpers.
package com.moengage.core.internal.utils

/** The current time in seconds since the epoch. */
fun currentSeconds(): Long = System.currentTimeMillis() / 1000
