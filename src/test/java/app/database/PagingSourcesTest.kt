/*
 * Loads pages from ConversationPagingSource and MultiplePagingSource the way the Paging library
 * would, by calling load with refresh parameters, and checks the keys and items of each page.
 * ConversationPagingSource pages reply threads through ConversationThreadRepository with integer
 * page keys. MultiplePagingSource chains several page providers and asks each in turn for what the
 * page still needs. The search test gives it the thread, contact and message search sources over
 * one database; the last test uses in-memory providers that record each request.
 */
package app.database

import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.paging.ConversationPagingSource
import app.paging.MultiplePagingSource
import app.search.ContactSearchSource
import app.search.ConversationSearchItem
import app.search.ConversationSearchSource
import app.search.GroupSearchItem
import app.search.ThreadSearchSource
import app.search.ContactSearchItem
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The paging sources of the thread list and of the combined search lists. */
@RunWith(RobolectricTestRunner::class)
class PagingSourcesTest {
    @After
    fun close() = ApplicationProvider.getApplicationContext<MyApp>().clearDatabase()

    /**
     * Builds Refresh parameters with placeholders off; a null key asks for the first page.
     */
    private fun <K : Any> refresh(key: K?, size: Int) = PagingSource.LoadParams.Refresh(key, size, false)

    @Test
    fun replyThreadsArePagedWithTheirLastMessage() = runBlocking(Dispatchers.IO) {
        val db = ApplicationProvider.getApplicationContext<MyApp>().database
        val dao = db.getConversationThreadDao()
        val root = dao.upsertThread(ConversationThread("Ann", null, listOf(1L, 2L)))
        for (i in 1..3) {
            // Each reply thread points at a message m1 to m3, which is written next with its text.
            val reply = ConversationThread("re $i", null, listOf(1L, 2L)).apply { messageThreadId = "mt$i"; rootThreadId = root; messageId = "m$i" }
            dao.upsertThreadAsync(reply)
            // The Text content type keeps these threads in the page, unlike the empty thread added
            // below.
            db.getConversationDao().updateMessage(Conversation(root, "u1", "m$i", "reply $i", null).apply { contentType = "Text" })
        }
        // A reply thread whose last message has no content type is left out of the page.
        dao.upsertThreadAsync(ConversationThread("empty", null, listOf(1L, 2L)).apply { messageThreadId = "mt4"; rootThreadId = root })

        val source = ConversationPagingSource(ConversationThreadRepository(db))
        val texts = ArrayList<String?>()
        var key: Int? = null
        do {
            // Each load uses the previous nextKey and takes two items, so the three replies need
            // two pages.
            val page = source.load(refresh(key, 2)) as PagingSource.LoadResult.Page
            // Page n is preceded by page n - 1; the first has none.
            assertEquals(key?.minus(1)?.takeIf { it >= 0 }, page.prevKey)
            texts += page.data.map { it.lastMessageText }
            // A null nextKey ends the loop, so the source must stop giving keys once the replies
            // run out.
            key = page.nextKey
        } while (key != null)
        // Sorted because the order of replies across pages is not checked; the empty thread adds
        // no entry.
        assertEquals(listOf("reply 1", "reply 2", "reply 3"), texts.sortedBy { it })
    }

    @Test
    fun homeSearchFindsChatsContactsAndMessages() = runBlocking(Dispatchers.IO) {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        val db = app.database
        val users = UserRepository(app, db)
        // Ann is the owner and also the searching user, so ContactSearchSource with u-1 leaves her
        // out.
        users.saveUser(User("Ann", "u-1", "+1").also { it.linkId = "u-1"; it.owner = true })
        users.saveUser(User("Bob Smith", "u-2", "+2").also { it.linkId = "u-2"; it.signedUp = 1; it.hasInContact = 1 })
        // A group chat whose name holds Smith, for the thread search to find.
        val group = db.getConversationThreadDao().insertThread(ConversationThread("Smith family", null, listOf(1L, 2L)).also { it.groupId = "g1" })
        db.getConversationDao().updateMessage(Conversation(group, "u-2", "m1", "ask smith", null))
        // The order of this list sets the order of the results: threads, then contacts, then
        // messages.
        val sources = listOf(ThreadSearchSource(ConversationThreadRepository(db)), ContactSearchSource("u-1", users),
            ConversationSearchSource(ConversationManager(db)))

        // 'smi' matches Smith family, Bob Smith and the message 'ask smith', ignoring case.
        val page = MultiplePagingSource("smi", sources, pageSize = 10).load(refresh(null, 10)) as PagingSource.LoadResult.Page
        assertEquals(listOf("Smith family", "Bob Smith", "ask smith"), page.data.map {
            when (it) {
                is GroupSearchItem -> it.conversationThread.name
                is ContactSearchItem -> it.user.name
                else -> (it as ConversationSearchItem).conversation.message
            }
        })
    }

    /**
     * Serves a fixed list and logs each request as query, offset and remaining, so the test can
     * check what MultiplePagingSource asked for.
     */
    private class Provider(val items: List<String>) : MultiplePagingSource.PageProvider<String> {
        val asked = ArrayList<String>()
        override suspend fun loadPage(query: String, offset: Int, remaining: Int): List<String> {
            asked.add("$query $offset $remaining")
            // Returns at most remaining items starting at offset, and fewer once the list runs
            // out.
            return items.drop(offset).take(remaining)
        }
    }

    @Test
    fun aShortProviderHandsTheShortfallToTheNext() = runBlocking(Dispatchers.IO) {
        val users = Provider(listOf("u1", "u2", "u3"))
        val groups = Provider(listOf("g1", "g2", "g3", "g4"))
        // A page size of 5 spread over providers holding 3 and 4 items.
        val source = MultiplePagingSource("an", listOf(users, groups), pageSize = 5)

        val first = source.load(refresh(null, 5)) as PagingSource.LoadResult.Page
        assertEquals(listOf("u1", "u2", "u3", "g1", "g2"), first.data)
        // users was asked for all 5 from offset 0 and could give only 3.
        assertEquals(listOf("an 0 5"), users.asked)
        // groups was asked only for the 2 still missing, 5 minus 3.
        assertEquals(listOf("an 0 2"), groups.asked)

        val second = source.load(refresh(first.nextKey, 5)) as PagingSource.LoadResult.Page
        // The second page holds the groups that were left, g3 and g4.
        assertEquals(listOf("g3", "g4"), second.data)
        val end = source.load(refresh(second.nextKey, 5)) as PagingSource.LoadResult.Page
        assertEquals(emptyList<String>(), end.data)
        // An empty page has a null nextKey, which ends paging.
        assertNull(end.nextKey)
    }
}
