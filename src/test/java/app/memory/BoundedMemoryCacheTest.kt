/*
 * Checks the memory caches: CacheRegistry hands out one shared registry over three stores whose
 * caches bound their size and evict least recently used entries, plus the key mapper and the JSON
 * and Parcel helpers.
 */
package app.memory

import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.CacheStore

@RunWith(RobolectricTestRunner::class)
class BoundedMemoryCacheTest {
    @Test
    fun boundsEvictsAndHandsOutCaches() {
        val stores = List(3) { CacheStore(10) }
        val registry = CacheRegistry.getOrCreate(stores[0], stores[1], stores[2])
        // Later calls return the first registry and ignore the stores passed to them.
        assertSame(registry, CacheRegistry.getOrCreate(CacheStore(1), CacheStore(1), CacheStore(1)))
        assertEquals(stores.map { it.cache() }, listOf(registry.imageCache, registry.gifCache, registry.fileCache))
        val cache = registry.fileCache
        assertTrue(cache.put("a", ByteArray(4)))
        // An 11-byte value exceeds the cache's bound of 10, so the put fails and the old entry for
        // "a" is dropped as well.
        assertFalse(cache.put("a", ByteArray(11)))
        assertNull(cache.get("a"))
        cache.put("a", ByteArray(4))
        cache.put("b", "four")
        cache.get("a")
        // Reading "a" made "b" the least recently used entry, so when "c" pushes the total past
        // 10, "b" is the one evicted.
        cache.put("c", ByteArray(4))
        assertEquals(listOf(null, 4, 4), listOf("b", "a", "c").map { (registry.fileCacheStore.get(it) as ByteArray?)?.size })
        assertEquals(CacheKeys.keyMapper("x"), CacheKeys.keyMapper("x"))
        assertNotEquals(CacheKeys.keyMapper("x"), CacheKeys.keyMapper("y"))
    }

    @Test
    fun jsonHelpers() {
        val json = JSONObject().apply { putObject("o") { put("n", 1) } }
        assertEquals(1, JSONArray("""[{"n":1},2,null,{"n":3}]""").filterObjects { it.getInt("n") > 1 }.length())
        assertEquals(listOf("1", null), listOf("n", "m").map { json.getJSONObject("o").getStringOrNull(it) })
        val parcel = Parcel.obtain()
        parcel.writeJsonObject(json)
        parcel.writeJsonObject(null)
        // Not valid JSON, so readJsonObject gives null instead of throwing.
        parcel.writeString("{")
        parcel.setDataPosition(0)
        assertEquals(listOf(json.toString(), null, null), List(3) { parcel.readJsonObject()?.toString() })
    }
}
