// Stand-in for the Giphy API and its media host (api.giphy.com, media.giphy.com): a small HTTP
// server on this machine with an in-memory set of GIFs. It answers search, trending and the
// by-id lookups from that set in the API's JSON form and serves each GIF's image, drawn in the
// GIF's colour at each rendition's size. The system property comm.giphy.url points the Giphy SDK
// stand-in (stubs/com/giphy/sdk/core/network/api/GPHApiClient.kt) at it.
package standin.giphy

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

class GiphyServer {
    class Gif(val id: String, val title: String, val width: Int, val height: Int, val rgb: Int)

    private val gifs = CopyOnWriteArrayList<Gif>()
    private var server: HttpServer? = null
    private var base = ""

    /** Adds a GIF to the set; the newest comes first in trending. */
    fun add(id: String, title: String, width: Int, height: Int, rgb: Int) {
        gifs.add(0, Gif(id, title, width, height, rgb))
    }

    /** Runs the server on 127.0.0.1 (port 0: a free one) and returns its base URL. */
    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/v1/gifs") { answer(it) }
        http.createContext("/media/") { image(it) }
        http.start()
        server = http
        base = "http://127.0.0.1:${http.address.port}"
        return base
    }

    fun stop() {
        server?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val limit = query["limit"]?.toIntOrNull() ?: 25
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val path = exchange.requestURI.path.removePrefix("/v1/gifs").trim('/')
        val body = JsonObject()
        val found: List<Gif>? = when (path) {
            "search" -> {
                val words = (query["q"] ?: "").lowercase().split(" ").filter { it.isNotEmpty() }
                gifs.filter { gif -> words.isNotEmpty() && words.all { it in gif.title.lowercase() } }
            }
            "trending" -> gifs
            "" -> (query["ids"] ?: "").split(",").mapNotNull { id -> gifs.firstOrNull { it.id == id } }
            else -> null
        }
        var status = 200
        if (found != null) {
            val page = found.drop(offset).take(limit)
            body.add("data", JsonArray().apply { page.forEach { add(json(it)) } })
            body.add("pagination", JsonObject().apply {
                addProperty("total_count", found.size); addProperty("count", page.size); addProperty("offset", offset)
            })
        } else {
            val gif = gifs.firstOrNull { it.id == path }
            if (gif == null) status = 404 else body.add("data", json(gif))
        }
        body.add("meta", JsonObject().apply { addProperty("status", status); addProperty("msg", if (status == 200) "OK" else "Not Found") })
        send(exchange, status, "application/json", body.toString().toByteArray())
    }

    /** The GIF object as the API gives it: its renditions' URLs and sizes (as strings). */
    private fun json(gif: Gif) = JsonObject().apply {
        addProperty("type", "gif")
        addProperty("id", gif.id)
        addProperty("title", gif.title)
        add("images", JsonObject().apply {
            add("original", rendition(gif, "giphy", gif.width, gif.height))
            add("fixed_width", rendition(gif, "200w", 200, gif.height * 200 / gif.width))
        })
    }

    private fun rendition(gif: Gif, name: String, width: Int, height: Int) = JsonObject().apply {
        addProperty("url", "$base/media/${gif.id}/$name.gif")
        addProperty("width", "$width")
        addProperty("height", "$height")
    }

    /** /media/<id>/giphy.gif is the original size, /media/<id>/200w.gif the fixed width. */
    private fun image(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/media/").split("/")
        val gif = gifs.firstOrNull { it.id == parts[0] }
        val width = when (parts.getOrNull(1)) { "giphy.gif" -> gif?.width; "200w.gif" -> 200; else -> null }
        if (gif == null || width == null) return send(exchange, 404, "text/plain", ByteArray(0))
        val height = gif.height * width / gif.width
        val picture = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) picture.setRGB(x, y, gif.rgb)
        val out = ByteArrayOutputStream()
        ImageIO.write(picture, "gif", out)
        send(exchange, 200, "image/gif", out.toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
