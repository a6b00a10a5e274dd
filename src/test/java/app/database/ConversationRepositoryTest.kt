package app.database

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.calls2.ConversationRepository
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the backup reads: every row, or only the rows modified after the last backup. */
@RunWith(RobolectricTestRunner::class)
class ConversationRepositoryTest {
    @Test
    fun incrementalBackupReadsOnlyRowsModifiedAfterTheLastOne() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        for ((n, time) in listOf("old" to 100L, "new" to 300L)) {
            db.getUserDao().insertUser(User(n, "u-$n", "1$time").also { it.modifiedAt = time })
            val threadId = db.getConversationThreadDao().insertThread(
                ConversationThread(n, null, listOf(time)).also { it.modifiedAt = time; it.messageId = "m-$n" })
            db.getConversationDao().updateMessage(Conversation(threadId, "u-$n", "m-$n", n, null, createdAt = time, modifiedAt = time))
        }
        val repo = ConversationRepository(db)

        assertEquals(listOf("new"), repo.loadUsersFor(200).map { it.name })
        assertEquals(listOf("new"), repo.loadThreadsFor(200).map { it.name })
        assertEquals(listOf("m-new"), repo.loadConversationsFor(200).map { it.messageId })
        assertEquals(2, repo.loadAllUsers().size)
        assertEquals(2, repo.loadAllThreads().size)
        assertEquals(2, repo.loadAllConversations().size)
        db.close()
    }
}
