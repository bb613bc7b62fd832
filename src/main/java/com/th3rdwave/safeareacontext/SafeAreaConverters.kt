package com.th3rdwave.safeareacontext

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.A_2

/**
 * Builds the maps handed to JS for insets (top/right/bottom/left) and for rects
 * (x/y/width/height). Each value is first passed through A_2.f.
 */
object SafeAreaConverters {
    fun insetsToMap(insets: a_2): Map<String, Float> =
        mapOf(
            "top" to A_2.f(insets.d()),
            "right" to A_2.f(insets.c()),
            "bottom" to A_2.f(insets.a()),
            "left" to A_2.f(insets.b())
        )

    /**
     * WritableMap form of insetsToMap, with values widened to Double for putDouble.
     */
    fun insetsToWritableMap(insets: a_2): WritableMap =
        Arguments.createMap().also {
            it.putDouble("top", A_2.f(insets.d()).toDouble())
            it.putDouble("right", A_2.f(insets.c()).toDouble())
            it.putDouble("bottom", A_2.f(insets.a()).toDouble())
            it.putDouble("left", A_2.f(insets.b()).toDouble())
        }

    fun rectToMap(rect: c_2): Map<String, Float> =
        mapOf(
            "x" to A_2.f(rect.c()),
            "y" to A_2.f(rect.d()),
            "width" to A_2.f(rect.b()),
            "height" to A_2.f(rect.a())
        )

    fun rectToWritableMap(rect: c_2): WritableMap =
        Arguments.createMap().also {
            it.putDouble("x", A_2.f(rect.c()).toDouble())
            it.putDouble("y", A_2.f(rect.d()).toDouble())
            it.putDouble("width", A_2.f(rect.b()).toDouble())
            it.putDouble("height", A_2.f(rect.a()).toDouble())
        }
}
