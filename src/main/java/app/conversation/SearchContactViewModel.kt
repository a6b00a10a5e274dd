/*
 * Runs a contact search off the main thread and publishes the results as one flat list of section
 * headers and rows for a LiveData observer. Each call to startSearch turns the query into search
 * text and gets keyword matches, message matches and group matches from the user and thread
 * repositories. It then passes each set to a builder that adds a header and its rows to a shared
 * list. Sections appear in a fixed order: signed-up contacts, groups, users found in chats, then
 * other contacts with an invite state. The previous search job is cancelled before a new one
 * starts.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.homescreen.GroupThreadItem
import app.homescreen.InCommChatContactItem
import app.homescreen.InCommChatGroupItem
import app.homescreen.InviteState
import app.homescreen.NotInCommChatItem
import app.homescreen.SearchItem
import app.homescreen.SectionItem
import app.call.status.ChatHelper
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.database.entities.UserWithConversationThread
import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import contacts.PhoneContact
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchContactViewModel(private val app: Application) : BaseAndroidViewModel(app) {

    companion object {
        private const val TAG = "SearchContactViewModel"
    }

    private var query: String? = null

    /**
     * Built on first use, which happens inside the search coroutine; the cast throws if the
     * Application is not MyApp.
     */
    private val contactRepository by lazy {
        UserRepository(app, (app as MyApp).database)
    }

    private val threadRepository by lazy {
        ConversationThreadRepository((app as MyApp).database)
    }

    /**
     * Holds the running search so that the next call to startSearch can cancel it.
     */
    private var searchJob: Job? = null

    /**
     * Written with postValue from the IO coroutine; observers read it through results.
     */
    private val mutableResults = MutableLiveData<List<SearchItem>>()
    val results: LiveData<List<SearchItem>>
        get() = mutableResults

    /**
     * invitingList holds ids of users whose invite is in progress; those users show as INVITING in
     * the phone-contact section.
     */
    fun startSearch(query: String?, invitingList: List<Long>) {
        this.query = query

        // Asks the previous search to cancel before the new one is launched.
        searchJob?.cancel()
        searchJob = ioCoroutineScope.launch {
            val items = ArrayList<SearchItem>()

            val searchText = ChatHelper.toSearchQuery(query)
            val userId = storage.ownerLinkId

            // Keyword matches include signed-up users and other users alike; they are split just
            // below.
            val matchingContacts = contactRepository.searchUsersByKeyword(searchText, true, userId)
            val (allUsers, phoneContacts) = splitBySignUp(matchingContacts)
            val threads = threadRepository.getGroupThreadsPageFtsSearch(searchText)
            // Message matches are cut down to users who have at least one thread that is neither
            // deleted nor removed.
            val matchingInChats =
                keepThreadsWithConversations(contactRepository.searchUsersByMessage(searchText, false))

            // The order of these calls sets the order of sections in the list; each call adds
            // nothing when its input is empty.
            addAllContactItems(items, allUsers)
            addGroupItems(items, threads)
            addInChatItems(items, matchingInChats)
            addPhoneContactItems(items, phoneContacts, invitingList)

            // postValue is used because this code runs off the main thread; the whole list is
            // published at once.
            mutableResults.postValue(items)
        }
    }

    // Signed-up users first, all others second.
    private fun splitBySignUp(users: List<User>): Pair<List<User>, List<User>> {
        val signedUp = ArrayList<User>()
        val others = ArrayList<User>()
        // A signedUp value of 1 puts a user in the first list and any other value puts it in the
        // second; input order is kept in both.
        users.forEach { user ->
            if (user.signedUp == 1) {
                signedUp.add(user)
            } else {
                others.add(user)
            }
        }
        return Pair(signedUp, others)
    }

    private fun addAllContactItems(items: ArrayList<SearchItem>, users: List<User>) {
        // The header carries the match count, e.g. 3 users give the plural message with 3; rows
        // follow in repository order.
        if (users.isNotEmpty()) {
            items.add(
                SectionItem(
                    header = app.getString(R.string.all_contacts),
                    desc = buildFoundMessage(users.size)
                )
            )
            users.map { user ->
                items.add(InCommChatContactItem(user))
            }
        }
    }

    private fun addGroupItems(items: ArrayList<SearchItem>, threads: List<ConversationThreadInfoWithMembersCount>) {
        // The group header has an empty description; each row shows its own member count instead.
        if (threads.isNotEmpty()) {
            items.add(
                SectionItem(
                    header = app.getString(R.string.groups),
                    desc = ""
                )
            )
            threads.forEach { group ->
                items.add(
                    GroupThreadItem(
                        threadInfo = group,
                        desc = app.getString(R.string.group_members, group.membersCount)
                    )
                )
            }
        }
    }

    private fun addInChatItems(items: ArrayList<SearchItem>, matchingInChats: List<UserWithConversationThread>) {
        if (matchingInChats.isNotEmpty()) {
            items.add(
                SectionItem(
                    header = app.getString(R.string.in_chats_header),
                    desc = buildFoundMessage(matchingInChats.size)
                )
            )

            matchingInChats.forEach { item ->

                item.user?.let {
                    val groups = ArrayList<String>()
                    // If any active thread is a direct message, the row shows only the
                    // direct-message label and no group names. Otherwise no thread is a direct
                    // message, so skipping unlinked threads leaves only threads with a groupId. A
                    // thread with a null name adds an empty string.
                    if (hasDirectMessage(item.conversationThreads)) {
                        groups.add(app.getString(R.string.direct_message))
                    } else {
                        item.conversationThreads?.forEach { thread ->
                            if (isUnlinkedThread(thread).not()) {
                                groups.add(thread.name ?: "")
                            }
                        }
                    }
                    items.add(InCommChatGroupItem(it, groups))
                }
            }
        }
    }

    private fun addPhoneContactItems(
        items: ArrayList<SearchItem>,
        phoneContacts: List<User>,
        invitingContactsIds: List<Long>
    ) {
        if (phoneContacts.isNotEmpty()) {
            items.add(
                SectionItem(
                    header = app.getString(R.string.phone_contacts),
                    desc = buildFoundMessage(phoneContacts.size)
                )
            )
            phoneContacts.forEach { user ->
                items.add(
                    NotInCommChatItem(
                        user,
                        when {
                            // The order of cases matters: being in invitingList wins over any
                            // invite count.
                            invitingContactsIds.contains(user.id) -> {
                                InviteState.INVITING
                            }

                            // Only an inviteCount of exactly 0 gives NOT_INVITED; a null count, or
                            // a count such as 2, gives INVITED.
                            user.inviteCount == null || user.inviteCount != 0 -> {
                                InviteState.INVITED
                            }

                            else -> {
                                InviteState.NOT_INVITED
                            }
                        }
                    )
                )
            }
        }
    }

    // Phone contacts whose name or number contains the query.
    private fun filterPhoneContacts(query: String?, list: List<PhoneContact>): List<PhoneContact> {
        if (query == null) return emptyList()
        val matches = ArrayList<PhoneContact>()
        list.forEach { item ->
            if (item.displayName.contains(query, true) || item.phoneNumber.contains(query)) {
                matches.add(item)
            }
        }
        return matches
    }

    // Phone contacts that match none of the given users' numbers, sorted by name.
    private fun filterNonContacts(currentContacts: List<User>, list: List<PhoneContact>): List<PhoneContact> {
        if (list.isEmpty()) return emptyList()
        val nContacts = ArrayList<PhoneContact>()
        list.map { item ->
            val ct: User? = currentContacts.find { item.phoneNumber == it.number }
            if (ct == null) {
                nContacts.add(item)
            }
        }
        return if (nContacts.isEmpty()) {
            emptyList()
        } else {
            // Sorts the list in place by lowercase display name.
            nContacts.sortWith(NameComparator())
            nContacts
        }
    }

    /**
     * Lowercasing with Locale.US keeps the order the same under any device locale; a null contact
     * or null name compares as an empty string and so sorts first.
     */
    private class NameComparator : Comparator<PhoneContact?> {
        override fun compare(o1: PhoneContact?, o2: PhoneContact?): Int {
            val name1: String = o1?.displayName?.lowercase(Locale.US) ?: ""
            val name2: String = o2?.displayName?.lowercase(Locale.US) ?: ""
            return compareValues(name1, name2)
        }
    }

    /**
     * For example, 1 gives the singular message, 4 gives the plural message formatted with 4, and
     * 0 gives an empty string.
     */
    private fun buildFoundMessage(count: Int): String {
        return when {
            count == 1 -> {
                app.getString(R.string.one_person_found)
            }

            count > 1 -> {
                app.getString(R.string.num_people_found, count)
            }

            else -> {
                ""
            }
        }
    }

    private fun hasDirectMessage(threads: List<ConversationThread>?): Boolean {
        // A null thread list counts as having no direct message.
        return threads?.any { isDirectMessage(it) } ?: false
    }

    private fun filterActiveThreads(threads: List<ConversationThread>?): List<ConversationThread> {
        val filtered = ArrayList<ConversationThread>()
        threads?.forEach {
            // A thread is active only when both flags are 0.
            if (it.isDeleted == 0 && it.isRemoved == 0) {
                filtered.add(it)
            }
        }
        return filtered
    }

    private fun keepThreadsWithConversations(users: List<UserWithConversationThread>): List<UserWithConversationThread> {
        val included = ArrayList<UserWithConversationThread>()
        users.forEach { user ->
            user.conversationThreads = filterActiveThreads(user.conversationThreads)
            if (user.conversationThreads?.isNotEmpty() == true) {
                included.add(user)
            }
        }
        return included
    }

    private fun isDirectMessage(thread: ConversationThread): Boolean {
        // A direct message has no groupId but does have a messageId.
        return thread.groupId.isNullOrEmpty() && thread.messageId.isNullOrEmpty().not()
    }

    private fun isUnlinkedThread(thread: ConversationThread): Boolean {
        // A thread with neither id counts as unlinked, and its name is left out of in-chat rows.
        return thread.groupId.isNullOrEmpty() && thread.messageId.isNullOrEmpty()
    }

}
