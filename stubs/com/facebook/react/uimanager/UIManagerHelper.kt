// Stand-in for React Native's uimanager UIManagerHelper: a view's React context and surface id.
package com.facebook.react.uimanager

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.facebook.react.bridge.ReactContext

/** Finds the React context behind a view and the surface id of a context. */
object UIManagerHelper {
    /** The first ReactContext in the view's context chain. */
    fun getReactContext(view: View): ReactContext {
        var context: Context = view.context
        while (context !is ReactContext) context = (context as ContextWrapper).baseContext
        return context
    }

    /** The surface id of a surface's context, -1 outside a surface. */
    fun getSurfaceId(context: Context): Int = (context as? ThemedReactContext)?.surfaceId ?: -1
}
