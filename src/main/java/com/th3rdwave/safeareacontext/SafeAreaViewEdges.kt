package com.th3rdwave.safeareacontext

/**
 * How each side combines its inset with the JS value.
 */
class SafeAreaViewEdges(
    val top: SafeAreaViewEdgeModes,
    val right: SafeAreaViewEdgeModes,
    val bottom: SafeAreaViewEdgeModes,
    val left: SafeAreaViewEdgeModes
)
