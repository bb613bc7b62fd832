// Stand-in for the Evtetra SDK's network helpers: what to trace and which headers to record or add.
package com.evtetra.android.core.util

import com.evtetra.android.Evtetra
import com.evtetra.android.instrumentation.HTTPMarker

/** Tracing rules read from [Evtetra.i]; the header value "false" opts a request out. */
object ConstantsAndUtil {
    /** The url without its query. */
    fun z(url: String): String = url.substringBefore('?')

    /** Whether the SDK was started. */
    fun t(): Boolean = Evtetra.i() != null

    /** Whether the marker header value opts the request out. */
    fun r(id: String?): Boolean = id.equals("false", ignoreCase = true)

    /** Whether the url is excluded from tracing. */
    fun v(url: String): Boolean = Evtetra.i()?.excludedUrls.orEmpty().any { url.contains(it) }

    /** Whether the request already carries a marker id. */
    fun b(id: String?): Boolean = !id.isNullOrEmpty() && !r(id)

    /** Whether a marker for the url is still open. */
    fun x(url: String): Boolean = Evtetra.markers.any { it.url == url && it.state == HTTPMarker.State.OPEN }

    /** The headers to record. */
    fun h(headers: Map<String, String>): Map<String, String> {
        val names = Evtetra.i()?.recordedHeaders.orEmpty().map { it.lowercase() }
        return headers.filterKeys { it.lowercase() in names }
    }

    /** The extra headers to add. */
    fun f(): Map<String, String> = Evtetra.i()?.extraHeaders.orEmpty()
}
