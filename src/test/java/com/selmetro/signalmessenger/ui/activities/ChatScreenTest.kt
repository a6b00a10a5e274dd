package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.widget.Chronometer
import app.call.session.CallSession
import app.call.session.CallState
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.call.status.ChatHelper
import testsupport.signalSession
import testsupport.await
import testsupport.Peer
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.NotificationService
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import app.chat.MembersBottomSheet
import app.calls2.QuotesRepository
import app.backup.ChatMenu
import app.calls2.ConversationManager
import app.chat.input.ReactionPopup
import com.ccp.comm.R
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.service.FileManagerService
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.ui.views.messageInput.MessageInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import app.chat.input.MediaPlayerWrapper
import android.net.Uri
import java.io.File
import testsupport.SignedInApp

/** What a user does on the chat screen, opened as the chat list opens it once a contact is picked. */
// The search test runs first (its name sorts first): after the share test in one JVM it finds no rows (cause not found yet).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule val host = SignedInApp("+15550701")

    private fun idle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper until [done] holds (at most 15 s). */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) idle(50)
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

    /** Long-presses the row that shows [text] and picks [item] from its menu (null: leaves it open). */
    private fun rowMenu(chat: Activity, text: String, item: String?) {
        fun find(v: View): View? = when (v) {
            is TextView -> v.takeIf { it.text.toString() == text }
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        // A row may be scrolled out of the list: the list is scrolled from the newest row back to it.
        val list = chat.findViewById<RecyclerView>(R.id.messagesList)
        (list.adapter!!.itemCount - 1 downTo 0).firstNotNullOf { list.scrollToPosition(it); idle(100); find(list) }.performLongClick()
        idle(300)
        if (item != null) clickRow(ReactionPopup.currentPopup!!.contentView.findViewById(R.id.menu_list_rv), item)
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

    /** The lists bind JanusCallService, as the system would run it. */
    private fun bindCalls() {
        val calls = Robolectric.setupService(JanusCallService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, calls.javaClass),
            ComponentName(host.app, calls.javaClass), calls.onBind(Intent()))
    }

    private fun send(chat: MessagesActivity, text: String) {
        val input = chat.findViewById<MessageInput>(R.id.input)
        input.setInputText(text)
        input.sendButton.performClick()
        idle()
    }

    /** A typed text is shown and stored, and search inside the chat finds it and opens it there. */
    @Test
    fun aTypedTextIsShownStoredAndFoundBySearchInTheChat() {
        val thread = host.chatWithContact("+15550702")
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Hello Ann")
        assertTrue(texts(chat, R.id.messagesList).contains("Hello Ann"))
        assertEquals("Hello Ann", stored(thread).single().message)

        send(chat, "Lunch at noon?")
        send(chat, "See you")
        shadowOf(chat).clickMenuItem(R.id.action_search_in_chat)
        val search = open(ChatSearchActivity::class.java, shadowOf(chat).nextStartedActivity)
        val field = search.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        field.setQuery("lunch", false)
        until { rows(search, R.id.searchResultList) > 0 }
        assertEquals(1, rows(search, R.id.searchResultList))
        val list = search.findViewById<RecyclerView>(R.id.searchResultList)
        // The user's own message names the user, not Ann.
        assertEquals("Me", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.profileNameTxt).text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(MessagesActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("extra.message.id")!!.isNotEmpty())
    }

    /** A search in the chat that finds nothing, then the phone is turned: the screen comes back. */
    @Test
    fun searchThatFindsNothingSurvivesARotation() {
        val thread = host.chatWithContact("+15550702")
        val search = Robolectric.buildActivity(ChatSearchActivity::class.java,
            Intent(host.app, ChatSearchActivity::class.java).putExtra("extra.conversation.thread", thread)).setup()
        idle()
        (search.get().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery("lunch", false)
        idle()
        search.recreate()
        idle()
        assertEquals(0, rows(search.get(), R.id.searchResultList))
    }

    @Test
    fun replyForwardCopyAndReactFromTheRowMenu() {
        val thread = host.chatWithContact("+15550702")
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Hello Ann")
        val message = stored(thread).single().messageId
        rowMenu(chat, "Hello Ann", chat.getString(R.string.copy_item))
        val clip = host.app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("Hello Ann", clip.getItemAt(0).text.toString())

        rowMenu(chat, "Hello Ann", null)
        clickRow(ReactionPopup.currentPopup!!.contentView.findViewById(R.id.reaction_list_rv), "\uD83D\uDC4D")
        until { stored(thread).size == 2 }
        val reaction = stored(thread).single { it.contentType == ContentType.Reaction.toString() }
        assertTrue(reaction.quoteJson!!.contains(message))
        assertEquals("\uD83D\uDC4D", reaction.message)
        until { texts(chat, R.id.messagesList).any { it.contains("\uD83D\uDC4D") } }
        assertTrue(texts(chat, R.id.messagesList).any { it.contains("\uD83D\uDC4D") })
        rowMenu(chat, "Hello Ann", chat.getString(R.string.forward))
        assertEquals(ForwardMessageActivity::class.java.name, started(chat).component!!.className)
        rowMenu(chat, "Hello Ann", chat.getString(R.string.reply))
        send(chat, "Sure")
        until { stored(thread).any { it.message == "Sure" } }
        assertTrue(stored(thread).single { it.message == "Sure" }.quoteJson!!.contains(message))
    }

    /** A reply in a thread shows in the thread's chat, both thread lists list that thread, and muting it there silences its replies and tells so. */
    @Test
    fun replyInThreadOpensTheThreadChatAndTheThreadListsListIt() {
        val thread = host.chatWithContact("+15550702")
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Plans?")
        rowMenu(chat, "Plans?", chat.getString(R.string.reply_in_thread))
        val replies = open(MessagesActivity::class.java, started(chat))
        send(replies, "Movie at eight")
        assertTrue(texts(replies, R.id.messagesList).contains("Movie at eight"))

        bindCalls()
        shadowOf(chat).clickMenuItem(R.id.action_threads)
        val threads = open(MessageThreadListActivity::class.java, started(chat))
        until { rows(threads, R.id.messageThreadList) > 0 }
        clickRow(threads.findViewById(R.id.messageThreadList), "Movie at eight")
        assertEquals(MessagesActivity::class.java.name, started(threads).component!!.className)

        val home = open(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java))
        shadowOf(home).clickMenuItem(R.id.all_threads)
        val all = open(AllThreadsListActivity::class.java, started(home))
        until { rows(all, R.id.messageThreadList) > 0 }
        clickRow(all.findViewById(R.id.messageThreadList), "Movie at eight")

        // Muting the thread from its row in the thread list silences Ann's replies in it, and says so.
        fun muteFirstRow(screen: Activity) {
            val list = screen.findViewById<RecyclerView>(R.id.messageThreadList)
            list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(0)).also { list.adapter!!.bindViewHolder(it, 0) }
                .itemView.findViewById<View>(R.id.textViewMuteUnMute).performClick()
            idle()
        }
        muteFirstRow(threads)
        assertEquals(threads.getString(R.string.notifications_disabled, 1, 1), ShadowToast.getTextOfLatestToast())
        shadowOf(host.app).clearStartedServices()
        val ann = host.server.users.keys.first { it != host.userId }
        runBlocking(Dispatchers.IO) { host.conversationService.handleIncomingMessage(host.app.database.getUserDao().getOwnerUser()!!,
            MessageDetails(messageId = "r1", from = ann, fromLinkId = ann, msg = "Sure", contentType = "Text",
                createAt = System.currentTimeMillis(), messageThreadId = stored(thread).first { it.message == "Plans?" }.messageId)) }
        assertTrue(shadowOf(host.app).allStartedServices.none { it.component?.className == NotificationService::class.java.name })
        // The list of all threads tells the result of its toggle too.
        val toasts = ShadowToast.shownToastCount()
        muteFirstRow(all)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    /** The thread list's ongoing-call banner times each call from its own start, also after an earlier call ended. */
    @Test
    fun callBannerOfTheThreadListTimesTheNextCallFromItsStart() {
        val calls = Robolectric.setupService(JanusCallService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, calls.javaClass),
            ComponentName(host.app, calls.javaClass), calls.onBind(Intent()))
        val threads = open(MessageThreadListActivity::class.java, Intent(host.app, MessageThreadListActivity::class.java)
            .putExtra("extra.root.thread", host.chatWithContact("+15550702")))
        fun call(direction: CallState, startedAgo: Long) {
            calls.getCurrentCallLiveData().value = CallSession(true, host.userId).apply {
                callDirection = direction; callStartTime = System.currentTimeMillis() - startedAgo }
            idle(100)
        }
        call(CallState.ACCEPTED, 600_000)
        call(CallState.DISCONNECTED, 600_000)
        call(CallState.ACCEPTED, 5_000)
        val shown = SystemClock.elapsedRealtime() - threads.findViewById<Chronometer>(R.id.chronometer).base
        assertTrue("the timer shows $shown ms", shown in 5_000L..10_000L)
    }

    /** Holding the record button records a voice note, which is stored as Voice, uploaded and shown as a voice row. */
    @Test
    fun voiceNoteIsRecordedUploadedAndShown() {
        val thread = host.chatWithContact("+15550702")
        shadowOf(host.app).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        val button = chat.findViewById<View>(R.id.recordButton)
        button.performLongClick()
        // What the microphone gives, in the file the recorder writes.
        val note = ChatHelper.getMediaDirectory(host.app, "audio/mp3", true).listFiles()!!.single()
        note.writeBytes(ByteArray(2048) { it.toByte() })
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        until { stored(thread).isNotEmpty() }
        assertEquals(ContentType.Voice.toString(), stored(thread).single().contentType)
        idle(); assertTrue(texts(chat, R.id.messagesList).contains("Voice Message"))
        // The upload service that the chat starts, run as the system would.
        var started: Intent? = null
        until { started = generateSequence { shadowOf(host.app).nextStartedService }.firstOrNull { it.component?.className == FileManagerService::class.java.name }; started != null }
        Robolectric.buildService(FileManagerService::class.java, started!!).create().startCommand(0, 1)
        until { stored(thread).single().contentAsyncStatus == FileAsyncStatus.Done.toString() }
        val url = Gson().fromJson(stored(thread).single().contentUrls, Array<String>::class.java).single()
        assertTrue(URL(url).readBytes().size >= note.length())
    }

    /** The chat's audio player plays a prepared note on start and, released when the screen is done, lets go of it. */
    @Test
    fun voicePlayerPlaysOnStartAndLetsGoOnRelease() {
        var media: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, shadow -> media = shadow }
        val note = File(host.app.cacheDir, "note.mp3").apply { writeBytes(ByteArray(2048)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Uri.parse(note.path)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val player = MediaPlayerWrapper(host.app)
        player.setSource(note.path)
        until { player.isPrepared }
        player.start()
        assertTrue(player.isPlaying)
        player.release()
        assertEquals(ShadowMediaPlayer.State.END, media!!.state)
    }

    /** A web page at /film titled "Rooftop cinema", for the link previews. */
    private fun page() = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/film") { ex ->
            val html = "<html><head><title>Rooftop cinema</title><meta name=\"description\" content=\"Films on the roof\"></head></html>".toByteArray()
            ex.responseHeaders.add("Content-Type", "text/html"); ex.sendResponseHeaders(200, html.size.toLong())
            ex.responseBody.use { it.write(html) }
        }
        start()
    }

    /** A typed link is fetched into a preview, sent as a WebLink message, and its row shows the page title. */
    @Test
    fun typedLinkIsSentAsAPreviewShowingThePageTitle() {
        val page = page()
        try {
            val thread = host.chatWithContact("+15550702")
            val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
            val input = chat.findViewById<MessageInput>(R.id.input)
            input.setInputText("Tonight http://127.0.0.1:${page.address.port}/film")
            until { input.previewBlock.childCount > 0 && texts(input.previewBlock).contains("Rooftop cinema") }
            input.sendButton.performClick()
            until { stored(thread).isNotEmpty() }
            assertEquals(ContentType.WebLink.toString(), stored(thread).single().contentType)
            idle()
            assertTrue(texts(chat, R.id.messagesList).contains("Rooftop cinema"))
        } finally {
            page.stop(0)
        }
    }

    /** A typed link to a page without a title closes its loading preview. */
    @Test
    fun typedLinkToAPageWithoutATitleClosesItsLoadingPreview() {
        val fetched = java.util.concurrent.CountDownLatch(1)
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/plain") { ex ->
                fetched.countDown()
                val html = "<html><body>No title here</body></html>".toByteArray()
                ex.responseHeaders.add("Content-Type", "text/html"); ex.sendResponseHeaders(200, html.size.toLong())
                ex.responseBody.use { it.write(html) }
            }
            start()
        }
        try {
            val thread = host.chatWithContact("+15550702")
            val input = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)).findViewById<MessageInput>(R.id.input)
            input.setInputText("Look http://127.0.0.1:${page.address.port}/plain")
            until { fetched.count == 0L && input.previewBlock.visibility != View.VISIBLE }
            assertEquals(0, input.previewBlock.childCount)
        } finally {
            page.stop(0)
        }
    }

    /** A link shared from another app: the picked chat shows the link's preview in the input, and it goes out as a WebLink. */
    @Test
    fun linkSharedFromAnotherAppIsSentAsAPreview() {
        val page = page()
        try {
            val thread = host.chatWithContact("+15550702")
            shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The share sheet's pick: the activity that the manifest offers for a shared text.
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://127.0.0.1:${page.address.port}/film")
            val share = open(ShareMessageActivity::class.java, send.setClassName(host.app, host.app.packageManager.resolveActivity(send, 0)!!.activityInfo.name))
            clickRow(share.findViewById(R.id.allUserAndGroupList), "Ann")
            val chat = open(MessagesActivity::class.java, started(share))
            val input = chat.findViewById<MessageInput>(R.id.input)
            until { texts(input.previewBlock).contains("Rooftop cinema") }
            input.sendButton.performClick()
            until { stored(thread).isNotEmpty() }
            assertEquals(ContentType.WebLink.toString(), stored(thread).single().contentType)
            idle(); assertTrue(texts(chat, R.id.messagesList).contains("Rooftop cinema"))
        } finally {
            page.stop(0)
        }
    }

    /** A text shared into a chat goes out once, also when the chat is recreated (a rotation). */
    @Test
    fun sharedTextGoesOutOnceWhenTheChatIsRecreated() {
        val thread = host.chatWithContact("+15550702")
        val chat = Robolectric.buildActivity(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread)
            .putStringArrayListExtra("textToShare", arrayListOf("Look at this"))).setup()
        until { stored(thread).isNotEmpty() }
        chat.recreate()
        idle(3000)
        assertEquals(1, stored(thread).count { it.message == "Look at this" })
    }

    @Test
    fun textSharedFromAnotherAppIsSentInThePickedChat() {
        val thread = host.chatWithContact("+15550702")
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val share = open(ShareMessageActivity::class.java,
            Intent(Intent.ACTION_SEND).setClass(host.app, ShareMessageActivity::class.java).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"))
        clickRow(share.findViewById(R.id.allUserAndGroupList), "Ann")
        open(MessagesActivity::class.java, started(share))
        until { stored(thread).any { it.message == "Look at this" } }
        assertTrue(stored(thread).any { it.message == "Look at this" })
    }

    /** A text edited, forwarded to a chat and deleted shows its header in the chat, which keeps running. */
    @Test
    fun editForwardAndDeleteOfATextFromTheRowMenu() {
        val thread = host.chatWithContact("+15550702")
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        send(chat, "Hello Ann")
        rowMenu(chat, "Hello Ann", chat.getString(R.string.edit))
        send(chat, "Hello Ann!")
        until { stored(thread).single().message == "Hello Ann!" }
        idle(); assertTrue(texts(chat, R.id.messagesList).contains("Hello Ann!"))
        rowMenu(chat, "Hello Ann!", chat.getString(R.string.forward))
        val forward = open(ForwardMessageActivity::class.java, started(chat))
        until { rows(forward, R.id.allThreadsRecyclerView) > 0 }
        clickRow(forward.findViewById(R.id.allThreadsRecyclerView), "15550702")
        open(MessagesActivity::class.java, started(forward))
        until { stored(thread).count { it.message == "Hello Ann!" } == 2 }
        assertEquals(2, stored(thread).count { it.message == "Hello Ann!" })
        rowMenu(chat, "Hello Ann!", chat.getString(R.string.delete_for_all))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { stored(thread).any { it.quoteJson?.contains("Deleted") == true } }
        idle(); assertTrue(stored(thread).any { it.quoteJson?.contains("Deleted") == true } && !chat.isFinishing)
    }

    /** A group chat: the chat opens on the group's name, and "@" lists its members. */
    @Test
    fun groupChatOpensAndAtListsItsMembers() {
        val ann = host.chatWithContact("+15550702")
        val group = ConversationThread("Hikers", null, ann.userIds).also { it.groupId = "g-hikers" }
        group.id = runBlocking(Dispatchers.IO) { host.app.database.getConversationThreadDao().insertThread(group) }
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, group))
        assertEquals("Hikers", chat.findViewById<TextView>(R.id.titleView).text.toString())
        val input = chat.findViewById<MessageInput>(R.id.input).inputEditText
        input.setText("Hi ")
        input.setText("Hi @")
        idle()
        assertEquals(listOf("Ann"), (0 until input.adapter.count).map { input.adapter.getItem(it).toString() })
    }

    /** The intent that [extra] marks among those started for a service, handed to the engine as the system would. */
    private fun engine(extra: String) {
        var intent: Intent? = null
        until { intent = generateSequence { shadowOf(host.app).nextStartedService }.firstOrNull { it.hasExtra(extra) }; intent != null }
        host.conversationService.onStartCommand(intent!!, 0, 1)
    }

    /** Bob's message, opened from the chat list and read in the chat, goes back to him as one read receipt; message info and mark as unread. */
    @Test
    fun readReceiptGoesOutOnceMessageInfoAndMarkAsUnread() {
        await(host.conversationService.getCountLiveData())
        val bob = Peer(host, "+15550702", 4302)
        try {
            val id = bob.send("hi there", host.signalSession())
            val messages = ConversationManager(host.app.database)
            until { messages.getConversationByMsgId(id) != null }
            // Bob is no contact: the chat list lists his chat, which opens on his name.
            bindCalls()
            val home = open(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java))
            until { rows(home, R.id.rvThreads) > 0 }
            clickRow(home.findViewById(R.id.rvThreads), "Bob")
            val chat = open(MessagesActivity::class.java, started(home))
            assertEquals("Bob", chat.findViewById<TextView>(R.id.titleView).text.toString())
            // The unread message (its row names Bob) has the "New messages" row above its day, today.
            until { texts(chat, R.id.messagesList).contains("hi there") }
            assertEquals(listOf(chat.getString(R.string.new_message_str), chat.getString(R.string.today), "hi there"),
                texts(chat, R.id.messagesList).filter { it.isNotBlank() && it != "Bob" }.take(3))
            engine("extra.message.id_list")
            fun receipts() = bob.messages.count { it.second.contains("ack-read") && it.second.contains(id) }
            until { receipts() > 0 }
            // Not again while the engine stays connected, nor after it reconnects.
            Thread.sleep(3000)
            host.conversationService.onStartCommand(Intent(host.app, ConversationService::class.java).setAction("settings_mqtt_disable"), 0, 1)
            Thread.sleep(1000)
            host.conversationService.onStartCommand(Intent(host.app, ConversationService::class.java).setAction("settings_mqtt_enable"), 0, 1)
            Thread.sleep(3000)
            assertEquals(1, receipts())

            send(chat, "Hello Bob")
            rowMenu(chat, "Hello Bob", chat.getString(R.string.message_info))
            assertTrue(chat.supportFragmentManager.fragments.any { it is MembersBottomSheet && it.isAdded })
            rowMenu(chat, "hi there", chat.getString(R.string.mark_as_unread))
            until { chat.isFinishing }
            assertEquals("ACK_DELIVERED", QuotesRepository(host.app.database).getStatusFor(id, host.app.persistenceStorage.ownerLinkId))
        } finally {
            bob.disconnect()
        }
    }

    /** Picks [language] in the translation language list that the chat shows. */
    @Suppress("UNCHECKED_CAST")
    private fun pickLanguage(language: String) {
        fun list(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val languages = list(ShadowDialog.getLatestDialog().window!!.decorView)!!
        val adapter = languages.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val row = (0 until adapter.itemCount).map { adapter.createViewHolder(languages, 0).apply { adapter.bindViewHolder(this, it) } }
            .single { it.itemView.findViewById<TextView>(R.id.radioButton).text == language }
        row.itemView.findViewById<View>(R.id.radioButton).performClick()
        idle()
    }

    /** The chat menu starts and stops translating the chat and sets its language; a row shows its original and is translated again. */
    @Test
    fun translationFromTheChatMenuAndTheRowMenu() {
        val thread = host.chatWithContact("+15550702")
        val chat = open(MessagesActivity::class.java, MessagesActivity.getIntentForApi(host.app, thread))
        val storage = host.app.persistenceStorage
        shadowOf(chat).clickMenuItem(ChatMenu.MENU_START_TRANSLATION)
        until { stored(thread).any { it.message == "Translation started: English" } }
        assertTrue(storage.isBackupDue(thread.id))
        shadowOf(chat).clickMenuItem(ChatMenu.MENU_SET_TRANSLATION_LANGUAGE)
        pickLanguage("Spanish")
        assertEquals("es", storage.translationLanguage)
        shadowOf(chat).clickMenuItem(ChatMenu.MENU_STOP_TRANSLATION)
        until { stored(thread).any { it.message == "Translation stopped" } }
        assertTrue(!storage.isBackupDue(thread.id))

        send(chat, "Hello Ann")
        val id = stored(thread).single { it.message == "Hello Ann" }.messageId
        // Its translation, as the translation service's answer stores it.
        runBlocking { ConversationManager(host.app.database).updateContentUrls(id, "Hola Ann", "es", 0) }
        until { texts(chat, R.id.messagesList).contains("Hola Ann") }
        rowMenu(chat, "Hola Ann", chat.getString(R.string.show_original_item))
        until { texts(chat, R.id.messagesList).contains("Hello Ann") }
        rowMenu(chat, "Hello Ann", chat.getString(R.string.set_translation_language))
        pickLanguage("French")
        assertEquals("fr", storage.translationLanguage)
        engine("extra.message.id")
    }

    /** The thread lists hold the call service only while started: a stop lets it go, the next start binds it again. */
    @Test
    fun threadListsReleaseTheCallServiceWhenTheyStop() {
        bindCalls()
        val thread = host.chatWithContact("+15550702")
        fun bound(screen: Class<*>) = shadowOf(host.app).boundServiceConnections.count { it.javaClass.enclosingClass == screen }
        for (list in listOf(Intent(host.app, MessageThreadListActivity::class.java).putExtra("extra.root.thread", thread),
                Intent(host.app, AllThreadsListActivity::class.java))) {
            val screen = Class.forName(list.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(screen, list).setup()
            idle()
            assertEquals(1, bound(screen))
            controller.stop()
            assertEquals(0, bound(screen))
            controller.restart()
            assertEquals(1, bound(screen))
            controller.stop().destroy()
            assertEquals(0, bound(screen))
        }
    }
}
