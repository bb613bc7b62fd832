// Stand-in for React Native's uimanager PixelUtil: px <-> dp with the display density.
package com.facebook.react.uimanager

import android.content.res.Resources

/** Converts between pixels and density-independent pixels with the display density. */
object PixelUtil {
    private val density get() = Resources.getSystem().displayMetrics.density

    fun toDIPFromPixel(px: Float): Float = px / density

    fun toPixelFromDIP(dp: Float): Float = dp * density
}
