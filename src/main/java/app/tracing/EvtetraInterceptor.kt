package app.tracing

import com.evtetra.android.Evtetra
import com.evtetra.android.core.util.ConstantsAndUtil
import com.evtetra.android.core.util.Logger
import com.evtetra.android.core.util.k_2
import com.evtetra.android.instrumentation.HTTPMarker
import java.net.ProtocolException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

private fun Request.Builder.e(name: String, value: String) = header(name, value)

object EvtetraInterceptor : Interceptor {

    /**
     * Keyed by the value sent in the X-EVTETRA-ANDROID header, so onRequestCancelled can find a
     * marker from the request alone.
     */
    private val markers = ConcurrentHashMap<String, HTTPMarker>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestId = original.header("X-EVTETRA-ANDROID")
        val url = original.url().toString()
        val sanitizedUrl = ConstantsAndUtil.z(url)
        var request = original
        var marker: HTTPMarker? = null
        var response: Response
        val canTrace = ConstantsAndUtil.t() &&
            !ConstantsAndUtil.r(requestId) &&
            !ConstantsAndUtil.v(url)
        // Only an explicit false from c() blocks tracing. A null Evtetra.i() lets it through.
        if (canTrace && Evtetra.i()?.c() != false) {
            if (! (ConstantsAndUtil.b(requestId) || ConstantsAndUtil.x(url))
            ) {
                val headers = k_2.b(original.headers())
                marker = Evtetra.P(
                    url,
                    requestHeaders = ConstantsAndUtil.h(headers)
                )

                if (marker != null) {
                    Logger.a("Automatically marked OkHttp3 request with: `url` $sanitizedUrl")
                    markers[marker.h()] = marker

                    val updatedRequest =
                        chain.request().newBuilder()
                    // The marker id goes into the outgoing header so a later cancel can look it
                    // up.
                    updatedRequest.e(
                        "X-EVTETRA-ANDROID",
                        marker.h()
                    )
                    // Extra headers are added only when j() is explicitly true.
                    if (Evtetra.i()?.j() == true) {
                        ConstantsAndUtil.f()
                            .forEach { (key, value) -> updatedRequest.e(key, value) }
                    }
                    request = updatedRequest.build()
                } else {
                    Logger.b(
                        "Failed to automatically mark OkHttp3 request with: `url` $sanitizedUrl"
                    )
                }
            } else Logger.a("Skipped already tagged OkHttp3 request with: `url` $sanitizedUrl")
        }
        else Logger.a("Ignored OkHttp3 request with: `url` $sanitizedUrl")

        try {
            response = chain.proceed(request)
            Logger.a("Finishing OkHttp3 request with: `url` $sanitizedUrl")
            if (marker != null) {
                marker.d(response)
                // The two-argument remove deletes only while the id still maps to this marker.
                markers.remove(marker.h(), marker)
            }
            return response
        } catch (error: Exception) {
            Logger.a("Finishing OkHttp3 request with: `url` $sanitizedUrl, `error` ${error.message}")
            if (marker != null) {
                marker.c(request, error)
                markers.remove(marker.h(), marker)
            }
            // Retry with the untouched request unless the failure is a protocol error
            if (Evtetra.i()?.b() == true && error !is ProtocolException) {
                // The retry sends the request without the added headers. It is not traced, and its
                // exceptions propagate.
                return chain.proceed(original)
            } else throw error
        }
    }

    fun onRequestCancelled(request: Request) {
        val url = request.url()
            ?.toString()
            ?: return
        val sanitizedUrl = ConstantsAndUtil.z(url)
        val requestId = request.header("X-EVTETRA-ANDROID")
            ?: run {
                Logger.e(
                    "No marker found for cancelled OkHttp3 request with: 'url' $sanitizedUrl"
                )
                return
            }
        // Unknown ids fall back to a new marker, so a() still runs for the cancellation.
        val marker = markers[requestId]
            ?: Evtetra.P(
                url,
                requestHeaders = ConstantsAndUtil.h(
                    k_2.b(request.headers())
                )
            )

        if (marker != null) {
            marker.a()
            markers.remove(marker.h())
        }

    }


}
