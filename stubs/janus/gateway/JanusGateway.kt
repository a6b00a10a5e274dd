// Stand-in for the Janus WebRTC gateway that calls signal through (the videoroom and audiobridge
// plugins over the "janus-protocol" WebSocket). It keeps sessions, handles and rooms in memory and
// answers create, attach, claim, keepalive, message, trickle, hangup, detach and destroy as the
// gateway does: an ack, then the plugin's event with the same transaction. It relays no media:
// an SDP answer or subscriber offer mirrors the SDP it was given with the directions turned round.
package janus.gateway

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicLong

class JanusGateway(port: Int = 0) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {

    class Session(val id: Long, var socket: WebSocket) {
        val handles = LinkedHashMap<Long, Handle>()
    }

    class Handle(val id: Long, val session: Session, val plugin: String) {
        var room: Room? = null
        var feedId = 0L
        var display = ""
        var muted = false
        var publishedSdp: String? = null
        var feeds = ArrayList<Pair<Long, String>>()
        var lastOffer: String? = null
    }

    class Room(val id: Long, val plugin: String, var description: String, var pin: String?, val isPrivate: Boolean) {
        val members = LinkedHashMap<Long, Handle>()
    }

    private val ids = AtomicLong(1000)
    /**
     * Sessions here last until they are destroyed and none of them times out, whereas the Janus
     * core by default drops a session after 60 seconds without a request.
     */
    private val sessions = HashMap<Long, Session>()
    private val rooms = HashMap<String, Room>()
    val received = java.util.concurrent.CopyOnWriteArrayList<JSONObject>()

    val url: String get() = "ws://127.0.0.1:$port"

    init {
        isReuseAddr = true
    }

    fun startAndWait(): JanusGateway {
        start()
        synchronized(this) { while (port == 0 || !started) (this as Object).wait(50) }
        return this
    }

    @Volatile private var started = false

    override fun onStart() {
        synchronized(this) { started = true; (this as Object).notifyAll() }
    }

    /** Creates a room of the plugin ("janus.plugin.videoroom" or "janus.plugin.audiobridge"). */
    @Synchronized
    fun createRoom(plugin: String, roomId: Long, description: String = "", pin: String? = null): Long {
        rooms[plugin + roomId] = Room(roomId, plugin, description, pin, false)
        return roomId
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {}

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

    override fun onError(conn: WebSocket?, ex: Exception) {}

    @Synchronized
    override fun onMessage(conn: WebSocket, message: String) {
        val req = JSONObject(message)
        received.add(req)
        val tr = req.optString("transaction")
        val janus = req.optString("janus")
        if (janus == "create") {
            val session = Session(ids.incrementAndGet(), conn)
            sessions[session.id] = session
            return reply(conn, tr, "success", null).put("data", JSONObject().put("id", session.id)).let { send(conn, it) }
        }
        val session = sessions[req.optLong("session_id")]
            ?: return send(conn, error(tr, 458, "No such session " + req.optLong("session_id")))
        session.socket = conn
        when (janus) {
            "keepalive" -> send(conn, reply(conn, tr, "ack", session))
            "claim" -> send(conn, reply(conn, tr, "success", session))
            "attach" -> {
                val plugin = req.optString("plugin")
                if (plugin != VIDEOROOM && plugin != AUDIOBRIDGE) {
                    return send(conn, error(tr, 460, "No such plugin '$plugin'"))
                }
                val handle = Handle(ids.incrementAndGet(), session, plugin)
                session.handles[handle.id] = handle
                send(conn, reply(conn, tr, "success", session).put("data", JSONObject().put("id", handle.id)))
            }
            "destroy" -> {
                session.handles.values.toList().forEach { leave(it) }
                sessions.remove(session.id)
                send(conn, reply(conn, tr, "success", session))
            }
            else -> {
                val handle = session.handles[req.optLong("handle_id")]
                    ?: return send(conn, error(tr, 459, "No such handle " + req.optLong("handle_id")))
                when (janus) {
                    "trickle" -> send(conn, reply(conn, tr, "ack", session))
                    "hangup" -> {
                        send(conn, reply(conn, tr, "success", session))
                        send(conn, reply(conn, null, "hangup", session).put("sender", handle.id).put("reason", "Janus API"))
                    }
                    "detach" -> {
                        leave(handle)
                        session.handles.remove(handle.id)
                        // Only the success reply is sent here, while the Janus core also sends the
                        // client a detached event for the handle.
                        send(conn, reply(conn, tr, "success", session))
                    }
                    "message" -> pluginMessage(conn, tr, handle, req.optJSONObject("body") ?: JSONObject(), req.optJSONObject("jsep"))
                    else -> send(conn, error(tr, 453, "Unknown request '$janus'"))
                }
            }
        }
    }

    private fun pluginMessage(conn: WebSocket, tr: String, handle: Handle, body: JSONObject, jsep: JSONObject?) {
        val name = if (handle.plugin == VIDEOROOM) "videoroom" else "audiobridge"
        val request = body.optString("request")
        val roomId = body.optLong("room", handle.room?.id ?: 0L)
        val room = rooms[handle.plugin + roomId]
        // Requests answered at once, in a "success" with the plugin data.
        when (request) {
            "create" -> {
                if (room != null) return syncReply(conn, tr, handle, pluginError(name, 486, "Room $roomId already exists"))
                val id = if (roomId != 0L) roomId else ids.incrementAndGet()
                rooms[handle.plugin + id] = Room(id, handle.plugin, body.optString("description"), body.optString("pin", null), body.optBoolean("is_private"))
                return syncReply(conn, tr, handle, JSONObject().put(name, "created").put("room", id))
            }
            "exists" -> return syncReply(conn, tr, handle, JSONObject().put(name, "success").put("room", roomId).put("exists", room != null))
            "list" -> {
                val list = JSONArray()
                rooms.values.filter { it.plugin == handle.plugin && !it.isPrivate }.forEach {
                    list.put(JSONObject().put("room", it.id).put("description", it.description).put("num_participants", it.members.size))
                }
                return syncReply(conn, tr, handle, JSONObject().put(name, "success").put("list", list))
            }
            "listparticipants", "listParticipants" -> {
                if (room == null) return syncReply(conn, tr, handle, pluginError(name, 426, "No such room ($roomId)"))
                return syncReply(conn, tr, handle, JSONObject().put(name, "participants").put("room", roomId).put("participants", members(room, null)))
            }
        }
        // Requests answered by an ack, then an event with the same transaction.
        send(conn, reply(conn, tr, "ack", handle.session))
        if (request == "join" && room == null) return event(handle, tr, pluginError(name, 426, "No such room ($roomId)"), null)
        if (request == "join" && room!!.pin != null && room.pin != body.optString("pin")) {
            return event(handle, tr, pluginError(name, 433, "Unauthorized (wrong pin)"), null)
        }
        if (handle.plugin == AUDIOBRIDGE) audioBridge(tr, handle, request, body, jsep, room) else videoRoom(tr, handle, request, body, jsep, room)
    }

    private fun audioBridge(tr: String, handle: Handle, request: String, body: JSONObject, jsep: JSONObject?, room: Room?) {
        when (request) {
            "join" -> {
                handle.room = room
                handle.feedId = body.optLong("id", ids.incrementAndGet())
                handle.display = body.optString("display")
                room!!.members.values.forEach {
                    event(it, null, JSONObject().put("audiobridge", "event").put("room", room.id).put("participants", JSONArray().put(participant(handle))), null)
                }
                room.members[handle.id] = handle
                event(handle, tr, JSONObject().put("audiobridge", "joined").put("room", room.id).put("id", handle.feedId)
                    .put("description", room.description).put("participants", members(room, handle)), null)
            }
            "configure" -> {
                if (body.has("muted")) handle.muted = body.optBoolean("muted")
                handle.room?.members?.values?.filter { it !== handle }?.forEach {
                    event(it, null, JSONObject().put("audiobridge", "event").put("room", handle.room!!.id).put("participants", JSONArray().put(participant(handle))), null)
                }
                event(handle, tr, JSONObject().put("audiobridge", "event").put("result", "ok"), answer(jsep))
            }
            "leave" -> {
                val id = handle.room?.id
                leave(handle)
                event(handle, tr, JSONObject().put("audiobridge", "left").put("room", id).put("id", handle.feedId), null)
            }
            else -> event(handle, tr, pluginError("audiobridge", 481, "Unknown request '$request'"), null)
        }
    }

    private fun videoRoom(tr: String, handle: Handle, request: String, body: JSONObject, jsep: JSONObject?, room: Room?) {
        val data = JSONObject().put("videoroom", "event")
        when (request) {
            "join" -> {
                handle.room = room
                // Any ptype other than subscriber joins as a publisher here, including a missing
                // one, whereas the VideoRoom plugin rejects a join without a valid ptype.
                if (body.optString("ptype") == "subscriber") {
                    handle.feeds = streamsOf(body)
                    // A feed that no member publishes gives no error here: its stream is listed
                    // inactive with type video, and the offer falls back to SILENT_SDP, where the
                    // VideoRoom plugin answers that the feed does not exist.
                    val publisherSdp = handle.feeds.firstNotNullOfOrNull { feedHandle(room!!, it.first)?.publishedSdp }
                    handle.lastOffer = mirror(publisherSdp ?: SILENT_SDP, "sendrecv")
                    event(handle, tr, JSONObject().put("videoroom", "attached").put("room", room!!.id).put("streams", subscribed(room, handle)),
                        sdp("offer", handle.lastOffer!!))
                } else {
                    // A feed id already used in the room is accepted again here, where the
                    // VideoRoom plugin refuses the join because that id exists.
                    handle.feedId = body.optLong("id", ids.incrementAndGet())
                    handle.display = body.optString("display")
                    room!!.members[handle.id] = handle
                    event(handle, tr, JSONObject().put("videoroom", "joined").put("room", room.id).put("id", handle.feedId)
                        .put("private_id", ids.incrementAndGet()).put("description", room.description)
                        .put("publishers", publishers(room, handle)).put("attendees", JSONArray()), null)
                }
            }
            "publish", "configure" -> {
                // A handle that never joined may publish or configure here and gets a null room in
                // the reply, while the VideoRoom plugin tells it to join first.
                val offer = jsep?.optString("sdp")
                if (offer != null) handle.publishedSdp = offer
                if (request == "publish" || offer != null) {
                    room?.members?.values?.filter { it !== handle }?.forEach {
                        event(it, null, JSONObject().put("videoroom", "event").put("room", room.id).put("publishers", JSONArray().put(publisher(handle))), null)
                    }
                }
                event(handle, tr, data.put("room", handle.room?.id).put("configured", "ok").put("streams", streamsOfSdp(handle.publishedSdp)), answer(jsep))
            }
            "unpublish" -> {
                // Other members get no notice of the unpublish here, while the VideoRoom plugin
                // sends them an unpublished event with the feed id.
                handle.publishedSdp = null
                event(handle, tr, data.put("room", handle.room?.id).put("unpublished", "ok"), null)
            }
            "start" -> event(handle, tr, data.put("room", handle.room?.id).put("started", "ok"), null)
            "pause" -> event(handle, tr, data.put("room", handle.room?.id).put("paused", "ok"), null)
            "subscribe", "unsubscribe", "switch" -> {
                val streams = streamsOf(body)
                when (request) {
                    "subscribe" -> handle.feeds.addAll(streams)
                    "unsubscribe" -> handle.feeds.removeAll { f -> streams.any { it.first == f.first } }
                    else -> handle.feeds = streams
                }
                if (request == "switch") {
                    event(handle, tr, data.put("room", handle.room?.id).put("switched", "ok").put("streams", subscribed(handle.room!!, handle)), null)
                } else {
                    event(handle, tr, JSONObject().put("videoroom", "updated").put("room", handle.room?.id).put("streams", subscribed(handle.room!!, handle)),
                        sdp("offer", handle.lastOffer ?: SILENT_SDP))
                }
            }
            "leave" -> {
                leave(handle)
                event(handle, tr, data.put("leaving", "ok"), null)
            }
            else -> event(handle, tr, pluginError("videoroom", 423, "Unknown request '$request'"), null)
        }
    }

    private fun leave(handle: Handle) {
        val room = handle.room ?: return
        handle.room = null
        if (room.members.remove(handle.id) == null) return
        val name = if (room.plugin == VIDEOROOM) "videoroom" else "audiobridge"
        room.members.values.forEach {
            event(it, null, JSONObject().put(name, "event").put("room", room.id).put("leaving", handle.feedId), null)
        }
    }

    private fun feedHandle(room: Room, feed: Long) = room.members.values.firstOrNull { it.feedId == feed }

    private fun streamsOf(body: JSONObject): ArrayList<Pair<Long, String>> {
        val list = ArrayList<Pair<Long, String>>()
        val array = body.optJSONArray("streams") ?: JSONArray()
        for (i in 0 until array.length()) {
            val s = array.getJSONObject(i)
            list.add(s.optLong("feed") to s.optString("mid", "0"))
        }
        return list
    }

    private fun subscribed(room: Room, handle: Handle): JSONArray {
        val array = JSONArray()
        handle.feeds.forEachIndexed { index, (feed, mid) ->
            val publisher = feedHandle(room, feed)
            val type = streamsOfSdp(publisher?.publishedSdp).let { all ->
                (0 until all.length()).map { all.getJSONObject(it) }.firstOrNull { it.optString("mid") == mid }?.optString("type")
            } ?: "video"
            array.put(JSONObject().put("mid", index.toString()).put("type", type).put("feed_id", feed)
                .put("feed_mid", mid).put("feed_display", publisher?.display ?: "").put("active", publisher != null))
        }
        return array
    }

    private fun participant(h: Handle) = JSONObject().put("id", h.feedId).put("display", h.display).put("setup", true).put("muted", h.muted)

    private fun members(room: Room, except: Handle?): JSONArray {
        val array = JSONArray()
        room.members.values.filter { it !== except }.forEach { array.put(participant(it)) }
        return array
    }

    private fun publisher(h: Handle) = JSONObject().put("id", h.feedId).put("display", h.display).put("streams", streamsOfSdp(h.publishedSdp))

    private fun publishers(room: Room, except: Handle): JSONArray {
        val array = JSONArray()
        room.members.values.filter { it !== except && it.publishedSdp != null }.forEach { array.put(publisher(it)) }
        return array
    }

    /** One entry per m-line of the SDP: its mid and media type. */
    private fun streamsOfSdp(sdp: String?): JSONArray {
        val array = JSONArray()
        var type: String? = null
        var index = 0
        sdp?.lines()?.forEach { line ->
            if (line.startsWith("m=")) {
                type?.let { array.put(JSONObject().put("type", it).put("mid", index.toString())); index++ }
                type = line.substring(2).substringBefore(' ').let { if (it == "application") "data" else it }
            }
        }
        type?.let { array.put(JSONObject().put("type", it).put("mid", index.toString())) }
        return array
    }

    /**
     * No webrtcup or media event ever follows this answer, unlike the Janus core, which sends them
     * once the PeerConnection is up.
     */
    private fun answer(jsep: JSONObject?): JSONObject? {
        if (jsep == null || jsep.optString("type") != "offer") return null
        return sdp("answer", mirror(jsep.optString("sdp"), "recvonly"))
    }

    /** The SDP with each direction turned round, as the other side of the connection states it. */
    private fun mirror(sdp: String, sendrecv: String): String = sdp.lines().joinToString("\r\n") {
        when (it.trim()) {
            "a=sendonly" -> "a=recvonly"
            "a=recvonly" -> "a=sendonly"
            "a=sendrecv" -> "a=$sendrecv"
            "a=setup:actpass" -> "a=setup:active"
            else -> it
        }
    }

    private fun sdp(type: String, sdp: String) = JSONObject().put("type", type).put("sdp", sdp)

    private fun pluginError(name: String, code: Int, reason: String) =
        JSONObject().put(name, "event").put("error_code", code).put("error", reason)

    private fun syncReply(conn: WebSocket, tr: String, handle: Handle, data: JSONObject) {
        send(conn, reply(conn, tr, "success", handle.session).put("sender", handle.id)
            .put("plugindata", JSONObject().put("plugin", handle.plugin).put("data", data)))
    }

    private fun event(handle: Handle, tr: String?, data: JSONObject, jsep: JSONObject?) {
        val message = reply(handle.session.socket, tr, "event", handle.session).put("sender", handle.id)
            .put("plugindata", JSONObject().put("plugin", handle.plugin).put("data", data))
        if (jsep != null) message.put("jsep", jsep)
        send(handle.session.socket, message)
    }

    private fun reply(conn: WebSocket, tr: String?, janus: String, session: Session?): JSONObject {
        val json = JSONObject().put("janus", janus)
        if (tr != null) json.put("transaction", tr)
        if (session != null) json.put("session_id", session.id)
        return json
    }

    private fun error(tr: String, code: Int, reason: String) =
        JSONObject().put("janus", "error").put("transaction", tr).put("error", JSONObject().put("code", code).put("reason", reason))

    private fun send(conn: WebSocket, json: JSONObject) {
        if (conn.isOpen) conn.send(json.toString())
    }

    companion object {
        const val VIDEOROOM = "janus.plugin.videoroom"
        const val AUDIOBRIDGE = "janus.plugin.audiobridge"
        private const val SILENT_SDP = "v=0\r\no=- 0 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\na=sendrecv"
    }
}
