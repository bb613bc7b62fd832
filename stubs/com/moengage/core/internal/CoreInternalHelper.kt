// Stand-in for the MoEngage core SDK's CoreInternalHelper: user data, SDK state and the network
// setup the modules share.
package com.moengage.core.internal

import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.SdkInstance
import java.io.IOException
import okhttp3.Interceptor
import org.json.JSONObject

/**
 * An instance's user unique id and identities and its SDK state live in its preferences. Requests
 * go to [getBaseUrl] through the interceptors of [getInterceptorRequestHandlers].
 */
object CoreInternalHelper {
    /** System property that points every instance's base URL at another server (read per call). */
    const val DATA_CENTER_URL_PROPERTY = "moengage.dataCenterUrl"
    const val APP_ID_HEADER = "X-MoE-App-Id"
    internal const val KEY_UNIQUE_ID = "user_unique_id"
    internal const val KEY_IDENTITIES = "user_identities"
    private const val KEY_SDK_ENABLED = "sdk_enabled"

    internal fun preferences(context: Context, sdkInstance: SdkInstance): SharedPreferences =
        context.getSharedPreferences("moe_core_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)

    fun getUserUniqueId(context: Context, sdkInstance: SdkInstance): String? =
        preferences(context, sdkInstance).getString(KEY_UNIQUE_ID, null)

    fun getUserIdentities(context: Context, sdkInstance: SdkInstance): Map<String, String> {
        val json = JSONObject(preferences(context, sdkInstance).getString(KEY_IDENTITIES, null) ?: return emptyMap())
        return json.keys().asSequence().associateWith { json.getString(it) }
    }

    fun isSdkEnabled(context: Context, sdkInstance: SdkInstance): Boolean =
        preferences(context, sdkInstance).getBoolean(KEY_SDK_ENABLED, true)

    internal fun setSdkEnabled(context: Context, sdkInstance: SdkInstance, enabled: Boolean) {
        preferences(context, sdkInstance).edit().putBoolean(KEY_SDK_ENABLED, enabled).commit()
    }

    /** The [DATA_CENTER_URL_PROPERTY], without a trailing `/`; unset, no request can be made. */
    fun getBaseUrl(sdkInstance: SdkInstance): String =
        (System.getProperty(DATA_CENTER_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: throw IOException("No URL set for ${sdkInstance.initConfig.dataCenter}")).trimEnd('/')

    /**
     * The first refuses every request while the SDK is disabled; the second names the app in the
     * [APP_ID_HEADER] header.
     */
    fun getInterceptorRequestHandlers(context: Context, sdkInstance: SdkInstance): List<Interceptor> =
        listOf(
            Interceptor { chain ->
                if (!isSdkEnabled(context, sdkInstance)) {
                    throw NetworkRequestDisabledException("SDK disabled for ${sdkInstance.instanceMeta.instanceId}")
                }
                chain.proceed(chain.request())
            },
            Interceptor { chain ->
                chain.proceed(chain.request().newBuilder().header(APP_ID_HEADER, sdkInstance.initConfig.appId).build())
            }
        )
}
