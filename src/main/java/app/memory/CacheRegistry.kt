/*
 * Keeps one process-wide holder for three CacheStore objects and exposes each one's store() and
 * cache() results through getters. The getters call into the CacheStore on every read. Callers can
 * obtain the holder only through getOrCreate.
 */
package app.memory

import storage.CacheStore

/**
 * Holds the in-app image, in-app GIF and file memory caches as one shared instance.
 */
class CacheRegistry private constructor(
    private val imageMemory: CacheStore,
    private val gifMemory: CacheStore,
    private val fileMemory: CacheStore
) {
    val fileCacheStore get() = fileMemory.store()
    val fileCache: BoundedMemoryCache get() = fileMemory.cache()

    val gifCacheStore get() = gifMemory.store()
    val gifCache: BoundedMemoryCache get() = gifMemory.cache()

    val imageCacheStore get() = imageMemory.store()
    val imageCache: BoundedMemoryCache get() = imageMemory.cache()

    companion object {
        private var instance: CacheRegistry? = null

        fun getOrCreate(
            inAppImageMemoryV1: CacheStore,
            inAppGifMemoryV1: CacheStore,
            fileMemory: CacheStore,
        ): CacheRegistry {
            // Once an instance exists it is returned at once and the three arguments are ignored,
            // so the stores passed on the first call are the ones kept for good.
            if (CacheRegistry.instance != null) {
                return CacheRegistry.instance!!
            }
            synchronized(CacheRegistry) {
                // Checked again under the lock so that two threads that both passed the first
                // check build only one instance.
                if (CacheRegistry.instance == null) {
                    CacheRegistry.instance = CacheRegistry(
                        imageMemory = inAppImageMemoryV1,
                        gifMemory = inAppGifMemoryV1,
                        fileMemory = fileMemory,
                    )
                }
            }
            return CacheRegistry.instance!!
        }
    }
}
