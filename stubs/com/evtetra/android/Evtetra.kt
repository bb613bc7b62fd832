// Stand-in for the Evtetra SDK entry point: network settings, HTTP markers, attribute store, screen name.
package com.evtetra.android

import com.evtetra.android.instrumentation.HTTPMarker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK: started with [Settings], it opens HTTP markers and keeps them so a run can read them. */
object Evtetra {
    /**
     * Network settings: [c] tracing on, [j] add [extraHeaders], [b] retry a failed request untraced.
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
        fun c() = tracing
        fun j() = addHeaders
        fun b() = retry
    }

    /** Attribute store: [d] sets, [f] removes. */
    class Attributes {
        val values = ConcurrentHashMap<String, String>()
        fun d(key: String, value: String) { values[key] = value }
        fun f(key: String) { values.remove(key) }
    }

    @Volatile private var settings: Settings? = null
    private val attributes = Attributes()

    /** Every marker opened, in order, each with its state. */
    val markers = CopyOnWriteArrayList<HTTPMarker>()
    @Volatile var screenName: String? = null
        private set

    /** Starts (or restarts) the SDK with [settings]. */
    fun start(settings: Settings = Settings()) {
        this.settings = settings
    }

    /** The network settings, null before start. */
    fun i(): Settings? = settings

    /** Opens a marker for [url], or null when not started or tracing is off. */
    fun P(url: String, requestHeaders: Map<String, String>): HTTPMarker? =
        if (settings?.c() == true) HTTPMarker(url, requestHeaders).also { markers.add(it) } else null

    fun w(): Attributes = attributes

    /** Sets the current screen name. */
    fun L(name: String?) {
        screenName = name
    }
}
