// Stand-in for the MoEngage core SDK's user identifier JSON helpers.
package com.moengage.core.internal.data

import com.moengage.core.internal.notifier.state.UserStateData
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** `{"uid": .., "identities": {..}}`; a null uid is left out. */
fun getIdentityJson(uniqueId: String?, identities: Map<String, String>, deviceId: String?): JsonObject =
    buildJsonObject {
        if (uniqueId != null) put("uid", uniqueId)
        putJsonObject("identities") { identities.forEach { (key, value) -> put(key, value) } }
    }

/** The identity JSON of a user state. */
fun mapUserIdentifiersJson(userStateData: UserStateData): JsonObject =
    getIdentityJson(userStateData.data.getString("uid"), userStateData.data.getMap("identities"), null)
