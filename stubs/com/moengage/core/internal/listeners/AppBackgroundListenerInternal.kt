// Stand-in for the MoEngage core SDK's AppBackgroundListenerInternal.
package com.moengage.core.internal.listeners

import android.content.Context

/** Told by `LifecycleManager` when the app goes to the background (its last activity stopped). */
interface AppBackgroundListenerInternal {
    fun onAppBackground(context: Context)
}
