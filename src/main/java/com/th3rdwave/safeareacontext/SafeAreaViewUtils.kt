package com.th3rdwave.safeareacontext

import android.content.Context
import android.view.View

import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper

/**
 * Forwards to UIManagerHelper for a view's context and a surface id.
 */
object SafeAreaViewUtils {
    fun getReactContext(view: View): ReactContext = UIManagerHelper.getReactContext(view)

    fun getSurfaceId(context: Context): Int = UIManagerHelper.getSurfaceId(context)
}
