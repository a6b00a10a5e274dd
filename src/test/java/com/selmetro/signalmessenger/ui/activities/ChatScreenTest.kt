package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.calls2.ConversationManager
import app.chat.input.ReactionPopup
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.SignedInApp
import testsupport.await
import viewmodels.ConversationListViewModel

/** Issue 7's jobs on the chat screen, opened as the chat list opens it once a contact is picked. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule val host = SignedInApp("+15550701")

    /** The contact signs in at the stand-in; contact sync has stored them; the chat list makes the thread. */
    private fun chatWithContact(): ConversationThread {
        val contactId = testsupport.signIn(host.app, host.server, "+15550702")
        testsupport.signIn(host.app, host.server, "+15550701")
        val users = host.app.database.getUserDao()
        val contact = User("Ann", contactId, "15550702").apply { linkId = contactId; signedUp = 1; hasInContact = 1 }
        contact.id = runBlocking(Dispatchers.IO) { users.insertUser(contact) }
        // The owner's name, as UpdateProfileActivity sets it before the chat list opens.
        val owner = runBlocking(Dispatchers.IO) { users.getOwnerUser()!!.also { it.name = "Me"; users.updateUser(it) } }
        val created = ConversationListViewModel(host.app).createConversationThread("Ann", null, listOf(owner.id, contact.id))
        return (await(created) as Resource.Success).data
    }

    private fun idle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } while (System.currentTimeMillis() < end)
    }

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun rows(activity: Activity, list: Int) = activity.findViewById<RecyclerView>(list).adapter!!.itemCount

    /** The texts that the list's rows show. */
    private fun texts(activity: Activity, list: Int): List<String> = texts(activity.findViewById(list))

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun stored(thread: ConversationThread) =
        runBlocking(Dispatchers.IO) { ConversationManager(host.app.database).getConversationsByThread(thread.id) }

    private fun started(from: Activity): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) { shadowOf(from).nextStartedActivity?.let { return it }; idle(50) }
        throw AssertionError("nothing started")
    }

    /** Long-presses the row that shows [text] and picks [item] from its menu. */
    private fun rowMenu(chat: Activity, text: String, item: String) {
        fun find(v: View): View? = when (v) {
            is TextView -> v.takeIf { it.text.toString() == text }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(chat.findViewById(R.id.messagesList))!!.performLongClick()
        idle(300)
        clickRow(ReactionPopup.currentPopup!!.contentView.findViewById(R.id.menu_list_rv), item)
    }

    /** Clicks the row of [list] that shows [text], as its adapter binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun clickRow(list: RecyclerView, text: String) {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val shown = mutableListOf<List<String>>()
        for (i in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
            adapter.bindViewHolder(holder, i)
            shown += texts(holder.itemView)
            if (text in shown.last()) { holder.itemView.performClick(); idle(); return }
        }
        throw AssertionError("no row shows $text: $shown")
    }

    private fun send(chat: MessagesActivity, text: String) {
        val input = chat.findViewById<MessageInput>(R.id.input)
        input.setInputText(text)
        input.sendButton.performClick()
        idle()
    }

    @Test
    fun j13TypedTextIsShownAndHandedToTheEngine() {
        val thread = chatWithContact()
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Hello Ann")
        val stored = runBlocking(Dispatchers.IO) { ConversationManager(host.app.database).getConversationsByThread(thread.id) }
        assertTrue(texts(chat, R.id.messagesList).contains("Hello Ann"))
        assertEquals("Hello Ann", stored.single().message)
    }

    @Test
    fun j30SearchInTheChatFindsTheMessageAndOpensItInTheChat() {
        val thread = chatWithContact()
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Lunch at noon?")
        send(chat, "See you")
        shadowOf(chat).clickMenuItem(R.id.action_search_in_chat)
        val search = open(ChatSearchActivity::class.java, shadowOf(chat).nextStartedActivity)
        val field = search.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        field.setQuery("lunch", false)
        idle()
        assertEquals(1, rows(search, R.id.searchResultList))
        val list = search.findViewById<RecyclerView>(R.id.searchResultList)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(MessagesActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("extra.message.id")!!.isNotEmpty())
    }

    @Test
    fun j15ReplyCopyAndForwardFromTheRowMenu() {
        val thread = chatWithContact()
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Hello Ann")
        rowMenu(chat, "Hello Ann", chat.getString(R.string.copy_item))
        val clip = host.app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("Hello Ann", clip.getItemAt(0).text.toString())

        rowMenu(chat, "Hello Ann", chat.getString(R.string.reply))
        send(chat, "Yes")
        val reply = stored(thread).single { it.message == "Yes" }
        assertTrue(reply.quoteJson!!.contains("Hello Ann"))

        rowMenu(chat, "Hello Ann", chat.getString(R.string.forward))
        val forward = open(ForwardMessageActivity::class.java, started(chat))
        clickRow(forward.findViewById(R.id.allThreadsRecyclerView), "Ann")
        open(MessagesActivity::class.java, started(forward))
        assertEquals(2, stored(thread).count { it.message == "Hello Ann" })
    }

    @Test
    fun j16ReplyInThreadAndTheThreadLists() {
        val thread = chatWithContact()
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Plans?")
        rowMenu(chat, "Plans?", chat.getString(R.string.reply_in_thread))
        val replies = open(MessagesActivity::class.java, started(chat))
        send(replies, "Movie at eight")
        assertTrue(texts(replies, R.id.messagesList).contains("Movie at eight"))

        shadowOf(chat).clickMenuItem(R.id.action_threads)
        val threads = open(MessageThreadListActivity::class.java, started(chat))
        assertEquals(1, rows(threads, R.id.messageThreadList))
        val all = open(AllThreadsListActivity::class.java, Intent(host.app, AllThreadsListActivity::class.java))
        assertEquals(1, rows(all, R.id.messageThreadList))
    }

    @Test
    fun j19TextSharedFromAnotherAppIsSentInThePickedChat() {
        val thread = chatWithContact()
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val share = open(ShareMessageActivity::class.java,
            Intent(Intent.ACTION_SEND).setClass(host.app, ShareMessageActivity::class.java).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"))
        clickRow(share.findViewById(R.id.allUserAndGroupList), "Ann")
        open(MessagesActivity::class.java, started(share))
        idle()
        assertTrue(stored(thread).any { it.message == "Look at this" })
    }
}
