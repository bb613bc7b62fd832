// Stand-in for React Native's uimanager ViewProps: spacing type per padding/margin prop index.
package com.facebook.react.uimanager

object ViewProps {
    /** Spacing type per prop index of all, vertical, horizontal, start, end, top, bottom, left, right. */
    val PADDING_MARGIN_SPACING_TYPES = intArrayOf(
        Spacing.ALL, Spacing.VERTICAL, Spacing.HORIZONTAL, Spacing.START, Spacing.END,
        Spacing.TOP, Spacing.BOTTOM, Spacing.LEFT, Spacing.RIGHT
    )
}
