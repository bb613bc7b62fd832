/*
 * Maps identity keys to JSON values of any type, for serialization.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserIdentityData(
    val identity: Map<String, JsonElement>,
)
