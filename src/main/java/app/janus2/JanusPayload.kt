/*
 * Collects a request's parameters in an insertion-ordered map, read back through typed getters
 * that return the given default when a key is missing or holds another type. getList returns an
 * empty list for a missing or non-list value. constraints is filled on first read and then kept,
 * so later reads return the same instance until putConstraints replaces it.
 */
package app.janus2

import janus.signaling.Jsep

/**
 * The context of one request: its parameters by name, the callback for the reply and the media
 * constraints for a peer connection.
 */
class JanusPayload {
    private val values = LinkedHashMap<String, Any?>()
    var callback: JanusCallback? = null
    var jsep: Jsep? = null
    private var constraintsValue: ConstraintsUpdate? = null

    /** The constraints put by the caller, or the defaults, kept from then on. */
    val constraints: ConstraintsUpdate
        get() = constraintsValue ?: ConstraintsUpdate.createDefault().also { constraintsValue = it }
    val constraintsUpdate: ConstraintsUpdate get() = constraints

    fun putConstraints(constraints: ConstraintsUpdate) {
        constraintsValue = constraints
    }

    /**
     * Replaces any earlier value under the same key; a stored null reads back as the default, and
     * hasString, hasLong and hasBoolean report false for it.
     */
    operator fun set(key: String, value: Any?) {
        values[key] = value
    }

    fun putString(key: String, value: String) = set(key, value)
    fun putLong(key: String, value: Long) = set(key, value)
    /**
     * Widens to Long so getLong reads it back; putNumber("x", 3.7) stores 3L.
     */
    fun putNumber(key: String, value: Number) = set(key, value.toLong())
    fun putBoolean(key: String, value: Boolean) = set(key, value)
    fun putActiveFlag(key: String, isActive: Boolean) = set(key, isActive)
    fun putList(key: String, value: List<JanusPayload>) = set(key, value)

    fun getString(key: String, default: String): String = values[key] as? String ?: default
    fun optString(key: String, default: String): String = getString(key, default)
    fun getLong(key: String, default: Long): Long = (values[key] as? Number)?.toLong() ?: default
    fun getBoolean(key: String, default: Boolean): Boolean = values[key] as? Boolean ?: default
    fun optBoolean(key: String, default: Boolean): Boolean = getBoolean(key, default)

    @Suppress("UNCHECKED_CAST")
    fun getList(key: String): List<JanusPayload> = values[key] as? List<JanusPayload> ?: emptyList()

    fun hasString(key: String): Boolean = values[key] is String
    fun hasLong(key: String): Boolean = values[key] is Number
    fun hasBoolean(key: String): Boolean = values[key] is Boolean

    override fun toString(): String = values.toString()
}
