// Stand-in for the app's REST backend (RetrofitNetworkService's base URL, "boing/"): a small
// working server on the JDK's HTTP server that keeps its state in memory and answers the
// endpoints of the netutils interfaces from what the app sends. OTP codes are drawn at random
// and logged, as an SMS gateway would send them.
package standin.api

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import janus.gateway.JanusGateway
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class ApiServer(
    private val mqttHost: String = "127.0.0.1",
    private val mqttPort: Int = 1883,
    /** The Janus gateway a call room's plugins point at; without one a room has no plugins. */
    private val janus: JanusGateway? = null
) {
    class User(val id: String, val phone: String) {
        // A primary account's link id is its user id (the app looks users up by either).
        val linkId: String = id
        val profile = JsonObject()
        val contacts = LinkedHashSet<String>()
        var contactVersion = 0
        val prefs = HashMap<String, JsonObject>()
    }

    private class Login(val phone: String, val deviceId: String, var otp: String)

    private class Session(val userId: String, val deviceId: String, var access: String, var refresh: String)

    private val random = SecureRandom()
    private val gson = Gson()
    private val nonces = ConcurrentHashMap<String, String>()
    private val logins = ConcurrentHashMap<String, Login>()
    private val sessions = ConcurrentHashMap<String, Session>()
    val users = ConcurrentHashMap<String, User>()
    private val removed = ConcurrentHashMap<String, String>()
    private val sequence = AtomicLong()
    private val janusRoomNumbers = AtomicLong(1000)
    private val groups = ConcurrentHashMap<String, JsonObject>()
    private val rooms = ConcurrentHashMap<String, JsonObject>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private var server: HttpServer? = null

    /** The OTP last sent to a phone number, as the SMS would carry it. */
    fun lastOtp(phone: String): String? = logins.values.lastOrNull { it.phone == phone }?.otp

    /** Whether an access token no longer opens a session. */
    fun isLoggedOut(accessToken: String): Boolean = !sessions.containsKey(accessToken)

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the base URL of the API. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/boing/"
    }

    fun stop() {
        runCatching { events?.disconnect() }
        server?.stop(0)
    }

    private fun token() = UUID.randomUUID().toString().replace("-", "")

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.path.removePrefix("/boing/").trimEnd('/')
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val bytes = ex.requestBody.readBytes()
            val body = if (bytes.isEmpty() || ex.requestHeaders.getFirst("Content-Type")?.contains("json") != true) JsonObject()
            else JsonParser.parseString(String(bytes)).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            if (path.startsWith("file/blob/")) blob(ex.requestMethod, path.substringAfterLast('/'), bytes, ex.requestHeaders.getFirst("Content-Type"))
            else route(ex.requestMethod, path, query, body, bearer)
        } catch (e: Exception) {
            400 to error(e.toString())
        }
        val out = reply.second?.let { if (it is ByteArray) it else gson.toJson(it as JsonElement).toByteArray() }
        ex.responseHeaders.add("Content-Type", if (reply.second is ByteArray) "application/octet-stream" else "application/json")
        ex.sendResponseHeaders(reply.first, if (out == null) -1 else out.size.toLong())
        out?.let { ex.responseBody.write(it) }
        ex.close()
    }

    private fun error(message: String) = JsonObject().apply { addProperty("message", message) }

    private fun success(value: JsonElement) = JsonObject().apply { add("success", value) }

    private fun message(text: String) = JsonObject().apply { addProperty("message", text) }

    private fun route(
        method: String, path: String, query: Map<String, String>, body: JsonObject, bearer: String?
    ): Pair<Int, Any?> {
        // Sign-in: nonce, then an SMS with an OTP, then its check.
        when (path) {
            "auth/nonce" -> {
                val nonce = token()
                nonces[body.str("phone")] = nonce
                return 200 to success(JsonObject().apply { addProperty("nonce", nonce) })
            }
            "auth/login-sms" -> {
                val phone = body.str("phone")
                if (phone.isEmpty() || nonces.remove(phone) != body.str("challenge_token"))
                    return 401 to error("invalid challenge")
                val verifyToken = token()
                logins[verifyToken] = Login(phone, body.str("user_device_id"), sendOtp(phone))
                return 200 to JsonObject().apply { addProperty("verify_token", verifyToken) }
            }
            "auth/resend-otp" -> {
                val login = logins[bearer] ?: return 401 to error("unknown verify token")
                login.otp = sendOtp(login.phone)
                return 200 to message("otp sent")
            }
            "auth/verify-sms" -> {
                val login = logins[bearer] ?: return 401 to error("unknown verify token")
                if (body.str("otp") != login.otp) return 400 to error("Invalid otp")
                logins.remove(bearer)
                val user = users.values.firstOrNull { it.phone == login.phone }
                    ?: User(token(), login.phone).also { users[it.id] = it }
                val session = Session(user.id, login.deviceId, token(), token())
                sessions[session.access] = session
                return 200 to JsonObject().apply {
                    addProperty("access_token", session.access)
                    addProperty("refresh_token", session.refresh)
                    addProperty("user_id", user.id)
                    addProperty("link_id", user.linkId)
                }
            }
            // A session's refresh token stays valid until logout, and so do the access tokens it handed out:
            // requests that refresh at once each get a working token.
            "auth/refresh" -> {
                val session = sessions.values.firstOrNull { it.refresh == bearer } ?: return 401 to error("invalid refresh token")
                session.access = token()
                sessions[session.access] = session
                return 200 to JsonObject().apply {
                    addProperty("access_token", session.access)
                    addProperty("refresh_token", session.refresh)
                }
            }
        }
        val session = sessions[bearer] ?: return 401 to error("unauthorized")
        val user = users[session.userId] ?: return 401 to error("unknown user")
        val parts = path.split('/')
        return when {
            path == "auth/logout" -> { sessions.values.removeIf { it === session }; 200 to null }
            path == "auth/logout-all" -> { sessions.values.removeIf { it.userId == user.id }; 200 to null }
            path == "v2/config" -> 200 to success(JsonObject().apply {
                add("config", JsonObject().apply {
                    add("mqtt", JsonObject().apply {
                        addProperty("url", mqttHost)
                        addProperty("port", mqttPort)
                        addProperty("user", user.id)
                        addProperty("password", session.access)
                        addProperty("websocket", false)
                        addProperty("ssl", false)
                        addProperty("persistent", "${user.id}-${session.deviceId}")
                        addProperty("nonPersistent", "${user.id}-${session.deviceId}-np")
                        addProperty("topicPrefix", "communicator/0")
                    })
                })
            })
            path == "user/register-info" -> {
                for (key in listOf("registration_id", "identity_public_key", "signed_prekey_id", "signed_prekey",
                    "signed_prekey_signature", "device_id", "gcm_id")) body.get(key)?.let { user.profile.add(key, it) }
                body.getAsJsonArray("pre_keys")?.takeIf { it.size() > 0 }?.let { user.profile.add("pre_key", it[0]) }
                // The broker's login for this device: its two client ids (the broker allows anonymous users).
                200 to details(user).apply {
                    addProperty("mqtt_username", user.id); addProperty("mqtt_password", "")
                    addProperty("mqtt_non_persistent_client", "${user.id}-${body.get("device_id")}-live")
                    addProperty("mqtt_persistent_client", "${user.id}-${body.get("device_id")}")
                }
            }
            path == "user/update-profile" -> {
                for ((key, value) in body.entrySet()) if (!value.isJsonNull) user.profile.add(key, value)
                200 to details(user)
            }
            method == "DELETE" && path == "v2/user/remove" -> {
                users.remove(user.id)
                removed[user.phone] = user.id
                sessions.values.removeIf { it.userId == user.id }
                200 to JsonObject().apply { addProperty("Message", "account removed"); add("groups", JsonArray()) }
            }
            path == "v2/user/contacts" && method == "PUT" -> {
                body.getAsJsonArray("phone_numbers")?.forEach { user.contacts.add(it.asString) }
                user.contactVersion++
                200 to null
            }
            // Contacts changed since the version asked for: all of them until the client holds the current version.
            path == "v2/user/contacts" -> 200 to success(contacts(user,
                if ((query["contact_version"]?.toIntOrNull() ?: 0) < user.contactVersion) user.contacts else emptyList(), true))
            path == "user/get-contacts-v2" -> 200 to contacts(user, body.getAsJsonArray("phone_numbers")?.map { it.asString } ?: emptyList(), false)
            path == "user/get-contacts" -> 200 to contacts(user, body.getAsJsonArray("phone_numbers")?.map { it.asString } ?: emptyList(), false)["contact_list"]
            path == "v2/user/deleted-connections" -> 200 to success(JsonObject().apply {
                add("users", JsonArray().apply { user.contacts.mapNotNull { removed[it] }.forEach { add(it) } })
            })
            path == "v2/user/linked" -> 200 to success(JsonObject().apply { add("users", JsonArray()) })
            path == "feedback/create" -> { println("ApiServer: feedback from ${user.id}: $body"); 200 to null }
            path == "v2/messaging/ack-count" -> 200 to success(JsonArray().apply {
                body.getAsJsonArray("message_ids")?.forEach { id ->
                    add(JsonObject().apply { add("message_id", id); addProperty("read", 0); addProperty("delivered", 0) })
                }
            })
            path == "v2/invite/sms" -> { println("ApiServer: SMS to ${query["phone"]}: an invitation from ${user.phone}"); 200 to null }
            path.startsWith("v2/user/") && parts.size == 3 -> users[parts[2]]?.let { 200 to success(detailsFor(user, it)) } ?: (404 to error("no such user"))
            path.startsWith("v2/userpref/") && parts.size == 4 -> {
                val key = parts[2] + "/" + parts[3]
                if (method == "POST") {
                    val pref = user.prefs.getOrPut(key) { JsonObject() }
                    body.getAsJsonObject("prefs")?.entrySet()?.forEach { (k, v) -> if (!v.isJsonNull) pref.add(k, v) }
                    body.getAsJsonObject("language")?.let { pref.add("language", it) }
                    200 to success(message("User preferences updated successfully"))
                } else 200 to success(user.prefs[key] ?: JsonObject())
            }
            // The rooms that have not ended and name the user, in progress while someone in them is connected.
            path == "voip/in-progress-rooms" -> 200 to JsonObject().apply {
                for (key in listOf("events_client", "events_password", "events_path", "events_username")) addProperty(key, "")
                add("rooms", JsonArray().apply {
                    rooms.values.map { it.deepCopy() }.filter { it.str("status") != "ended" }.forEach { room ->
                        val members = room.getAsJsonArray("participants") ?: JsonArray().also { room.add("participants", it) }
                        if (room.str("created_by") != user.id && members.none { it.asJsonObject.str("user_id") == user.id }) return@forEach
                        if (members.any { it.asJsonObject.str("status") == "CONNECTED" }) room.addProperty("status", "in-progress")
                        room.addProperty("initial_room_id", room.str("room_id")); room.addProperty("group_id", room.str("group_id"))
                        if (!room.has("previous_rooms")) room.add("previous_rooms", JsonArray())
                        add(room)
                    }
                })
            }
            path == "v2/messaging/sequence" -> 200 to success(JsonObject().apply {
                addProperty("sequence_id", maxOf(sequence.incrementAndGet(), query["cid"]?.toLongOrNull() ?: 0))
                addProperty("status", "ok")
            })
            path == "v2/group" || path.startsWith("v2/group/") -> group(method, path.removePrefix("v2/group").trimStart('/'), body, user, query)
            path == "file/cf-signed-url" || path == "user/avatar/presigned-upload" || path == "file/cf-readonly-url" ||
                (path.startsWith("group/") && path.endsWith("/avatar/presigned-upload")) -> {
                val fileId = query["file_id"] ?: token()
                200 to JsonObject().apply {
                    addProperty("file_id", fileId)
                    addProperty("url", "http://127.0.0.1:${server!!.address.port}/boing/file/blob/$fileId")
                    addProperty("expiry_days", 7)
                    // The user's avatar upload is their profile photo.
                    if (path == "user/avatar/presigned-upload") user.profile.add("photo", get("url"))
                }
            }
            path == "v2/file/upload-url/public" || path == "v2/file/cf-pub-readonly-url" -> {
                val filePath = query["file_path"] ?: "${query["target_type"]}/${query["target_id"]}/${query["file_type"]}/${query["file_id"]}"
                val url = "http://127.0.0.1:${server!!.address.port}/boing/file/blob/${filePath.replace('/', '_')}"
                200 to success(JsonObject().apply {
                    addProperty("file_path", filePath)
                    addProperty("url", url)
                    addProperty("read_url", url)
                })
            }
            path.startsWith("file/download/") -> files[parts.last()]?.let { 200 to it } ?: (404 to error("no such file"))
            path == "voip/update-participant-data" -> (room("update-participant-data", body, query, user).second as JsonObject).let { room ->
                // The caller's data in the room (its animated profile video), kept per user for the others to read.
                if (!room.has("participant_data")) room.add("participant_data", JsonObject())
                room.getAsJsonObject("participant_data").add(user.id, body.get("payload") ?: JsonObject())
                200 to room
            }
            path.startsWith("voip/") || path.startsWith("v2/voip/") || path.startsWith("janus-voip/") -> room(path.substringAfter("voip/"), body, query, user)
            else -> 404 to error("no route $method $path")
        }
    }

    private fun sendOtp(phone: String): String {
        val otp = String.format("%06d", random.nextInt(1_000_000))
        println("ApiServer: SMS to $phone: your code is $otp")
        return otp
    }

    private fun details(user: User) = user.profile.deepCopy().apply {
        addProperty("user_id", user.id)
        addProperty("phone", user.phone)
        addProperty("link_id", user.linkId)
    }

    /** A user's details as [owner] sees them: with the owner's mute and block of that user. */
    private fun detailsFor(owner: User, user: User) = details(user).apply {
        val prefs = owner.prefs["USER/${user.id}"]
        addProperty("is_mute", prefs?.get("muted")?.asBoolean == true)
        addProperty("is_block", prefs?.get("blocked")?.asBoolean == true)
    }

    private fun contacts(owner: User, phones: Collection<String>, withCount: Boolean): JsonObject {
        val list = JsonArray()
        for (phone in phones) {
            list.add(detailsFor(owner, users.values.firstOrNull { it.phone == phone } ?: continue))
        }
        return JsonObject().apply {
            addProperty("current_contact_version", owner.contactVersion)
            if (withCount) addProperty("no_of_contacts", list.size())
            add("contact_list", list)
        }
    }

    /** Uploads (a multipart body's first part, or the raw body) and downloads of presigned files. */
    private fun blob(method: String, fileId: String, raw: ByteArray, contentType: String?): Pair<Int, Any?> {
        if (method == "GET") return files[fileId]?.let { 200 to it } ?: (404 to error("no such file"))
        val boundary = contentType?.substringAfter("boundary=", "")?.trim('"')
        files[fileId] = if (boundary.isNullOrEmpty()) raw else {
            val text = String(raw, Charsets.ISO_8859_1)
            val start = text.indexOf("\r\n\r\n") + 4
            text.substring(start, text.indexOf("\r\n--$boundary", start)).toByteArray(Charsets.ISO_8859_1)
        }
        return 200 to JsonObject()
    }

    private fun group(method: String, action: String, body: JsonObject, user: User, query: Map<String, String>): Pair<Int, Any?> {
        val id = action.substringAfterLast('/')
        val group = groups[id]
        fun members(g: JsonObject) = g.getAsJsonArray("members")
        // A change of members counts them again and raises the group's version (clients merge the members of a newer one).
        fun membersChanged(g: JsonObject) {
            g.addProperty("member_count", members(g).size())
            g.addProperty("group_version", (g.get("group_version")?.asLong ?: 0) + 1)
        }
        return when {
            action.isEmpty() && method == "POST" -> {
                val created = JsonObject().apply {
                    addProperty("group_id", body.str("group_id").ifEmpty { token() })
                    addProperty("group_admin", user.id)
                    addProperty("group_name", body.str("group_name"))
                    addProperty("photo", body.str("photo"))
                    addProperty("category", body.str("group_type").ifEmpty { "small" })
                    add("admins", JsonArray().apply { add(user.id) })
                    add("moderators", JsonArray())
                    addProperty("owner", user.id)
                    addProperty("custom_data", "")
                    add("banned", JsonArray())
                    add("members", JsonArray().apply {
                        add(user.id)
                        body.getAsJsonArray("members")?.forEach { if (!contains(it)) add(it) }
                    })
                }
                membersChanged(created)
                groups[created.str("group_id")] = created
                200 to success(created)
            }
            // One page holds all of the user's groups; the pages after it are empty.
            action.startsWith("group-list") -> 200 to success(JsonObject().apply {
                add("group_list", JsonArray().apply {
                    if ((query["page"]?.toIntOrNull() ?: 1) <= 1)
                        groups.values.filter { members(it).any { m -> m.asString == user.id } }.forEach { add(it) }
                })
            })
            action == "change-role" || action == "transfer-ownership" -> groups[body.str("group_id")]?.let { g ->
                // Roles change as the owner or an admin asks: make or demote an admin, or hand the group on.
                val target = body.get("target_user_id")
                val admins = g.getAsJsonArray("admins")
                when {
                    action == "transfer-ownership" -> { admins.add(g.get("owner")); g.add("owner", target); g.add("group_admin", target) }
                    body.str("change_role") == "admin" -> if (!admins.contains(target)) admins.add(target)
                    else -> admins.remove(target)
                }
                200 to JsonObject().apply { addProperty("message", "ok") }
            } ?: (404 to error("no such group"))
            action.endsWith("/ban-member") -> groups[action.substringBefore('/')]?.let { g ->
                val banned = g.getAsJsonArray("banned")
                body.getAsJsonArray("members")?.forEach {
                    if (body.str("action") == "ban") { members(g).remove(it); if (!banned.contains(it)) banned.add(it) }
                    else banned.remove(it)
                }
                membersChanged(g)
                200 to success(g)
            } ?: (404 to error("no such group"))
            action == "create-share-url" -> groups[body.str("group_id")]?.let { g ->
                // A new join link id replaces the group's old one; it lasts until it is deleted.
                val urlId = token()
                g.addProperty("share_url", urlId)
                200 to success(JsonObject().apply {
                    addProperty("id", urlId); addProperty("ttl", 0); addProperty("expiry", false); add("group_id", g.get("group_id"))
                })
            } ?: (404 to error("no such group"))
            action == "delete-share-url" -> groups[query["group"]]?.let { g ->
                g.addProperty("share_url", "")
                200 to success(message("share url deleted"))
            } ?: (404 to error("no such group"))
            action.startsWith("group-info/") || action.startsWith("join-group/") ->
                groups.values.firstOrNull { it.str("share_url") == id }?.let { g ->
                    val me = JsonPrimitive(user.id)
                    when {
                        action.startsWith("group-info/") -> 200 to success(JsonObject().apply {
                            add("group_id", g.get("group_id")); add("group_owner", g.get("owner")); add("group_photo", g.get("photo"))
                            add("group_name", g.get("group_name")); addProperty("total_member", members(g).size())
                        })
                        g.getAsJsonArray("banned").contains(me) ->
                            409 to JsonObject().apply { add("error", JsonObject().apply { addProperty("type", "BANNED_ERROR") }) }
                        else -> {
                            if (!members(g).contains(me)) members(g).add(me)
                            membersChanged(g)
                            200 to success(g)
                        }
                    }
                } ?: (404 to error("invalid or expired link"))
            group == null -> 404 to error("no such group")
            action.startsWith("add-group-member/") -> {
                val added = JsonArray()
                body.getAsJsonArray("members")?.forEach { if (!members(group).contains(it)) { members(group).add(it); added.add(it) } }
                membersChanged(group)
                200 to success(group.deepCopy().apply { add("added", added); add("failed", JsonArray()) })
            }
            action.startsWith("remove-group-member/") -> {
                body.getAsJsonArray("members")?.forEach { members(group).remove(it) }
                membersChanged(group)
                200 to success(group)
            }
            method == "PUT" -> {
                // An update sends only what changed; the other fields stay as they are.
                listOf("group_name", "photo", "description", "announcement", "access_preset", "ack_enabled").forEach { key ->
                    body.get(key)?.takeIf { !it.isJsonNull }?.let { group.add(key, it) }
                }
                200 to success(group)
            }
            else -> 200 to success(group)
        }
    }

    private fun room(action: String, body: JsonObject, query: Map<String, String>, user: User): Pair<Int, Any?> {
        val id = body.str("unique_name").ifEmpty { body.str("room_id") }.ifEmpty { query["room_id"].orEmpty() }.ifEmpty { token() }
        val room = rooms.getOrPut(id) {
            JsonObject().apply {
                addProperty("status", "created")
                addProperty("room_type", "group")
                addProperty("created_by", user.id)
                addProperty("max_participants", body.get("max_participants")?.asInt ?: 2)
                addProperty("call_type", body.str("call_type"))
                addProperty("unique_name", id)
                addProperty("room_id", id)
                // Web guests join by the room's link on the web-call host (R.string.JANUS_WEB_CALL_HOST).
                addProperty("web_url", "https://call.messenger.example/room/$id")
                addProperty("web_password", token().take(6))
                add("plugins", JsonArray().apply {
                    // A new room gets an audio bridge and a video room of one number at the gateway.
                    if (janus != null) {
                        val number = janusRoomNumbers.incrementAndGet()
                        for (plugin in listOf(JanusGateway.AUDIOBRIDGE, JanusGateway.VIDEOROOM)) {
                            janus.createRoom(plugin, number, id)
                            add(JsonObject().apply {
                                addProperty("server_url", janus.url)
                                addProperty("plugin", plugin)
                                addProperty("room", number)
                            })
                        }
                    }
                })
                addProperty("always_on", false)
                add("participants", JsonArray()); add("previous_rooms", JsonArray()); addProperty("sequence", 0)
            }
        }
        if (action.contains("decline") || action.contains("terminate")) room.addProperty("status", "ended")
        // Who takes part and in what state: the creator has joined, those it names are called; each one's
        // status, decline or the room's end goes to every participant's call_events as the room's event.
        val changed = when {
            action.startsWith("create-room") -> body.getAsJsonArray("participants")?.map { it.asString }.orEmpty()
                .map { setStatus(room, it, if (it == user.id) "CONNECTED" else "WAITING", onlyNew = true) }.any { it }
            action.startsWith("update-status") -> setStatus(room, user.id, body.str("status"))
            action.startsWith("decline") -> setStatus(room, user.id, "DECLINED")
            // A participant's publisher data (its feed at the gateway, audio, video) goes to the others as its payload.
            action.startsWith("update-participant-data") -> room.getAsJsonArray("participants").map { it.asJsonObject }
                .firstOrNull { it.str("user_id") == user.id && it.str("payload") != body.get("payload")?.toString() }
                ?.also { it.addProperty("payload", body.get("payload")?.toString()) } != null
            action.startsWith("terminate") -> room.getAsJsonArray("participants").map { setStatus(room, it.asJsonObject.str("user_id"), "DISCONNECTED") }.any { it }
            else -> false
        }
        if (changed) runCatching { callEvent(room) } // without a broker the room still answers
        // A call's invitation goes to each receiver's inbox as the plain message the caller gave.
        if (action.startsWith("initiate-call")) body.getAsJsonArray("receivers")?.forEach {
            runCatching { publish("${it.asJsonObject.str("to")}/inbox", gson.toJson(it.asJsonObject.get("payload"))) }
        }
        if (action.startsWith("access-key")) return 200 to room.deepCopy().apply { addProperty("room_token", token()) }
        return 200 to room
    }

    private fun setStatus(room: JsonObject, userId: String, status: String, onlyNew: Boolean = false): Boolean {
        val list = room.getAsJsonArray("participants")
        val found = list.map { it.asJsonObject }.firstOrNull { it.str("user_id") == userId }
        if (userId.isEmpty() || status.isEmpty() || (found != null && (onlyNew || found.str("status") == status))) return false
        val participant = found ?: JsonObject().apply {
            addProperty("user_id", userId); addProperty("link_id", users[userId]?.linkId ?: userId); list.add(this)
        }
        participant.addProperty("status", status)
        participant.addProperty("sequence", (participant.get("sequence")?.asInt ?: 0) + 1)
        participant.addProperty("timestamp", System.currentTimeMillis().toString())
        return true
    }

    private var events: org.eclipse.paho.client.mqttv3.MqttClient? = null

    /** Publishes the room's state to each participant's call_events topic on the broker. */
    private fun callEvent(room: JsonObject) {
        room.addProperty("sequence", room.get("sequence").asLong + 1)
        room.getAsJsonArray("participants").forEach { publish("${it.asJsonObject.str("user_id")}/call_events", gson.toJson(room)) }
    }

    @Synchronized private fun publish(topic: String, payload: String) {
        val client = events ?: org.eclipse.paho.client.mqttv3.MqttClient("tcp://$mqttHost:$mqttPort", "api-${token()}",
            org.eclipse.paho.client.mqttv3.persist.MemoryPersistence()).also { it.connect(); events = it }
        client.publish("communicator/0/$topic", payload.toByteArray(), 1, false)
    }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    companion object {
        /** Runs the server on 127.0.0.1 at the given port (default 8080) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = ApiServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("ApiServer: listening at $url")
        }
    }
}
