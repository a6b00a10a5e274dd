/*
 * Turns a link into a preview: fetchLinkPreview gets page metadata from a lazily created
 * LinkMetadataFetcher, then downloads the page image with OkHttp into a cache file. It replaces
 * the remote image URL with whatever FileHelper returns for a scaled thumbnail. The temporary
 * download is deleted after decoding, and image failures leave imageUrl null instead of failing
 * the preview.
 */
package app.linkpreview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import app.backup.FileHelper
import com.selmetro.signalmessenger.models.RichLinkMetadata
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request

class LinkPreviewRepository(val context: Context, val messageId: String) {

    private val metadataFetcher: LinkMetadataFetcher by lazy { LinkMetadataFetcher() }

    fun getParser(): LinkMetadataFetcher {
        return metadataFetcher
    }

    private fun scaleThumbnail(bitmap: Bitmap?): Bitmap? {
        if (bitmap != null) {
            // Caps the width at 500 px and keeps the aspect ratio: 1000x600 gives k 0.6 and a
            // 500x300 thumbnail, while 300x900 stays 300x900.
            val min = 500.coerceAtMost(bitmap.width)

            val k = bitmap.height.toFloat() / bitmap.width.toFloat()

            return ThumbnailUtils.extractThumbnail(bitmap, min, (min * k).toInt())
        }
        return null
    }

    private suspend fun downloadImage(url: String?, messageId: String?): String? {
        yield()
        if (url == null) return null
        try {
            val baseFile = File(this.context.cacheDir, "web_preview_thumb")
            val client = OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .protocols(listOf(Protocol.HTTP_1_1))
                    .build()
            val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()
            val urlInputStream = client.newCall(request).execute()
                    .body?.byteStream() ?: return null
            // The messageId argument is used as the file name, so a later download for the same
            // message overwrites the earlier temp file.
            val file = File(baseFile, messageId)
            urlInputStream.use {
                file.parentFile?.mkdirs()
                file.createNewFile()
                FileOutputStream(file).use { fileOutputStream ->
                    val buffer = ByteArray(1024)
                    var length = urlInputStream.read(buffer)
                    // read returns -1 at end of stream. Copying in 1 KB chunks keeps memory use
                    // flat whatever the image size.
                    while (length > 0) {
                        fileOutputStream.write(buffer, 0, length)
                        length = urlInputStream.read(buffer)
                    }
                    fileOutputStream.flush()
                    fileOutputStream.close()
                }
            }
            return processThumbnail(file, fileExtension(url))
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return null
        }
    }

    private fun processThumbnail(tempFile: File, extension: String): String? {
        // decodeFile returns null for bytes it cannot decode as an image, which leads to the
        // delete-and-return-null path.
        val thumbnail = scaleThumbnail(BitmapFactory.decodeFile(tempFile.getAbsolutePath()))
        if (thumbnail != null) {
            val fh = FileHelper(context)
            val outputFileName = if (extension.isNotEmpty()) {
                fh.saveThumbnail(thumbnail, true, extension)
            } else {
                fh.saveThumbnail(thumbnail, true)
            }
            tempFile.delete()
            return outputFileName
        }
        tempFile.delete()
        return null
    }

    @Throws(MalformedURLException::class)
    private fun fileExtension(url: String): String {
        // For example, the path "/img/photo.jpg" splits into "/img/photo" and "jpg", giving "jpg".
        // A path with no dot gives an empty string.
        val urlParts = URL(url).path.split(".")
        return if (urlParts.size > 1) {
            urlParts.last().split("?")[0].split("#")[0]
        } else {
            ""
        }
    }

    @Throws(IOException::class)
    suspend fun fetchLinkPreview(messageBody: String?): RichLinkMetadata {
        // messageBody is used directly as the page URL. An IOException from the page fetch
        // propagates to the caller.
        val metadata = getParser().fetchMetadata(messageBody)
        val imageUrl = metadata.imageUrl
        metadata.imageUrl = downloadImage(imageUrl, messageId + "_thumb.png")
        yield()
        return metadata
    }
}
