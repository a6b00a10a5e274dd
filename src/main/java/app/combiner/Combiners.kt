/*
 * Gathers the answers that several rooms give to one conference command. A caller builds one
 * combiner around its final block and asks it for one callback per room key; each callback
 * registers its key and, when its room answers, stores the result and value under that key. Once
 * every registered key has a result, the block receives the result map and, in the typed
 * subclasses, the value map. The four subclasses differ only in the callback interface they return
 * and the value an answer carries.
 */
package app.combiner

import conference.ConferenceCommandResult
import conference.ConferenceRoom
import conference.RoomJoinReport

/**
 * Gathers the results of one command sent to several rooms: each room answers through the
 * callback made for its key, and once every key has answered the results go on together.
 */
abstract class Combiner<V> {
    /**
     * Every key a callback was made for; completion means that each of these has an entry in
     * results.
     */
    private val keys = HashSet<String>()
    private val results = HashMap<String, ConferenceCommandResult>()
    private val values = HashMap<String, V?>()

    protected abstract fun onAll(resultMap: HashMap<String, ConferenceCommandResult>, valueMap: HashMap<String, V?>)

    protected fun report(key: String, result: ConferenceCommandResult, value: V?) {
        val complete = synchronized(this) {
            results[key] = result
            values[key] = value
            results.keys.containsAll(keys)
        }
        // The lock covers only the map writes and the completeness check, so onAll runs on the
        // thread of the callback that completed the set. Any later report that again finds every
        // key present calls onAll again, for example when a key answers twice.
        if (complete) onAll(results, values)
    }

    protected fun register(key: String) {
        synchronized(this) { keys.add(key) }
    }
}

/**
 * A plain command carries no value, so every value is stored as null and the block receives only
 * the results.
 */
class ResultCombiner(private val block: (HashMap<String, ConferenceCommandResult>) -> Unit) : Combiner<Unit>() {
    override fun onAll(resultMap: HashMap<String, ConferenceCommandResult>, valueMap: HashMap<String, Unit?>) = block(resultMap)
    /**
     * register runs before the callback is returned, so the key already counts before any room can
     * hold the callback.
     */
    fun createCallback(key: String): CommandCallback = CommandCallback { report(key, it, null) }.also { register(key) }
}

class ObjectCombiner(
    private val block: (HashMap<String, ConferenceCommandResult>, HashMap<String, ConferenceRoom?>) -> Unit
) : Combiner<ConferenceRoom>() {
    override fun onAll(resultMap: HashMap<String, ConferenceCommandResult>, valueMap: HashMap<String, ConferenceRoom?>) = block(resultMap, valueMap)
    fun createCallback(key: String): RoomCreationCallback = RoomCreationCallback { result, room -> report(key, result, room) }.also { register(key) }
}

class ModelCombiner(
    private val block: (HashMap<String, ConferenceCommandResult>, HashMap<String, RoomJoinReport?>) -> Unit
) : Combiner<RoomJoinReport>() {
    override fun onAll(resultMap: HashMap<String, ConferenceCommandResult>, valueMap: HashMap<String, RoomJoinReport?>) = block(resultMap, valueMap)
    fun createCallback(key: String): RoomJoinCallback = RoomJoinCallback { result, report -> report(key, result, report) }.also { register(key) }
}

class ListCombiner(
    private val block: (HashMap<String, ConferenceCommandResult>, HashMap<String, ArrayList<ConferenceRoom>?>) -> Unit
) : Combiner<ArrayList<ConferenceRoom>>() {
    override fun onAll(resultMap: HashMap<String, ConferenceCommandResult>, valueMap: HashMap<String, ArrayList<ConferenceRoom>?>) = block(resultMap, valueMap)
    fun createCallback(key: String): PublicRoomListCallback = PublicRoomListCallback { result, rooms -> report(key, result, rooms) }.also { register(key) }
}
