package com.moengage.cards.core.internal.repository

import com.moengage.core.internal.logger.Logger

/**
 * Decides when the cards module talks to the server.
 */
internal class Evaluator(private val logger: Logger) {

    /** Stats sync once [interval] seconds have passed since [lastSyncTime] (all in seconds). */
    fun isStatSyncRequired(lastSyncTime: Long, interval: Long, now: Long): Boolean =
        (now - lastSyncTime >= interval).also {
            logger.log { "Evaluator isStatSyncRequired() : last $lastSyncTime, interval $interval, now $now: $it" }
        }
}
