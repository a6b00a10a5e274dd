package app.conversation

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.call.status.ChatHelper
import app.calls2.QuotesRepository
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A group message's ack counts (J13 ticks), stored as the view model stores them and read as the list reads them. */
@RunWith(RobolectricTestRunner::class)
class AckCountReceiptTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun countsAreUpdatedInPlaceAndGiveTheTickState() = runBlocking {
        db.getConversationDao().updateMessage(Conversation(7, "u1", "m1", "hello", null))
        val repo = QuotesRepository(db)

        // Four members: three others must have the message.
        repo.recordReceipt("m1", 7, 1, 2)
        var info = ChatHelper.buildQuotesInfo(repo.getQuotesForMessage("m1"), "owner", false, 4)
        assertEquals(DispatchState.Delivered, info.dispatchState)
        assertEquals(2, info.readCount)

        repo.recordReceipt("m1", 7, 0, 3)
        val quotes = repo.getQuotesForMessage("m1")
        assertEquals(2, quotes.size)
        info = ChatHelper.buildQuotesInfo(quotes, "owner", false, 4)
        assertEquals(DispatchState.Read, info.dispatchState)
        assertTrue(db.getConversationDao().getMessageById("m1")!!.ackFetchTime > 0)
    }
}
