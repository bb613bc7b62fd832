package com.moengage.cards.core.model.action

/**
 * What a click on a widget does, e.g. type "navigate" with the deep link as value.
 */
data class Action(val actionType: String, val value: String)
