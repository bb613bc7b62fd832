// Stand-in for the Evtetra SDK entry point: network settings, HTTP markers, attribute store, screen name.
package com.evtetra.android

import com.evtetra.android.instrumentation.HTTPMarker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK: started with [Settings], it opens HTTP markers and keeps them so a run can read them. */
object Evtetra {
    /**
     * Network settings: tracing on, add [extraHeaders], retry a failed request untraced.
     * Urls containing one of [excludedUrls] are not traced; only [recordedHeaders] are recorded.
     */
    class Settings(
        private val tracing: Boolean = true,
        private val addHeaders: Boolean = false,
        private val retry: Boolean = false,
        val extraHeaders: Map<String, String> = emptyMap(),
        val excludedUrls: List<String> = emptyList(),
        val recordedHeaders: Set<String> = emptySet(),
    ) {
        fun isTracingEnabled() = tracing
        fun isExtraHeadersEnabled() = addHeaders
        fun isRetryEnabled() = retry
    }

    /** Attribute store. */
    class Attributes {
        val values = ConcurrentHashMap<String, String>()
        fun set(key: String, value: String) { values[key] = value }
        fun remove(key: String) { values.remove(key) }
    }

    @Volatile private var settings: Settings? = null
    /** The attribute store. */
    val attributes = Attributes()

    /** Every marker opened, in order, each with its state. */
    val markers = CopyOnWriteArrayList<HTTPMarker>()
    /** The current screen name. */
    @Volatile var screenName: String? = null

    /** Starts (or restarts) the SDK with [settings]. */
    fun start(settings: Settings = Settings()) {
        this.settings = settings
    }

    /** The network settings, null before start. */
    fun getNetworkSettings(): Settings? = settings

    /** Opens a marker for [url], or null when not started or tracing is off. */
    fun startHttpMarker(url: String, requestHeaders: Map<String, String>): HTTPMarker? =
        if (settings?.isTracingEnabled() == true) HTTPMarker(url, requestHeaders).also { markers.add(it) } else null

}
