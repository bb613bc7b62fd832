// Stand-in for the Evtetra SDK's network helpers: what to trace and which headers to record or add.
package com.evtetra.android.core.util

import com.evtetra.android.Evtetra
import com.evtetra.android.instrumentation.HTTPMarker

/** Tracing rules read from [Evtetra.getNetworkSettings]; the header value "false" opts a request out. */
object ConstantsAndUtil {
    /** The url without its query. */
    fun sanitizeUrl(url: String): String = url.substringBefore('?')

    /** Whether the SDK was started. */
    fun isSdkStarted(): Boolean = Evtetra.getNetworkSettings() != null

    /** Whether the marker header value opts the request out. */
    fun isOptOut(id: String?): Boolean = id.equals("false", ignoreCase = true)

    /** Whether the url is excluded from tracing. */
    fun isUrlExcluded(url: String): Boolean = Evtetra.getNetworkSettings()?.excludedUrls.orEmpty().any { url.contains(it) }

    /** Whether the request already carries a marker id. */
    fun hasMarkerId(id: String?): Boolean = !id.isNullOrEmpty() && !isOptOut(id)

    /** Whether a marker for the url is still open. */
    fun hasOpenMarker(url: String): Boolean = Evtetra.markers.any { it.url == url && it.state == HTTPMarker.State.OPEN }

    /** The headers to record. */
    fun headersToRecord(headers: Map<String, String>): Map<String, String> {
        val names = Evtetra.getNetworkSettings()?.recordedHeaders.orEmpty().map { it.lowercase() }
        return headers.filterKeys { it.lowercase() in names }
    }

    /** The extra headers to add. */
    fun extraHeaders(): Map<String, String> = Evtetra.getNetworkSettings()?.extraHeaders.orEmpty()
}
