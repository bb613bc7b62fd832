package app.memory

import java.util.UUID

/**
 * Maps cache keys to name-based UUID strings, falling back to the key's hash code.
 */
object CacheKeys {
    val keyMapper: (String) -> String get() = ::toKey

    /**
     * Equal keys always map to the same name-based (MD5) UUID. If that throws InternalError, the
     * hash code is used.
     */
    private fun toKey(key: String): String {
        return try {
            UUID
                .nameUUIDFromBytes(key.toByteArray())
                .toString()
        } catch (e: InternalError) {
            key.hashCode().toString()
        }
    }
}
