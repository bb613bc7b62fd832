package app.memory

/**
 * A key-value store in memory.
 */
interface MemoryCache {
    fun put(key: String, value: Any): Boolean
    fun get(key: String): Any?
    fun remove(key: String): Any?
}
