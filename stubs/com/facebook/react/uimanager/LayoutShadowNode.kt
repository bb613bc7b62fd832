// Stand-in for React Native's uimanager LayoutShadowNode: keeps padding and margin per spacing type.
package com.facebook.react.uimanager

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType

/**
 * Layout shadow node holding the padding and margin (px, NaN when unset) each spacing type was given,
 * and whether it was marked updated.
 */
open class s_2 {
    private val padding = FloatArray(9) { Float.NaN }
    private val margin = FloatArray(9) { Float.NaN }
    var updated = false
        private set

    fun getPadding(spacing: Int): Float = padding[spacing]
    fun getMargin(spacing: Int): Float = margin[spacing]

    /** Sets the padding of a spacing type. */
    open fun i(spacing: Int, v: Float) {
        padding[spacing] = v
    }

    /** Sets the margin of a spacing type. */
    open fun S0(spacing: Int, v: Float) {
        margin[spacing] = v
    }

    /** Marks the node updated. */
    fun v0() {
        updated = true
    }

    /** Runs before layout. */
    open fun X(nativeViewHierarchyOptimizer: y_2) {}

    /** Takes local data from the view. */
    open fun r(data: Any) {}

    open fun setMargins(index: Int, margin: Dynamic) = S0(u0_2.c[index], px(margin))

    open fun setPaddings(index: Int, padding: Dynamic) = i(u0_2.c[index], px(padding))

    private fun px(v: Dynamic) = if (v.type == ReadableType.Number) A_2.h(v.asDouble().toFloat()) else Float.NaN
}
