/*
 * Tests ChatHelper against an in-memory Room database handed to a ConversationManager. Each call
 * mutates the Conversation fixture in place, and the file on disk shows whether the local copy was
 * kept or removed. The margin test pins the screen to 320 dp at xxhdpi, so the expected pixel
 * value is fixed.
 */
package app.call.status

import android.view.View
import android.view.ViewGroup
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.calls2.ConversationManager
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The re-download rule of a received attachment: an edited message's new attachment URLs drop the local copy; removed URLs delete an unshared file. Also ChatHelper's half-screen margin. */
@RunWith(RobolectricTestRunner::class)
class ChatHelperContentUrlsTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    /**
     * Main-thread queries are allowed so the runBlocking test bodies can touch the database
     * directly.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val manager = ConversationManager(db)

    /**
     * Closing after each test discards the in-memory data, and every test instance builds its own
     * database.
     */
    @After
    fun close() = db.close()

    /**
     * Fixture: one remote URL already downloaded (status Done) to the given file, with both URL
     * lists stored as JSON strings through ChatHelper.gson.
     */
    private fun downloaded(local: File) = Conversation(1L, "u1", "m1", "photo", null).also {
        it.contentUrls = ChatHelper.gson.toJson(listOf("https://files/a"))
        it.contentAsyncStatus = FileAsyncStatus.Done.toString()
        it.localContentUrls = ChatHelper.gson.toJson(listOf(local.absolutePath))
    }

    @Test
    fun changedUrlsMarkPendingAndUnsharedFileIsDeletedWhenUrlsGo() = runBlocking {
        val local = File(app.filesDir, "a.jpg").apply { writeText("x") }
        val changed = downloaded(local)
        // The edit brings a different URL, so the download starts over: status Pending, local
        // paths cleared, file left on disk.
        ChatHelper.updateContentUrls(MessageDetails(contentUrls = listOf("https://files/b")), changed, manager)
        assertEquals(FileAsyncStatus.Pending.toString(), changed.contentAsyncStatus)
        assertNull(changed.localContentUrls)
        assertTrue(local.exists())

        val removed = downloaded(local)
        // Null URLs remove the attachment, and since no other conversation refers to a.jpg here,
        // the file itself is deleted.
        ChatHelper.updateContentUrls(MessageDetails(contentUrls = null), removed, manager)
        assertNull(removed.contentUrls)
        assertNull(removed.localContentUrls)
        assertFalse(local.exists())
    }

    /** Half-screen start margin on a 320 dp screen at density 3: half its 960 px. */
    @Test
    @Config(qualifiers = "w320dp-xxhdpi")
    fun halfScreenMarginIsHalfTheWidthInPixels() {
        // MarginLayoutParams are set so the result can be read back as marginStart.
        val view = View(app).apply { layoutParams = ViewGroup.MarginLayoutParams(10, 10) }
        ChatHelper.setHalfScreenMargin(view)
        assertEquals(480, (view.layoutParams as ViewGroup.MarginLayoutParams).marginStart)
    }
}
