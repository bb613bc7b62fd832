package com.th3rdwave.safeareacontext

import android.content.Context
import android.view.View

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.c0_2

/**
 * Forwards to c0_2 for a view's context and a surface id.
 */
object SafeAreaViewUtils {
    fun getReactContext2(view: View): ReactContext = c0_2.d(view)

    fun getSurfaceId(context: Context): Int = c0_2.e(context)
}
