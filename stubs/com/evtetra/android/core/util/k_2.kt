// Stand-in for the Evtetra SDK's OkHttp header conversion.
package com.evtetra.android.core.util

import okhttp3.Headers

/** Converts OkHttp headers. */
object k_2 {
    /** The headers as a map, repeated values joined with ",". */
    fun b(headers: Headers): Map<String, String> =
        headers.names().associateWith { headers.values(it).joinToString(",") }
}
