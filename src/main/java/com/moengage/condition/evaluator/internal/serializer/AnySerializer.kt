/*
 * Encodes values of unknown type with kotlinx.serialization. Strings, Int, Long, Double and
 * Boolean are written as primitives, while lists and maps are encoded recursively, with a new
 * AnySerializer for their elements.
 */
package com.moengage.condition.evaluator.internal.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class AnySerializer : KSerializer<Any?> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("AnySerializer")

    override fun deserialize(decoder: Decoder): Any? {
        // Nothing is read from the decoder, so deserialization always produces null.
        return null
    }

    override fun serialize(encoder: Encoder, value: Any?) {
        when (value) {
            is String -> encoder.encodeString(value)
            is Int -> encoder.encodeInt(value)
            is Long -> encoder.encodeLong(value)
            is Double -> encoder.encodeDouble(value)
            is Boolean -> encoder.encodeBoolean(value)
            is List<*> -> {
                val listValue = value.map { it }
                encoder.encodeSerializableValue(ListSerializer(AnySerializer()), listValue)
            }

            is Map<*, *> -> {
                // Each key is cast to String, so a map with a non-String key throws
                // ClassCastException here.
                val mapValue = value.entries.associate {
                    (it.key as String) to it.value
                }
                encoder.encodeSerializableValue(
                    MapSerializer(String.serializer(), AnySerializer()),
                    mapValue
                )
            }

            else -> {
                // Null and any type not matched above, such as Float or Short, are written as
                // null.
                encoder.encodeNull()
            }
        }
    }
}
