/*
 * Checks QuotesRepository.updateDeliveryStatus together with ChatHelper.buildQuotesInfo on an
 * in-memory database. The last two arguments of the first ack are 3, 0, which gives Delivered. A
 * second ack for the same message with 0, 3 gives Read with a read count of 3.
 */
package app.calls2

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.call.status.ChatHelper
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The ack WebSocket's delivered/read counts of a group message, as the receipt summary reads them. */
@RunWith(RobolectricTestRunner::class)
class AckCountTest {
    @Test
    fun aNewAckReplacesTheCountsAndMovesTheTicks() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val repo = QuotesRepository(db)
        repo.updateDeliveryStatus("m1", 7L, 3, 0)
        // The summary is built for user "me" with 4 as the recipient count the assertions rely on.
        assertEquals(DispatchState.Delivered, ChatHelper.buildQuotesInfo(repo.getQuotesForMessage("m1"), "me", false, 4).dispatchState)

        repo.updateDeliveryStatus("m1", 7L, 0, 3)
        val quotes = repo.getQuotesForMessage("m1")
        // After the second ack the repository holds two quote rows for m1, and buildQuotesInfo
        // summarises them together.
        assertEquals(2, quotes.size)
        val info = ChatHelper.buildQuotesInfo(quotes, "me", false, 4)
        assertEquals(DispatchState.Read, info.dispatchState)
        assertEquals(3, info.readCount)
        // Closed by hand since there is no @After in this class.
        db.close()
    }
}
