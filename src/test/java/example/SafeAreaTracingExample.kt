/*
 * Exercises four pieces in one run and prints the results. It sends an OkHttp call through
 * EvtetraInterceptor to a loopback socket served once by a daemon thread, then records screens
 * with ScreenTracker. It also puts data into an image cache from CacheRegistry, passes JSON
 * through a Parcel, and lays out a SafeAreaViewShadowNode in additive padding mode.
 */
package example

import android.os.Parcel
import app.memory.CacheKeys
import app.memory.CacheRegistry
import app.memory.readJsonObject
import app.memory.writeJsonObject
import app.tracing.EvtetraInterceptor
import com.evtetra.android.Evtetra
import com.evtetra.android.view.ScreenTracker
import com.facebook.react.bridge.DynamicFromObject
import com.th3rdwave.safeareacontext.*
import com.th3rdwave.safeareacontext.SafeAreaViewEdgeModes.ADDITIVE
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.ScreenInfo
import storage.CacheStore

@RunWith(RobolectricTestRunner::class)
class SafeAreaTracingExample {
    @Test
    fun run() {
        // EvtetraInterceptor on an OkHttp call to a one-shot loopback server
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        // A daemon thread, so it does not keep the JVM alive; it serves exactly one connection.
        thread(isDaemon = true) {
            server.accept().use {
                val reader = it.getInputStream().bufferedReader()
                // Reads request lines until the blank line that ends the headers.
                println("server got: " + generateSequence { reader.readLine() }.takeWhile(String::isNotEmpty).toList())
                // Content-Length 2 matches the body "ok", and Connection close ends the exchange.
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".toByteArray())
            }
        }
        // Started before the call so the interceptor's marker is recorded.
        Evtetra.start()
        // Port 0 let the system pick a free port, so the URL uses the one actually bound.
        val url = HttpUrl.Builder().scheme("http").host(server.inetAddress.hostAddress!!).port(server.localPort).encodedPath("/hello").build()
        OkHttpClient.Builder().addInterceptor(EvtetraInterceptor).build().newCall(Request.Builder().url(url).build()).execute()
            .use { println("response: ${it.code()} ${it.body()!!.string()}") }
        server.close()
        Evtetra.markers.forEach { println("marker ${it.id} ${it.url} ${it.state} ${it.statusCode}") }

        ScreenTracker.trackScreen(ScreenInfo("MainActivity", screenName = "Home"))
        // The second screen adds a fragment class and fragment screen name.
        ScreenTracker.trackScreen(ScreenInfo("MainActivity", fragmentClassName = "CardsFragment", fragmentScreenName = "Cards"))
        println("screen attributes: ${Evtetra.attributes.values}, screen name: ${Evtetra.screenName}")

        val cache = CacheRegistry.getOrCreate(CacheStore(1024), CacheStore(1024), CacheStore(1024)).imageCache
        val key = CacheKeys.keyMapper("logo")
        // 2048 bytes exceeds the 1024 given to each store, so the second put shows how an
        // oversized entry is handled.
        println("key $key, put 100 B: ${cache.put(key, ByteArray(100))}, put 2 KB: ${cache.put("big", ByteArray(2048))}, get: ${(cache.get(key) as ByteArray).size} B")
        // Rewinding to position 0 is needed before reading back what was just written.
        val parcel = Parcel.obtain().apply { writeJsonObject(JSONObject("""{"a":1}""")); setDataPosition(0) }
        println("JSON through a Parcel: ${parcel.readJsonObject()}")

        val node = SafeAreaViewShadowNode()
        node.setPaddings(0, DynamicFromObject(4))
        node.setPaddings(5, DynamicFromObject(10))
        val insets = EdgeInsets(24f, 0f, 16f, 0f)
        node.setLocalData(SafeAreaViewLocalData(insets, SafeAreaViewMode.PADDING, SafeAreaViewEdges(ADDITIVE, ADDITIVE, ADDITIVE, ADDITIVE)))
        // In ADDITIVE mode each side is the JS padding plus that side's inset.
        println("padding top/right/bottom/left: ${listOf(1, 2, 3, 0).map(node::getPadding)}, insets to JS: ${SafeAreaConverters.insetsToMap(insets)}")
    }
}
