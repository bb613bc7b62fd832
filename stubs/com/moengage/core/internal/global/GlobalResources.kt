// Stand-in for the MoEngage core SDK's GlobalResources: resources shared by all instances.
package com.moengage.core.internal.global

import android.os.Handler
import android.os.Looper

/** Shared resources; [mainThread] posts work to the main thread. */
object GlobalResources {
    val mainThread: Handler
        get() = Handler(Looper.getMainLooper())
}
