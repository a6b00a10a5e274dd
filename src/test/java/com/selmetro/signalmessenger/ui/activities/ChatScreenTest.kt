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
    private fun texts(activity: Activity, list: Int): List<String> {
        fun walk(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(activity.findViewById(list))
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
}
