/*
 * Checks that plugin models encode and decode with kotlinx.serialization JSON, and checks the
 * exact toString of CardsSyncEvent.
 */
package com.moengage.plugin.base

import com.moengage.core.model.AccountMeta
import com.moengage.plugin.base.cards.internal.model.events.CardEventType
import com.moengage.plugin.base.cards.internal.model.events.CardsSyncEvent
import com.moengage.plugin.base.internal.model.InstanceMeta
import com.moengage.plugin.base.internal.model.PayloadData
import com.moengage.plugin.base.internal.model.UserIdentityData
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class PluginModelsTest {

    @Test
    fun modelsSerialiseAndSyncEventPrints() {
        // InstanceMeta is written under the key accountMeta, and the JsonPrimitive data as a bare
        // number.
        val text = Json.encodeToString(PayloadData(InstanceMeta("app"), JsonPrimitive(1)))
        assertEquals("""{"accountMeta":{"appId":"app"},"data":1}""", text)
        assertEquals("app", Json.decodeFromString<PayloadData>(text).instanceMeta.appId)
        val identity = UserIdentityData(mapOf("id" to JsonPrimitive("u1")))
        // The round trip is checked with equals, so it depends on UserIdentityData comparing by
        // value.
        assertEquals(identity, Json.decodeFromString<UserIdentityData>(Json.encodeToString(identity)))
        // The expected text has spaces around the second equals sign, so it must match character
        // for character.
        assertEquals(
            "CardsSyncEvent(syncCompleteData=null, event = GENERIC_SYNC)",
            CardsSyncEvent(null, CardEventType.GENERIC_SYNC, AccountMeta("app")).toString()
        )
    }
}
