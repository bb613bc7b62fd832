package com.moengage.cards.core.model.styles

/**
 * Look of a widget: background colour (e.g. "#FFFFFF") and font size in sp (0 default).
 */
data class WidgetStyle(val backgroundColor: String, val fontSize: Int)
