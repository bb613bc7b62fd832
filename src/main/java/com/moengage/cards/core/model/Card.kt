package com.moengage.cards.core.model

/**
 * Class representing a Card.
 *
 * It holds the relevant card information such as Card ID, Category, Template and Metadata.
 */
data class Card(
    val id: Long,
    val cardId: String,
    val category: String,
    val template: Template,
    val metaData: MetaData
) {

    /**
     * Quotes the string fields so empty or space-padded values stay visible in logs.
     */
    override fun toString(): String =
        "Card(id=$id, cardId='$cardId', category='$category', template=$template, metaData=$metaData)"
}
