package com.th3rdwave.safeareacontext

/**
 * Per side: OFF keeps the JS value, ADDITIVE adds the inset to it, MAXIMUM takes the larger.
 */
enum class SafeAreaViewEdgeModes { OFF, ADDITIVE, MAXIMUM }
