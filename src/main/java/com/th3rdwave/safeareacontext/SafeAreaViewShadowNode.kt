package com.th3rdwave.safeareacontext

import W3.b_2
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.A_2
import com.facebook.react.uimanager.s_2
import com.facebook.react.uimanager.u0_2
import com.facebook.react.uimanager.y_2
import kotlin.math.max

/**
 * Shadow node that adds safe-area insets to the padding or margin set from JS. It keeps the JS
 * values so the two can be recombined whenever either side changes.
 */
class SafeAreaViewShadowNode : s_2() {
    private var dirty = false
    private var props: m_2? = null

    /**
     * One slot per spacing index. NaN marks a value that JS has not set as a number.
     */
    private val paddings: FloatArray = FloatArray(u0_2.c.size)
    private val margins: FloatArray = FloatArray(u0_2.c.size)

    init {
        for (i in paddings.indices) {
            paddings[i] = Float.NaN
            margins[i] = Float.NaN
        }
    }

    /**
     * Combines an inset (left) with the JS value (right). OFF keeps only the JS value, MAXIMUM
     * takes the larger and other modes add them; inset 24 with padding 8 gives 8, 24 and 32.
     */
    private fun resolveEdge(mode: SafeAreaViewEdgeModes, left: Float, right: Float): Float =
        when (mode) {
            SafeAreaViewEdgeModes.OFF -> right
            SafeAreaViewEdgeModes.MAXIMUM -> max(left, right)
            else -> left + right
        }

    // Spacing indices: 0 left, 1 top, 2 right, 3 bottom, 6 horizontal, 7 vertical, 8 all
    private fun applyRawEdges(mode: SafeAreaViewMode) {
        // Puts the JS values back, in px, on the side used before, so switching modes leaves no
        // insets on the old side.
        if (mode == SafeAreaViewMode.PADDING) {
            super.i(1, A_2.h(paddings[1]))
            super.i(2, A_2.h(paddings[2]))
            super.i(3, A_2.h(paddings[3]))
            super.i(0, A_2.h(paddings[0]))
        } else {
            super.S0(1, A_2.h(margins[1]))
            super.S0(2, A_2.h(margins[2]))
            super.S0(3, A_2.h(margins[3]))
            super.S0(0, A_2.h(margins[0]))
        }
        this.v0()
    }

    private fun applyInsets() {
        // Until props arrive there are no insets to add, so the JS values stay as set.
        val localData = props ?: return
        val paddingMode = localData.c() == SafeAreaViewMode.PADDING
        val values = if (paddingMode) paddings else margins

        // Shorthand precedence: all, then vertical or horizontal, then single sides, with an unset
        // "all" counting as 0. For example, padding 4 with paddingTop 10 gives top 10 and 4
        // elsewhere.
        var top = if (!values[8].isNaN()) values[8] else 0f
        var right = top
        var bottom = top
        var left = top
        if (!values[7].isNaN()) {
            top = values[7]
            bottom = values[7]
        }
        if (!values[6].isNaN()) {
            right = values[6]
            left = values[6]
        }
        if (!values[1].isNaN()) top = values[1]
        if (!values[2].isNaN()) right = values[2]
        if (!values[3].isNaN()) bottom = values[3]
        if (!values[0].isNaN()) left = values[0]

        val insets = localData.b()
        val minimums = localData.a()
        top = A_2.h(top)
        right = A_2.h(right)
        bottom = A_2.h(bottom)
        left = A_2.h(left)

        if (localData.c() == SafeAreaViewMode.PADDING) {
            super.i(1, resolveEdge(minimums.d(), insets.d(), top))
            super.i(2, resolveEdge(minimums.c(), insets.c(), right))
            super.i(3, resolveEdge(minimums.a(), insets.a(), bottom))
            super.i(0, resolveEdge(minimums.b(), insets.b(), left))
        } else {
            super.S0(1, resolveEdge(minimums.d(), insets.d(), top))
            super.S0(2, resolveEdge(minimums.c(), insets.c(), right))
            super.S0(3, resolveEdge(minimums.a(), insets.a(), bottom))
            super.S0(0, resolveEdge(minimums.b(), insets.b(), left))
        }
    }

    override fun X(nativeViewHierarchyOptimizer: y_2) {
        // The prop setters set this flag. Clearing it before applying means one recompute per
        // batch of changes.
        if (dirty) {
            dirty = false
            applyInsets()
        }
    }

    override fun r(data: Any) {
        if (data !is m_2) return

        // On a mode change, the old side gets its plain values back before insets move to the new
        // side.
        if (props != null && props!!.c() != data.c()) applyRawEdges(props!!.c())

        props = data
        // Insets are applied right away here, which also covers any update the setters left
        // pending.
        dirty = false
        applyInsets()
    }

    @b_2(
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
        // Values that are not numbers, including null, are stored as NaN and fall back to
        // shorthands or 0.
        margins[u0_2.c[index]] = if (margin.type == ReadableType.Number) margin.asDouble().toFloat() else Float.NaN
        // The base setter also runs, so layout holds the JS value until applyInsets overwrites the
        // four sides.
        super.setMargins(index, margin)
        dirty = true
    }

    @b_2(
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
        // Values that are not numbers are stored as NaN, the same as for margins.
        paddings[u0_2.c[index]] = if (padding.type == ReadableType.Number) padding.asDouble().toFloat() else Float.NaN
        super.setPaddings(index, padding)
        dirty = true
    }
}
