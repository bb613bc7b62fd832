// Stand-in for React Native's uimanager Spacing: the spacing types of padding and margin.
package com.facebook.react.uimanager

object Spacing {
    const val LEFT = 0
    const val TOP = 1
    const val RIGHT = 2
    const val BOTTOM = 3
    const val START = 4
    const val END = 5
    const val HORIZONTAL = 6
    const val VERTICAL = 7
    const val ALL = 8
}
