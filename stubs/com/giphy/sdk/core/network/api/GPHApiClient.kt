// Stand-in for the Giphy SDK's API client (not served): search, trending and the by-id lookups
// over the Giphy REST API, each on its own thread, the result handed back on the main thread.
// The API host is read from the system property comm.giphy.url (the Giphy stand-in on this
// machine, stubs/standin/giphy); without it there is no Giphy service and each call fails.
package com.giphy.sdk.core.network.api

import android.os.Handler
import android.os.Looper
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.network.response.ListMediaResponse
import com.giphy.sdk.core.network.response.MediaResponse
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class GPHApiClient(private val apiKey: String = "") {
    private val main = Handler(Looper.getMainLooper())

    fun search(query: String, completionHandler: CompletionHandler<ListMediaResponse>) =
        get("search?q=${URLEncoder.encode(query, "UTF-8")}&", completionHandler, ::list)

    fun trending(completionHandler: CompletionHandler<ListMediaResponse>) =
        get("trending?", completionHandler, ::list)

    fun gifById(gifId: String, completionHandler: CompletionHandler<MediaResponse>) =
        get("${URLEncoder.encode(gifId, "UTF-8")}?", completionHandler) { MediaResponse(media(it.getAsJsonObject("data"))) }

    fun gifsByIds(gifIds: List<String>, completionHandler: CompletionHandler<ListMediaResponse>, context: String? = null) =
        get("?ids=${URLEncoder.encode(gifIds.joinToString(","), "UTF-8")}&", completionHandler, ::list)

    private fun <T> get(path: String, handler: CompletionHandler<T>, parse: (JsonObject) -> T) {
        Thread {
            val result = runCatching {
                val base = System.getProperty("comm.giphy.url") ?: throw IOException("No Giphy service")
                val connection = URL("$base/v1/gifs/${path}api_key=$apiKey").openConnection() as HttpURLConnection
                if (connection.responseCode != 200) throw IOException("Giphy answered ${connection.responseCode}")
                connection.inputStream.reader().use { parse(JsonParser.parseReader(it).asJsonObject) }
            }
            main.post { handler.onComplete(result.getOrNull(), result.exceptionOrNull()) }
        }.start()
    }

    private fun list(body: JsonObject) = ListMediaResponse(body.getAsJsonArray("data").map { media(it.asJsonObject) })

    private fun media(gif: JsonObject): Media {
        val images = gif.getAsJsonObject("images")
        fun image(name: String) = images.getAsJsonObject(name)?.let {
            Image(it.get("width")?.asInt ?: 0, it.get("height")?.asInt ?: 0, it.get("url")?.asString, it.get("mp4")?.asString)
        }
        return Media(gif.get("id").asString, Images(image("original"), image("downsized_small"), image("fixed_width")), gif.get("title")?.asString)
    }
}
