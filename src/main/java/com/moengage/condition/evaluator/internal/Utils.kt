package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.internal.serializer.AnySerializer
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

private val json = Json { ignoreUnknownKeys = true }

/**
 * Decodes [element] with [deserializer]; keys the model does not know are ignored.
 */
internal fun <T> decodeJsonElement(deserializer: DeserializationStrategy<T>, element: JsonElement): T =
    json.decodeFromJsonElement(deserializer, element)

/**
 * Converts the map, with nested maps and lists, to JSON through [AnySerializer].
 */
internal fun Map<String, Any?>.toJsonObject(): JsonObject =
    json.encodeToJsonElement(AnySerializer(), this).jsonObject

/**
 * Returns [value] as is when [isCaseSensitive], else in lower case.
 */
internal fun getCaseSensitiveValue(value: String, isCaseSensitive: Boolean): String =
    if (isCaseSensitive) value else value.lowercase()
