package app.upload

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.database.entities.Conversation
import fileupload.JunkFileCleaner
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J20: a video goes through the compressor into a new file before it is encrypted and sent. */
@RunWith(RobolectricTestRunner::class)
class VideoCompressionTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun videoIsCompressedIntoATrackedFile() = runBlocking {
        val source = File(context.filesDir, "clip.mp4").apply { writeBytes(ByteArray(200_000) { it.toByte() }) }
        val thumbs = ArrayList<String?>()
        val inputs = ArrayList<String?>()
        val cleaner = object : JunkFileCleaner {
            override fun addContentTempFile(tempPath: String?) { inputs += tempPath }
            override fun addThumbTempFile(tempPath: String?) { thumbs += tempPath }
            override fun deleteContentTempFiles() {}
            override fun deleteThumbTempFiles() {}
            override fun removeTempFile(tempPath: String?) {}
        }
        val done = CompletableDeferred<Pair<String, Long>?>()
        val observer = object : CompressionObserver {
            override suspend fun onProgress(progress: Int) {}
            override suspend fun onCompressionFailed() { done.complete(null) }
            override suspend fun onCompressionComplete(filePath: String, size: Long) { done.complete(filePath to size) }
        }

        FileCompressionTask(source.absolutePath, Uri.fromFile(source), Conversation(), cleaner, observer).execute(context)
        val (path, size) = withTimeout(10_000) { done.await() }!!

        assertEquals(File(path).length(), size)
        assertTrue(path.endsWith(".mp4"))
        assertEquals(listOf<String?>(path), thumbs)
        assertEquals(listOf<String?>(source.absolutePath), inputs)
    }
}
