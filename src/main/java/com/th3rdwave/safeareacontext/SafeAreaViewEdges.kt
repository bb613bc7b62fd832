package com.th3rdwave.safeareacontext

/**
 * How each side combines its inset with the JS value: [a] bottom, [b] left, [c] right, [d] top.
 */
class SafeAreaViewEdges(
    private val top: SafeAreaViewEdgeModes,
    private val right: SafeAreaViewEdgeModes,
    private val bottom: SafeAreaViewEdgeModes,
    private val left: SafeAreaViewEdgeModes
) {
    fun a() = bottom
    fun b() = left
    fun c() = right
    fun d() = top
}
