package app.memory

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Creates LRU caches whose entries are measured with [sizeOf].
 */
object LruCacheProvider {
    fun <K : Any, V : Any> create(maxSize: Int): LruCache<K, V> =
        object : LruCache<K, V>(maxSize) {
            override fun sizeOf(key: K, value: V): Int = value.sizeOf()
        }
}

/**
 * Size of a cached value: bytes of a bitmap or byte array, characters of a text, 1 otherwise.
 */
fun Any.sizeOf(): Int = when (this) {
    is Bitmap -> byteCount
    is ByteArray -> size
    is CharSequence -> length
    else -> 1
}
