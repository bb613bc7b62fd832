/*
 * Wraps any JSON data with its instance for kotlinx serialization.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PayloadData(
    @SerialName("accountMeta") val instanceMeta: InstanceMeta,
    val data: JsonElement?
)
