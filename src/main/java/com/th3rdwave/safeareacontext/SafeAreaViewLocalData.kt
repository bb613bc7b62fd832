package com.th3rdwave.safeareacontext

/**
 * Local data a safe-area view hands its shadow node: [a] edges, [b] insets, [c] mode.
 */
class m_2(private val insets: a_2, private val mode: SafeAreaViewMode, private val edges: SafeAreaViewEdges) {
    fun a() = edges
    fun b() = insets
    fun c() = mode
}
