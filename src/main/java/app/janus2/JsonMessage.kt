package app.janus2

import org.json.JSONArray
import org.json.JSONObject

/**
 * Read-only view of a Janus JSON message. A missing or mistyped key yields the given default, an
 * empty object or an empty list.
 */
class JsonMessage(val json: JSONObject = JSONObject()) {

    fun getString(key: String, default: String): String =
        if (json.opt(key) is String) json.getString(key) else default

    fun getLong(key: String, default: Long): Long =
        if (json.opt(key) is Number) json.getLong(key) else default

    fun getBoolean(key: String, default: Boolean): Boolean =
        if (json.opt(key) is Boolean) json.getBoolean(key) else default

    fun getObject(key: String): JsonMessage = JsonMessage(json.optJSONObject(key) ?: JSONObject())

    fun getList(key: String): List<JsonMessage> {
        val array = json.optJSONArray(key) ?: JSONArray()
        return (0 until array.length()).mapNotNull { array.optJSONObject(it)?.let(::JsonMessage) }
    }

    fun getArray(key: String): List<JsonMessage> = getList(key)

    fun isEmpty(): Boolean = json.length() == 0

    fun isNotEmpty(): Boolean = !isEmpty()

    override fun toString(): String = json.toString()
}
