/*
 * The SQLite database and the preferences file share one name built from the instance id, so each
 * instance keeps a separate store. Each card row holds the server payload whole as text, plus
 * copies of pinned, expire_at and updated_at used to filter and sort. It also holds local is_new,
 * is_clicked and is_deleted flags that the server's data never touches. A deleted card goes
 * through three steps: markDeleted flags it, getDeletedCardIds feeds the next sync request, and
 * removeCards drops it when the server lists its id. Stats rows are appended and later deleted up
 * to the highest id that was sent.
 */
package com.moengage.cards.core.internal.repository.local

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.moengage.cards.core.model.Card
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import org.json.JSONObject

/**
 * An instance's cards on the device: cards and pending stats in SQLite, the sync times, the last
 * synced user's identifiers and the inbox config in preferences.
 */
internal class LocalRepositoryImpl(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : SQLiteOpenHelper(context, "moe_cards_${sdkInstance.instanceMeta.instanceId}", null, 1) {

    private val preferences =
        context.getSharedPreferences("moe_cards_${sdkInstance.instanceMeta.instanceId}", Context.MODE_PRIVATE)

    /**
     * Runs only when the database file is first created, at version 1.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // card_id is UNIQUE, and the state columns have defaults: is_new 1, is_clicked 0,
        // is_deleted 0. saveCard never writes them, so a newly inserted card starts new, unclicked
        // and visible.
        db.execSQL(
            "CREATE TABLE cards (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_id TEXT UNIQUE, " +
                "payload TEXT, is_pinned INTEGER, expire_at INTEGER, updated_at INTEGER, " +
                "is_new INTEGER DEFAULT 1, is_clicked INTEGER DEFAULT 0, is_deleted INTEGER DEFAULT 0)"
        )
        // AUTOINCREMENT never reuses a row id, so ids only grow; deleteStats relies on that order.
        db.execSQL("CREATE TABLE stats (_id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun isSdkEnabled() = CoreInternalHelper.isSdkEnabled(context, sdkInstance)

    /**
     * 0 until the first sync stores the server's sync_time; clearData brings it back to 0. apply
     * changes the in-memory value at once and writes to disk later.
     */
    var lastSyncTime: Long
        get() = preferences.getLong("last_sync_time", 0)
        set(value) = preferences.edit().putLong("last_sync_time", value).apply()

    /**
     * 0 before any stats sync. With interval 3600 and now 5000, Evaluator gets 5000 - 0 >= 3600
     * and asks for a sync at once.
     */
    var lastStatsSyncTime: Long
        get() = preferences.getLong("last_stats_sync_time", 0)
        set(value) = preferences.edit().putLong("last_stats_sync_time", value).apply()

    /** Identifiers JSON of the user the last sync was for. */
    var identifiers: String?
        get() = preferences.getString("identifiers", null)
        set(value) = preferences.edit().putString("identifiers", value).apply()

    /** Inbox config from the last sync: categories, show_all_tab, sync_interval. */
    var config: JSONObject
        get() = JSONObject(preferences.getString("config", "{}")!!)
        set(value) = preferences.edit().putString("config", value.toString()).apply()

    /**
     * Cards neither deleted nor expired at [now] (seconds), pinned first then newest, each its
     * payload plus the local `id`, `is_new` and `is_clicked`.
     */
    fun getActiveCards(now: Long): List<JSONObject> = readableDatabase.query(
        "cards", arrayOf("_id", "payload", "is_new", "is_clicked"),
        "is_deleted = 0 AND (expire_at = 0 OR expire_at > ?)", arrayOf(now.toString()),
        null, null, "is_pinned DESC, updated_at DESC"
    ).use { cursor ->
        List(cursor.count) {
            // Each lambda call moves the cursor one row, starting from before the first row. Rows
            // come from the unnumbered query: with now 1000, cards with expire_at 0 or 1200 are
            // read, and one with 900 is skipped.
            cursor.moveToNext()
            // Column indexes follow the projection: 0 _id, 1 payload, 2 is_new, 3 is_clicked. The
            // local values overwrite any same-named keys in the payload.
            JSONObject(cursor.getString(1)).put("id", cursor.getLong(0))
                .put("is_new", cursor.getInt(2) == 1).put("is_clicked", cursor.getInt(3) == 1)
        }
    }

    /** Stores a card the server sent, keeping the state of a card already held. */
    fun saveCard(card: JSONObject) {
        // The state columns are left out, so updating a held card keeps its is_new, is_clicked and
        // is_deleted. A card without expire_at stores 0, which getActiveCards treats as never
        // expiring.
        val values = ContentValues().apply {
            put("payload", card.toString())
            put("is_pinned", card.optBoolean("pinned"))
            put("expire_at", card.optLong("expire_at"))
            put("updated_at", card.optLong("updated_at"))
        }
        // getString throws if card_id is missing, and that ends the caller's sync loop.
        val cardId = card.getString("card_id")
        // A card is updated first and inserted only when no row matched. A locally deleted card
        // that the server sends again stays flagged deleted.
        if (writableDatabase.update("cards", values, "card_id = ?", arrayOf(cardId)) == 0) {
            values.put("card_id", cardId)
            writableDatabase.insert("cards", null, values)
        }
    }

    /**
     * Rows are matched by the local _id that getActiveCards put into "id", not by card_id.
     */
    fun updateCardState(card: Card) {
        val values = ContentValues().apply {
            put("is_new", card.metaData.isNewCard)
            put("is_clicked", card.metaData.isClicked)
        }
        // If the row was removed meanwhile, no row matches and nothing changes.
        writableDatabase.update("cards", values, "_id = ?", arrayOf(card.id.toString()))
    }

    /** Hides the cards from every read until the server takes their deletion. */
    fun markDeleted(cards: List<Card>) = cards.forEach {
        // Each card gets its own update by _id; the row stays until removeCards or clearData.
        writableDatabase.update(
            "cards", ContentValues().apply { put("is_deleted", true) }, "_id = ?",
            arrayOf(it.id.toString())
        )
    }

    /**
     * These are the server card_ids of every flagged row, sent as deleted_ids on each sync.
     */
    fun getDeletedCardIds(): List<String> = readableDatabase.query(
        "cards", arrayOf("card_id"), "is_deleted = 1", null, null, null, null
    ).use { cursor -> List(cursor.count) { cursor.moveToNext(); cursor.getString(0) } }

    /**
     * Each id is deleted by card_id; an id not held deletes nothing.
     */
    fun removeCards(cardIds: List<String>) = cardIds.forEach {
        writableDatabase.delete("cards", "card_id = ?", arrayOf(it))
    }

    /**
     * The stat is stored as JSON text, read back by getStats.
     */
    fun addStat(stat: JSONObject) {
        writableDatabase.insert("stats", null, ContentValues().apply { put("payload", "$stat") })
    }

    /** Pending stats by row id, oldest first. */
    fun getStats(): Map<Long, JSONObject> = readableDatabase.query(
        "stats", arrayOf("_id", "payload"), null, null, null, null, "_id"
    ).use { cursor ->
        List(cursor.count) {
            // Rows come sorted by _id, and toMap keeps that order.
            cursor.moveToNext()
            cursor.getLong(0) to JSONObject(cursor.getString(1))
        }.toMap()
    }

    /**
     * Deleting by range rather than by a list keeps stats added after getStats. For example, after
     * 3 to 5 are sent and 6 is added, deleteStats(5) leaves 6.
     */
    fun deleteStats(upToId: Long) {
        writableDatabase.delete("stats", "_id <= ?", arrayOf(upToId.toString()))
    }

    /**
     * Both tables are emptied and every preference cleared: the sync times go back to 0,
     * identifiers to null and config to "{}". The next sync therefore starts from the beginning.
     */
    fun clearData() {
        writableDatabase.delete("cards", null, null)
        writableDatabase.delete("stats", null, null)
        preferences.edit().clear().apply()
    }
}
