/*
 * Backs a chat list screen that merges conversation threads, contacts and users matching a search
 * query into one paged list with section headers, and finds or creates the thread a chosen entry
 * opens. Items come from the providers in getListItems through a MultiplePagingSource built with
 * searchQuery, then pass through addSelectedUser, shouldShow, toListItem and buildHeader in
 * pagedItems. addSelectedUser and shouldShow share selectedUserIds, so a user already shown
 * through an empty group is hidden when it comes up again as a user or contact. currentUser must
 * be loaded through getCurrentUserLiveData before the list reaches an empty group, because both
 * addSelectedUser and toListItem read its linkId. Database and network work runs on
 * ioCoroutineScope, and results return through new LiveData objects, refreshState or callbacks
 * launched on uiCoroutineScope.
 */
package app.conversation

import android.app.Application
import android.content.Intent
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
import app.backup.ContentGsonProvider
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.config.ContactSyncHelper
import app.paging.MultiplePagingSource
import app.search.ContactSearchSource
import app.search.GroupSearchItem
import app.search.SearchItem
import app.search.ThreadSearchSource
import app.search.UserSearchItem
import app.search.ContactSearchItem
import app.search.UserSearchSource
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ChatListViewModel(val app: Application) : BaseAndroidViewModel(app) {
    private val tag = "AllUserAndGroupViewMode"
    /**
     * The paging source factory reads this each time it builds a new source, so a changed query
     * only takes effect once a new PagingSource is created; null is stored as "".
     */
    private var searchQuery = ""
    /**
     * Local ids of users already covered by an empty group item in the current results; it grows
     * while pages load and is emptied on each new query.
     */
    private val selectedUserIds = mutableSetOf<Long>()
    private val chatRepository = lazy {
        UserRepository(app, (app as MyApp).database)
    }
    /**
     * Set only by getCurrentUserLiveData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentUser: User
    fun getUserPreferenceService()=userPreferenceService.value
    var forwardedMessage: Message? = null
    /**
     * A null intent leaves forwardedMessage unchanged; a missing extra gives a null string, which
     * Gson turns into a null message.
     */
    fun readForwardedMessage(intent:Intent?) {
        intent?.let {
            forwardedMessage = ContentGsonProvider.createGson().fromJson(it.getStringExtra("extra.forwarded.conversation"), Message::class.java)
        }
    }
     /**
      * Records the other member of an empty group so that shouldShow can drop that user's separate
      * entry; it returns nothing and filters nothing.
      */
     suspend fun addSelectedUser(it:SearchItem){
         if(it is GroupSearchItem && it.isEmptyGroup()){
            it.findOtherUser(getChatRepository(), currentUser.linkId)?.let {user -> selectedUserIds.add(user.id) }
         }
    }
    /**
     * Posts true so observers can refresh the list; the set is cleared first so ids from the old
     * results do not hide entries in the new ones.
     */
    fun setSearchQuery(string: String?) {
        searchQuery = string ?: ""
        selectedUserIds.clear()
        refreshState.postValue(true)
    }

    /**
     * A user item needs at least one active thread and must not already be in selectedUserIds; a
     * contact only needs the id check, and every other item type passes.
     */
    fun shouldShow(it: SearchItem): Boolean = when(it){
        is UserSearchItem ->  it.activeThreads.isNotEmpty() && !selectedUserIds.any { user -> user == it.user.id }
        is ContactSearchItem ->  !selectedUserIds.any { user -> user == it.user.id }
        else -> true
    }
    fun getChatRepository()= chatRepository.value
    private val userPreferenceService = lazy {
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }

    /**
     * Updates the preference for [userId]; on success removes the stored user, updates the thread
     * shared with [threadIdToRedirect] and calls [successCallBack], otherwise calls [failureCallBack]
     */
    fun followUser(userId: String, threadIdToRedirect:Long, successCallBack: () -> Unit, failureCallBack: () -> Unit) {
        // The network call and database updates run off the main thread, and each callback is
        // launched back on uiCoroutineScope.
        ioCoroutineScope.launch {
            val response = updateUserPreference(userId)
            if (response) {
                getChatRepository().removeUserByUserId(userId)
                val createdUser = chatRepository.value.getCurrentUser()
                // The lookup key pairs the current user's id with threadIdToRedirect, and only the
                // first matching thread is updated.
                val threads = threadRepository.value.getThreadsByUserIds(listOf(createdUser.id,threadIdToRedirect))
                if (threads.isNotEmpty()) {
                    threadRepository.value.updateThread(threads[0])
                }
                // Looked up after removeUserByUserId, so the USERS publish below only happens if a
                // user with this id can still be found.
                val user = chatRepository.value.getUserByUserId(userId)
                uiCoroutineScope.launch {
                    successCallBack()
                    user?.let {
                        (app as MyApp).listenerRegistry.publish(
                            RelayMessageType.USERS, it
                        )
                    }

                }
            } else {
                uiCoroutineScope.launch {
                    failureCallBack()
                }

            }
        }
    }

    /**
     * Update user preferences via API
     */
    private suspend fun updateUserPreference(targetUserId: String): Boolean {
        // Only the second field is set, to false; the rest stay null.
        val requestBody = UserPreferenceRequestBody(
            UserPreferenceData(null, false, null, null)
        )
        return try {
            val response = userPreferenceService.value.updateUserPreference(
                UserPreferenceTargetType.USER,
                targetUserId,
                requestBody
            )
            // Success depends on an exact match of the server message text; any other wording
            // counts as failure.
            response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            // Any exception from the call is printed and reported as false, which sends followUser
            // down its failure path.
            e.printStackTrace()
            false
        }
    }
    /**
     * Converts a search result into its display model; any item that is not a group or contact is
     * cast to UserSearchItem, so another type would throw ClassCastException.
     */
    suspend fun toListItem(it:SearchItem): search.SearchItem = when(it){
        is GroupSearchItem -> {

            if (it.isEmptyGroup()){
                val user = it.findOtherUser(getChatRepository(), currentUser.linkId)
                // For an empty group the subtitle is the other user's phone number and the item
                // carries that user's id; if the other user cannot be found, the deleted-account
                // text is shown with a null id.
                search.SearchItem.ConversationItem(it.thread,if (user != null) user.displayPhoneNumber.toString() else app.getString(com.ccp.comm.R.string.deleted_account),user?.id)
            } else {
                search.SearchItem.ConversationItem(it.thread,app.getString(com.ccp.comm.R.string.num_members,it.thread.memberCount),null)
            }
        }
        is ContactSearchItem -> search.SearchItem.ContactItem(it.user)

        else -> (it as UserSearchItem).let { item -> search.SearchItem.InChatUserItem(item.user, item.threads.mapNotNull { thread -> thread.name }) }
    }
    /**
     * True means a refresh was asked for by a new query; false is posted once contact matching in
     * clearLoading has finished.
     */
    private val refreshState = MutableLiveData<Boolean>()
    fun clearLoading() {
        ioCoroutineScope.launch {
            preferenceStore.value.fetchAndMatchContacts()
            refreshState.postValue(false)
        }

    }
    fun getRefreshState():LiveData<Boolean> = refreshState
    private val preferenceStore:Lazy<ContactSyncHelper> = lazy {
        ContactSyncHelper(app)
    }
    private val threadRepository = lazy {
        ConversationManager((app as MyApp).database)
    }
    fun getPreferenceStore() = preferenceStore.value
    fun getThreadRepository()= threadRepository.value
    /**
     * Each call returns a new LiveData that receives one value, which may be null if no user has
     * this id.
     */
    fun getUserById(userId: Long): LiveData<User> {
        val liveData = MutableLiveData<User>()
        ioCoroutineScope.launch {
            val user = getChatRepository().getUserById(userId)
            liveData.postValue(user)
        }
        return liveData
    }
    /**
     * Returns the first thread found for the current user and userId, or else creates one named
     * after the other user and posts it once it has been stored.
     */
    fun getDirectThread(userId: Long): LiveData<ConversationThread?> {
        val liveData = MutableLiveData<ConversationThread?>()

        ioCoroutineScope.launch {
            val otherMember = getChatRepository().getUserById(userId)
            // The other user is found again by the member's linkId; an empty string is used when
            // the member or its linkId is missing.
            val otherUser = getChatRepository().getUserByUserId(otherMember?.linkId ?: "")
            val selfMember =chatRepository.value.getCurrentUser()
            val selfUser = getChatRepository().getUserByUserId(selfMember.linkId ?: "")
            // The current user must resolve to a stored user: the !! otherwise throws inside the
            // coroutine and nothing is posted.
            val existingThreads = threadRepository.value.getThreadsByUserIds(listOf(selfUser?.id!!,userId))
            if (existingThreads.isNotEmpty()) {
                val existingThread = existingThreads[0]
                liveData.postValue(existingThread)
            } else {
                val newThread = ConversationThread(otherUser?.name, otherUser?.picture, listOf(selfUser.id,userId))
                val createdThreadId = threadRepository.value.insertThreadWithMembers(newThread)
                threadRepository.value.getThreadById(createdThreadId)?.apply {
                    // Notifications are on unless the other user has muted set to 1; an unknown
                    // other user gives 1. If the created thread cannot be read back, nothing is
                    // posted.
                    this.showNotification = if (otherUser?.muted != 1) 1 else 0
                    threadRepository.value.updateThread(this)
                    liveData.postValue(threadRepository.value.getThreadById(createdThreadId))
                }
            }
        }
        return liveData
    }
    /**
     * Posts the stored thread for this group id, or null if there is none; no thread is created
     * here.
     */
    fun getGroupThread(groupId: String): LiveData<ConversationThread?> {
        val liveData = MutableLiveData<ConversationThread?>()
        ioCoroutineScope.launch {
            val existingThread = threadRepository.value.getThreadByGroupId(groupId)
            liveData.postValue(existingThread)
        }
        return liveData
    }
    fun getThreadMemberRepository() = threadMemberRepository.value
    private val threadMemberRepository = lazy { ConversationThreadRepository((app as MyApp).database) }
    /**
     * Each call reloads the current user from the repository and sets currentUser before posting
     * it.
     */
    fun getCurrentUserLiveData(): LiveData<User> {
        val currentUserLiveData = MutableLiveData<User>()
        ioCoroutineScope.launch {
            currentUser = getChatRepository().getCurrentUser()
            currentUserLiveData.postValue(currentUser)
        }

        return currentUserLiveData
    }
    /**
     * Built lazily once and cached in viewModelScope, so every caller of getPagedItems shares one
     * stream. The filters run in order, so addSelectedUser has already recorded an item before
     * shouldShow tests it.
     */
    private val pagedItems = lazy {
        Pager(
            PagingConfig(pageSize = 15, enablePlaceholders = false),
            pagingSourceFactory = { MultiplePagingSource<SearchItem>(searchQuery, getListItems()) }
        ).flow.map { pagingData ->
            pagingData.filter { addSelectedUser(it); true }.filter { shouldShow(it) }.map { toListItem(it) }
                .insertSeparators { before, after -> buildHeader(before, after) }
        }.cachedIn(viewModelScope)
    }

    fun getPagedItems(): Flow<PagingData<search.SearchItem>> = pagedItems.value

    /**
     * Providers are added as threads, then contacts, then users; the contact and user sources are
     * scoped by the owner's linkId.
     */
    fun getListItems(): List<MultiplePagingSource.PageProvider<SearchItem>> {
        return mutableListOf<MultiplePagingSource.PageProvider<SearchItem>>().apply {
            add(
                ThreadSearchSource(
                    getThreadMemberRepository(),
                    0
                )
            )
            add(
                ContactSearchSource(
                    storage.ownerLinkId,
                    chatRepository.value
                )
            )
            add(
                UserSearchSource(
                    storage.ownerLinkId,
                    chatRepository.value
                )
            )
        }
    }
    /**
     * A header is inserted before an item whose uiType differs from the one before it, including
     * the first item, where previousItem is null. For example, a list starting with a conversation
     * gets the recent-chats header, and the first contact after it gets the all-chats header. No
     * header is added after the last item or for other types.
     */
    fun buildHeader(previousItem: search.SearchItem?, currentItem: search.SearchItem?):search.SearchItem.SectionItem? = if(currentItem!=null && previousItem?.uiType != currentItem.uiType) {
            when(currentItem) {
                is search.SearchItem.ContactItem -> search.SearchItem.SectionItem(app.getString(com.ccp.comm.R.string.all_chats))
                is search.SearchItem.ConversationItem -> search.SearchItem.SectionItem(app.getString(com.ccp.comm.R.string.recent_chats))
                is search.SearchItem.InChatUserItem ->  search.SearchItem.SectionItem(app.getString(com.ccp.comm.R.string.in_chats_header))
                else -> null
            }
        } else null
}
