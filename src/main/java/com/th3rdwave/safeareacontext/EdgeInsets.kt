package com.th3rdwave.safeareacontext

/**
 * Safe-area insets in px: [a] bottom, [b] left, [c] right, [d] top.
 */
class a_2(private val top: Float, private val right: Float, private val bottom: Float, private val left: Float) {
    fun a() = bottom
    fun b() = left
    fun c() = right
    fun d() = top
}
