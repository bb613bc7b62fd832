package com.moengage.cards.core.internal.repository

import com.moengage.cards.core.model.Card
import com.moengage.cards.core.model.Container
import com.moengage.cards.core.model.MetaData
import com.moengage.cards.core.model.Template
import com.moengage.cards.core.model.Widget
import com.moengage.cards.core.model.action.Action
import com.moengage.cards.core.model.enums.WidgetType
import com.moengage.cards.core.model.styles.WidgetStyle
import com.moengage.core.LogLevel
import com.moengage.core.internal.logger.Logger
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds [Card]s from stored cards: the server's card JSON
 * (`{card_id, category, pinned, expire_at, updated_at, template: {type, containers: [{id,
 * widgets: [{id, type, content, style: {bg_color, font_size}, actions: [{type, value}]}]}]}}`)
 * plus the local `id`, `is_new` and `is_clicked`.
 */
internal class CardParser(private val logger: Logger) {

    /** Cards that fail to parse are logged and left out. */
    fun cardTemplateFromMeta(cards: List<JSONObject>): List<Card> = cards.mapNotNull { card ->
        try {
            val template = card.getJSONObject("template")
            Card(
                card.getLong("id"), card.getString("card_id"), card.getString("category"),
                Template(template.optString("type"), template.getJSONArray("containers").objects().map {
                    Container(it.getInt("id"), it.getJSONArray("widgets").objects().map(::widget))
                }),
                MetaData(
                    card.getBoolean("is_new"), card.getBoolean("is_clicked"), card.optBoolean("pinned"),
                    card.optLong("expire_at"), card.optLong("updated_at")
                )
            )
        } catch (t: Exception) {
            logger.log(LogLevel.ERROR, t) { "CardParser cardTemplateFromMeta() : $card" }
            null
        }
    }

    private fun widget(widget: JSONObject) = Widget(
        widget.getInt("id"), WidgetType.valueOf(widget.getString("type")),
        widget.getString("content"),
        widget.optJSONObject("style")?.let { WidgetStyle(it.optString("bg_color"), it.optInt("font_size")) },
        widget.optJSONArray("actions").objects().map { Action(it.getString("type"), it.getString("value")) }
    )

    private fun JSONArray?.objects() = List(this?.length() ?: 0) { this!!.getJSONObject(it) }
}
