/*
 * Stores two contacts, one message sent by me and four receipts for it, then reads the rows
 * ReadReceiptViewModel builds for that message. The expected list puts a "Read by" section with
 * its readers before a "Delivered to" section, and each section is followed by a remaining count.
 * Receipts from me and from an id with no stored user do not appear as user rows.
 */
package app.conversation

import androidx.test.core.app.ApplicationProvider
import app.calls2.QuotesRepository
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.await

/** Who read and who only received one of my messages, with the counts of the rest. */
@RunWith(RobolectricTestRunner::class)
class ReadReceiptViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()

    @Test
    fun readersComeFirstThenTheDeliveredAndTheRemainingCounts() {
        // Marks u-me as the current user, who is also the sender of m1.
        app.persistenceStorage.setOwnerLinkId("u-me")
        runBlocking(Dispatchers.IO) {
            for (name in listOf("ann", "bob")) app.database.getUserDao().insertUser(User(name, "u-$name", "+1555$name"))
            app.database.getConversationDao().updateMessage(
                Conversation(1L, "u-me", "m1", "hello", null).apply { fromUserLinkId = "u-me" })
            val quotes = QuotesRepository(app.database)
            for ((sender, status) in listOf("u-me" to ConversationStatusEnum.READ, "u-ann" to ConversationStatusEnum.READ,
                    "u-bob" to ConversationStatusEnum.ACK_DELIVERED, "u-unknown" to ConversationStatusEnum.ACK_DELIVERED)) {
                // Adds one receipt per sender, with the status stored as its enum name.
                quotes.saveQuote(Quotes(sender, "m1", status.name, null, 1L))
            }
        }

        // await blocks until the LiveData emits the built rows.
        val rows = await(ReadReceiptViewModel(app).getReceiptItems("m1", 0))
        assertEquals(listOf("Read by", "ann", "2 remaining", "Delivered to", "bob", "1 remaining"),
            rows.map { it.user?.name ?: it.section!!.ifEmpty { it.remainingStatus } })
        // seen is true for ann, who read the message, and false for bob, who only received it.
        assertEquals(listOf(true, false), rows.mapNotNull { row -> row.user?.let { row.seen } })
    }
}
