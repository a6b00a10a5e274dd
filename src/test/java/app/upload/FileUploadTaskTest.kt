/*
 * Signs in to a local ApiServer through Retrofit, opens an in-memory Room database, and then sends
 * one document out and back through the upload and download tasks. setUp has to make its calls in
 * order: nonce, then login with that nonce, then verify with the code the server recorded, and
 * only then create the FileService that both tasks share. The test writes the document to the
 * app's files directory and inserts a conversation row that points at it. It then uploads and
 * checks the row and the stored bytes. Finally it downloads from a copy of the row that has no
 * local path and compares the bytes.
 */
package app.upload

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.auth.PreferenceStorage
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.download.DownloadObserver
import app.download.ConversationFileDownloadTask
import app.transfer.FileTransferType
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import app.auth.RetrofitNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.AuthService
import com.selmetro.signalmessenger.netutils.interfaces.FileService
import com.selmetro.signalmessenger.netutils.requests.LoginRequest
import com.selmetro.signalmessenger.netutils.requests.NonceRequest
import com.selmetro.signalmessenger.netutils.requests.VerifyRequest
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import fileupload.JunkFileCleaner
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.api.ApiServer

/** Attachment upload and download through FileUploadTask and ConversationFileDownloadTask, as FileManagerService and DownloadManagerService run them, against the REST stand-in. */
@RunWith(RobolectricTestRunner::class)
class FileUploadTaskTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = ApiServer()
    private lateinit var db: AppDatabase
    private lateinit var files: FileService

    @Before
    fun setUp() = runBlocking {
        testsupport.clearProcessCaches()
        // The address that start() returns is published before any service below is built, and
        // tearDown clears it so that later tests in the process do not inherit it.
        System.setProperty("comm.api.url", server.start())
        val storage = PreferenceStorage(context)
        val network = RetrofitNetworkService(storage)
        val auth = network.createService(AuthService::class.java) as AuthService
        // Each !! makes setup fail at once if the server answers without a body; the nonce feeds
        // login's challengeToken, and login's verify_token is the value stored.
        val nonce = auth.nonce(NonceRequest("+15550101", "d1")).body()!!.success.nonce
        storage.setBackupHost(auth.login(LoginRequest("+15550101", "d1", challengeToken = nonce)).body()!!.verify_token)
        auth.verify(VerifyRequest(server.lastOtp("+15550101")!!, "d1", "1"))
        files = network.createService(FileService::class.java) as FileService
        // Main-thread queries are allowed because the DAO calls run inside runBlocking on the test
        // thread, where Room would otherwise throw.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        System.clearProperty("comm.api.url")
    }

    /**
     * A cleaner that does nothing, used for the download, so no temporary file is tracked or
     * removed.
     */
    private val noCleaner = object : JunkFileCleaner {
        override fun addContentTempFile(tempPath: String?) {}
        override fun addThumbTempFile(tempPath: String?) {}
        override fun deleteContentTempFiles() {}
        override fun deleteThumbTempFiles() {}
        override fun removeTempFile(tempPath: String?) {}
    }

    @Test
    fun documentIsEncryptedUploadedAndDownloadedBackDecrypted() = runBlocking {
        // The pattern repeats every 251 bytes, so a misplaced or missing byte shows up when the
        // arrays are compared.
        val plain = ByteArray(70_000) { (it % 251).toByte() }
        val source = File(context.filesDir, "report.pdf").apply { writeBytes(plain) }
        val manager = ConversationManager(db)
        manager.insertConversationIfAbsent(Conversation(5, "u1", "m1", null, null).apply {
            contentType = "Document"
            localContentUrls = Gson().toJson(listOf(source.absolutePath))
            contentJson = Gson().toJson(ContentJson().apply { name = "report.pdf"; type = "application/pdf" })
        })
        var finished = false
        // finished is checked right after execute returns, so the completion callback must have
        // run by then.
        FileUploadTask(context, context, "m1", manager, QuotesRepository(db), files) { finished = true }.execute(context)

        assertTrue(finished)
        val sent = manager.getConversationByMsgId("m1")!!
        assertEquals(FileAsyncStatus.Done.toString(), sent.contentAsyncStatus)
        // single() fails unless the upload left exactly one remote URL.
        val url = Gson().fromJson(sent.contentUrls, Array<String>::class.java).single()
        // What the bucket holds is the AES/GCM ciphertext (16 bytes of tag longer), not the document.
        val stored = URL(url).readBytes()
        // For the 70,000-byte document, the stored object must be 70,016 bytes.
        assertEquals(plain.size + 16, stored.size)
        assertFalse(stored.copyOf(plain.size).contentEquals(plain))

        // The receiving side has the URL, key and IV but no local copy.
        val received = sent.copy(localContentUrls = null)
        var downloaded: String? = null
        ConversationFileDownloadTask(context, FileTransferType.CONTENT, received, files, manager, false, noCleaner, object : DownloadObserver {
            override suspend fun onBeginTransfer() {}
            override suspend fun onSkipped() {}
            override suspend fun onDownloaded(url: String) { downloaded = url }
            override suspend fun onCancel() {}
        }).execute(context)
        // downloaded is set only by onDownloaded, so the !! fails if the task ended through a skip
        // or a cancel instead.
        assertEquals("report.pdf", File(downloaded!!).name)
        assertArrayEquals(plain, File(downloaded!!).readBytes())
    }
}
