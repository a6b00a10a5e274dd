/*
 * Drives the signed-in app through HomeActivity and the screens it opens, using the SignedInApp
 * rule for the app, an in-process API server and the conversation service. The helpers build state
 * the way the app itself would: contact signs another user in at the server and stores a matching
 * User row, receive hands handleIncomingMessage a message as if it had just been decrypted, and
 * home registers JanusCallService's binder before building HomeActivity. Work on IO threads posts
 * its results later, so idle, until and started keep draining the main looper for up to about 10
 * s. List contents are read through rows, which either lays a RecyclerView out or binds its
 * adapter directly.
 */
package com.selmetro.signalmessenger.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.calls2.ConversationManager
import app.chat.ConversationListFragment
import app.config.ContactSyncTest
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import search.SearchItem
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ContactSyncService
import com.selmetro.signalmessenger.service.NotificationService
import com.selmetro.signalmessenger.service.SyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import com.google.android.material.bottomnavigation.BottomNavigationView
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
import java.time.Duration

/** The chat list and the screens it opens (new chat, groups, contact details), as Splash opens it for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * The rule signs in +15550801 as the device owner. Because contact signs this number back in
     * after each new user, every test acts as this user.
     */
    @get:Rule val host = SignedInApp("+15550801")

    /**
     * Drains the main looper at least once and keeps draining, with 10 ms sleeps, until millis
     * have passed. With the default of 0 it runs once. The sleeps give IO threads time to post
     * their results before the next drain.
     */
    private fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } while (System.currentTimeMillis() < end)
    }

    /** Signs [phone] in at the stand-in and stores it as contact sync does; the first user is signed back in. */
    private fun contact(name: String, number: String): User {
        // Makes a phone number that differs per call: the last two digits of number are replaced
        // by the name's hash mod 97, padded to two digits, and one digit from nanoTime is
        // appended. For example, with a hash remainder of 7 and a nanoTime digit of 3, "+15550802"
        // becomes "+155508073". This keeps repeated calls from colliding at the server.
        val phone = number.dropLast(2) + name.hashCode().mod(97).toString().padStart(2, '0') + System.nanoTime() % 10
        // signIn switches the app's session to the new user, so the owner has to be signed back in
        // before the test talks to the server again.
        val id = testsupport.signIn(host.app, host.server, phone)
        // The !! fails fast if signIn returned an id the server does not hold.
        host.server.users[id]!!.profile.addProperty("full_name", name) // as their profile set-up saved it
        testsupport.signIn(host.app, host.server, "+15550801")
        // The stored phone drops the leading '+', and the server's linkId is copied so that
        // messages from this user carry a matching fromLinkId.
        val contact = User(name, id, phone.drop(1)).apply { linkId = host.server.users[id]!!.linkId; signedUp = 1; hasInContact = 1 }
        // The id returned by the insert is kept on the object, so thread member lists compared
        // against contact.id match the stored row. The test blocks until the row exists.
        contact.id = runBlocking(Dispatchers.IO) { host.app.database.getUserDao().insertUser(contact) }
        return contact
    }

    /**
     * Reads the owner row anew on each call. The !! fails if no owner user is stored.
     */
    private fun owner() = runBlocking(Dispatchers.IO) { host.app.database.getUserDao().getOwnerUser() }!!

    /**
     * Counts the messages sent through receive within one test. Each message's createAt is offset
     * by 1 s per earlier message, so their order is fixed even within one millisecond: in
     * chatListShowsChatsWithUnreadCounts, m1 gets now + 0 and m2 gets now + 1000.
     */
    private var sent = 0

    /** A message from [from] as the engine saves it after decrypting it (sent as a stored row: modifyAt is its save time). */
    private fun receive(from: User, id: String, text: String, inThread: String? = null, group: String = "") = runBlocking(Dispatchers.IO) {
        // The owner is the receiver. inThread set to a message id makes this message a reply in
        // that message's thread. group stays empty unless a group id is passed.
        host.conversationService.handleIncomingMessage(owner(), MessageDetails(
            messageId = id, groupId = group, from = from.userId!!, fromLinkId = from.linkId!!, msg = text,
            contentType = "Text", createAt = System.currentTimeMillis() + 1000L * sent++, messageThreadId = inThread).apply { modifyAt = createAt })
    }

    /** JanusCallService as the system runs it for HomeActivity's bindService. */
    private fun home(): HomeActivity {
        // setupService creates the call service. Its binder from onBind is then registered on the
        // shadow application, so HomeActivity's bindService for that intent connects to it.
        val calls = Robolectric.setupService(com.selmetro.signalmessenger.callV2.janus.JanusCallService::class.java)
        shadowOf(host.app).setComponentNameAndServiceForBindServiceForIntent(Intent(host.app, calls.javaClass),
            android.content.ComponentName(host.app, calls.javaClass), calls.onBind(Intent()))
        return openHome()
    }

    /**
     * setup() takes HomeActivity through create, start, resume and visible, with no service
     * binding arranged; home() adds the binding first.
     */
    private fun openHome() = Robolectric.buildActivity(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java)).setup().get()

    /**
     * Returns null when no row carries that name, which tests use to show that a chat has left the
     * list.
     */
    private fun named(list: RecyclerView, name: String) =
        rows(list).firstOrNull { it.findViewById<TextView>(R.id.dialogName)?.text?.toString() == name }

    private fun rows(list: RecyclerView): List<View> {
        // Waits 1.5 s first, so adapters filled from IO threads have their data before the rows
        // are read.
        idle(1500)
        // An explicit 1080x1920 layout makes the RecyclerView create children for the rows that
        // fit that height.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        if (list.childCount > 0) return (0 until list.childCount).map { list.getChildAt(it) }
        // A list inside a collapsing app bar lays out later: its rows as the adapter binds them.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // This fallback creates and binds a fresh holder for every adapter position, so each row
        // is returned even though none is attached to the list.
        return (0 until adapter.itemCount).map { i ->
            adapter.onCreateViewHolder(list, adapter.getItemViewType(i)).also { adapter.onBindViewHolder(it, i) }.itemView
        }
    }

    @Test
    fun chatListShowsChatsWithUnreadCounts() {
        val ann = contact("Ann", "+15550802")
        receive(ann, "m1", "hi")
        receive(ann, "m2", "are you there?")
        val activity = home()
        val row = named(activity.findViewById(R.id.rvThreads), "Ann")!!
        // Both unread messages from Ann count, so the bubble reads 2.
        assertEquals("2", row.findViewById<TextView>(R.id.dialogUnreadBubble).text.toString())
        // The row shows its last message's time (today: the time alone).
        val sentAt = runBlocking(Dispatchers.IO) { host.app.database.getConversationDao().getMessageById("m2")!!.createdAt }
        // The expected text is m2's createdAt, the later of the two messages, in the locale's time
        // format.
        assertEquals(android.text.format.DateFormat.getTimeFormat(activity).format(java.util.Date(sentAt)), row.findViewById<TextView>(R.id.dialogDate).text.toString())
        // The name is drawn in a colour that shows on the list's white background.
        assertNotEquals(android.graphics.Color.WHITE, row.findViewById<TextView>(R.id.dialogName).currentTextColor)
    }

    @Test
    fun homeRecreatedKeepsItsChatTab() {
        // The first home() registers the call-service binding that the HomeActivity built below
        // relies on.
        home()
        // Unbinding a connection never bound throws, as on Android (Robolectric would report it disconnected, unnamed).
        shadowOf(host.app).setUnbindServiceShouldThrowIllegalArgument(true)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(host.app, HomeActivity::class.java)).setup()
        // recreate destroys the activity and builds a new one from its saved state; the test then
        // checks that the chat fragment and the chat tab come back.
        controller.recreate()
        idle(500)
        val home = controller.get()
        assertTrue(chatList(home).isAdded)
        assertEquals(R.id.navigation_chat, home.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId)
    }

    /**
     * The non-null cast fails if no fragment carries the tag "chatFragment".
     */
    private fun chatList(activity: HomeActivity) =
        activity.supportFragmentManager.findFragmentByTag("chatFragment") as ConversationListFragment

    /**
     * Presses the positive button of the most recent dialog, then waits 1.5 s for the work that
     * the action starts.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(1500)
    }

    /** Long-presses the first row and taps [action] in the selection bar. */
    private fun selectFirstAndTap(activity: HomeActivity, action: Int) {
        rows(activity.findViewById(R.id.rvThreads))[0].performLongClick()
        // The action is fed straight to the fragment's action-mode callback with a null mode. This
        // relies on the long press above having selected the row.
        chatList(activity).onActionItemClicked(null, RoboMenuItem(action))
        idle(1500)
    }

    @Test
    fun newChatListsSearchesOpensAChatAndInvites() {
        val ann = contact("Ann", "+15550802")
        contact("Bob", "+15550803")
        val home = home()
        idle(500)
        home.findViewById<View>(R.id.fabNewChat).performClick()
        // This intent is kept so that receiveResult below can answer the same request that
        // HomeActivity made.
        val started = shadowOf(home).nextStartedActivity
        // The contacts permission is granted before NewChatActivity is built, so its first setup
        // already has it.
        shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val newChat = Robolectric.buildActivity(NewChatActivity::class.java, started).setup().get()
        val contacts = rows(newChat.findViewById(R.id.recyclerview))
        // The failure message includes the adapter's item count, since rows without a profile name
        // are dropped from the compared list.
        assertEquals("shown: " + newChat.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount, listOf("Ann", "Bob"), contacts.mapNotNull { it.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() })

        val search = newChat.binding.appScreenToolbar.toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        // The query "bo" matches Bob only, so the search list holds one named row.
        search.setQuery("bo", false)
        val found = rows(newChat.findViewById(R.id.rv_searchedList))
        assertEquals(listOf("Bob"), found.mapNotNull { it.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() })

        // Invite friends (the sixth header action) hands the invite text to the share sheet.
        rows(newChat.findViewById(R.id.rv_headerItems))[5].performClick()
        // The share sheet wraps the real intent, so the send intent is read from EXTRA_INTENT.
        val share = shadowOf(newChat).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(newChat.getString(R.string.invite_message), share.getStringExtra(Intent.EXTRA_TEXT))

        // Tapping Ann returns her to the chat list, which opens the chat with her.
        contacts[1].performClick()
        idle(1500)
        assertTrue(newChat.isFinishing)
        // This hands the result that NewChatActivity set to HomeActivity, as the system would
        // after that screen finishes.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(newChat).resultIntent)
        // HomeActivity may start the chat only after work on IO threads, so started polls for it.
        val chat = started(home)
        assertEquals(MessagesActivity::class.java.name, chat.component!!.className)
        val thread = chat.getParcelableExtra<ConversationThread>("extra.conversation.thread")!!
        assertTrue(thread.userIds.contains(ann.id))
    }

    @Test
    fun newChatSearchFindsAPhoneContactAndOffersTheSmsInvite() {
        // The phone's address book holds Zed, who is not on the service.
        Robolectric.setupContentProvider(ContactSyncTest.Contacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        host.app.persistenceStorage.setBackupToken("1") // the country code, as sign-in stores it
        val newChat = Robolectric.buildActivity(NewChatActivity::class.java, Intent(host.app, NewChatActivity::class.java)).setup().get()
        // The screen starts contact sync on resume; the system then creates the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Robolectric only records the start; setupService below actually creates the service so
        // the sync runs.
        assertTrue(shadowOf(host.app).allStartedServices.any { it.component?.className == ContactSyncService::class.java.name })
        val sync = Robolectric.setupService(ContactSyncService::class.java)
        // Zed is looked up by the number as stored, without '+'.
        until("Zed stored") { runBlocking(Dispatchers.IO) { host.app.database.getUserDao().getUserByPhoneNumberAsync("15550999") } != null }
        // The service is destroyed once Zed is stored, ending the sync before the search.
        sync.onDestroy()

        val search = newChat.binding.appScreenToolbar.toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("zed", false)
        val found = rows(newChat.findViewById(R.id.rv_searchedList))
        // The first result is the section header (tv_sectionName) and the second is Zed's row
        // (profileNameTxt), so the elvis reads whichever text view the row has.
        assertEquals(listOf(newChat.getString(R.string.phone_contacts), "Zed"),
            found.map { (it.findViewById<TextView>(R.id.tv_sectionName) ?: it.findViewById(R.id.profileNameTxt)).text.toString() })
        // A long press offers the SMS invitation, as on the list's row.
        found[1].performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val sms = shadowOf(newChat).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        // The SMS intent targets Zed's stored number.
        assertEquals("smsto:15550999", sms.dataString)
    }

    @Test
    fun pinAndDeleteChatsFromTheSelectionBar() {
        receive(contact("Ann", "+15550802"), "m1", "from ann")
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.rvThreads)
        // Ann's is the only chat, so the first row is hers.
        selectFirstAndTap(home, R.id.pin)
        assertEquals(View.VISIBLE, named(list, "Ann")!!.findViewById<View>(R.id.pinnedIcon).visibility)
        selectFirstAndTap(home, R.id.delete)
        confirm()
        // Deletion finishes asynchronously, so the list is polled until her row is gone.
        until("Ann's chat gone from the list") { named(list, "Ann") == null }
        // Deleting the chat also removes its stored message m1.
        assertEquals(null, runBlocking(Dispatchers.IO) { host.app.database.getConversationDao().getMessageById("m1") })
    }

    @Test
    fun archivedChatLeavesTheListForArchivedChats() {
        receive(contact("Ann", "+15550802"), "m1", "hi")
        val home = home()
        selectFirstAndTap(home, R.id.archive)
        confirm()
        // The archived chat no longer appears in the main chat list.
        assertEquals(null, named(home.findViewById(R.id.rvThreads), "Ann"))
        // The menu callback is called directly with the id for archived chats. The screen it
        // starts is then built from the recorded intent.
        chatList(home).onOptionsItemSelected(RoboMenuItem(R.id.action_hidden_chats))
        val started = shadowOf(home).nextStartedActivity
        val archived = Robolectric.buildActivity(ArchivedChatsActivity::class.java, started).setup().get()
        val shown = rows(archived.findViewById(R.id.archivedChatsListView))
        assertEquals(listOf("Ann"), shown.map { it.findViewById<TextView>(R.id.dialogName).text.toString() })
    }

    /**
     * True if NotificationService is among the services started so far. The list is cumulative, so
     * it is cleared before the second check.
     */
    private fun notified() = shadowOf(host.app).allStartedServices.any { it.component?.className == NotificationService::class.java.name }

    @Test
    fun muteAChatFromTheSelectionBar() {
        val ann = contact("Ann", "+15550802")
        receive(ann, "m1", "hi")
        // The first message does start the service, which gives meaning to the later assertFalse.
        assertTrue(notified())
        val home = home()
        selectFirstAndTap(home, R.id.notification)
        assertEquals(View.VISIBLE, named(home.findViewById(R.id.rvThreads), "Ann")!!.findViewById<View>(R.id.mutedIcon).visibility)
        val me = host.server.users[host.userId]!!
        // Looks for "muted":true in the JSON text of the owner's prefs as stored at the server.
        assertTrue(me.prefs.toString(), me.prefs.values.any { it.toString().contains("\"muted\":true") })
        // Her next message in the muted chat posts no notification.
        shadowOf(host.app).clearStartedServices()
        receive(ann, "m2", "still there?")
        assertFalse(notified())
    }

    @Test
    fun searchFindsUsersGroupsAndMessages() {
        val sam = contact("Sam", "+15550802")
        receive(sam, "m1", "lunch with the team?")
        val me = owner()
        runBlocking(Dispatchers.IO) {
            // A group chat whose name contains "lunch" is stored directly, so the search should
            // match both the message and this chat.
            host.app.database.getConversationThreadDao().insertThread(
                ConversationThread("Lunch club", null, listOf(me.id, sam.id)).also { it.groupId = "g-lunch" })
        }
        val home = home()
        idle(500)
        val search = home.getChatToolbar().menu.findItem(R.id.action_search).actionView as SearchView
        // Expanding the search view first gives setQuery an open search to act on.
        search.isIconified = false
        search.setQuery("lunch", false)
        idle(2000)
        val results = home.findViewById<RecyclerView>(R.id.rvSearchResults).adapter as androidx.paging.PagingDataAdapter<*, *>
        // snapshot() returns the items the PagingDataAdapter has loaded so far, after the 2 s
        // wait.
        val items = results.snapshot().items
        assertTrue(items.toString(), items.any { it is SearchItem.MessageItem })
        assertTrue(items.toString(), items.any { it is SearchItem.ConversationItem || it is SearchItem.HomeScreenThreadItem })
        search.setQuery("sam", false)
        idle(2000)
        assertTrue(results.snapshot().items.toString(), results.snapshot().items.any { it is SearchItem.ContactItem || it is SearchItem.HomeScreenThreadItem })
        // Closing the search brings the bottom navigation back.
        home.onBackPressed()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.bottomNavigationView).visibility)
    }

    /**
     * Reflection reads the server's private groups field. The map returned is the field's own
     * object, and the JsonObject taken from it in groupIsCreatedListedRenamedManagedAndLeft is
     * read again after each action.
     */
    @Suppress("UNCHECKED_CAST")
    private fun groups() = standin.api.ApiServer::class.java.getDeclaredField("groups").apply { isAccessible = true }
        .get(host.server) as Map<String, com.google.gson.JsonObject>

    private fun names(list: RecyclerView) = rows(list).mapNotNull { it.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() }

    /** The next screen [from] starts, waiting up to 10 s for work on IO threads. */
    private fun started(from: Activity): Intent {
        // Up to 100 tries, each followed by idle(100), so about 10 s in all. nextStartedActivity
        // removes the intent it returns, so each started intent is seen once.
        repeat(100) { shadowOf(from).nextStartedActivity?.let { return it }; idle(100) }
        throw AssertionError("no screen started")
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, started(from)).setup().get()

    /**
     * The thread is passed under the same extra key that the chat screen's intent uses.
     */
    private fun details(thread: ConversationThread) = Robolectric.buildActivity(GroupThreadDetailsActivity::class.java,
        Intent(host.app, GroupThreadDetailsActivity::class.java).putExtra("extra.conversation.thread", thread)).setup().get()

    /** New chat -> new group -> choose Ann and Bob -> name it: the group as the chat screen gets it. */
    private fun createGroup(name: String): ConversationThread {
        val home = home()
        idle(500)
        home.findViewById<View>(R.id.fabNewChat).performClick()
        shadowOf(host.app).grantPermissions(android.Manifest.permission.READ_CONTACTS)
        val newChat = next(home, NewChatActivity::class.java)
        // Header row 0 of the new-chat screen starts a new group.
        rows(newChat.findViewById(R.id.rv_headerItems))[0].performClick()
        val chooser = next(newChat, UserChooserActivity::class.java)
        for (row in rows(chooser.findViewById(R.id.allUsersRecyclerView)))
            // Only Ann's and Bob's rows are clicked, each followed by 300 ms for the selection to
            // apply.
            if (row.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() in setOf("Ann", "Bob")) { row.performClick(); idle(300) }
        chooser.findViewById<View>(R.id.forwardButton).performClick()
        val create = next(chooser, CreateGroupWithSelectedUserActivity::class.java)
        create.findViewById<EditText>(R.id.groupNameField).setText(name)
        create.findViewById<View>(R.id.doneButton).performClick()
        // Pressing done leads to the chat screen once the group exists, and the thread in that
        // intent is returned.
        val chat = started(create)
        assertEquals(MessagesActivity::class.java.name, chat.component!!.className)
        return chat.getParcelableExtra("extra.conversation.thread")!!
    }

    @Test
    fun groupIsCreatedListedRenamedManagedAndLeft() {
        val ann = contact("Ann", "+15550802")
        val bob = contact("Bob", "+15550803")
        val thread = createGroup("Hikers")
        val group = groups()[thread.groupId]!!
        assertEquals("Hikers", group.get("group_name").asString)
        // The creator is a member alongside the two chosen contacts.
        assertEquals(setOf(host.userId, ann.userId, bob.userId), group.getAsJsonArray("members").map { it.asString }.toSet())
        // Ann's reply in a thread of the group leaves the group's own row as it was.
        receive(ann, "g1", "Who is in?", group = thread.groupId)
        // g2 is a reply inside the thread that g1 started.
        receive(ann, "g2", "Me", inThread = "g1", group = thread.groupId)
        assertTrue(rows(home().findViewById(R.id.rvThreads)).any { it.findViewById<TextView>(R.id.dialogName).text.toString() == "Hikers" })

        val details = details(thread)
        val members = details.findViewById<RecyclerView>(R.id.groupMemberListView)
        // Tapping a member's row opens a dialog, and option is the id of the view clicked in it.
        // The 1.5 s wait covers the server call.
        fun memberOption(name: String, option: Int) {
            rows(members).first { it.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() == name }.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            idle(1500)
        }
        memberOption("Ann", R.id.make_admin_option)
        assertTrue(group.getAsJsonArray("admins").map { it.asString }.contains(ann.userId))
        memberOption("Bob", R.id.remove_option)
        assertTrue(group.getAsJsonArray("members").map { it.asString }.contains(bob.userId).not())

        // Mute on, then off: its row, bound again in place (as the list's full rebind does), says On, then Off.
        @Suppress("UNCHECKED_CAST") val adapter = members.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The mute button's position is found by its view type, since it is not a named member
        // row.
        val at = (0 until adapter.itemCount).first { adapter.getItemViewType(it) == app.ui.adapter.GroupUserListAdapter.TYPE_MUTE_NOTIFICATION_BUTTON }
        val mute = adapter.onCreateViewHolder(members, adapter.getItemViewType(at)).also { adapter.onBindViewHolder(it, at) }
        val switch = mute.itemView.findViewById<TextView>(R.id.muteNotificationSwitch)
        for (shown in listOf("On", "Off")) {
            // Each click toggles the setting. Binding the same holder again after the wait makes
            // the switch text show the stored state: On after the first click, Off after the
            // second.
            switch.performClick(); idle(1500); adapter.onBindViewHolder(mute, at)
            assertEquals(shown, switch.text.toString())
        }

        details.onOptionsItemSelected(RoboMenuItem(R.id.action_edit_group))
        val edit = next(details, GroupEditActivity::class.java)
        edit.findViewById<EditText>(R.id.groupNameEditText).setText("Hill walkers")
        edit.onOptionsItemSelected(RoboMenuItem(R.id.action_done))
        idle(1500)
        assertEquals("Hill walkers", group.get("group_name").asString)

        // The exit row is matched whether it is the view with that id itself or contains it.
        rows(members).first { it.id == R.id.groupExitButtonRootView || it.findViewById<View>(R.id.groupExitButtonRootView) != null }.performClick()
        confirm()
        assertTrue(group.getAsJsonArray("members").map { it.asString }.contains(host.userId).not())
        // After leaving the group, the details screen sends the user to HomeActivity.
        assertEquals(HomeActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }

    @Test
    fun addedMemberShowsInTheDetails() {
        contact("Ann", "+15550802")
        contact("Bob", "+15550803")
        contact("Cal", "+15550805")
        val details = details(createGroup("Hikers"))
        val members = details.findViewById<RecyclerView>(R.id.groupMemberListView)
        rows(members).first { it.findViewById<View>(R.id.tv_addParticipants) != null }.performClick()
        val add = started(details)
        val chooser = Robolectric.buildActivity(UserChooserActivity::class.java, add).setup().get()
        rows(chooser.findViewById(R.id.allUsersRecyclerView)).first { it.findViewById<TextView>(R.id.profileNameTxt)?.text?.toString() == "Cal" }.performClick()
        idle(300)
        chooser.findViewById<View>(R.id.forwardButton).performClick()
        // The chooser's result is delivered to the details screen for the same intent it started.
        shadowOf(details).receiveResult(add, Activity.RESULT_OK, shadowOf(chooser).resultIntent)
        // Cal's row appears only after the add has reached the server and the list has refreshed,
        // so it is polled.
        until("Cal in the group's details") { "Cal" in names(members) }
    }

    @Test
    fun groupFetchedAtStartListsItsMembers() {
        contact("Ann", "+15550802")
        contact("Bob", "+15550803")
        val created = createGroup("Hikers")
        // A new install: no chat of the group is stored when the app's start (SplashActivity) runs the sync.
        runBlocking(Dispatchers.IO) { host.app.database.getConversationThreadDao().deleteThread(created) }
        // startCommand(0, 1) passes flags 0 and start id 1 with a real intent, unlike the restart
        // case below.
        Robolectric.buildService(SyncService::class.java, Intent(host.app, SyncService::class.java)).create().startCommand(0, 1)
        fun stored() = runBlocking(Dispatchers.IO) { ConversationManager(host.app.database).getThreadByGroupId(created.groupId) }
        // The poll ends once the thread for this group id is stored again and isRemoved is 0.
        until("the group stored with the user in it") { stored()?.isRemoved == 0 }
        val shown = names(details(stored()!!).findViewById(R.id.groupMemberListView))
        assertTrue(shown.toString(), shown.containsAll(listOf("Ann", "Bob")))
    }

    @Test
    fun syncRestartedWithoutAnIntentStops() {
        // As the system restarts the sticky service after its process was killed.
        val sync = Robolectric.buildService(SyncService::class.java).create().get()
        // A null intent is what the system passes when it restarts a sticky service; the service
        // is expected to stop itself.
        sync.onStartCommand(null, 0, 1)
        assertTrue(shadowOf(sync).isStoppedBySelf)
    }

    /** Runs the main looper until [done] holds (at most 10 s). */
    private fun until(what: String, done: () -> Boolean) {
        // done is checked before each wait, so a condition that already holds returns at once.
        // Otherwise it is checked after each of about 100 waits of 100 ms.
        repeat(100) { if (done()) return; idle(100) }
        throw AssertionError("waited for $what")
    }

    @Test
    fun inviteLinkFromTheDetailsLetsAnotherUserJoin() {
        contact("Ann", "+15550802")
        contact("Bob", "+15550803")
        val thread = createGroup("Hikers")
        val members = details(thread).findViewById<RecyclerView>(R.id.groupMemberListView)
        fun linkRow() = rows(members).first { it.findViewById<View>(R.id.ivCopy) != null }
        // Before a link exists, the copy icon on the link row is hidden.
        assertEquals(View.GONE, linkRow().findViewById<View>(R.id.ivCopy).visibility) // no link yet
        // The switch on the link row asks the server to create the share link.
        linkRow().findViewById<View>(R.id.muteNotificationSwitch).performClick()
        until("the link at the stand-in") { groups()[thread.groupId]!!.get("share_url")?.asString.isNullOrEmpty().not() }
        until("the link on its row") { linkRow().findViewById<TextView>(R.id.tvLink).text.isNotEmpty() }
        linkRow().findViewById<View>(R.id.ivCopy).performClick()
        val link = (host.app.getSystemService(android.content.ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text.toString()
        // The copied link ends with "/" plus the share_url the server holds for this group.
        assertTrue(link, link.endsWith("/" + groups()[thread.groupId]!!.get("share_url").asString))

        // Carol opens the link on her phone, which has no chat of this group.
        val carol = testsupport.signIn(host.app, host.server, "+15550804")
        runBlocking(Dispatchers.IO) { host.app.database.getConversationThreadDao().deleteThread(thread) }
        val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))
        // resolveActivity checks that the app's intent filters route this link to
        // GroupJoinActivity.
        val target = host.app.packageManager.resolveActivity(view, 0)!!.activityInfo.name
        assertEquals(GroupJoinActivity::class.java.name, target)
        // setClassName makes the intent explicit for the resolved screen.
        val join = Robolectric.buildActivity(GroupJoinActivity::class.java, view.setClassName(host.app, target)).setup().get()
        until("the group's name") { join.findViewById<TextView>(R.id.tvGroupName).text.toString() == "Hikers" }
        join.findViewById<View>(R.id.buttonJoin).performClick()
        // Joining opens the group's chat screen.
        assertEquals(MessagesActivity::class.java.name, started(join).component!!.className)
        assertTrue(groups()[thread.groupId]!!.getAsJsonArray("members").map { it.asString }.contains(carol))
    }

    /** The details of the chat that a message from [contact] started. */
    private fun contactDetails(contact: User): One2OneThreadDetailsActivity {
        receive(contact, "m1", "hi")
        val thread = runBlocking(Dispatchers.IO) { host.app.database.getConversationThreadDao().getThreadById(
            host.app.database.getConversationDao().getMessageById("m1")!!.threadId) }!!
        return Robolectric.buildActivity(One2OneThreadDetailsActivity::class.java,
            Intent(host.app, One2OneThreadDetailsActivity::class.java).putExtra("extra.conversation.thread", thread)).setup().get()
    }

    @Test
    fun blockFromTheContactDetails() {
        val ann = contact("Ann", "+15550802")
        val details = contactDetails(ann)
        idle(1000)
        details.findViewById<View>(R.id.cvBlockUser).performClick()
        confirm()
        // After blocking, the same button offers to unblock.
        assertEquals(details.getString(R.string.unblock), details.findViewById<TextView>(R.id.tvBlock).text.toString())
        val prefs = host.server.users[host.userId]!!.prefs
        assertTrue(prefs.toString(), prefs.values.any { it.toString().contains("\"blocked\":true") })
    }

    @Test
    fun contactDetailsShowWhenTheContactWasLastSeen() {
        val ann = contact("Ann", "+15550802")
        val details = contactDetails(ann)
        // 24 hours ago, so the expected wording is "yesterday".
        val seen = java.util.Date(System.currentTimeMillis() - 24 * 3600_000L)
        // Ann's presence as the engine receives it on her status topic.
        host.conversationService.onMessage(listOf("communicator", ann.userId!!, "status"),
            "{\"fromUser\":\"${ann.userId}\",\"status\":{\"isOnline\":false,\"lastSeen\":${seen.time}}}")
        idle(500)
        // The expected time uses the same locale time format as the seen date.
        val time = android.text.format.DateFormat.getTimeFormat(host.app).format(seen)
        assertEquals("Last seen yesterday at $time", details.findViewById<TextView>(R.id.tvStatus).text.toString())
    }
}
