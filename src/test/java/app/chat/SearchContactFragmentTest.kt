/*
 * Drives SearchContactFragment inside a bare AppCompatActivity. Contacts are inserted into the
 * app's user table, and search() fills the RecyclerView's NewChatAdapter with section headers and
 * contact rows. Tapping a row reaches the ContactListView host through onContactSelected. A query
 * with no hits empties the list and shows the no-result text. Results arrive asynchronously, so
 * waitFor keeps idling the main looper and polls.
 */
package app.chat

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.homescreen.InCommChatContactItem
import app.homescreen.NotInCommChatItem
import app.homescreen.SearchItem
import app.homescreen.SectionItem
import app.ui.ContactListView
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Typing in the new-chat search lists matching contacts by section, and a tap picks one. */
@RunWith(RobolectricTestRunner::class)
class SearchContactFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<MyApp>()
    /**
     * Collects every item the fragment reports as selected.
     */
    private val selected = ArrayList<SearchItem>()

    /**
     * Only selection is recorded; the other host callbacks do nothing, and getContactIds reports
     * none.
     */
    private val host = object : ContactListView {
        override fun getContactIds(): List<Long> = emptyList()
        override fun refreshContacts() {}
        override fun onContactBlocked(newChat: SearchItem) {}
        override fun onContactUnblocked(newChat: SearchItem) {}
        override fun setContactMuted(user: User, isVideo: Boolean) {}
        override fun onContactSelected(newChat: SearchItem) { selected.add(newChat) }
    }

    /**
     * Inserts a self-linked user in the address book; signedUp picks the section, 1 under all
     * contacts and 0 under phone contacts, as the expected rows show.
     */
    private fun contact(name: String, signedUp: Int) = User(name, "u-$name", "+1555$name").apply {
        linkId = userId
        hasInContact = 1
        this.signedUp = signedUp
        // The insert runs blocking on Dispatchers.IO, and its returned row id becomes the user's
        // id for comparison after the tap.
        id = runBlocking(Dispatchers.IO) { app.database.getUserDao().insertUser(this@apply) }
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 50 ms, about 15 s, before failing.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun searchListsMatchesBySectionAndTapSelectsTheContact() {
        // Owner link id u-me belongs to none of the inserted contacts.
        app.persistenceStorage.setOwnerLinkId("u-me")
        val alice = contact("Alice", 1)
        contact("Alina", 0)
        contact("Bob", 1)
        // An AppCompat theme is set before setup, since AppCompatActivity refuses to start without
        // one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light) }.setup().get()
        val fragment = SearchContactFragment.newInstance(host)
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_searchedList)
        val empty = fragment.requireView().findViewById<TextView>(R.id.tv_noSearchResult)

        // "ali" matches Alice and Alina but not Bob.
        fragment.search("ali")
        waitFor { list.adapter!!.itemCount > 0 }
        val adapter = list.adapter as app.ui.adapter.NewChatAdapter
        // Each row maps to its section name or its user's name, so headers and contacts compare in
        // one list.
        val rows = (0 until adapter.itemCount).map { adapter.getItem(it)!! }
        assertEquals(
            listOf(app.getString(R.string.all_contacts), "Alice", app.getString(R.string.phone_contacts), "Alina"),
            rows.map { (it as? SectionItem)?.sectionName ?: userOf(it)?.name }
        )
        assertEquals(View.GONE, empty.visibility)

        // Position 1 is Alice's row; it is created and bound by hand so its click listener exists
        // without a layout pass.
        val row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1))
        adapter.onBindViewHolder(row, 1)
        row.itemView.performClick()
        assertEquals(alice.id, (selected.single() as InCommChatContactItem).user.id)

        // "zzz" matches nobody.
        fragment.search("zzz")
        waitFor { adapter.itemCount == 0 }
        assertEquals(View.VISIBLE, empty.visibility)
    }

    /**
     * Both contact item kinds carry a user, and section headers give null.
     */
    private fun userOf(item: SearchItem): User? = when (item) {
        is InCommChatContactItem -> item.user
        is NotInCommChatItem -> item.user
        else -> null
    }
}
