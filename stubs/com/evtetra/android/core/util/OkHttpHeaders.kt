// Stand-in for the Evtetra SDK's OkHttp header conversion.
package com.evtetra.android.core.util

import okhttp3.Headers

/** Converts OkHttp headers. */
object OkHttpHeaders {
    /** The headers as a map, repeated values joined with ",". */
    fun toMap(headers: Headers): Map<String, String> =
        headers.names().associateWith { headers.values(it).joinToString(",") }
}
