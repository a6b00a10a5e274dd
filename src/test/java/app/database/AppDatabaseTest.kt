/*
 * Drives the app's database through its DAOs and through the ConversationManager,
 * ConversationThreadRepository and CallRoomManager layers, then reads the rows back to check what
 * each write left behind. Every test runs its body in runBlocking on Dispatchers.IO. Chats are
 * built with the thread helper, which upserts a ConversationThread for a list of member ids and
 * returns its id. Messages, quotes and call rooms are then attached to those ids. The application
 * and its database are taken once per test instance, and the After hook clears the database so no
 * rows reach the next test.
 */
package app.database

import app.call.status.ChatHelper
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import com.google.gson.Gson
import androidx.test.core.app.ApplicationProvider
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Stores rows through the app's DAOs on Robolectric's SQLite and reads them back. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * Taken from ApplicationProvider, so it is the application Robolectric set up for the running
     * test.
     */
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    /**
     * Held once for convenience; the sign-in test reads app.database again instead, because
     * initAfterLogin is expected to switch to a different database file.
     */
    private val db = app.database

    /**
     * Runs after every test, whether it passed or failed, so the next test starts from an empty
     * database.
     */
    @After
    fun close() = app.clearDatabase()

    /**
     * Returns the id that upsertThread gives back. The upsert test shows that the same member list
     * yields the same id, so calling this twice with the same members updates one chat instead of
     * adding a second.
     */
    private fun thread(name: String, vararg members: Long) =
        db.getConversationThreadDao().upsertThread(ConversationThread(name, null, members.toList()))

    @Test
    fun messageStoredInItsThreadIsReadBack() = runBlocking(Dispatchers.IO) {
        // A chat named Ann with members 1 and 2; the message below is stored under the id it
        // returns.
        val threadId = thread("Ann", 1L, 2L)
        db.getConversationDao().updateMessage(Conversation(threadId, "u1", "m1", "hello there", null))

        // The !! turns a missing row into a NullPointerException, so a message that was not stored
        // fails the test here rather than at a later assert.
        val stored = db.getConversationDao().getMessageById("m1")!!
        assertEquals("hello there", stored.message)
        assertEquals(threadId, stored.threadId)
        // Member ids survive the round trip in their original order, as the thread row's userIds
        // list.
        assertEquals(listOf(1L, 2L), db.getConversationThreadDao().getThreadById(threadId)!!.userIds)
    }

    @Test
    fun signedInUserGetsADatabaseFileOfItsOwn() = runBlocking(Dispatchers.IO) {
        // Written to the database that is open before sign-in; it must not appear after
        // initAfterLogin.
        thread("Before sign-in", 1L, 2L)
        // As VerificationActivity does after sign-in.
        app.persistenceStorage.setBackupDescription(ChatHelper.buildDatabaseName("u1", "d1"))
        // Expected to open a database named from the stored description, so the one read next is
        // empty even though a thread was written before.
        app.initAfterLogin()
        assertTrue(app.database.getConversationThreadDao().getAllConversationThreadData().isEmpty())
        // The test expects the name built from u1 and d1 to become the file u1-d1.db in the app's
        // database folder.
        assertTrue(app.getDatabasePath("u1-d1.db").exists())
    }

    @Test
    fun chatListShowsEachChatWithItsNewestMessage() = runBlocking(Dispatchers.IO) {
        val users = db.getUserDao()
        // Ann is marked owner, which makes her the u-1 the list is searched for; Bob's messages
        // below come from u-2.
        users.insertUser(User("Ann", "u-1", "+1").apply { linkId = "u-1"; owner = true })
        users.insertUser(User("Bob", "u-2", "+2").apply { linkId = "u-2" })
        val bob = thread("Bob", 1L, 2L)
        thread("Carol", 1L, 3L)
        // A groupId makes this a group chat; it has no messages yet is expected in the list,
        // unlike Carol's one-to-one chat.
        val team = db.getConversationThreadDao().insertThread(ConversationThread("Team", null, listOf(1L, 2L)).also { it.groupId = "g1" })
        val manager = ConversationManager(db)
        // Messages arrive out of order, with m0 saved last. messageOrderId is zero-padded to 16
        // digits, so order 2 becomes 0000000000000002 and string order matches number order.
        for ((id, order) in listOf("m1" to 1, "m2" to 2, "m0" to 0)) {
            val message = Conversation(bob, "u-2", id, "text $id", null).apply { contentType = "Text"; messageOrderId = "%016d".format(order) }
            // The timestamp is 100 plus the order, so m2 at 102 is the newest and m0 at 100 the
            // oldest, even though m0 is saved last.
            manager.saveIncomingMessage(message, timestamp = 100L + order)
        }

        // A one-to-one chat without messages is left out; a late, older message does not replace the newest.
        val list = ConversationThreadRepository(db).searchActiveConversationThreadsWithContact("u-1")
        // Carol's chat is missing because it has no messages.
        assertEquals(listOf(bob, team), list.map { it.id })
        assertEquals("text m2", list[0].lastMessageText)
        assertEquals("Bob", list[0].lastMessageSenderName)
        // The owner flag is a Long; it is 0 because m2 was sent by u-2, not by the owner u-1.
        assertEquals(0L, list[0].isLastMessageFromOwner)

        // A message id already stored is not written again; a pinned chat comes first.
        manager.saveIncomingMessage(Conversation(bob, "u-2", "m2", "changed", null))
        // The stored text is still the original, so the second save with id m2 did not overwrite
        // the row.
        assertEquals("text m2", db.getConversationDao().getMessageById("m2")!!.message)
        // Returns the number of rows changed: one thread pinned.
        assertEquals(1, manager.updateThreadPinnedStatus(team, 1))
        assertEquals(listOf(team, bob), ConversationThreadRepository(db).searchActiveConversationThreadsWithContact("u-1").map { it.id })
    }

    @Test
    fun oneToOneUpsertMatchesMembersAndReplyThreadMatchesMessageThreadId() = runBlocking(Dispatchers.IO) {
        val dao = db.getConversationThreadDao()
        val first = thread("Ann", 1L, 2L)
        // Members 1 and 2 again give back the first id, and the later name replaces the earlier
        // one.
        assertEquals(first, thread("Ann renamed", 1L, 2L))
        assertEquals("Ann renamed", dao.getThreadById(first)!!.name)
        // Members 1 and 3 differ, so a new chat id comes back.
        assertTrue(thread("Bob", 1L, 3L) != first)

        // messageThreadId ties this reply thread to message m1, and rootThreadId ties it to the
        // chat it hangs off.
        val reply = ConversationThread("re", null, listOf(1L, 2L)).apply { messageThreadId = "m1"; rootThreadId = first }
        val replyId = dao.upsertThreadAsync(reply)
        // Upserting the same reply a second time returns the same id instead of adding a row.
        assertEquals(replyId, dao.upsertThreadAsync(reply))

        // A reply saved in the reply thread becomes its last message; reactions in it are not counted as replies.
        val manager = ConversationManager(db)
        // Both messages are saved under the root chat's id but carry messageThreadId m1, which is
        // how they reach the reply thread.
        manager.saveIncomingMessage(Conversation(first, "u1", "r1", "in thread", null).apply { messageThreadId = "m1"; messageOrderId = "1" })
        manager.saveIncomingMessage(Conversation(first, "u2", "r2", "+1", null).apply { messageThreadId = "m1"; contentType = "Reaction" })
        val threads = ConversationThreadRepository(db)
        // r2 was saved after r1 yet did not take its place, because its content type is Reaction.
        assertEquals("r1", threads.getByMessageThreadId("m1")!!.messageId)
        // One count for each message thread id asked for: r1 counts and the reaction r2 does not,
        // giving 1.
        assertEquals(listOf(1L), manager.getReplyCounts(listOf("m1")).map { it.replyCount })
        threads.updateThreadName("m1", "Reply thread")
        // Archives the threads whose root is first; one row changes, and the reads below show that
        // it is the reply thread.
        assertEquals(1, threads.updateArchiveStatusByRootId(first, ConversationThread.ARCHIVED))
        val stored = threads.getByMessageThreadId("m1")!!
        assertEquals(replyId, stored.id)
        assertEquals("Reply thread", stored.name)
        assertEquals(ConversationThread.ARCHIVED, stored.isArchived)
    }

    @Test
    fun archiveMutePinAndDeleteChangeTheThreadLists() = runBlocking(Dispatchers.IO) {
        val dao = db.getConversationThreadDao()
        val a = thread("Ann", 1L, 2L)
        val b = thread("Bob", 1L, 3L)
        // Each update returns the number of rows it changed, 1 for a thread that exists.
        assertEquals(1, dao.updateArchivedStatus(a, ConversationThread.ARCHIVED, 5))
        assertEquals(1, dao.updateShowNotification(b, ConversationThread.NOTIFICATION_STATE_IGNORING, 5))
        assertEquals(1, dao.updatePinnedStatusById(b, 1, 5))
        // Id 99 was never created, so nothing changes and 0 comes back.
        assertEquals(0, dao.updatePinnedStatusById(99, 1, 5))
        // Each list holds only the thread put into that state: a is archived, while b is muted and
        // pinned.
        assertEquals(listOf(a), dao.getArchivedThreadIds())
        assertEquals(listOf(b), dao.getMutedThreadIds())
        assertEquals(listOf(b), dao.getPinnedThreadIds())

        // Deleting a chat as the chat list does takes its messages and its reply threads with it.
        db.getConversationDao().updateMessage(Conversation(b, "u1", "m9", "goodbye", null))
        // A reply thread under b, which the delete below must remove as well.
        val reply = dao.upsertThreadAsync(ConversationThread("re", null, listOf(1L, 3L)).apply { messageThreadId = "m9"; rootThreadId = b })
        // deleteThreadMessages is expected to remove the chat row, its reply threads, its messages
        // and their full-text entries; the asserts below check each of these.
        ConversationManager(db).deleteThreadMessages(b)
        assertNull(dao.getThreadById(b))
        assertNull(dao.getThreadById(reply))
        assertNull(db.getConversationDao().getMessageById("m9"))
        // The full-text search no longer finds the deleted text, so the index loses the row when
        // the message is deleted.
        assertTrue(db.getConversationDao().searchMessagesFts("goodbye", 10, 0)!!.isEmpty())
        // Thread a is untouched by deleting b.
        assertEquals(listOf(a), dao.getArchivedThreadIds())
    }

    @Test
    fun fullTextSearchFindsUsersThreadsAndMessagesAfterEdits() = runBlocking(Dispatchers.IO) {
        val users = db.getUserDao()
        val alice = User("Alice Smith", "u-1", "+100").apply { linkId = "u-1"; signedUp = 1; hasInContact = 1 }
        alice.id = users.insertUser(alice)
        // 'Ali*' is a prefix query in the full-text search on user names.
        assertEquals(listOf("u-1"), users.searchOnlySignedUp("Ali*", 1).map { it.userId })
        alice.name = "Carol"
        users.updateUser(alice)
        // After the rename to Carol, the old prefix finds nothing, so updateUser keeps the search
        // index in step.
        assertTrue(users.searchOnlySignedUp("Ali*", 1).isEmpty())
        // Ids with no stored user are dropped: two ids are asked for and one local id comes back.
        assertEquals(listOf(alice.id), users.getLocalIdsByUserIds(listOf("u-1", "nobody")))

        val threadId = thread("Project group", 1L, 2L)
        db.getConversationThreadDao().updateMessageIdById(threadId, "m1")
        // Lower-case 'proj*' finds 'Project group', so the name match ignores case.
        assertEquals(listOf(threadId), db.getConversationThreadDao().searchAllActiveConversationThreadByName("proj*", -1, 0).map { it.id })

        db.getConversationDao().updateMessage(Conversation(threadId, "u1", "m1", "meet at noon", null))
        // The result may be null, hence the !!; here it holds just m1.
        assertEquals(listOf("m1"), db.getConversationDao().searchMessagesFts("noon", 10, 0)!!.map { it.messageId })
    }

    @Test
    fun quoteStatusesAreStoredPerSourceMessage() = runBlocking(Dispatchers.IO) {
        val quotes = db.getQuoteDao()
        // Stored with messageId m2 and source m1, then found through its source id.
        quotes.insertQuote(Quotes("u1", "m2", "m1", "Replied", "quoted", 1))
        assertEquals(listOf("m2"), quotes.getQuotesForMessage("m1").map { it.messageId })
        // The implementation takes the source message id first, as its callers pass it.
        quotes.replaceStatus("m1", "Edited", "Replied")
        // The entity's type field is named Type; the Replied row under m1 is now Edited.
        assertEquals(listOf("Edited"), quotes.getQuotesForMessage("m1").map { it.Type })
        // One row changes: the quote under m1 that was sent by u1.
        assertEquals(1, quotes.updateStatusForSender("m1", "u1", "Forwarded"))
        assertEquals(listOf("Forwarded"), quotes.getQuotesForMessage("m1").map { it.Type })
    }

    /**
     * Builds a CallStatusEvent with Gson from JSON holding one participant, u1, in the given
     * status, with empty previous_rooms and plugins lists.
     */
    private fun callStatus(room: String, status: String) = Gson().fromJson(
        """{"room_id":"$room","participants":[{"status":"$status","user_id":"u1"}],"previous_rooms":[],"plugins":[]}""",
        CallStatusEvent::class.java
    )

    @Test
    fun callRoomRunsWhileSomeoneIsConnectedAndKeepsItsMessage() = runBlocking(Dispatchers.IO) {
        val rooms = CallRoomManager(db)
        val threadId = thread("Ann", 1L, 2L)
        // The first status links the room to message m3 and to the chat.
        rooms.handleCallStatus(callStatus("room-1", "connected"), "m3", threadId)
        assertEquals(listOf("room-1"), db.getCallRoomsDao().getRunningRoomsSuspend().map { it.roomId })
        assertEquals(listOf(threadId), db.getCallRoomsDao().getActiveThreadIds())

        // This later event passes no message or thread, yet the stored row keeps both.
        rooms.handleCallStatus(callStatus("room-1", "disconnected"))
        // With its only participant disconnected, the room is no longer listed as running.
        assertTrue(db.getCallRoomsDao().getRunningRoomsSuspend().isEmpty())
        val stored = db.getCallRoomsDao().getRoomById("room-1")!!
        assertEquals("m3", stored.messageId)
        assertEquals(threadId, stored.threadId)
    }
}
