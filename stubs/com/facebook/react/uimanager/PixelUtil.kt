// Stand-in for React Native's uimanager PixelUtil: px <-> dp with the display density.
package com.facebook.react.uimanager

import android.content.res.Resources

/** Converts between pixels and density-independent pixels with the display density. */
object A_2 {
    private val density get() = Resources.getSystem().displayMetrics.density

    /** Pixels to dp. */
    fun f(px: Float): Float = px / density

    /** Dp to pixels. */
    fun h(dp: Float): Float = dp * density
}
