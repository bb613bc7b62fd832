package com.th3rdwave.safeareacontext

/**
 * A rect in px: [a] height, [b] width, [c] x, [d] y.
 */
class c_2(private val x: Float, private val y: Float, private val width: Float, private val height: Float) {
    fun a() = height
    fun b() = width
    fun c() = x
    fun d() = y
}
