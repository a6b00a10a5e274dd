/*
 * Renders real JPEGs with Robolectric's native graphics, runs FileCompressTask on them, and checks
 * the output file, the observer callbacks and the paths handed to the cleaner. Cleaner and Result
 * only record what the task reports, so each assertion reads the task's behaviour straight from
 * them.
 */
package app.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import fileupload.JunkFileCleaner
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A photo is scaled to 1080 pixels on its short side and recompressed before it is encrypted and sent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageCompressionTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Collects the paths passed to the add methods, skipping null, and deletes nothing, so the
     * test can see which files the task marks.
     */
    private class Cleaner : JunkFileCleaner {
        val content = ArrayList<String>()
        val thumb = ArrayList<String>()
        override fun addContentTempFile(tempPath: String?) { tempPath?.let { content += it } }
        override fun addThumbTempFile(tempPath: String?) { tempPath?.let { thumb += it } }
        override fun deleteContentTempFiles() {}
        override fun deleteThumbTempFiles() {}
        override fun removeTempFile(tempPath: String?) {}
    }

    private class Result : CompressionObserver {
        var path: String? = null
        var size = 0L
        var failed = false
        override suspend fun onProgress(progress: Int) {}
        override suspend fun onCompressionFailed() { failed = true }
        override suspend fun onCompressionComplete(filePath: String, size: Long) { path = filePath; this.size = size }
    }

    private fun photo(name: String): File {
        // A solid 2400 by 1600 bitmap written at JPEG quality 100, so its short side is the
        // 1600-pixel height.
        val bitmap = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 120, 200)) }
        return File(context.filesDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
    }

    @Test
    fun photoIsScaledAndRecompressed() = runBlocking {
        val source = photo("camera.jpg")
        val cleaner = Cleaner()
        val result = Result()

        // Conversation() is a blank row with no quote, so the ordinary send path applies.
        FileCompressTask(source.absolutePath, Uri.fromFile(source), Conversation(), cleaner, result).execute(context)

        val compressed = File(result.path!!)
        // inJustDecodeBounds reads only the size, not the pixels. Scaling the 1600-pixel side down
        // to 1080 is a factor of 0.675, so the 2400-pixel side becomes 1620.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        compressed.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size, bounds) }
        assertEquals(1080, bounds.outHeight)
        assertEquals(1620, bounds.outWidth)
        // The size passed to onCompressionComplete must match the file on disk.
        assertEquals(compressed.length(), result.size)
        // The compressed copy is dropped if the send is cancelled, the original once it is sent.
        assertEquals(listOf(compressed.absolutePath), cleaner.thumb)
        assertEquals(listOf(source.absolutePath), cleaner.content)
    }

    @Test
    fun forwardedPhotoKeepsItsSourceAndUnreadableOneFails() = runBlocking {
        val source = photo("forwarded.jpg")
        // A row whose quote marks it as forwarded; for this row the task registers no content
        // file, so the source is kept.
        val forwarded = Conversation().apply { quoteJson = Gson().toJson(QuoteJson(QuoteType.Forwarded)) }
        val cleaner = Cleaner()
        FileCompressTask(source.absolutePath, Uri.fromFile(source), forwarded, cleaner, Result()).execute(context)
        assertTrue(cleaner.content.isEmpty())

        // Plain text under a .jpg name: decoding fails, and the observer receives
        // onCompressionFailed.
        val broken = File(context.filesDir, "broken.jpg").apply { writeText("not an image") }
        val result = Result()
        FileCompressTask(broken.absolutePath, Uri.fromFile(broken), Conversation(), Cleaner(), result).execute(context)
        assertTrue(result.failed)
    }
}
