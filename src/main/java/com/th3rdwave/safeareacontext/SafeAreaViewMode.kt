package com.th3rdwave.safeareacontext

/**
 * Whether the insets go on the padding or on the margin.
 */
enum class SafeAreaViewMode { PADDING, MARGIN }
