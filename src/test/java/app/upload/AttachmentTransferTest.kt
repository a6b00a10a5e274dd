/*
 * Runs the attachment path end to end against a JDK HttpServer on a free local port. The server
 * keeps PUT bodies in memory by path, answers GETs from them, returns 404 for unknown paths and
 * 403 for any path under /expired. FileEncryptTask writes an encrypted copy and reports it to a
 * JunkFileCleaner, RetrofitUploadTask PUTs it, and FileDownloadTask fetches it back for FileCrypto
 * to decrypt. The other tests cover refused and missing downloads, a failed upload, a cancelled
 * encryption and a changed ciphertext byte.
 */
package app.upload

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.backup.FileCrypto
import app.download.FileDownloadTask
import app.download.FileDownloadTaskObserver
import com.selmetro.signalmessenger.database.entities.Conversation
import com.sun.net.httpserver.HttpServer
import fileupload.JunkFileCleaner
import java.io.File
import java.net.InetSocketAddress
import javax.crypto.KeyGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An attachment encrypted and uploaded, then downloaded back, against a presigned-URL bucket on this machine. */
@RunWith(RobolectricTestRunner::class)
class AttachmentTransferTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Bucket contents keyed by request path. The server thread writes them, and the tests read
     * them after each task's execute returns.
     */
    private val stored = HashMap<String, ByteArray>()
    private lateinit var server: HttpServer
    private lateinit var base: String

    /**
     * Records the temp paths it is given and deletes nothing, so the encrypted file stays on disk
     * for the test to read.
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

    /**
     * Records the callbacks as strings in the order they arrive, along with the path reported on
     * completion.
     */
    private class Downloads : FileDownloadTaskObserver {
        var path: String? = null
        var events = ArrayList<String>()
        override suspend fun onProgress(progress: Int) {}
        override suspend fun onCompleted(filePath: String) { path = filePath; events += "completed" }
        override suspend fun onFailed() { events += "failed" }
        override suspend fun onResumeRejected() { events += "resume-rejected" }
    }

    @Before
    fun startBucket() {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val key = exchange.requestURI.path
            val answer = when {
                key.startsWith("/expired") -> 403 to ByteArray(0)
                exchange.requestMethod == "PUT" -> { stored[key] = exchange.requestBody.readBytes(); 200 to ByteArray(0) }
                else -> stored[key]?.let { 200 to it } ?: (404 to ByteArray(0))
            }
            // A length of -1 tells HttpServer there is no body, which applies to the 403, the 404
            // and the empty PUT reply.
            exchange.sendResponseHeaders(answer.first, if (answer.second.isEmpty()) -1 else answer.second.size.toLong())
            exchange.responseBody.use { it.write(answer.second) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopBucket() = server.stop(0)

    @Test
    fun attachmentIsEncryptedUploadedAndDownloadedBack() = runBlocking {
        // Each byte is its index times 7, cut to a byte: index 40 gives 280, stored as 24.
        val plain = ByteArray(300_000) { (it * 7).toByte() }
        val source = File(context.filesDir, "photo.jpg").apply { writeBytes(plain) }
        val crypto = FileCrypto()
        val key = crypto.generateKey()
        val iv = crypto.generateIv()
        val cleaner = Cleaner()

        var encrypted: String? = null
        FileEncryptTask("m1", source.absolutePath, key, iv, cleaner) { encrypted = it }.execute(context)
        val sealed = File(encrypted!!).readBytes()
        // Only the first plain.size bytes are compared, because the encrypted file may be longer
        // than the input.
        assertFalse(sealed.copyOf(plain.size).contentEquals(plain))
        // The encrypted copy is a temp file whatever the outcome of the upload.
        assertEquals(listOf(encrypted), cleaner.content)
        assertEquals(listOf(encrypted), cleaner.thumb)

        var uploaded: Boolean? = null
        RetrofitUploadTask("$base/bucket/m1", encrypted!!, Conversation(), object : RetrofitUploadListener {
            override suspend fun onProgress(percentage: Int) {}
            override suspend fun onComplete(success: Boolean) { uploaded = success }
        }).execute(context)
        // A true completion plus stored bytes equal to the encrypted file show that the whole body
        // arrived unchanged.
        assertEquals(true, uploaded)
        assertArrayEquals(sealed, stored["/bucket/m1"])

        val downloads = Downloads()
        // The downloaded file is still encrypted; it is decrypted afterwards with the same key and
        // IV used for encryption.
        FileDownloadTask("$base/bucket/m1", Cleaner(), downloads).execute(context)
        assertEquals(listOf("completed"), downloads.events)
        val decrypted = File(context.filesDir, "decrypted.jpg")
        crypto.decryptFile(key, iv, downloads.path!!, decrypted.absolutePath)
        assertArrayEquals(plain, decrypted.readBytes())
    }

    @Test
    fun refusedDownloadAsksForANewUrlOnlyWhenResuming() = runBlocking {
        val resuming = Downloads()
        // With resumeSupported, a 403 becomes resume-rejected. Without it, the same 403 is a plain
        // failure, and a 404 fails even when resuming.
        FileDownloadTask("$base/expired/m2", Cleaner(), resuming, resumeSupported = true).execute(context)
        assertEquals(listOf("resume-rejected"), resuming.events)

        val first = Downloads()
        FileDownloadTask("$base/expired/m2", Cleaner(), first).execute(context)
        assertEquals(listOf("failed"), first.events)

        val missing = Downloads()
        FileDownloadTask("$base/bucket/none", Cleaner(), missing, resumeSupported = true).execute(context)
        assertEquals(listOf("failed"), missing.events)
        // A failed download reports no path.
        assertNull(missing.path)
    }

    @Test
    fun failedUploadAndCancelledEncryptionReportNoSuccess() = runBlocking {
        var uploaded: Boolean? = null
        // The upload goes under /expired, so the PUT gets 403 and onComplete receives false.
        RetrofitUploadTask("$base/expired/m3", File(context.filesDir, "x").apply { writeText("x") }.absolutePath,
            Conversation(), object : RetrofitUploadListener {
                override suspend fun onProgress(percentage: Int) {}
                override suspend fun onComplete(success: Boolean) { uploaded = success }
            }).execute(context)
        assertEquals(false, uploaded)

        var encrypted = false
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        // Cancelling before execute must keep the callback from running and leave the task marked
        // cancelled.
        val task = FileEncryptTask("m3", File(context.filesDir, "x").absolutePath, key, ByteArray(16), Cleaner()) { encrypted = true }
        task.cancel()
        task.execute(context)
        assertFalse(encrypted)
        assertTrue(task.isCancelled)
    }

    @Test
    fun tamperedAttachmentDoesNotDecrypt() = runBlocking {
        val crypto = FileCrypto()
        val key = crypto.generateKey()
        val iv = crypto.generateIv()
        val source = File(context.filesDir, "doc.pdf").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
        var encrypted: String? = null
        FileEncryptTask("m4", source.absolutePath, key, iv, Cleaner()) { encrypted = it }.execute(context)
        val sealed = File(encrypted!!).readBytes()
        // Changes one byte of the encrypted file by adding one to it.
        sealed[100] = (sealed[100] + 1).toByte()
        File(encrypted!!).writeBytes(sealed)

        // decryptFile is expected to throw on the changed byte rather than write altered output.
        val failed = runCatching { crypto.decryptFile(key, iv, encrypted!!, File(context.filesDir, "out.pdf").absolutePath) }
        assertTrue(failed.isFailure)
    }
}
