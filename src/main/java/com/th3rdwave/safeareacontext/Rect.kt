package com.th3rdwave.safeareacontext

/**
 * A rect in px.
 */
class Rect(val x: Float, val y: Float, val width: Float, val height: Float)
