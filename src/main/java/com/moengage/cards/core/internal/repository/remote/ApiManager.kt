package com.moengage.cards.core.internal.repository.remote

import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * HTTP calls to the instance's data center, through the core's request interceptors.
 */
internal class ApiManager(private val sdkInstance: SdkInstance, interceptors: List<Interceptor>) {

    private val client = OkHttpClient.Builder().apply { interceptors.forEach(::addInterceptor) }.build()

    /** Posts [body] as JSON to [path]; the JSON answer, or an IOException on failure. */
    fun post(path: String, body: JSONObject): JSONObject {
        val request = Request.Builder().url("${CoreInternalHelper.getBaseUrl(sdkInstance)}/$path")
            .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$path answered ${response.code()}")
            return JSONObject(response.body()!!.string())
        }
    }
}
