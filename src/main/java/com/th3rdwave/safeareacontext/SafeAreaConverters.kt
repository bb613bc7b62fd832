/*
 * Converts native safe-area insets and frame rects from pixels to density-independent units for
 * JavaScript, in two forms each. The Map builders return Kotlin maps of Float. The WritableMap
 * builders fill a bridge map that can cross to JS, widening each value to Double for putDouble.
 */
package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.PixelUtil

/**
 * Builds the maps handed to JS for insets (top/right/bottom/left) and for rects
 * (x/y/width/height). Each value is first passed through PixelUtil.toDIPFromPixel.
 */
object SafeAreaConverters {
    fun insetsToMap(insets: EdgeInsets): Map<String, Float> =
        mapOf(
            "top" to PixelUtil.toDIPFromPixel(insets.top),
            "right" to PixelUtil.toDIPFromPixel(insets.right),
            "bottom" to PixelUtil.toDIPFromPixel(insets.bottom),
            "left" to PixelUtil.toDIPFromPixel(insets.left)
        )

    fun insetsToWritableMap(insets: EdgeInsets): WritableMap =
        Arguments.createMap().also {
            // The keys match those of insetsToMap, so both forms describe an inset the same way.
            it.putDouble("top", PixelUtil.toDIPFromPixel(insets.top).toDouble())
            it.putDouble("right", PixelUtil.toDIPFromPixel(insets.right).toDouble())
            it.putDouble("bottom", PixelUtil.toDIPFromPixel(insets.bottom).toDouble())
            it.putDouble("left", PixelUtil.toDIPFromPixel(insets.left).toDouble())
        }

    fun rectToMap(rect: Rect): Map<String, Float> =
        mapOf(
            "x" to PixelUtil.toDIPFromPixel(rect.x),
            "y" to PixelUtil.toDIPFromPixel(rect.y),
            "width" to PixelUtil.toDIPFromPixel(rect.width),
            "height" to PixelUtil.toDIPFromPixel(rect.height)
        )

    fun rectToWritableMap(rect: Rect): WritableMap =
        Arguments.createMap().also {
            it.putDouble("x", PixelUtil.toDIPFromPixel(rect.x).toDouble())
            it.putDouble("y", PixelUtil.toDIPFromPixel(rect.y).toDouble())
            it.putDouble("width", PixelUtil.toDIPFromPixel(rect.width).toDouble())
            it.putDouble("height", PixelUtil.toDIPFromPixel(rect.height).toDouble())
        }
}
