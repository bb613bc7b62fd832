/*
 * Holds one card widget's identifier, type, content string, optional style and list of actions,
 * with a toString that prints every field.
 */
package com.moengage.cards.core.model

import com.moengage.cards.core.model.action.Action
import com.moengage.cards.core.model.enums.WidgetType
import com.moengage.cards.core.model.styles.WidgetStyle

/**
 * Class representing a Widget Text.
 */
class Widget(
    val id: Int,
    val widgetType: WidgetType,
    val content: String,
    val style: WidgetStyle?,
    val actionList: List<Action>
) {

    override fun toString() =
        "Widget(id=$id, widgetType=$widgetType, content='$content', style=$style, actionList=$actionList)"
}
