// Stand-in for the Evtetra SDK's logger: writes to the Android log.
package com.evtetra.android.core.util

import android.util.Log

/** Logs under the tag "Evtetra": [d] debug, [w] warn, [e] error. */
object Logger {
    private const val TAG = "Evtetra"
    fun d(msg: String) { Log.d(TAG, msg) }
    fun w(msg: String) { Log.w(TAG, msg) }
    fun e(msg: String) { Log.e(TAG, msg) }
}
