// Stand-in for the MoEngage core SDK's MoESdkStateHelper: SDK state switches an app sets.
package com.moengage.core

import android.content.Context
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.SdkInstanceManager

/** State switches of the default instance, kept in its preferences. */
object MoESdkStateHelper {

    /** Allows the default instance to track the advertising id. */
    fun enableAdIdTracking(context: Context) {
        val sdkInstance = SdkInstanceManager.defaultInstance ?: return
        CoreInternalHelper.preferences(context, sdkInstance).edit()
            .putBoolean("ad_id_tracking", true).apply()
    }
}
