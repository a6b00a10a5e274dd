/*
 * Builds users and two groups in the database and runs ChatListViewModel's search for "al". The
 * first page of its paged items is fed to a SearchAdapter, and every position is then created and
 * bound by hand. The expected rows are a recent-chats header, the two matching groups, an
 * all-chats header and the one matching contact. Users whose names lack "al" do not appear, and
 * clicks are checked against the restricted group's disabled row.
 */
package app.ui.adapter

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.calls2.ConversationManager
import app.conversation.ChatListViewModel
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import search.SearchItem

/** The pickers' search over chats and contacts, paged by ChatListViewModel and bound by SearchAdapter. */
@RunWith(RobolectricTestRunner::class)
class SearchAdapterTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    private val clicked = ArrayList<SearchItem>()

    /**
     * Each user's link id equals its user id and it counts as a signed-up contact; it is the owner
     * only when named me. The id returned by insertUser is kept so that groups can list members by
     * it.
     */
    private fun user(name: String) = User(name, "u-$name", "+1555$name").apply {
        linkId = userId; hasInContact = 1; signedUp = 1; owner = name == "me"
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    /**
     * A restricted group gets messageRestriction "restricted", which the adapter shows as a
     * disabled row with the admins-only subtitle.
     */
    private fun group(name: String, groupId: String, members: List<Long>, restricted: Boolean) = runBlocking(Dispatchers.IO) {
        ConversationManager(app.database).insertThreadWithMembers(ConversationThread(name, null, members).apply {
            this.groupId = groupId
            groupOwner = "u-Bob"
            memberCount = members.size
            if (restricted) messageRestriction = "restricted"
        })
    }

    @Test
    fun matchingGroupsAndContactsAreBoundUnderSectionsAndRestrictedGroupsAreDisabled() {
        // This link id has to match the id given to the adapter and the me user's link id.
        app.persistenceStorage.setOwnerLinkId("u-me")
        val me = user("me")
        val bob = user("Bob")
        user("Alan")
        user("Carl")
        group("Alpine club", "g1", listOf(me.id, bob.id), restricted = false)
        group("Alps news", "g2", listOf(me.id, bob.id), restricted = true)

        val viewModel = ChatListViewModel(app)
        viewModel.getCurrentUserLiveData()
        viewModel.setSearchQuery("al")
        // The row layouts inflate inside a themed AppCompat activity.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()
        val adapter = SearchAdapter(object : SearchAdapter.OnItemClickListener {
            override fun onItemClick(searchItem: SearchItem) { clicked.add(searchItem) }
            override fun onItemLongClick(searchItem: SearchItem) {}
        }, "u-me")
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Only the first emission of the paged flow is submitted, and it is tied to the activity's
        // lifecycle.
        adapter.submitData(activity.lifecycle, runBlocking { viewModel.getPagedItems().first() })
        // Idles the main looper up to 200 times, 50 ms apart, until at least the five expected
        // rows have loaded.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.itemCount >= 5) break
            Thread.sleep(50)
        }
        // Rows are created and bound through the adapter directly, so every position gets a view
        // whatever the RecyclerView lays out.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(list, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }.itemView
        }
        // Each row type shows its text in a different view: the section header, the group name or
        // the contact name. The first view present is read.
        val texts = rows.map { row ->
            listOf(R.id.sectionText, R.id.threadNameTextView, R.id.profileNameTxt)
                .firstNotNullOf { row.findViewById<TextView>(it) }.text.toString()
        }
        assertEquals(
            listOf(app.getString(R.string.recent_chats), "Alps news", "Alpine club", app.getString(R.string.all_chats), "Alan"),
            texts
        )
        val restricted = rows[1]
        assertFalse(restricted.isEnabled)
        assertEquals(app.getString(R.string.only_admins_can_send_messages),
            restricted.findViewById<TextView>(R.id.threadSubtitleTextView).text.toString())

        // The restricted row is disabled, so of the three clicks only the enabled group and the
        // contact reach the listener, in click order.
        rows[2].performClick()
        rows[1].performClick()
        rows[4].performClick()
        assertEquals(listOf("Alpine club", "Alan"), clicked.map {
            (it as? SearchItem.ConversationItem)?.thread?.name ?: (it as SearchItem.ContactItem).user.name
        })
    }
}
