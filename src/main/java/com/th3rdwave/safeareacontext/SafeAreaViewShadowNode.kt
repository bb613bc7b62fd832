/*
 * Lays out a safe-area view by merging device insets, sent as local data, with the padding or
 * margin props set from JavaScript. Prop setters record the JS values in DIP for each spacing
 * type, in paddings or margins, and mark the node dirty. onBeforeLayout then recomputes once per
 * pass. setLocalData stores the new insets, edge modes and mode and applies them at once. When the
 * mode switches between padding and margin, it first restores the raw props on the old side.
 */
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.NativeViewHierarchyOptimizer
import com.facebook.react.uimanager.PixelUtil
import com.facebook.react.uimanager.Spacing
import com.facebook.react.uimanager.ViewProps
import com.facebook.react.uimanager.annotations.ReactPropGroup
import kotlin.math.max

class SafeAreaViewShadowNode : LayoutShadowNode() {
    /**
     * Set by prop changes and cleared when insets are applied, so a batch of prop updates is
     * merged only once before layout.
     */
    private var dirty = false
    private var props: SafeAreaViewLocalData? = null

    /**
     * NaN marks a spacing type the JS side left unset, which applyInsets tells apart from an
     * explicit 0.
     */
    private val paddings: FloatArray = FloatArray(ViewProps.PADDING_MARGIN_SPACING_TYPES.size)
    private val margins: FloatArray = FloatArray(ViewProps.PADDING_MARGIN_SPACING_TYPES.size)

    init {
        for (i in paddings.indices) {
            paddings[i] = Float.NaN
            margins[i] = Float.NaN
        }
    }

    /**
     * Combines an inset with the JS value. OFF keeps only the JS value, MAXIMUM takes the larger
     * and other modes add them; inset 24 with padding 8 gives 8, 24 and 32.
     */
    private fun resolveEdge(mode: SafeAreaViewEdgeModes, inset: Float, value: Float): Float =
        when (mode) {
            SafeAreaViewEdgeModes.OFF -> value
            SafeAreaViewEdgeModes.MAXIMUM -> max(inset, value)
            else -> inset + value
        }

    private fun applyRawEdges(mode: SafeAreaViewMode) {
        // Puts the JS values back, in px, on the side used before, so switching modes leaves no
        // insets on the old side.
        if (mode == SafeAreaViewMode.PADDING) {
            // An unset side stays NaN after conversion and is passed on as unset.
            super.setPadding(Spacing.TOP, PixelUtil.toPixelFromDIP(paddings[Spacing.TOP]))
            super.setPadding(Spacing.RIGHT, PixelUtil.toPixelFromDIP(paddings[Spacing.RIGHT]))
            super.setPadding(Spacing.BOTTOM, PixelUtil.toPixelFromDIP(paddings[Spacing.BOTTOM]))
            super.setPadding(Spacing.LEFT, PixelUtil.toPixelFromDIP(paddings[Spacing.LEFT]))
        } else {
            super.setMargin(Spacing.TOP, PixelUtil.toPixelFromDIP(margins[Spacing.TOP]))
            super.setMargin(Spacing.RIGHT, PixelUtil.toPixelFromDIP(margins[Spacing.RIGHT]))
            super.setMargin(Spacing.BOTTOM, PixelUtil.toPixelFromDIP(margins[Spacing.BOTTOM]))
            super.setMargin(Spacing.LEFT, PixelUtil.toPixelFromDIP(margins[Spacing.LEFT]))
        }
        // Marks the node as changed so the restored edges are laid out.
        this.markUpdated()
    }

    private fun applyInsets() {
        val localData = props ?: return
        val paddingMode = localData.mode == SafeAreaViewMode.PADDING
        val values = if (paddingMode) paddings else margins

        // Each side is resolved from general to specific: ALL, then VERTICAL or HORIZONTAL, then
        // the single side, with 0 if none is set. Padding 10 with paddingTop 4 gives a top of 4
        // and 10 on the other three sides.
        var top = if (!values[Spacing.ALL].isNaN()) values[Spacing.ALL] else 0f
        var right = top
        var bottom = top
        var left = top
        if (!values[Spacing.VERTICAL].isNaN()) {
            top = values[Spacing.VERTICAL]
            bottom = values[Spacing.VERTICAL]
        }
        if (!values[Spacing.HORIZONTAL].isNaN()) {
            right = values[Spacing.HORIZONTAL]
            left = values[Spacing.HORIZONTAL]
        }
        if (!values[Spacing.TOP].isNaN()) top = values[Spacing.TOP]
        if (!values[Spacing.RIGHT].isNaN()) right = values[Spacing.RIGHT]
        if (!values[Spacing.BOTTOM].isNaN()) bottom = values[Spacing.BOTTOM]
        if (!values[Spacing.LEFT].isNaN()) left = values[Spacing.LEFT]

        val insets = localData.insets
        val edges = localData.edges
        // The JS values are in DIP, so they are turned into pixels before being combined with the
        // insets, which are in pixels.
        top = PixelUtil.toPixelFromDIP(top)
        right = PixelUtil.toPixelFromDIP(right)
        bottom = PixelUtil.toPixelFromDIP(bottom)
        left = PixelUtil.toPixelFromDIP(left)

        if (localData.mode == SafeAreaViewMode.PADDING) {
            super.setPadding(Spacing.TOP, resolveEdge(edges.top, insets.top, top))
            super.setPadding(Spacing.RIGHT, resolveEdge(edges.right, insets.right, right))
            super.setPadding(Spacing.BOTTOM, resolveEdge(edges.bottom, insets.bottom, bottom))
            super.setPadding(Spacing.LEFT, resolveEdge(edges.left, insets.left, left))
        } else {
            super.setMargin(Spacing.TOP, resolveEdge(edges.top, insets.top, top))
            super.setMargin(Spacing.RIGHT, resolveEdge(edges.right, insets.right, right))
            super.setMargin(Spacing.BOTTOM, resolveEdge(edges.bottom, insets.bottom, bottom))
            super.setMargin(Spacing.LEFT, resolveEdge(edges.left, insets.left, left))
        }
    }

    override fun onBeforeLayout(nativeViewHierarchyOptimizer: NativeViewHierarchyOptimizer) {
        if (dirty) {
            dirty = false
            // Without local data yet, applyInsets returns and the props set through super stay as
            // they are.
            applyInsets()
        }
    }

    override fun setLocalData(data: Any) {
        if (data !is SafeAreaViewLocalData) return

        // Only a change of mode needs this, because with the same mode applyInsets overwrites the
        // same four sides.
        if (props != null && props!!.mode != data.mode) applyRawEdges(props!!.mode)

        props = data
        // The insets are applied right away, which also covers any pending prop change, so the
        // dirty flag is cleared.
        dirty = false
        applyInsets()
    }

    @ReactPropGroup(
        names = [
            "margin",
            "marginVertical",
            "marginHorizontal",
            "marginStart",
            "marginEnd",
            "marginTop",
            "marginBottom",
            "marginLeft",
            "marginRight"
        ]
    )
    override fun setMargins(index: Int, margin: Dynamic) {
        // Only numbers are kept for merging. Any other type stores NaN, while super still receives
        // the original value.
        margins[ViewProps.PADDING_MARGIN_SPACING_TYPES[index]] = if (margin.type == ReadableType.Number) margin.asDouble().toFloat() else Float.NaN
        super.setMargins(index, margin)
        dirty = true
    }

    @ReactPropGroup(
        names = [
            "padding",
            "paddingVertical",
            "paddingHorizontal",
            "paddingStart",
            "paddingEnd",
            "paddingTop",
            "paddingBottom",
            "paddingLeft",
            "paddingRight"
        ]
    )
    override fun setPaddings(index: Int, padding: Dynamic) {
        // As in setMargins, the raw number is stored before super applies it, and the merge waits
        // for onBeforeLayout.
        paddings[ViewProps.PADDING_MARGIN_SPACING_TYPES[index]] = if (padding.type == ReadableType.Number) padding.asDouble().toFloat() else Float.NaN
        super.setPaddings(index, padding)
        dirty = true
    }
}
