// Stand-in for React Native's uimanager LayoutShadowNode: keeps padding and margin per spacing type.
package com.facebook.react.uimanager

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType

/**
 * Layout shadow node holding the padding and margin (px, NaN when unset) each spacing type was given,
 * and whether it was marked updated.
 */
open class LayoutShadowNode {
    private val padding = FloatArray(9) { Float.NaN }
    private val margin = FloatArray(9) { Float.NaN }
    var updated = false
        private set

    fun getPadding(spacing: Int): Float = padding[spacing]
    fun getMargin(spacing: Int): Float = margin[spacing]

    open fun setPadding(spacingType: Int, padding: Float) {
        this.padding[spacingType] = padding
    }

    open fun setMargin(spacingType: Int, margin: Float) {
        this.margin[spacingType] = margin
    }

    fun markUpdated() {
        updated = true
    }

    open fun onBeforeLayout(nativeViewHierarchyOptimizer: NativeViewHierarchyOptimizer) {}

    /** Takes local data from the view. */
    open fun setLocalData(data: Any) {}

    open fun setMargins(index: Int, margin: Dynamic) = setMargin(ViewProps.PADDING_MARGIN_SPACING_TYPES[index], px(margin))

    open fun setPaddings(index: Int, padding: Dynamic) = setPadding(ViewProps.PADDING_MARGIN_SPACING_TYPES[index], px(padding))

    private fun px(v: Dynamic) = if (v.type == ReadableType.Number) PixelUtil.toPixelFromDIP(v.asDouble().toFloat()) else Float.NaN
}
