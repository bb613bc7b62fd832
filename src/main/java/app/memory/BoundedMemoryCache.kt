package app.memory

/**
 * LRU-backed memory cache that refuses values larger than [maxSize]
 * and drops any entry stored under the refused value's key.
 */
class BoundedMemoryCache(
    private val maxSize: Int,
    private val memoryCache: MemoryCache = object : MemoryCache {
        /**
         * The LRU is given the same maxSize that put checks each value against.
         */
        private val lruCache = LruCacheProvider.create<String, Any>(maxSize)

        override fun put(key: String, value: Any): Boolean {
            lruCache.put(key, value)
            return true
        }

        override fun get(key: String): Any? = lruCache.get(key)
        override fun remove(key: String): Any? = lruCache.remove(key)
    },
) {
    companion object
    fun put(key: String, value: Any): Boolean {
        // A value too large to store also removes the old entry under that key, so get never
        // returns a stale value for it.
        if (value.sizeOf() > maxSize) {
            remove(key)
            return false
        }

        memoryCache.put(key, value)
        return true
    }

    fun get(key: String): Any? = memoryCache.get(key)
    fun remove(key: String): Any? = memoryCache.remove(key)
}
