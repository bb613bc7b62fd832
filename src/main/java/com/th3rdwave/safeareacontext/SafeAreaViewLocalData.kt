package com.th3rdwave.safeareacontext

/**
 * Local data a safe-area view hands its shadow node.
 */
class SafeAreaViewLocalData(val insets: EdgeInsets, val mode: SafeAreaViewMode, val edges: SafeAreaViewEdges)
