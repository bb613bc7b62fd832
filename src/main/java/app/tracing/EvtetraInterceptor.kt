/*
 * An OkHttp interceptor that opens an HTTP marker for each untagged request when the SDK is
 * started and tracing is allowed. It stamps the marker id into the X-EVTETRA-ANDROID header and
 * later closes the marker with finish, fail or cancel. Open markers live in a concurrent map
 * shared by intercept and onRequestCancelled, and each path removes the entry once the marker is
 * closed. When retry is enabled, a failed call may be sent once more using the original request.
 */
package app.tracing

import com.evtetra.android.Evtetra
import com.evtetra.android.core.util.ConstantsAndUtil
import com.evtetra.android.core.util.Logger
import com.evtetra.android.core.util.OkHttpHeaders
import com.evtetra.android.instrumentation.HTTPMarker
import java.net.ProtocolException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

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
        val sanitizedUrl = ConstantsAndUtil.sanitizeUrl(url)
        var request = original
        var marker: HTTPMarker? = null
        var response: Response
        val canTrace = ConstantsAndUtil.isSdkStarted() &&
            !ConstantsAndUtil.isOptOut(requestId) &&
            !ConstantsAndUtil.isUrlExcluded(url)
        // Only an explicit false from isTracingEnabled() blocks tracing. Null settings let it through.
        if (canTrace && Evtetra.getNetworkSettings()?.isTracingEnabled() != false) {
            // A request that already carries a marker id, or whose URL already has an open marker,
            // goes through unchanged so the same call is not marked twice.
            if (! (ConstantsAndUtil.hasMarkerId(requestId) || ConstantsAndUtil.hasOpenMarker(url))
            ) {
                val headers = OkHttpHeaders.toMap(original.headers())
                marker = Evtetra.startHttpMarker(
                    url,
                    requestHeaders = ConstantsAndUtil.headersToRecord(headers)
                )

                // startHttpMarker can return null; then the request is sent unchanged and nothing
                // is stored in markers.
                if (marker != null) {
                    Logger.d("Automatically marked OkHttp3 request with: `url` $sanitizedUrl")
                    // Stored before the request goes out, under the same id written into the
                    // header, so onRequestCancelled can find it while the call is in flight.
                    markers[marker.id] = marker

                    // header() replaces any existing X-EVTETRA-ANDROID value rather than adding a
                    // second one.
                    val updatedRequest =
                        chain.request().newBuilder()
                    updatedRequest.header(
                        "X-EVTETRA-ANDROID",
                        marker.id
                    )
                    // Extra headers are added only when isExtraHeadersEnabled() is explicitly true.
                    if (Evtetra.getNetworkSettings()?.isExtraHeadersEnabled() == true) {
                        ConstantsAndUtil.extraHeaders()
                            .forEach { (key, value) -> updatedRequest.header(key, value) }
                    }
                    request = updatedRequest.build()
                } else {
                    Logger.w(
                        "Failed to automatically mark OkHttp3 request with: `url` $sanitizedUrl"
                    )
                }
            } else Logger.d("Skipped already tagged OkHttp3 request with: `url` $sanitizedUrl")
        }
        else Logger.d("Ignored OkHttp3 request with: `url` $sanitizedUrl")

        try {
            response = chain.proceed(request)
            Logger.d("Finishing OkHttp3 request with: `url` $sanitizedUrl")
            // marker stays null whenever tracing was skipped, so finish and fail run only for
            // markers this call opened.
            if (marker != null) {
                marker.finish(response)
                // The two-argument remove drops the entry only if it still maps to this marker,
                // leaving any other marker stored under the same id in place.
                markers.remove(marker.id, marker)
            }
            return response
        } catch (error: Exception) {
            Logger.d("Finishing OkHttp3 request with: `url` $sanitizedUrl, `error` ${error.message}")
            if (marker != null) {
                marker.fail(request, error)
                markers.remove(marker.id, marker)
            }
            // Retry with the untouched request unless the failure is a protocol error
            if (Evtetra.getNetworkSettings()?.isRetryEnabled() == true && error !is ProtocolException) {
                return chain.proceed(original)
            } else throw error
        }
    }

    fun onRequestCancelled(request: Request) {
        val url = request.url()
            ?.toString()
            ?: return
        val sanitizedUrl = ConstantsAndUtil.sanitizeUrl(url)
        // Without the header there is no id to look up, so the cancellation is only logged.
        val requestId = request.header("X-EVTETRA-ANDROID")
            ?: run {
                Logger.e(
                    "No marker found for cancelled OkHttp3 request with: 'url' $sanitizedUrl"
                )
                return
            }
        // Unknown ids fall back to a new marker, so cancel() still runs for the cancellation.
        val marker = markers[requestId]
            ?: Evtetra.startHttpMarker(
                url,
                requestHeaders = ConstantsAndUtil.headersToRecord(
                    OkHttpHeaders.toMap(request.headers())
                )
            )

        // Null only when no stored marker matched and startHttpMarker also returned null.
        if (marker != null) {
            marker.cancel()
            // Removes by id alone, whichever marker object is stored under it, unlike the
            // conditional remove in intercept.
            markers.remove(marker.id)
        }

    }


}
