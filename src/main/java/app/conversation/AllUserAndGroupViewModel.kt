/*
 * Backs a screen that searches conversations, contacts and users, and handles content shared into
 * the app through an intent. Search results come from a Pager over a MultiplePagingSource built
 * from three providers and the current searchQuery. Each emitted page then passes through
 * SearchStateFlow, which records the users behind direct chats, drops entries for those users,
 * maps the rest to list items and inserts section headers. loadCurrentUser must finish before
 * results are collected, because that pipeline reads the lateinit currentUser. Share handling
 * copies incoming files into app storage and exposes FileProvider URIs through sharedFileUris and
 * the share flags.
 */
package app.conversation

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toUri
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
import app.backup.ContactTextUtils
import app.backup.FileHelper
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.paging.MultiplePagingSource
import app.search.ContactSearchSource
import app.search.GroupSearchItem
import app.search.SearchItem
import app.search.ThreadSearchSource
import app.search.UserSearchItem
import app.search.ContactSearchItem
import app.search.UserSearchSource
import search.SearchItem as SearchListItem
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AllUserAndGroupViewModel(
    private var applicationContext: Application
) : BaseAndroidViewModel(applicationContext) {

    private val logTag = "AllUserAndGroupViewMode"

    /**
     * Repositories and the remote service are built on first use. Casting applicationContext to
     * MyApp throws if the application class is anything else.
     */
    private val userRepositoryLazy = lazy {
        UserRepository(
            applicationContext,
            (applicationContext as MyApp).database
        )
    }

    private val threadDaoLazy = lazy { ConversationManager((applicationContext as MyApp).database) }
    private val threadMemberDaoLazy = lazy { ConversationThreadRepository((applicationContext as MyApp).database) }

    private val userPreferenceServiceLazy = lazy {
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }

    val userPreferenceService: UserPreferenceService by userPreferenceServiceLazy

    private val userRepository: UserRepository by userRepositoryLazy
    private val conversationThreadDao get() = threadDaoLazy.value
    private val threadMemberDao get() = threadMemberDaoLazy.value

    /**
     * Set only by loadCurrentUser. Reading it earlier, as resolveLinkMember and buildListItem do,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentUser: User
    /**
     * The share flags and sharedText are written by observeShareIntent and addSharedFileUris so
     * later screens can tell what kind of content arrived.
     */
    var isFileShared: Boolean = false
    var isFileLoading: Boolean = false
    var sharedFileUris: ArrayList<String>? = null
    var sharedText: String? = null
    var isLinkShared: Boolean = false
    var isTextShared: Boolean = false
    private var searchQuery: String = ""
    /**
     * Holds user ids, not thread ids: the other member of each direct chat seen in the current
     * results. isItemNotSelected uses it to hide that user's separate contact or user row.
     */
    private val selectedThreadIds = mutableSetOf<Long>()
    /**
     * setSearchQuery posts true here to signal that the query changed.
     */
    private val searchStateLiveData = MutableLiveData<Boolean>()
    val searchState: LiveData<Boolean> get() = searchStateLiveData

    /**
     * The pager is created once per ViewModel. The factory lambda reads searchQuery each time
     * Pager builds a new source, so a changed query applies only when a new source is created.
     * cachedIn keeps the transformed stream in viewModelScope, so collectors that resubscribe
     * reuse loaded pages.
     */
    private val searchResultsLazy = lazy {
        val src = Pager(PagingConfig(pageSize = 15, enablePlaceholders = false)) {
            MultiplePagingSource(searchQuery, buildSearchSources())
        }.flow
        SearchStateFlow(src, this).cachedIn(viewModelScope)
    }

    val searchResults: Flow<PagingData<SearchListItem>> get() = searchResultsLazy.value

    /**
     * Applies the per-page pipeline. The first filter records every direct-chat user in the page
     * before the second filter runs, so a direct chat hides the same user's contact or user row
     * when that row appears in the same page or a later one.
     */
    private class SearchStateCollector(
        private val collector: FlowCollector<PagingData<SearchListItem>>,
        private val vm: AllUserAndGroupViewModel
    ) : FlowCollector<PagingData<SearchItem>> {
        override suspend fun emit(value: PagingData<SearchItem>) {
            collector.emit(
                // The first filter keeps every item; it only records the users of direct chats
                value.filter { vm.resolveLinkMember(it); true }
                    .filter { vm.isItemNotSelected(it) }
                    .map { vm.buildListItem(it) }
                    .insertSeparators { before, after -> vm.buildHeader(before, after) }
            )
        }
    }

    /**
     * Wraps the raw paging flow so that every PagingData it emits goes through
     * SearchStateCollector before reaching the real collector.
     */
    private class SearchStateFlow(
        private val source: Flow<PagingData<SearchItem>>,
        private val vm: AllUserAndGroupViewModel
    ) : Flow<PagingData<SearchListItem>> {
        override suspend fun collect(collector: FlowCollector<PagingData<SearchListItem>>) {
            source.collect(SearchStateCollector(collector, vm))
        }
    }

    /**
     * Returns the direct thread between the current user and newMemberId, creating it if none
     * exists. The thread name and picture come from the user whose userId equals the new member's
     * linkId. If the current user's linked record is missing, the !! throws inside the coroutine
     * and the LiveData never receives a value.
     */
    fun getDirectThread(newMemberId: Long): LiveData<ConversationThread> {
        val mld = MutableLiveData<ConversationThread>()
        ioCoroutineScope.launch {
            val newMember = userRepository.getUserById(newMemberId)
            val otherUserOfNewMember = userRepository.getUserByUserId(newMember?.linkId.orEmpty())
            val currentUserId = userRepository.getUserByUserId(userRepository.getCurrentUser().linkId.orEmpty())?.id!!
            val existingThreads = conversationThreadDao.getThreadsByUserIds(listOf(currentUserId, newMemberId))

            // Any existing thread with both ids is reused. The first match wins.
            if (existingThreads.isNotEmpty()) {
                mld.postValue(existingThreads[0])
                return@launch
            }

            val thread = ConversationThread(
                otherUserOfNewMember?.name, otherUserOfNewMember?.picture, listOf(currentUserId, newMemberId)
            )
            val threadId = conversationThreadDao.insertThreadWithMembers(thread)
            val insertedThread = conversationThreadDao.getThreadById(threadId)
            // The new thread is read back so its notification flag can be set: 0 when the linked
            // user is muted (muted == 1), otherwise 1. If the read returns null, nothing is
            // posted.
            if (insertedThread != null) {
                insertedThread.showNotification = if (otherUserOfNewMember?.muted == 1) 0 else 1
                conversationThreadDao.updateThread(insertedThread)
                mld.postValue(conversationThreadDao.getThreadById(threadId))
            }
        }
        return mld
    }

    /**
     * Only direct chats, represented as empty groups, are resolved. When the other user is found,
     * their id is added so duplicates of that user are filtered out.
     */
    suspend fun resolveLinkMember(item: SearchItem) {
        if (item is GroupSearchItem && item.isEmptyGroup()) {
            item.findOtherUser(userRepository, currentUser.linkId)?.let {
                selectedThreadIds.add(it.id)
            }
        }
    }

    /**
     * Posts whatever getUserById returns, which can be null when the id is unknown.
     */
    fun observeUser(userId: Long): LiveData<User> {
        val mld = MutableLiveData<User>()
        ioCoroutineScope.launch {
            mld.postValue(userRepository.getUserById(userId))
        }
        return mld
    }

    fun setSearchQuery(query: String?) {
        searchQuery = query.orEmpty()
        // Ids recorded for the previous query no longer apply, so they are cleared before new
        // results arrive.
        selectedThreadIds.clear()
        searchStateLiveData.postValue(true)
    }

    /**
     * Contacts are hidden when a direct chat with the same user is already listed. User rows are
     * also hidden when they have no threads. Any other item is always kept.
     */
    fun isItemNotSelected(item: SearchItem): Boolean = when (item) {
        is ContactSearchItem -> selectedThreadIds.none { it == item.user.id }
        is UserSearchItem -> item.threads.isNotEmpty() && selectedThreadIds.none { it == item.user.id }
        else -> true
    }

    /**
     * Direct chats show the other user's phone number and pass that user's id along. If that user
     * cannot be found, the row shows the deleted-account text with a null id. Real groups show
     * their member count instead. Any item that is neither group nor contact is cast to
     * UserSearchItem, so another SearchItem subtype would throw ClassCastException.
     */
    suspend fun buildListItem(item: SearchItem): SearchListItem = when (item) {
        is GroupSearchItem -> {
            var otherUserId: Long? = null
            val subtitle = if (item.isEmptyGroup()) {
                val otherUser = item.findOtherUser(userRepository, currentUser.linkId)
                if (otherUser != null) {
                    otherUserId = otherUser.id
                    otherUser.displayPhoneNumber.toString()
                } else {
                    applicationContext.getString(R.string.deleted_account)
                }
            } else {
                applicationContext.getString(R.string.num_members, item.thread.memberCount)
            }
            SearchListItem.ConversationItem(item.thread, subtitle, otherUserId)
        }

        is ContactSearchItem -> SearchListItem.ContactItem(item.user)
        else -> {
            val inChatItem = item as UserSearchItem
            SearchListItem.InChatUserItem(
                inChatItem.user, inChatItem.threads.mapNotNull { it.name })
        }
    }

    /**
     * Inserts a header wherever uiType changes. For example, a null before with a ConversationItem
     * after gives the recent-chats header at the top, and a ConversationItem followed by a
     * ContactItem gives the all-chats header. No header follows the last item.
     */
    fun buildHeader(before: SearchListItem?, after: SearchListItem?): SearchListItem.SectionItem? = when {
        after == null || before?.uiType == after.uiType -> null
        after is SearchListItem.ConversationItem -> SearchListItem.SectionItem(applicationContext.getString(R.string.recent_chats))
        after is SearchListItem.ContactItem -> SearchListItem.SectionItem(applicationContext.getString(R.string.all_chats))
        after is SearchListItem.InChatUserItem -> SearchListItem.SectionItem(applicationContext.getString(R.string.in_chats_header))
        else -> null
    }

    fun getGroupThread(groupId: String): LiveData<ConversationThread> {
        val mld = MutableLiveData<ConversationThread>()
        ioCoroutineScope.launch {
            mld.postValue(conversationThreadDao.getThreadByGroupId(groupId))
        }
        return mld
    }

    /**
     * The server-side unblock must succeed before any local change is made. On failure, only
     * failureCallBack runs, on the UI scope.
     */
    fun addUserToThread(userId: String, mutedUserId: Long, successCallBack: () -> Unit, failureCallBack: () -> Unit) {
        ioCoroutineScope.launch {
            val isUserPreferenceUpdated = updateUserPreference(userId)
            if (!isUserPreferenceUpdated) {
                uiCoroutineScope.launch {
                    failureCallBack()
                }
                return@launch
            }

            // After the remote update succeeds, the local record for userId is removed. The direct
            // thread with mutedUserId, if present, is written back through updateThread before
            // successCallBack runs on the UI scope.
            userRepository.removeUserByUserId(userId)

            val currentUserId = userRepository.getCurrentUser().id
            val existingThreads = conversationThreadDao.getThreadsByUserIds(listOf(currentUserId, mutedUserId))
            if (existingThreads.isNotEmpty()) {
                conversationThreadDao.updateThread(existingThreads[0])
            }

            userRepository.getUserByUserId(userId)?.name

            uiCoroutineScope.launch {
                successCallBack()
            }
        }
    }

    /**
     * Success means the reply message equals that exact text. Any other text, or any exception
     * from the call, yields false.
     */
    private suspend fun updateUserPreference(userId: String): Boolean {
        return try {
            val response = userPreferenceService.updateUserPreference(
                targetType = UserPreferenceTargetType.USER,
                targetId = userId,
                userPreferenceRequestBody = UserPreferenceRequestBody(
                    userPreferenceData = UserPreferenceData(
                        blocked = false,
                    ),
                ),
            )
            response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Posts the shared file URIs or text, or null when the expected payload is missing. A null
     * intent, an action other than SEND or SEND_MULTIPLE, a null type, or a SEND without stream or
     * text extras leaves the LiveData without a value.
     */
    fun observeShareIntent(intent: Intent?): LiveData<List<String>?> {
        val mld = MutableLiveData<List<String>?>()
        ioCoroutineScope.launch {
            intent?.let {
                val action: String? = intent.getAction()
                val type: String? = intent.getType()

                if (Intent.ACTION_SEND == action && type != null) {
                    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
                        if (uri != null) {
                            addSharedFileUris(arrayListOf(uri))
                            mld.postValue(sharedFileUris)
                        } else {
                            mld.postValue(null)
                        }
                    } else if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                        // Text containing a link sets isLinkShared. Other non-null text sets
                        // isTextShared. Both store the text in sharedText.
                        if (ContactTextUtils.containsLink(sharedText)) {
                            isLinkShared = true
                            this@AllUserAndGroupViewModel.sharedText = sharedText
                            mld.postValue(listOf<String>(sharedText!!))
                        } else {
                            if (sharedText != null) {
                                isTextShared = true
                                this@AllUserAndGroupViewModel.sharedText = sharedText
                                mld.postValue(listOf<String>(sharedText))
                            } else {
                                mld.postValue(null)
                            }
                        }
                    }
                } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
                    if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                        val intentShareFileUris: ArrayList<Uri>? = intent.getParcelableArrayListExtra<Uri>(
                            Intent.EXTRA_STREAM
                        )
                        if (intentShareFileUris != null) {
                            addSharedFileUris(intentShareFileUris)
                            mld.postValue(sharedFileUris)
                        } else {
                            mld.postValue(null)
                        }
                    } else {
                        mld.postValue(null)
                    }
                }
            }
        }
        return mld
    }

    /**
     * Replaces sharedFileUris with a fresh list and fills it with FileProvider URIs of local
     * copies. A null argument throws at the !!. Schemes other than content and file are skipped.
     * The flags are set after the loop even when no file was copied.
     */
    fun addSharedFileUris(intentShareFileUris: ArrayList<Uri>?) {
        this.sharedFileUris = ArrayList<String>()
        for (fileToShare in intentShareFileUris!!) {
            val context = applicationContext

            val fileHelper = FileHelper(context)
            var fileName: String? = null
            val uri: Uri?

            val uriString = fileToShare.toString()
            // For content URIs, the name comes from the provider's display name. For file URIs, it
            // is the last path segment. In both cases baseFileName strips any directory part
            // first.
            if (uriString.startsWith("content://")) {
                uri = uriString.toUri()
                fileName = baseFileName(fileHelper.getDisplayName(uri))
            } else if (uriString.startsWith("file://")) {
                val filePath = uriString.toUri().path
                if (filePath != null) {
                    if (isInsideAppDataDir(File(filePath))) {
                        continue
                    }
                    uri = Uri.fromFile(File(filePath))

                    if (uri.path != null) {
                        fileName = baseFileName(File(uri.path!!).name)
                    }
                } else {
                    uri = null
                }
            } else {
                uri = null
            }

            if (uri == null) continue
            // The file is copied before a URI is handed out. Only copies that return a path get a
            // FileProvider URI.
            val filePath = fileHelper.copyUriToNamedFile(fileName, uri, true)

            if (filePath != null) {
                val fileToShare = File(filePath)

                val fileUri: Uri = FileProvider.getUriForFile(
                    context,
                    "com.ccp.comm.provider",
                    fileToShare
                )

                sharedFileUris?.add(fileUri.toString())
            }
        }
        isFileShared = true
        isFileLoading = false
    }

    /**
     * Keeps only the last path element, so "../x/report.pdf" becomes "report.pdf". Empty, ".",
     * ".." and null names become null.
     */
    private fun baseFileName(name: String?): String? =
        name?.let { File(it).name }?.takeUnless { it.isEmpty() || it == "." || it == ".." }

    /**
     * Walks up from the canonical file, which has symlinks and ".." resolved, comparing each
     * parent with the canonical data directory. If the path cannot be resolved, the IOException
     * counts as inside, so the file is skipped.
     */
    private fun isInsideAppDataDir(file: File): Boolean {
        return try {
            val dataDir = File(applicationContext.applicationInfo.dataDir).canonicalFile
            var current: File? = file.canonicalFile
            while (current != null) {
                if (current == dataDir) return true
                current = current.parentFile
            }
            false
        } catch (e: java.io.IOException) {
            true
        }
    }

    /**
     * The order of providers sets the order in which MultiplePagingSource returns their items.
     * Threads come first, then contacts, then users, matching the header sequence.
     */
    private fun buildSearchSources(): List<MultiplePagingSource.PageProvider<SearchItem>> = mutableListOf<MultiplePagingSource.PageProvider<SearchItem>>().apply {
        add(ThreadSearchSource(threadMemberDao, 0))
        add(ContactSearchSource(storage.ownerLinkId, userRepository))
        add(UserSearchSource(storage.ownerLinkId, userRepository))
    }

    fun loadCurrentUser(): LiveData<User> {
        val mld = MutableLiveData<User>()
        ioCoroutineScope.launch {
            // currentUser is assigned before the value is posted, so observers can rely on it
            // being initialized once they are notified.
            currentUser = userRepository.getCurrentUser()
            mld.postValue(currentUser)
        }
        return mld
    }
}
