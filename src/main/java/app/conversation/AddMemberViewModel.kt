/*
 * Builds the paged, searchable list of people to pick as members, and tracks which users have been
 * picked. The Pager creates a MultiplePagingSource from the current searchQuery and two sources,
 * contacts first and then users found in chats. Each page drops users with no active threads,
 * turns items into list items marked selected when their userId is in users, and adds section
 * headers where the item type changes. The users list is the shared selection: addUser, removeUser
 * and deselectAll change it, and buildItem reads it as items are built.
 */
package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.calls2.UserRepository
import app.paging.MultiplePagingSource
import app.search.ContactSearchSource
import app.search.SearchItem
import app.search.UserSearchItem
import app.search.ContactSearchItem
import app.search.UserSearchSource
import search.SearchItem as SearchListItem
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class AddMemberViewModel(val app: Application) : BaseAndroidViewModel(app) {
    private val tag = "UserListForGroupViewMod"

    var lastQuery: String? = null

    private val _selectionChanged = MutableLiveData<Boolean>()

    val selectionChanged: LiveData<Boolean>
        get() = _selectionChanged

    fun setSearchQuery(query: String?) {
        // A null query becomes an empty string. The value is read only when the Pager creates a
        // new paging source, so it applies to the next load.
        searchQuery = query ?: ""
        _selectionChanged.postValue(true)
    }

    private fun isNonEmptyItem(it: SearchItem): Boolean {
        // Contacts and any other item types always pass. A UserSearchItem passes only if it has at
        // least one active thread.
        return it !is UserSearchItem || it.activeThreads.isNotEmpty()
    }

    private fun buildItem(it: SearchItem): SearchListItem {
        return if (it is ContactSearchItem) {
            val item = SearchListItem.ContactItem(it.user)
            // Selection is matched by userId, so a different User object with the same id still
            // shows as selected.
            item.selected = users.any { it.userId == item.user.userId }
            item
        } else {
            // Any item that is not a ContactSearchItem is taken to be a UserSearchItem.
            val item = it as UserSearchItem
            val threadNames = mutableListOf<String>()
            // A direct thread takes precedence and shows only the direct-message label. Otherwise
            // the names of all threads are shown, and threads without a name are skipped.
            if (item.findFirstDirectThread() != null) {
                threadNames.add(app.getString(R.string.direct_message))
            } else {
                threadNames.addAll(item.threads.mapNotNull { it.name })
            }
            val searchItem = SearchListItem.InChatUserItem(item.user, threadNames)
            searchItem.selected = users.any { it.userId == item.user.userId }
            searchItem
        }
    }

    var mode = "add_member_to_group"
    var excludeIds = ArrayList<String>()

    val repository by lazy {
        UserRepository(app, (app as MyApp).database)
    }

    private var searchQuery = ""

    // Search sources combined into one paged list: contacts first, then users found in chats
    private fun buildSources(): List<MultiplePagingSource.PageProvider<SearchItem>> {
        // Both sources get the same owner id and excludeIds list. They are rebuilt each time the
        // factory runs, so later changes to excludeIds apply from the next source.
        val contacts = ContactSearchSource(storage.ownerLinkId, repository, excludeIds)
        val users = UserSearchSource(storage.ownerLinkId, repository, excludeIds)
        return listOf(contacts, users)
    }

    val itemsFlow: Flow<PagingData<SearchListItem>> by lazy {
        val flow = Pager(PagingConfig(15, enablePlaceholders = false),
            pagingSourceFactory = {
                MultiplePagingSource(searchQuery, buildSources())
            }).flow
        // Filtering runs before mapping and separators, so headers are placed only between items
        // that are shown. cachedIn keeps the loaded pages for later collectors within
        // viewModelScope.
        flow.map {
            it.filter { isNonEmptyItem(it) }.map { buildItem(it) }.insertSeparators { before, after ->
                createHeader(before, after)
            }
        }.cachedIn(viewModelScope)
    }

    private fun createHeader(
        before: SearchListItem?,
        after: SearchListItem?,
    ): SearchListItem.SectionItem? {
        // A header goes before the first item or where uiType changes, never after the last item.
        // For example, contact, contact, in-chat gives one header before the first contact and one
        // before the in-chat user.
        if (after == null || before?.uiType == after.uiType) return null

        when (after) {
            is SearchListItem.ContactItem -> {
                val title =
                    if (mode == "add_member_to_group") {
                        app.getString(R.string.all_chats)
                    } else {
                        app.getString(R.string.all_contacts)
                    }
                return SearchListItem.SectionItem(title)
            }

            is SearchListItem.InChatUserItem -> {
                return SearchListItem.SectionItem(app.getString(R.string.in_chats_header))
            }

            else -> {
                return null
            }
        }
    }

    var users = ArrayList<User>()

    fun addUser(userToAdd: User) {
        // Duplicates by userId are ignored.
        val userExistsInList = users.any { it.userId == userToAdd.userId }

        if (!userExistsInList) {
            users.add(userToAdd)
        }
    }

    fun removeUser(userToRemove: User) {
        if (users.isEmpty()) return

        for (user in users) {
            if (user.userId == userToRemove.userId) {
                // Breaking right after the removal stops the loop from using the iterator again on
                // the changed list.
                users.remove(user)
                break
            }
        }
    }

    fun copyUsers(): ArrayList<User> {
        val newList = ArrayList<User>()

        for (user in users) {
            // Copies always carry selected set to false. The users in the list keep their own
            // flag.
            val copyUser = user.copy(number = user.number, selected = false)

            newList.add(copyUser)
        }

        return newList;
    }

    fun deselectAll(clear: Boolean = true) {
        for (user in users) {
            user.selected = false
        }

        // With clear set to false, the users stay in the list but are all unselected.
        if (clear) {
            users.clear()
        }
    }
}
