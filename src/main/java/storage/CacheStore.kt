package storage

import app.memory.BoundedMemoryCache
import app.memory.LruCacheProvider
import app.memory.MemoryCache

/**
 * One memory cache of [maxSize]: an LRU [store] and the [cache] that bounds what goes into it.
 */
class CacheStore(maxSize: Int) {
    private val lru = LruCacheProvider.create<String, Any>(maxSize)
    private val store = object : MemoryCache {
        override fun put(key: String, value: Any): Boolean {
            lru.put(key, value)
            return true
        }
        override fun get(key: String): Any? = lru.get(key)
        override fun remove(key: String): Any? = lru.remove(key)
    }
    private val cache = BoundedMemoryCache(maxSize, store)

    fun store(): MemoryCache = store
    fun cache(): BoundedMemoryCache = cache
}
