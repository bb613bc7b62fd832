/*
 * Small helpers for org.json and Parcel: filtering a JSONArray down to matching objects, a
 * nullable string lookup, building a nested object inline, and carrying a JSONObject through a
 * Parcel as its string form.
 */
package app.memory

import android.os.Parcel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun JSONArray.filterObjects(predicate: (JSONObject) -> Boolean): JSONArray {
    val result = JSONArray()
    for (index in 0 until length()) {
        // Entries that are not JSONObjects are skipped rather than failing.
        val item = optJSONObject(index) ?: continue
        if (predicate(item)) {
            result.put(item)
        }
    }
    return result
}

fun JSONObject.getStringOrNull(name: String): String? =
    if (has(name)) getString(name) else null

@Throws(JSONException::class)
inline fun JSONObject.putObject(name: String, init: JSONObject.() -> Unit) {
    put(name, JSONObject().apply(init))
}

/**
 * A null string and text that fails to parse both read back as null.
 */
fun Parcel.readJsonObject(): JSONObject? = try {
    readString()?.let(::JSONObject)
} catch (e: JSONException) {
    null
}

fun Parcel.writeJsonObject(value: JSONObject?) {
    writeString(value?.toString())
}
