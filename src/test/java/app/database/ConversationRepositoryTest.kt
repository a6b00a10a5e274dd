/*
 * Checks what ConversationRepository hands to the backup. Each load…For call returns only the
 * users, threads or messages whose modifiedAt is later than the time given. Each loadAll call
 * returns every row. Two sets of rows are written, stamped 100 and 300, and the cutoff of 200
 * falls between them.
 */
package app.database

import androidx.test.core.app.ApplicationProvider
import app.calls2.ConversationRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the backup reads: every row, or only the rows modified after the last backup. */
@RunWith(RobolectricTestRunner::class)
class ConversationRepositoryTest {
    /**
     * Clears the database after every test so the row counts start from zero.
     */
    @After
    fun close() = ApplicationProvider.getApplicationContext<MyApp>().clearDatabase()

    @Test
    fun incrementalBackupReadsOnlyRowsModifiedAfterTheLastOne() = runBlocking(Dispatchers.IO) {
        val db = ApplicationProvider.getApplicationContext<MyApp>().database
        // Each pass writes a user, a thread pointing at message m-old or m-new, and that message,
        // all stamped with the same time.
        for ((n, time) in listOf("old" to 100L, "new" to 300L)) {
            // The phone number is 1 followed by the time, for example 1100, so the two users
            // differ.
            db.getUserDao().insertUser(User(n, "u-$n", "1$time").also { it.modifiedAt = time })
            val threadId = db.getConversationThreadDao().insertThread(
                ConversationThread(n, null, listOf(time)).also { it.modifiedAt = time; it.messageId = "m-$n" })
            db.getConversationDao().updateMessage(Conversation(threadId, "u-$n", "m-$n", n, null, createdAt = time, modifiedAt = time))
        }
        val repo = ConversationRepository(db)

        // With a cutoff of 200, 300 is later and 100 is not, so only the new rows come back.
        assertEquals(listOf("new"), repo.loadUsersFor(200).map { it.name })
        assertEquals(listOf("new"), repo.loadThreadsFor(200).map { it.name })
        assertEquals(listOf("m-new"), repo.loadConversationsFor(200).map { it.messageId })
        assertEquals(2, repo.loadAllUsers().size)
        assertEquals(2, repo.loadAllThreads().size)
        assertEquals(2, repo.loadAllConversations().size)
    }
}
