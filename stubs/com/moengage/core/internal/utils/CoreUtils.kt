// Stand-in for the MoEngage core SDK's CoreUtils: small helpers the modules share.
package com.moengage.core.internal.utils

import android.content.Context
import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.model.AccountMeta

/** Helpers for contexts, accounts and the main thread. */
object CoreUtils {

    fun accountMetaForInstance(sdkInstance: SdkInstance): AccountMeta =
        AccountMeta(sdkInstance.instanceMeta.instanceId)

    fun getApplicationContext(context: Context): Context = context.applicationContext ?: context

    fun postOnMainThread(block: () -> Unit) {
        GlobalResources.mainThread.post(block)
    }
}
