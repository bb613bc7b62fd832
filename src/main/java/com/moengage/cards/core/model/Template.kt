package com.moengage.cards.core.model

/**
 * Layout of a card: its type and the containers of widgets it shows.
 */
data class Template(val templateType: String, val containers: List<Container>)

/**
 * A group of widgets shown together in a card.
 */
data class Container(val id: Int, val widgets: List<Widget>)
