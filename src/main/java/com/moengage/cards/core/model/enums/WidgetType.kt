package com.moengage.cards.core.model.enums

/**
 * Kind of a widget in a card.
 */
enum class WidgetType {
    TEXT,
    IMAGE,
    BUTTON
}
