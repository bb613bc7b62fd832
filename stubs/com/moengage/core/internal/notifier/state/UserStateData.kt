// Stand-in for the MoEngage core SDK's UserStateData and its observer.
package com.moengage.core.internal.notifier.state

/** The user's state when it changed: `data.getString("uid")`, `data.getMap("identities")`. */
class UserStateData(val data: UserState) {
    override fun toString(): String = "UserStateData(data=$data)"
}

/** Values of a user state by key. */
class UserState(private val values: Map<String, Any?>) {

    fun getString(key: String): String? = values[key] as? String

    /** The map under [key] with its values as strings; empty when there is none. */
    fun getMap(key: String): Map<String, String> =
        (values[key] as? Map<*, *>)?.entries?.associate { "${it.key}" to "${it.value}" } ?: emptyMap()

    override fun toString(): String = values.toString()
}

/** Told by `Notifier` when the user of an instance is set (unique id or identities). */
fun interface UserStateObserver {
    fun onUserStateChanged(data: UserStateData)
}
