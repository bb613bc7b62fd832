// Stand-in for the Evtetra SDK's HTTP marker: one traced request and how it ended.
package com.evtetra.android.instrumentation

import java.util.UUID
import okhttp3.Request
import okhttp3.Response

/** A traced request to [url]; [state] is OPEN until finished, failed or cancelled. */
class HTTPMarker(val url: String, val requestHeaders: Map<String, String>) {
    enum class State { OPEN, FINISHED, FAILED, CANCELLED }

    /** The marker id. */
    val id = UUID.randomUUID().toString()
    @Volatile var state = State.OPEN
        private set
    var statusCode = 0
        private set
    var error: Exception? = null
        private set

    /** Finished with [response]. */
    fun finish(response: Response) {
        statusCode = response.code()
        state = State.FINISHED
    }

    /** Failed sending [request] with [error]. */
    fun fail(request: Request, error: Exception) {
        this.error = error
        state = State.FAILED
    }

    /** Cancelled. */
    fun cancel() {
        state = State.CANCELLED
    }
}
