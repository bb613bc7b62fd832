// Stand-in for React Native's uimanager ViewProps: spacing type per padding/margin prop index.
package com.facebook.react.uimanager

/** Spacing types: 0 left, 1 top, 2 right, 3 bottom, 4 start, 5 end, 6 horizontal, 7 vertical, 8 all. */
object u0_2 {
    /** Spacing type per prop index of all, vertical, horizontal, start, end, top, bottom, left, right. */
    val c = intArrayOf(8, 7, 6, 4, 5, 1, 3, 0, 2)
}
