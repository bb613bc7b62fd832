/*
 * Runs EvtetraInterceptor against a raw socket server on loopback that records each request's
 * headers and path, then checks which requests carry a marker header, how marker states follow
 * success, failure and cancellation, and when a failed call is retried.
 */
package app.tracing

import android.util.Log
import com.evtetra.android.Evtetra
import com.evtetra.android.Evtetra.Settings
import com.evtetra.android.instrumentation.HTTPMarker.State
import java.io.IOException
import java.net.*
import java.util.concurrent.*
import kotlin.concurrent.thread
import okhttp3.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EvtetraInterceptorTest {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val seen = CopyOnWriteArrayList<Map<String, String>>()
    private val gate = CountDownLatch(1)
    /**
     * With OkHttp's own retry off, any second request the server sees comes from the interceptor.
     */
    private val client = OkHttpClient.Builder().addInterceptor(EvtetraInterceptor).retryOnConnectionFailure(false).build()

    init {
        // "/bad" gets a broken status line, "/drop*" a closed first connection, "/slow" waits for the gate.
        thread(isDaemon = true) {
            // accept throws once close shuts the socket after a test, which ends the loop and the
            // thread.
            while (true) (runCatching { server.accept() }.getOrNull() ?: break).use {
                val reader = it.getInputStream().bufferedReader()
                val path = reader.readLine().split(" ")[1]
                seen += generateSequence { reader.readLine() }.takeWhile(String::isNotEmpty)
                    .associate { h -> h.substringBefore(':').lowercase() to h.substringAfter(": ") } + ("path" to path)
                if (path == "/slow") gate.await()
                it.getOutputStream().write(when {
                    path == "/bad" -> "HTTP/1.1 nope\r\n\r\n"
                    // The current request is already in seen, so only the first request on a /drop
                    // path gets an empty reply and a closed connection.
                    path.startsWith("/drop") && sent(path).size == 1 -> ""
                    else -> "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok"
                }.toByteArray())
            }
        }
    }

    @After
    fun close() = server.close()

    private fun request(path: String, id: String? = null) = Request.Builder().apply { id?.let { header("X-EVTETRA-ANDROID", it) } }
        .url(HttpUrl.Builder().scheme("http").host(server.inetAddress.hostAddress!!).port(server.localPort).encodedPath(path).build()).build()

    private fun call(path: String, id: String? = null) = client.newCall(request(path, id)).execute().use { it.code() }

    /** The marker header of each request the server got on [path]. */
    private fun sent(path: String) = seen.filter { it["path"] == path }.map { it["x-evtetra-android"] }

    @Test
    fun marksOnlyWhatItShouldAndAddsHeadersWhenAsked() {
        Evtetra.start(Settings(excludedUrls = listOf("/skip"), extraHeaders = mapOf("X-Extra" to "1")))
        assertEquals(200, call("/a"))
        val marker = Evtetra.markers.last()
        assertEquals(listOf(marker.id), sent("/a"))
        assertEquals(State.FINISHED to 200, marker.state to marker.statusCode)
        call("/skip")
        call("/b", "false")
        call("/b", "known-id")
        // An excluded URL gets no header, and a request that already carries one keeps it as is.
        assertEquals(listOf(null, "false", "known-id"), sent("/skip") + sent("/b"))
        // Extra headers are not sent while addHeaders is unset.
        assertNull(seen.firstNotNullOfOrNull { it["x-extra"] })
        // None of those three calls added a marker.
        assertSame(marker, Evtetra.markers.last())
        Evtetra.start(Settings(addHeaders = true, extraHeaders = mapOf("X-Extra" to "1")))
        call("/d")
        assertEquals("1", seen.last()["x-extra"])
    }

    @Test
    fun failsMarkerAndRetriesUntracedUnlessProtocolError() {
        Evtetra.start(Settings(retry = true))
        assertEquals(200, call("/drop"))
        assertEquals(State.FAILED, Evtetra.markers.last().state)
        // The failed first attempt keeps its marker; the retry goes out with no header.
        assertEquals(listOf(Evtetra.markers.last().id, null), sent("/drop"))
        assertThrows(ProtocolException::class.java) { call("/bad") }
        assertEquals(1, sent("/bad").size)
        Evtetra.start(Settings())
        // Without retry the dropped connection reaches the caller as an IOException.
        assertThrows(IOException::class.java) { call("/drop2") }
        assertEquals(State.FAILED, Evtetra.markers.last().state)
    }

    @Test
    fun onRequestCancelledCancelsKnownOrNewMarker() {
        Evtetra.start(Settings())
        val slow = thread { call("/slow") }
        // Polls until the interceptor has marked the request, which the gate keeps open on the
        // server.
        while (Evtetra.markers.none { it.url.endsWith("/slow") }) Thread.sleep(10)
        val marker = Evtetra.markers.last()
        EvtetraInterceptor.onRequestCancelled(request("/slow", marker.id))
        assertEquals(State.CANCELLED, marker.state)
        // A cancel for a known id updates that marker instead of adding one.
        assertSame(marker, Evtetra.markers.last())
        // Lets the server answer so the call thread can finish.
        gate.countDown()
        slow.join()
        // An unknown id makes a new marker, created already cancelled.
        EvtetraInterceptor.onRequestCancelled(request("/gone", "unknown"))
        val created = Evtetra.markers.last()
        assertTrue(created.url.endsWith("/gone") && created.state == State.CANCELLED)
        EvtetraInterceptor.onRequestCancelled(request("/none"))
        // A request without the header only logs an error and creates no marker.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Evtetra").last().type)
        assertSame(created, Evtetra.markers.last())
    }
}
