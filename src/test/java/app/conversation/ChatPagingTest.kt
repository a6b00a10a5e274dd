package app.conversation

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.calls2.ConversationManager
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat's pages, read as the conversation view model asks for them: offset before limit. */
@RunWith(RobolectricTestRunner::class)
class ChatPagingTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun olderPageAndFirstPageAreTheMessagesJustBelowTheKey() = runBlocking {
        for (i in 1..5) {
            db.getConversationDao().updateMessage(Conversation(7, "u1", "m$i", "text $i", null).apply { messageOrderId = "000$i" })
        }
        val repo = ConversationManager(db)
        // The page before the oldest loaded message ("0004"), as the view model's older-page load asks for it.
        assertEquals(listOf("m3", "m2"), repo.getConversationsPageFromId(7, null, "0004", 0, 2).map { it.messageId })
        // A thread with nothing unread opens on its newest page.
        assertEquals(listOf("m5", "m4", "m3"), repo.getConversationsBeforeId(7, "9999", 0, 3, null).map { it.messageId })
    }
}
