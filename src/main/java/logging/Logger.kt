package logging

import android.util.Log

/**
 * Writes messages to the Android log.
 */
object Logger {
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
