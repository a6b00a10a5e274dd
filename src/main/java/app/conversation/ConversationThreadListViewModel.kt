package app.conversation

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.call.event.CustomCallStatusEvent as CallRoomItem
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.config.ContactSyncHelper
import app.homescreen.HomeScreenThread
import app.homescreen.SearchedMessage as MessageSearchResult
import app.homescreen.ConversationUpdate as MuteResult
import app.homescreen.ConversationUpdate as SelectionState
import app.mute.ConversationPreferenceRepository
import app.paging.MultiplePagingSource as CombinedPagingSource
import app.chat.actions.AppBlockProvider as ContentView
import app.preview.ContentViewFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import search.SearchItem as SearchListItem
import search.SearchItem as SelectableItem
import app.call.status.ChatHelper as ChatUtils
import com.ccp.comm.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.Executors
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import app.search.ContactSearchSource
import app.search.UserSearchSource as InChatSearchSource
import app.search.ConversationSearchSource as MessageSearchSource
import app.search.SearchItem
import app.search.ContactSearchItem as SearchItemContact
import app.search.UserSearchItem as SearchItemInChat
import app.search.ConversationSearchItem as SearchItemMessage
import app.search.GroupSearchItem as SearchItemThread
import app.search.ThreadSearchSource
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

open class ConversationThreadListViewModel(private val app: Application) :
    BaseAndroidViewModel(app) {

    var currentUser: User? = null
    var selectedUser: User? = null
    var refreshing = false
    var selectedItem: SelectableItem? = null
    var loading = false
    var listLoaded = false

    private val contentViewFactory: ContentViewFactory = (app as MyApp).contentViewFactory
    val maxVisibleItems = 3
    val fileManager = ContactSyncHelper(app)
    val threadRepository by lazy { UserRepository(app, (app as MyApp).database) }
    val conversationRepository by lazy { ConversationManager((app as MyApp).database) }
    val messageStatusDao by lazy { QuotesRepository((app as MyApp).database) }
    private val threadDao by lazy { ConversationThreadRepository((app as MyApp).database) }
    val threadListLoader by lazy { ConversationPreferenceRepository(app as MyApp) }
    private val groupService by lazy { networkService.createService(GroupService::class.java) as GroupService }
    private val userService by lazy { networkService.createService(UserService::class.java) as UserService }
    private val userPreferenceService by lazy {
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }
    private val callRoomDao by lazy { CallRoomManager((app as MyApp).database) }
    private val threadsLiveSource by lazy { loadThreadsLiveData() }
    private val ownerUserLiveData = MutableLiveData<User>()
    private val storageUserLiveData = MutableLiveData<User>()
    var userLiveData: LiveData<User> = MutableLiveData()
        private set
    private val threadListLiveData = MutableLiveData<List<HomeScreenThread>>()
    private val unreadCountLiveData = MutableLiveData<Int>()
    var threadList = ArrayList<HomeScreenThread>()
    private val unreadCounts = HashMap<Long, Int>()
    private var mutedById = HashMap<Long, Boolean>()
    private val favoriteById = HashMap<Long, Boolean>()
    val mediaItemsLiveData = MutableLiveData<List<CallRoomItem>>()
    var draftText = ""
    private val excludedUserIds = mutableSetOf<Long>()
    /** One thread for the refreshes, so they never clear and fill the maps above at once. */
    private val refreshDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val threadIdObserver: Observer<Long?> = Observer<Long?> {
        refreshThreadsSafely()
    }
    private val threadsObserver: Observer<List<ConversationThread>> =
        Observer<List<ConversationThread>> {
            refreshThreadsSafely()
        }
    private val conversationsObserver = Observer<List<Conversation>> {
        refreshThreadsSafely()
    }
    val pagingFlow: Flow<PagingData<SearchListItem>> by lazy {
        Pager(PagingConfig(pageSize = 15, enablePlaceholders = false)) {
            CombinedPagingSource(draftText, searchSources())
        }.flow.map { pagingData ->
            pagingData
                .map { item ->
                    rememberPrivateThreadUser(item)
                    item
                }
                .filter { item -> shouldShowSearchItem(item) }
                .map { item -> toSearchListItem(item) }
                .insertSeparators<SearchListItem, SearchListItem> { before, after ->
                    headerBetween(before, after)
                }
        }.cachedIn(viewModelScope)
    }
    private val unreadCountSource: LiveData<Long?>? = callRoomDao.getLatestThreadIdLive()
    private val conversationsSource: LiveData<List<Conversation>> = conversationRepository.observeAllConversations()
    var searchTerm: String? = ""

    enum class ConnectionStatus {
        CONNECTED_TO_WIFI,
        CONNECTED_TO_CELLULAR,
        CONNECTION_LOST,
        CONNECTION_STATUS_PENDING
    }

    val connectionStatus = MutableLiveData(ConnectionStatus.CONNECTION_STATUS_PENDING)

    private suspend fun getTotalUnreadCount(): Int {
        val threadIds = conversationRepository.getCountedThreadIds()
        var total = 0
        threadIds.forEach { threadId ->
            unreadCounts[threadId]?.let { total += it }
        }
        return total
    }

    private fun applySelection(thread: HomeScreenThread) {
        thread.isSelected = isSelected(thread)
    }

    open fun unreadCount(): LiveData<Int> {
        return unreadCountLiveData
    }

    /** Text shown for a thread whose quoted message was deleted, or null. */
    private fun deletedQuotePreview(thread: HomeScreenThread): String? {
        val quoteJson = thread.lastMessageQuoteJSON
        if (quoteJson != null) {
            try {
                val quote = Gson().fromJson(quoteJson, QuoteJson::class.java)
                if (quote.quoteType == QuoteType.Deleted && thread.lastMessageContentType == ContentType.Reaction.toString()) {
                    return app.getString(R.string.reaction_deleted)
                }
                if (quote.quoteType == QuoteType.Deleted) {
                    return thread.lastMessageHeaderText
                }
            } catch (e: Exception) {
                // an unparsable quote gives no preview
            }
        }
        return null
    }

    private fun applyThreadStates(threads: List<HomeScreenThread>) {
        for (thread in threads) {
            applyUnreadCount(thread)
            applyActiveCall(thread)
            applyFavorite(thread)
            applySelection(thread)
            applyDraftFlag(thread)
            updatePreview(thread)
        }
    }

    private fun applyUnreadCount(thread: HomeScreenThread) {
        thread.unseenCount = unreadCounts[thread.id] ?: 0
    }

    fun observeThreadChanges() {
        unreadCountSource?.observeForever(threadIdObserver)
        threadsLiveSource.observeForever(threadsObserver)
        conversationsSource.observeForever(conversationsObserver)
    }

    /** Users already shown through a private thread are left out of the contact results. */
    fun shouldShowSearchItem(item: SearchItem): Boolean {
        if (item is SearchItemContact) {
            if (excludedUserIds.find { it == item.user.id } != null) {
                return false
            }
        } else if (item is SearchItemInChat) {
            if (item.threads.isNotEmpty()) {
                return excludedUserIds.find { it == item.user.id } == null
            }
            return false
        }
        return true
    }

    /** Records which group threads have call rooms, leaving out [excludedRoomId]. */
    suspend fun refreshActiveCalls(excludedRoomId: String) {
        val activeCalls = HashMap<Long, Boolean>()
        for (threadId in getCallRoomThreadIds()!!) {
            val thread = conversationRepository.getThreadById(threadId ?: 0L)
            if (!thread?.groupId.isNullOrEmpty()) {
                val rooms = callRoomDao.getRoomsByThreadId(threadId ?: 0L)
                    ?.filter { it.roomId != excludedRoomId }
                    ?.let {
                        ChatUtils.buildCallRoomEvents(
                            it, threadRepository, userService, fileManager, ioCoroutineScope,
                            getApplication<MyApp>()
                        )
                    }
                activeCalls[threadId ?: 0L] = !rooms.isNullOrEmpty()
            }
        }
        mutedById = activeCalls
    }

    fun loadSelectionState(): LiveData<SelectionState> {
        val result = MutableLiveData<SelectionState>()
        ioCoroutineScope.launch {
            val state = threadListLoader.evaluateThreads(threadRepository, threadList)
            result.postValue(state)
        }
        return result
    }

    private suspend fun getAllCallRooms() = callRoomDao.getAllRooms()

    private suspend fun getCallRoomThreadIds() = callRoomDao.getAllThreadIds()

    fun addSelectedThread(homeScreenThread: HomeScreenThread) {
        threadList.add(homeScreenThread)
    }

    /** Strips surrounding quotes and backslashes from [text], or returns null if it isn't quoted. */
    private fun unquote(text: String): String? {
        if (text.startsWith("\"") and text.endsWith("\"") && text.length > 1) {
            val cleaned = text.replace("\\", "")
            return cleaned.substring(1, cleaned.length - 1)
        }
        return null
    }

    fun loadTotalUnreadCount(): LiveData<Int> {
        val result = MutableLiveData<Int>()
        ioCoroutineScope.launch {
            result.postValue(getTotalUnreadCount())
        }
        return result
    }

    fun searchSources(): List<CombinedPagingSource.PageProvider<SearchItem>> {
        val sources = ArrayList<CombinedPagingSource.PageProvider<SearchItem>>()
        sources.add(ThreadSearchSource(threadDao, Int.MAX_VALUE))
        sources.add(ContactSearchSource(storage.ownerLinkId, threadRepository))
        sources.add(InChatSearchSource(storage.ownerLinkId, threadRepository))
        sources.add(MessageSearchSource(conversationRepository))
        return sources
    }

    fun onListShown() {}

    /** Section header placed before [after] when its kind differs from [before]. */
    fun headerBetween(before: SearchListItem?, after: SearchListItem?): SearchListItem.SectionItem? {
        var header: SearchListItem.SectionItem? = null
        if (after != null && before?.uiType != after.uiType) {
            if (after is SearchListItem.HomeScreenThreadItem) {
                header = SearchListItem.SectionItem(app.getString(R.string.chats))
            } else if (after is SearchListItem.ContactItem) {
                header = SearchListItem.SectionItem(app.getString(R.string.other_contacts))
            } else if (after is SearchListItem.InChatUserItem) {
                header = SearchListItem.SectionItem(app.getString(R.string.in_chats_header))
            } else if (after is SearchListItem.MessageItem) {
                header = SearchListItem.SectionItem(app.getString(R.string.messages_header))
            }
        }
        return header
    }

    fun clearSelection() {
        for (thread in threadList) {
            thread.isSelected = false
        }
        threadList.clear()
    }

    private suspend fun getCallRooms(threadId: Long) = callRoomDao.getRoomsByThreadId(threadId)

    private suspend fun getThread(threadId: Long) = conversationRepository.getThreadById(threadId)

    fun getThreadLiveData(threadId: Long): LiveData<ConversationThread> {
        val result = MutableLiveData<ConversationThread>()
        ioCoroutineScope.launch {
            val thread = conversationRepository.getThreadById(threadId)
            result.postValue(thread)
        }
        return result
    }

    suspend fun toSearchListItem(item: SearchItem): SearchListItem {
        if (item is SearchItemThread) {
            val thread = item.searchMessages(conversationRepository, storage.ownerLinkId)!!
            thread.unseenCount = unreadCounts[thread.id] ?: 0
            updatePreview(thread)
            return SearchListItem.HomeScreenThreadItem(thread)
        }
        if (item is SearchItemContact) {
            return SearchListItem.ContactItem(item.user)
        }
        if (item is SearchItemMessage) {
            val thread = item.loadThread(conversationRepository)!!
            val parentThread = item.getMessageThread(threadDao)
            val senderName = item.getSenderName(threadRepository)
            val decodedText = decodeMentions(item.conversation.message ?: "", item.conversation.mentionUsers)
            val unread = unreadCounts[thread.id] ?: 0
            val result = MessageSearchResult(
                thread.name ?: "",
                senderName,
                decodedText,
                thread.picture ?: "",
                thread.id,
                item.conversation.messageId,
                thread,
                item.conversation.createdAt,
                unread,
                parentThread
            )
            return SearchListItem.MessageItem(result)
        }
        val inChat = item as SearchItemInChat
        val names = ArrayList<String>()
        for (thread in inChat.threads) {
            thread.name?.let { names.add(it) }
        }
        return SearchListItem.InChatUserItem(inChat.user, names)
    }

    /** Returns the existing thread with these users, or creates one. */
    fun createConversationThread(
        name: String?,
        picture: String?,
        userIds: List<Long>
    ): LiveData<Resource<ConversationThread>> {
        val resultLiveData = MutableLiveData<Resource<ConversationThread>>()
        ioCoroutineScope.launch {
            val existing = conversationRepository.getThreadsByUserIds(userIds)
            if (existing.isNotEmpty()) {
                resultLiveData.postValue(Resource.Success(existing[0]))
                return@launch
            }
            val thread = ConversationThread(name, picture, userIds)
            val newThreadId = conversationRepository.insertThreadWithMembers(thread)
            conversationRepository.getThreadById(newThreadId)?.let { created ->
                conversationRepository.updateThread(created.apply {
                    showNotification = if (!hasMutedMember(userIds)) 1 else 0
                })
            }
            conversationRepository.getThreadById(newThreadId)?.let {
                resultLiveData.postValue(Resource.Success(it))
            }
        }
        return resultLiveData
    }

    open fun threadListItems(): LiveData<List<HomeScreenThread>> {
        return threadListLiveData
    }

    fun createConversationThreadForGroup(
        name: String,
        picture: String = "",
        userIds: List<Long>
    ): LiveData<Resource<ConversationThread>> {
        val resultLiveData = MutableLiveData<Resource<ConversationThread>>()
        ioCoroutineScope.launch {
            val users = threadRepository.loadUsersByIds(userIds)
            val memberIds = ArrayList<String>()
            for (user in users) {
                memberIds.add(user.userId!!)
            }
            var groupInfo: GroupInfoResponseV2Success? = null
            var groupId = ""
            try {
                groupInfo = createGroupRequest(name, memberIds, picture).groupInfoResponseV2Success
                groupId = groupInfo.groupId
            } catch (ex: Exception) {
                ex.printStackTrace()
                ErrorReporter.getInstance().recordException(ex)
            }
            if (groupId.isEmpty()) {
                resultLiveData.postValue(
                    Resource.Failure(Exception("Failed to create group"))
                )
                return@launch
            }
            // Create a new thread for the group
            val groupThread = ConversationThread(name, picture, userIds)
            groupThread.groupOwner = threadRepository.getCurrentUser().userId!!
            groupThread.groupId = groupId
            val newThreadId = conversationRepository.insertThreadWithMembers(groupThread)
            val created = conversationRepository.getThreadById(newThreadId)
            if (created != null) {
                if (groupInfo?.userPreferences?.muted != null) {
                    val muted = groupInfo.userPreferences?.muted
                    conversationRepository.updateThread(created.apply {
                        showNotification = if (!muted!!) 1 else 0
                    })
                }
            }
            conversationRepository.getThreadById(newThreadId)?.let {
                resultLiveData.postValue(Resource.Success(it))
            }
        }
        return resultLiveData
    }

    private suspend fun createGroupRequest(
        name: String,
        memberHandles: List<String>,
        groupProfileUrl: String
    ): GroupInfoResponseV2 {
        val createGroupRequestV2 = CreateGroupRequestV2(
            groupName = name,
            groupProfileUrl = groupProfileUrl,
            memberHandles = memberHandles
        )
        return groupService.createGroupV2(createGroupRequestV2)!!
    }

    /** Deletes the local media files of a thread that no other message uses. */
    private suspend fun cleanupMedia(threadId: Long) {
        for (media in conversationRepository.getAllMedia(threadId)) {
            if (media.localContentUrls != null && media.localContentUrls?.isNotEmpty() == true) {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val urls: List<String?> = Gson().fromJson(media.localContentUrls, listType)
                if (!isFileInUse(urls[0], media.messageId)) {
                    ChatUtils.deleteFile(urls[0].orEmpty())
                }
            }
            if (media.localThumbUrls != null && media.localThumbUrls?.isNotEmpty() == true) {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val urls: List<String?> = Gson().fromJson(media.localThumbUrls, listType)
                if (!isFileInUse(urls[0], media.messageId)) {
                    ChatUtils.deleteFile(urls[0].orEmpty())
                }
            }
        }
    }

    fun deleteSelectedThreads(): LiveData<Int> {
        val targets = ArrayList<String>()
        val result = MutableLiveData<Int>()
        ioCoroutineScope.launch {
            for (thread in threadList) {
                val threadId = thread.id
                targets.add(getConversationTarget(thread))
                cleanupMedia(threadId)
                conversationRepository.deleteThreadMessages(threadId)
                getThread(threadId)?.let { conversationRepository.deleteThread(it) }
            }
            sendConversationRelay(targets)
            result.postValue(1)
        }
        return result
    }

    fun isSelectionValid(): Boolean {
        return threadListLoader.areThreadsAllowed(threadList)
    }

    fun refreshThreads() {
        ioCoroutineScope.launch(refreshDispatcher) {
            val threads = loadThreads()
            loadUnreadCounts(threadRepository.getCurrentUser())
            loadCallRooms()
            loadFavoriteThreads()
            applyThreadStates(threads)
            conversationRepository.getMutedThreadIds().let { muted -> threads.forEach { it.isNotificationMuted = it.id in muted } }
            unreadCountLiveData.postValue(getTotalUnreadCount())
            threadListLiveData.postValue(threads)
            listLoaded = true
        }
    }

    fun areAllSelectedMuted(): Boolean {
        var mutedCount = 0
        for (thread in threadList) {
            if (thread.isNotificationMuted) {
                mutedCount++
            }
        }
        return mutedCount == threadList.size
    }

    fun refreshThreadsSafely() {
        synchronized(this) {
            refreshThreads()
        }
    }

    fun hasGroupSelected(): Boolean {
        return threadList.find { it.groupId.isNotEmpty() } != null
    }

    fun fetchOwnerUser(): LiveData<User> {
        val result = MutableLiveData<User>()
        ioCoroutineScope.launch {
            val user = threadRepository.getOwnerUser()
            result.postValue(user)
        }
        return result
    }

    private suspend fun loadFavoriteThreads() {
        val threadIds = conversationRepository.getPinnedThreadIds()
        favoriteById.clear()
        for (threadId in threadIds) {
            favoriteById[threadId] = true
        }
    }

    private suspend fun isFileInUse(path: String?, messageId: String?): Boolean {
        return conversationRepository.hasMatchingMessage(path ?: "", messageId ?: "")
    }

    private suspend fun loadCallRooms() {
        refreshActiveCalls(searchTerm ?: "")
        val rooms = getAllCallRooms()
        val items = if (rooms == null) {
            null
        } else {
            ChatUtils.buildCallRoomEvents(
                rooms, threadRepository, userService, fileManager, ioCoroutineScope,
                getApplication<MyApp>()
            )
        }
        mediaItemsLiveData.postValue(items!!)
    }

    /** True if a member other than the owner is muted. */
    private suspend fun hasMutedMember(userIds: List<Long>): Boolean {
        for (userId in userIds) {
            val user = threadRepository.getUserById(userId)
            if (user != null && !user.owner && user.muted == 1) {
                return true
            }
        }
        return false
    }

    private suspend fun loadUnreadCounts(user: User) {
        runCatching {
            val statuses = listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name)
            val counts = messageStatusDao.getConversationStatuses(user.linkId ?: "", statuses)
            unreadCounts.clear()
            for (count in counts) {
                unreadCounts[count.threadId] = count.unseenCount
            }
        }
    }

    fun isSelected(thread: HomeScreenThread): Boolean {
        return threadList.find { it.id == thread.id } != null
    }

    private suspend fun truncateAndMention(
        text: String,
        mentionUsers: String?
    ): String {
        val truncatedText = if (text.length > MAX_TEXT_LENGTH) text.substring(0, MAX_TEXT_LENGTH) else text
        return decodeMentions(truncatedText, mentionUsers)
    }

    /** Mutes the selected threads, or unmutes them if all are muted already. */
    fun toggleMuteSelected(): LiveData<MuteResult> {
        val result = MutableLiveData<MuteResult>()
        var successCount = 0
        ioCoroutineScope.launch {
            val mute = if (!areAllSelectedMuted()) 1 else 0
            for (thread in threadList) {
                if (thread.groupId.isEmpty()) {
                    if (updateUserMute(thread.id, mute)) {
                        successCount++
                    }
                } else {
                    if (updateGroupMute(thread, mute)) {
                        successCount++
                    }
                }
            }
            result.postValue(MuteResult(mute, threadList.size, successCount))
        }
        return result
    }

    private fun createContentView(thread: HomeScreenThread): ContentView? {
        val contentTypeName = thread.lastMessageContentType
        val content = thread.lastMessageContentJSON
        var contentView: ContentView? = null
        if (contentTypeName != null) {
            val type = try {
                ContentType.valueOf(contentTypeName)
            } catch (e: Exception) {
                ContentType.Unsupported
            }
            if (type != ContentType.Text && type != ContentType.Reaction) {
                if (content != null) {
                    try {
                        contentView = contentViewFactory.create(app, type)
                        val message = Message(type, content, thread.id)
                        contentView?.setAppMessage(message)
                    } catch (e: Exception) {
                        try {
                            val unquoted = unquote(content)
                            if (unquoted != null) {
                                val message = Message(type, unquoted, thread.id)
                                contentView?.setAppMessage(message)
                            }
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                }
            } else {
                ioCoroutineScope.launch {
                    refreshPreviewText(thread)
                }
            }
        }
        return contentView
    }

    fun observeNetworkStatus(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            runCatching {
                val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connMgr.requestNetwork(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build(),
                    object : ConnectivityManager.NetworkCallback() {
                        override fun onAvailable(network: Network) {
                            super.onAvailable(network)
                        }

                        override fun onCapabilitiesChanged(
                            network: Network,
                            networkCapabilities: NetworkCapabilities
                        ) {
                            super.onCapabilitiesChanged(network, networkCapabilities)
                            CoroutineScope(Dispatchers.Main).launch {
                                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    connectionStatus.postValue(ConnectionStatus.CONNECTED_TO_WIFI)
                                } else {
                                    connectionStatus.postValue(ConnectionStatus.CONNECTED_TO_CELLULAR)
                                }
                            }
                        }

                        override fun onLost(network: Network) {
                            super.onLost(network)
                            CoroutineScope(Dispatchers.Main).launch {
                                connectionStatus.postValue(ConnectionStatus.CONNECTION_LOST)
                            }
                        }
                    })
            }.exceptionOrNull()?.toString()
        } else {
            connectionStatus.postValue(ConnectionStatus.CONNECTED_TO_WIFI)
        }
    }

    open fun loadThreadsLiveData(): LiveData<List<ConversationThread>> {
        return threadDao.getAvailableThreads()
    }

    fun removeSelectedThread(homeScreenThread: HomeScreenThread) {
        val selected = threadList.find { it.id == homeScreenThread.id }
        if (selected != null) {
            threadList.remove(selected)
        }
    }

    /** Remembers the other user of a private thread so the contact results skip them. */
    suspend fun rememberPrivateThreadUser(item: SearchItem) {
        if (item !is SearchItemThread) {
            return
        }
        if (!item.isEmptyGroup()) {
            return
        }
        val user = item.findOtherUser(threadRepository, currentUser?.linkId)
        if (user != null) {
            excludedUserIds.add(user.id)
        }
    }

    private fun sendConversationRelay(targets: List<String>) {
        (app as MyApp).relayManager.send(RelayMessageType.CONVERSATION, targets)
    }

    fun updateRefreshing(value: Boolean) {
        refreshing = value
    }

    private fun applyActiveCall(thread: HomeScreenThread) {
        thread.isCallRunning = mutedById[thread.id] ?: false
    }

    open suspend fun loadThreads(): List<HomeScreenThread> {
        return threadDao.searchActiveConversationThreadsWithContact(storage.ownerLinkId)
    }

    override public fun onCleared() {
        try {
            threadsLiveSource.removeObserver(threadsObserver)
            unreadCountSource?.removeObserver(threadIdObserver)
            conversationsSource.removeObserver(conversationsObserver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        refreshDispatcher.close()
        super.onCleared()
    }

    private suspend fun refreshPreviewText(thread: HomeScreenThread) {
        var text = if (thread.isLastMessageTranslated) thread.translatedLastMessage else thread.lastMessageText
        val preview: String?
        if (text.isNullOrEmpty()) {
            preview = deletedQuotePreview(thread)
        } else if (thread.lastMessageContentType == ContentType.Reaction.toString()) {
            val quoteJson = thread.lastMessageQuoteJSON
            if (quoteJson != null) {
                try {
                    if (Gson().fromJson(quoteJson, QuoteJson::class.java).quoteType != QuoteType.Deleted) {
                        text = "reacted $text"
                    }
                } catch (e: Exception) {
                    // an unparsable quote keeps the plain text
                }
            }
            preview = text.toString()
        } else {
            preview = truncateAndMention(text, thread.lastMessageMentionUser).toString()
        }
        thread.lastMessagePreviewText = preview.toString()
    }

    fun loadStorageUser(): LiveData<User> {
        ioCoroutineScope.launch {
            runCatching {
                val user = threadRepository.getUserByUserId(storage.ownerLinkId)
                storageUserLiveData.postValue(user!!)
            }
        }
        return storageUserLiveData
    }

    private fun updatePreview(thread: HomeScreenThread) {
        if (!thread.lastMessageContentType.isNullOrEmpty()) {
            synchronized(this) {
                val contentView = createContentView(thread)
                if (contentView != null) {
                    if (!thread.lastMessageText.isNullOrEmpty()) {
                        ioCoroutineScope.launch {
                            refreshPreviewText(thread)
                        }
                    } else {
                        thread.lastMessagePreviewText = contentView.previewText
                    }
                    thread.lastMessagePreviewIcon = contentView.previewIcon
                }
            }
        }
    }

    private fun applyDraftFlag(thread: HomeScreenThread) {
        thread.hasDraft = !thread.draft.isNullOrEmpty()
    }

    fun loadOwnerUser(): LiveData<User> {
        ioCoroutineScope.launch {
            val user = threadRepository.getOwnerUser()
            ownerUserLiveData.postValue(user)
        }
        return ownerUserLiveData
    }

    private fun applyFavorite(thread: HomeScreenThread) {
        thread.isPinned = if (favoriteById[thread.id] == true) 1 else 0
    }

    fun observeOwnerUser() {
        userLiveData = threadRepository.observeOwnerUser()
    }

    private suspend fun updateUserPreference(
        userPreferenceTargetType: UserPreferenceTargetType,
        value: String,
        userPreferenceRequestBody: UserPreferenceRequestBody
    ): Boolean {
        return try {
            val result = userPreferenceService.updateUserPreference(userPreferenceTargetType, value, userPreferenceRequestBody)
            result.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private suspend fun decodeMentions(text: String, mentionUsers: String?): String {
        if (!ChatUtils.MENTION_PATTERN.matcher(text).find()) {
            return text
        }
        val result = ChatUtils.replaceMentionPattern(text, ChatUtils.MENTION_PATTERN, threadRepository, mentionUsers)
        return result?.decodedText.toString()
    }

    private suspend fun updateGroupMute(thread: HomeScreenThread, mute: Int): Boolean {
        val body = UserPreferenceRequestBody(UserPreferenceData(muted = mute == 1))
        val success = updateUserPreference(UserPreferenceTargetType.GROUP, thread.groupId, body)
        if (success) {
            threadDao.updateShowNotificationByMsgThreadId(thread.id, if (mute == 1) 0 else 1)
        }
        return success
    }

    /** The group id of a group thread, else the user id of the other member. */
    private suspend fun getConversationTarget(thread: HomeScreenThread): String {
        val threadId = thread.id
        if (thread.groupId.isNotEmpty()) {
            return thread.groupId
        }
        val conversationThread = getThread(threadId) ?: return ""
        for (userId in conversationThread.userIds) {
            val user = threadRepository.getUserById(userId)
            if (user != null && !user.owner) {
                return user.userId ?: ""
            }
        }
        return ""
    }

    private suspend fun updateUserMute(threadId: Long, mute: Int): Boolean {
        val thread = getThread(threadId)
        val owner = threadRepository.getCurrentUser()
        if (thread == null) {
            return false
        }
        for (userId in thread.userIds) {
            val user = threadRepository.getUserById(userId) ?: return false
            if (owner.linkId != user.userId) {
                val body = UserPreferenceRequestBody(UserPreferenceData(muted = mute == 1))
                val success = updateUserPreference(UserPreferenceTargetType.USER, user.userId!!, body)
                if (success) {
                    threadDao.updateShowNotificationByMsgThreadId(threadId, if (mute == 1) 0 else 1)
                }
                return success
            }
        }
        return false
    }

    fun onSearchTextChanged(newText: String) {
        draftText = newText
        excludedUserIds.clear()
    }

    companion object {
        const val TAG = "ConversationThreadListViewModel"
        const val MAX_TEXT_LENGTH = 200
    }
}
