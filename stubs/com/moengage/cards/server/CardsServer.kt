// Stand-in for the MoEngage cards backend: a loopback HTTP server that holds the card campaigns
// given to it, answers card syncs per user with the inbox config, and takes card stats.
package com.moengage.cards.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cards backend on a loopback port chosen at [start]. `POST /v1/cards/sync` takes
 * `{identifiers, sync_type, last_sync_time, deleted_ids}` and answers
 * `{cards, deleted_ids, sync_time, config: {categories, show_all_tab,
 * sync_interval: {user_activity}}}}` with the
 * user's cards changed after `last_sync_time`; `POST /v1/cards/stats` takes `{identifiers, stats}`.
 */
class CardsServer {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val campaigns = LinkedHashMap<String, Pair<String?, JSONObject>>()
    private val deleted = HashMap<String?, MutableSet<String>>()
    private var clock = 0L

    /** Whether the inbox shows an "All" tab. */
    var showAllTab = true

    /** Seconds between two uploads of card stats, the user's activity. */
    var userActivityInterval = 3600L

    /** Every sync request received, oldest first. */
    val syncs = mutableListOf<JSONObject>()

    /** Every card stat received, oldest first. */
    val stats = mutableListOf<JSONObject>()

    /** Base URL to point the core's data center at. */
    val url: String get() = "http://${server.address.address.hostAddress}:${server.address.port}"

    /** Starts serving and points the core's data-center URL (`moengage.dataCenterUrl`) here. */
    fun start() = apply {
        System.setProperty("moengage.dataCenterUrl", url)
        server.createContext("/v1/cards/sync") { answer(it, ::sync) }
        server.createContext("/v1/cards/stats") { answer(it) { body -> takeStats(body) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /**
     * Holds [card] (`{card_id, category, template, pinned?, expire_at?}`) for the user whose
     * unique id is [uid], or for every user when null; a card id given again replaces the card.
     */
    @Synchronized
    fun addCampaign(card: JSONObject, uid: String? = null) {
        campaigns[card.getString("card_id")] = uid to JSONObject(card.toString()).put("updated_at", tick())
    }

    private fun tick() = maxOf(System.currentTimeMillis(), clock + 1).also { clock = it }

    @Synchronized
    private fun sync(request: JSONObject): JSONObject {
        syncs += request
        val user = request.optJSONObject("identifiers")?.optString("uid")
        val gone = deleted.getOrPut(user) { mutableSetOf() }
        val ids = request.optJSONArray("deleted_ids") ?: JSONArray()
        for (i in 0 until ids.length()) gone += ids.getString(i)
        val last = request.optLong("last_sync_time")
        val cards = campaigns.values.filter { (uid, card) ->
            (uid == null || uid == user) && card.getString("card_id") !in gone
        }.map { it.second }
        val config = JSONObject().put("show_all_tab", showAllTab)
            .put("sync_interval", JSONObject().put("user_activity", userActivityInterval))
            .put("categories", JSONArray(cards.map { it.getString("category") }.distinct()))
        return JSONObject().put("cards", JSONArray(cards.filter { it.getLong("updated_at") > last }))
            .put("deleted_ids", ids).put("sync_time", tick()).put("config", config)
    }

    @Synchronized
    private fun takeStats(request: JSONObject): JSONObject {
        val list = request.getJSONArray("stats")
        for (i in 0 until list.length()) stats += list.getJSONObject(i)
        return JSONObject()
    }

    private fun answer(exchange: HttpExchange, handle: (JSONObject) -> JSONObject) {
        val body = runCatching {
            handle(JSONObject(exchange.requestBody.reader().readText())).toString().toByteArray()
        }.getOrNull()
        exchange.sendResponseHeaders(if (body == null) 400 else 200, body?.size?.toLong() ?: -1)
        body?.let { exchange.responseBody.write(it) }
        exchange.close()
    }
}
