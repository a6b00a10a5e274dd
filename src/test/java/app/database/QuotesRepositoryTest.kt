/*
 * Exercises QuotesRepository over quote rows tied to one message, m1, which is written in thread 7
 * before every test. A Quotes row of type Reaction holds a reaction text and a self flag; other
 * rows hold a ConversationStatusEnum name and a thread id. The tests save rows, read them back as
 * reaction summaries, statuses and per-thread unread counts, and check which rows status changes
 * and deletes touch. The database is cleared after each test.
 */
package app.database

import androidx.test.core.app.ApplicationProvider
import app.calls2.QuotesRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.ACK_DELIVERED
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.ACK_READ
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.ARRIVED
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.PENDING
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.READ
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum.SENT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reactions and receipts stored and read back through QuotesRepository. */
@RunWith(RobolectricTestRunner::class)
class QuotesRepositoryTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    private val db = app.database
    /**
     * Works on the same database that the test also writes to directly.
     */
    private val repo = QuotesRepository(db)

    @Before
    fun open() {
        runBlocking(Dispatchers.IO) {
            // modifiedAt starts at 1 so a later bump can be seen.
            db.getConversationDao().updateMessage(Conversation(7, "u1", "m1", "hello", null).apply { modifiedAt = 1 })
        }
    }

    @After
    fun close() = app.clearDatabase()

    /**
     * Builds a Reaction quote on m1 from the given sender, with its own id, the reaction text and
     * the self flag.
     */
    private fun reaction(sender: String, id: String, text: String, self: Int) = Quotes(sender, id, "m1", "Reaction", text, self)

    @Test
    fun reactionsAreSummedPerTextAndReceiptsKeptApart() = runBlocking(Dispatchers.IO) {
        repo.saveQuote(reaction("u2", "r1", "+1", 0))
        // A self flag of 1 marks u3's reaction as the user's own.
        repo.saveQuote(reaction("u3", "r2", "+1", 1))
        // The same reaction from the same sender is stored once.
        assertEquals(-1L, repo.saveQuote(reaction("u3", "r3", "+1", 1)))
        // A status row: sender u2, source m1, status PENDING, thread 7.
        repo.saveQuote(Quotes("u2", "m1", PENDING.name, null, 7L))

        val summary = repo.getReactions(listOf("m1"))!!.single()
        assertEquals("+1", summary.text)
        // Two senders gave +1, so the count is 2; isSelf is 1 because one of the two is the user's
        // own.
        assertEquals(2L, summary.count)
        assertEquals(1, summary.isSelf)
        // getReactionQuotes returns the status row here, not the reactions.
        assertEquals(listOf(PENDING.name), repo.getReactionQuotes(listOf("m1"))!!.map { it.Type })
        // Saving a quote bumps the quoted message, so modified-after reads pick it up again.
        assertTrue(db.getConversationDao().getMessageById("m1")!!.modifiedAt > 1)
    }

    @Test
    fun statusUpdatesLeaveReactionsAndDeletesTakeTheRightRows() = runBlocking(Dispatchers.IO) {
        repo.saveQuote(reaction("u2", "r1", "+1", 0))
        repo.saveQuote(Quotes("u2", "m1", PENDING.name, null, 7L))

        // Sets u2's quotes of m1 to READ.
        repo.markMessagesRead(listOf("m1"), READ.name, "u2")
        assertEquals(READ.name, repo.getQuoteStatus("u2", "m1"))
        // Filtering on both types returns the reaction and the status row that is now READ.
        assertEquals(setOf("Reaction", READ.name), repo.getQuotesByIds(listOf("m1"), listOf("Reaction", READ.name), "u2").map { it.Type }.toSet())

        // An old status in the list is not overwritten; the list also gets "Reaction" added.
        val old = mutableListOf(READ.name)
        // No row changes, and the list passed in is extended in place.
        assertEquals(0, repo.updateReactionStatusIfPresent("m1", "u2", PENDING.name, old))
        assertEquals(listOf(READ.name, "Reaction"), old)

        // The status goes from READ to PENDING, so the new status comes before the old one in the
        // arguments.
        repo.updateStatus("m1", PENDING.name, READ.name)
        assertEquals(PENDING.name, repo.getQuoteStatus("u2", "m1"))

        // Deleting the message's quotes keeps its reactions; removing a reaction goes by its own id.
        repo.deleteMessage("m1")
        // u2's reaction is still there after deleteMessage.
        assertEquals(listOf("Reaction"), repo.getQuotesByStatus("Reaction", "u2").map { it.Type })
        assertTrue(repo.getQuotesForMessage("m1").isEmpty())
        // Given the reaction id r1 and its message m1, it removes that reaction, so no summary is
        // left.
        repo.archiveConversation("r1", "m1")
        assertTrue(repo.getReactions(listOf("m1"))!!.isEmpty())
    }

    @Test
    fun markingAMessageSentKeepsItsReactions() = runBlocking(Dispatchers.IO) {
        repo.saveQuote(reaction("u2", "r1", "+1", 0))
        repo.saveQuote(Quotes("u2", "m1", PENDING.name, null, 7L))
        // setMessageStatus leaves the Reaction row alone, so the summary is unchanged.
        repo.setMessageStatus("m1", SENT.name)
        assertEquals("+1", repo.getReactions(listOf("m1"))!!.single().text)
    }

    @Test
    fun chatListUnreadCountsFallAsMessagesAreRead() = runBlocking(Dispatchers.IO) {
        // The two statuses that count as unread.
        val unread = listOf(ACK_DELIVERED.name, ARRIVED.name)
        repo.saveQuote(Quotes("u1", "m1", ARRIVED.name, null, 7L))
        repo.saveQuote(Quotes("u1", "m2", ACK_DELIVERED.name, null, 7L))
        repo.saveQuote(Quotes("u1", "m3", READ.name, null, 8L))
        repo.saveQuote(Quotes("u2", "m4", ARRIVED.name, null, 8L))
        // Only sender u1's rows count: m1 and m2 in thread 7 are unread, m3 in thread 8 is READ,
        // and m4 belongs to u2, so thread 8 is absent.
        assertEquals(mapOf(7L to 2), repo.getConversationStatuses("u1", unread).associate { it.threadId to it.unseenCount })

        // Reading m1 as ConversationService.markMessagesRead does leaves one unread.
        repo.markMessagesRead(repo.getQuotesByIds(listOf("m1"), unread, "u1").map { it.sourceMessageId }, ACK_READ.name, "u1")
        // After m1 moves to ACK_READ, thread 7 is left with m2 alone.
        assertEquals(mapOf(7L to 1), repo.getConversationStatuses("u1", unread).associate { it.threadId to it.unseenCount })
    }
}
