// Stand-in for Google Drive's v3 REST API (the host that the served google-api-services-drive
// client talks to; the app reads its root URL from the system property "comm.drive.url"). A small
// working server on the JDK's HTTP server that keeps files in memory: create (metadata only,
// multipart and resumable uploads), list with the query terms the app sends (name =, name
// contains, 'id' in parents, mimeType =, trashed = false) within a space, get (metadata or
// alt=media), update and delete. Requests without a bearer token are refused with 401.
package standin.drive

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream

/**
 * Keeps files only in this object's memory, so they are lost once the server is stopped and
 * dropped, unlike the real service, which stores them.
 */
class DriveServer {
    class StoredFile(val id: String, var meta: JsonObject, var content: ByteArray = ByteArray(0))

    val files = ConcurrentHashMap<String, StoredFile>()
    private val pendingUploads = ConcurrentHashMap<String, JsonObject>()
    private val gson = Gson()
    private var server: HttpServer? = null
    private var root = ""

    /** Starts on 127.0.0.1 (port 0 takes a free port); returns the root URL to give the Drive client. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        root = "http://127.0.0.1:${http.address.port}/"
        return root
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val raw = ex.requestBody.readBytes()
            val gzip = ex.requestHeaders.getFirst("Content-Encoding") == "gzip"
            val body = if (gzip && raw.isNotEmpty()) GZIPInputStream(raw.inputStream()).readBytes() else raw
            // Any value after "Bearer " is accepted, whereas the real API rejects tokens it cannot
            // verify.
            if (ex.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
                return reply(ex, 401, error(401, "Login Required"))
            }
            val method = ex.requestHeaders.getFirst("X-HTTP-Method-Override") ?: ex.requestMethod
            val path = ex.requestURI.path.trimEnd('/')
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val id = path.substringAfterLast("/files", "").removePrefix("/").ifEmpty { null }
            val upload = path.startsWith("/upload/")
            when {
                upload && query["upload_id"] != null -> finishResumable(ex, query.getValue("upload_id"), body)
                upload && query["uploadType"] == "resumable" -> startResumable(ex, method, id, body)
                upload -> create(ex, method, id, multipart(ex, body))
                method == "GET" && id == null -> list(ex, query)
                id != null && files[id] == null -> reply(ex, 404, error(404, "File not found: $id."))
                method == "GET" && query["alt"] == "media" -> reply(ex, 200, files.getValue(id!!).content, "application/octet-stream")
                // Metadata replies here and in create always carry the whole stored object and
                // ignore a fields parameter, whereas the real API returns only kind, id, name and
                // mimeType unless fields asks for more.
                method == "GET" -> reply(ex, 200, files.getValue(id!!).meta)
                // Only this entry is removed; the real API also deletes a folder's descendants
                // owned by the user, while here children keep a parent id that no longer resolves.
                method == "DELETE" -> { files.remove(id!!); reply(ex, 204, ByteArray(0), null) }
                method == "POST" || method == "PATCH" -> create(ex, method, id, Pair(parse(body), null))
                else -> reply(ex, 404, error(404, "Not found"))
            }
        } catch (e: Exception) {
            reply(ex, 400, error(400, e.toString()))
        }
    }

    /** Creates a file (POST) or updates one (PATCH) from its metadata and, when given, its content. */
    private fun create(ex: HttpExchange, method: String, id: String?, part: Pair<JsonObject, ByteArray?>) {
        val (meta, content) = part
        val file = if (method == "PATCH" && id != null) files.getValue(id) else {
            val newId = UUID.randomUUID().toString().replace("-", "")
            StoredFile(newId, JsonObject().apply {
                addProperty("kind", "drive#file")
                addProperty("id", newId)
                addProperty("mimeType", "application/octet-stream")
                addProperty("createdTime", Instant.now().toString())
            }).also { files[newId] = it }
        }
        for ((key, value) in meta.entrySet()) if (key != "id") file.meta.add(key, value)
        if (!file.meta.has("parents")) file.meta.add("parents", JsonArray().apply { add("root") })
        if (content != null) file.content = content
        file.meta.addProperty("size", file.content.size.toString())
        file.meta.addProperty("modifiedTime", Instant.now().toString())
        reply(ex, 200, file.meta)
    }

    private fun startResumable(ex: HttpExchange, method: String, id: String?, body: ByteArray) {
        val uploadId = UUID.randomUUID().toString()
        pendingUploads[uploadId] = parse(body).apply { if (id != null) addProperty("__update", id); addProperty("__method", method) }
        ex.responseHeaders.add("Location", "${root}upload/drive/v3/files?uploadType=resumable&upload_id=$uploadId")
        reply(ex, 200, ByteArray(0), null)
    }

    /**
     * The whole content must come in one request to the session URL: Content-Range chunks, 308
     * replies and status queries of the real resumable protocol are not supported.
     */
    private fun finishResumable(ex: HttpExchange, uploadId: String, body: ByteArray) {
        val meta = pendingUploads.remove(uploadId) ?: return reply(ex, 404, error(404, "No upload $uploadId"))
        val method = meta.remove("__method").asString
        val id = meta.remove("__update")?.asString
        create(ex, method, id, Pair(meta, body))
    }

    /** Splits a multipart/related upload into its JSON metadata and its content; a plain body is all content. */
    private fun multipart(ex: HttpExchange, body: ByteArray): Pair<JsonObject, ByteArray?> {
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (!type.startsWith("multipart/")) return Pair(JsonObject(), body)
        val boundary = ("--" + type.substringAfter("boundary=").trim('"')).toByteArray()
        val parts = ArrayList<ByteArray>()
        var start = indexOf(body, boundary, 0)
        while (start >= 0) {
            val next = indexOf(body, boundary, start + boundary.size)
            if (next < 0) break
            parts.add(body.copyOfRange(start + boundary.size, next))
            start = next
        }
        val contents = parts.map { part ->
            val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            var end = part.size
            if (end >= 2 && part[end - 2] == '\r'.code.toByte() && part[end - 1] == '\n'.code.toByte()) end -= 2
            part.copyOfRange(split + 4, end)
        }
        return Pair(parse(contents[0]), contents.getOrNull(1))
    }

    private fun list(ex: HttpExchange, query: Map<String, String>) {
        val space = query["spaces"] ?: "drive"
        val terms = (query["q"] ?: "").split(" and ").map { it.trim() }.filter { it.isNotEmpty() }
        val found = JsonArray()
        files.values.filter { spaceOf(it) in space.split(',') && terms.all { term -> matches(it, term) } }
            .sortedBy { it.meta.get("createdTime").asString }
            .forEach { found.add(it.meta) }
        reply(ex, 200, JsonObject().apply { addProperty("kind", "drive#fileList"); add("files", found) })
    }

    private fun spaceOf(file: StoredFile): String {
        val parents = file.meta.getAsJsonArray("parents")?.map { it.asString } ?: emptyList()
        return when {
            "appDataFolder" in parents -> "appDataFolder"
            parents.any { p -> files[p]?.let { spaceOf(it) } == "appDataFolder" } -> "appDataFolder"
            else -> "drive"
        }
    }

    private fun matches(file: StoredFile, term: String): Boolean {
        val value = term.substringAfter("'", "").substringBeforeLast("'", "").replace("\\'", "'")
        val name = file.meta.get("name")?.asString ?: ""
        return when {
            term.startsWith("name contains") -> name.contains(value)
            term.startsWith("name =") -> name == value
            term.startsWith("mimeType =") -> file.meta.get("mimeType")?.asString == value
            term.endsWith("in parents") -> file.meta.getAsJsonArray("parents")?.any { it.asString == value } == true
            // There is no trash here, so this term matches every file; any other term, such as
            // trashed = true or modifiedTime, fails with 400, where the real API accepts it.
            term.replace(" ", "") == "trashed=false" -> true
            else -> throw IllegalArgumentException("Invalid Value: $term")
        }
    }

    private fun parse(body: ByteArray): JsonObject =
        if (body.isEmpty()) JsonObject() else JsonParser.parseString(String(body)).asJsonObject

    private fun indexOf(data: ByteArray, needle: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - needle.size) {
            for (j in needle.indices) if (data[i + j] != needle[j]) continue@outer
            return i
        }
        return -1
    }

    private fun error(code: Int, message: String) = JsonObject().apply {
        add("error", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
    }

    private fun reply(ex: HttpExchange, code: Int, json: JsonObject) =
        reply(ex, code, gson.toJson(json).toByteArray(), "application/json; charset=UTF-8")

    private fun reply(ex: HttpExchange, code: Int, bytes: ByteArray, type: String?) {
        if (type != null) ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (code == 204 || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
        ex.close()
    }
}
