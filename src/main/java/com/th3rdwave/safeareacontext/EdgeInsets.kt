package com.th3rdwave.safeareacontext

/**
 * Safe-area insets in px.
 */
class EdgeInsets(val top: Float, val right: Float, val bottom: Float, val left: Float)
