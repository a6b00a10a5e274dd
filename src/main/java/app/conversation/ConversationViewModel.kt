/*
 * Backs one open chat screen. It pages a thread's stored conversations into an in-memory list
 * ordered by message order id, turns that list into display messages through MessageBuilder, and
 * posts them on messagesLiveData. loadMessages resets the state, registers the observers and calls
 * loadMessagesAt for the first page. After that, idObserver reloads changed and added rows on a
 * single-thread executor, while loadMoreConversations pages forward under a mutex on ioScope. Each
 * loaded page is passed to sendAcks, which refreshes delivery counts from the server. Other
 * methods rewrite single messages and their quotes, change user, group and thread preferences on
 * the server, and start MessagesActivity or ConversationService.
 */
package app.conversation

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.call.join.JoinCallInfo
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import app.config.ContactSyncHelper
import app.homescreen.ConversationSummary
import app.homescreen.GroupUpdateResponse
import app.mute.ConversationPreferenceRepository
import app.prefs.MessageSequenceStore
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.ACKCountService
import com.selmetro.signalmessenger.netutils.interfaces.FeedbackService
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.backup.DataHelper
import app.chat.message.MessageBuilder
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.netutils.requests.ACKCountRequestBody
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.Message
import kotlinx.coroutines.launch
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.math.max
import kotlin.math.min
import android.os.Bundle
import app.chat.actions.AppBlockProvider
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount
import java.util.ArrayList
import android.util.Log
import app.call.status.ChatHelper
import time.TimeSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import java.lang.reflect.Type
import kotlin.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.homescreen.ConversationUpdate
import time.TimeSource as TimeProvider
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.service.SyncService
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import com.selmetro.signalmessenger.netutils.requests.RemoveGroupMemberRequest
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponse
import com.selmetro.signalmessenger.netutils.responses.GroupMemberRemoveResponseV2
import com.selmetro.signalmessenger.netutils.responses.UserPreferences
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.logging.FileLogger
import com.selmetro.signalmessenger.netutils.models.MentionUser
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.homescreen.ConversationAction
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorReporter
import time.TimeSource as DateTimeUtil
import com.selmetro.signalmessenger.netutils.requests.DataLanguage
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceResponse
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.models.MentionDecodeResult
import com.selmetro.signalmessenger.netutils.requests.FeedbackRequest
import app.translation.ReportTranslationRequest

/**
 * Takes the open thread and, when a reply thread is open inside it, that reply thread as
 * parentThread. Most queries pass parentThread?.messageThreadId, so they are limited to the reply
 * thread when one is open.
 */
public class ConversationViewModel(
    thread: ConversationThread,
    subThread: ConversationThread?,
    private val application: Application
) : BaseAndroidViewModel(application) {
    /**
     * Each repository lazy casts the application to MyApp for its database, so building one throws
     * ClassCastException if the application is another class. Each repository is built on first
     * use and then reused.
     */
    private val conversationRepo: Lazy<ConversationManager> = lazy {
        val dao = (this.application as MyApp).database
        ConversationManager(dao)
    }

    private val messageDao: Lazy<ConversationThreadRepository> = lazy {
        val dao = (this.application as MyApp).database
        ConversationThreadRepository(dao)
    }

    private val userRepository: Lazy<UserRepository> = lazy {
        UserRepository(this.application, (this.application as MyApp).database)
    }

    private val callDao: Lazy<QuotesRepository> = lazy { QuotesRepository((this.application as MyApp).database) }

    /** The first unread message of the open page (loadMessagesAt): the message list shows "New messages" above it. */
    internal var conversation: Conversation? = null

    /**
     * Each service lazy builds its client through networkService.createService on first use and
     * casts the result to the interface.
     */
    private val userService: Lazy<UserService> = lazy {
        networkService.createService(
            UserService::class.java
        ) as UserService
    }

    private val groupService: Lazy<GroupService> = lazy {
        networkService.createService(
            GroupService::class.java
        ) as GroupService
    }

    private val userPreferenceService: Lazy<UserPreferenceService> = lazy {
        networkService.createService(
            UserPreferenceService::class.java
        ) as UserPreferenceService
    }

    private val feedbackService: Lazy<FeedbackService> = lazy {
        networkService.createService(
            FeedbackService::class.java
        ) as FeedbackService
    }

    private val ackCountService: Lazy<ACKCountService> = lazy {
        networkService.createService(
            ACKCountService::class.java
        ) as ACKCountService
    }

    private val callRoomServiceLazy: Lazy<CallRoomManager> = lazy {
        CallRoomManager((this.application as MyApp).database)
    }

    private val contactRepositoryLazy: Lazy<ConversationPreferenceRepository> = lazy {
        ConversationPreferenceRepository((this.application as MyApp))
    }

    private val outboxRepository: Lazy<ContactSyncHelper> = lazy {
        ContactSyncHelper((this.application as MyApp))
    }

    /**
     * This is the Gson returned by getJsonMapper. Several other methods create their own Gson
     * instances instead.
     */
    private val dataSourceLazy: Lazy<Gson> = lazy {
        Gson()
    }

    /**
     * This is the logger returned by getErrorLogger. Callers use ?. on it, so a null logger simply
     * drops the exception.
     */
    private val dispatcherLazy: Lazy<FileLogger?> = lazy { EmptyCacheFactory() }

    /**
     * loadThread replaces this when the stored thread is found. Methods read it at call time, so a
     * replacement only affects later calls.
     */
    var conversationThread: ConversationThread = thread
    var parentThread: ConversationThread? = subThread
    /**
     * loadMessages sets this to the id of the thread's stored conversation. refreshConversations
     * passes it to getConversationsBetween and then moves it to the last added row.
     */
    var conversationId: Long = 0

    private val ackDelayInSeconds: Int = 60

    private val conversationRepository: MessageSequenceStore = MessageSequenceStore()
    /**
     * Holds the loaded conversations in message order. addConversations, appendConversations and
     * the clear in loadMessages change it while holding this object's monitor.
     */
    internal var conversations: MutableList<Conversation> = ArrayList()
    private val accountId: String = "ConversationListViewMod"
    internal var usersById: HashMap<String?, User?> = HashMap<String?, User?>()
    private var pendingPosition: Int? = null
    private var isLoading: Boolean = false
    private var canLoadMore: Boolean = false
    private var isSearching: Boolean = false
    private var editing: Boolean = false
    private var pendingText: String? = null
    /**
     * loadMessages copies this into currentKey each time a thread is opened.
     */
    private val sourceTag: String = "0000000000000000_0000000000000000"
    private var pendingItems: ArrayList<ConversationSummary> = ArrayList<ConversationSummary>()
    internal var currentUser: User? = null

    private var busy: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var hasMoreConversations: Boolean = false
    private var isBusy: Boolean = false
    /**
     * Holds the largest messageOrderId seen so far. updateCursors keeps it with string maxOf, so
     * order ids are compared character by character.
     */
    private var currentKey: String = "0000000000000000_0000000000000000"
    /**
     * This is the number of rows fetched per page by loadMoreConversations, refreshMessages and
     * the first page of a thread with no unread message. prependQuotedConversation also treats a
     * page shorter than this as the start of the thread.
     */
    private val pageSize: Int = 200

    private var pageIndex: Int = 0
    /**
     * Holds the display messages posted to the screen. reset swaps in a new instance, so observers
     * must call getMessages again after a reset.
     */
    internal var messagesLiveData: MutableLiveData<List<IMessage>> = MutableLiveData<List<IMessage>>()

    private var pageCount: Int = 0
    private var olderPageRequested: Boolean = false
    internal var messages: ArrayList<IMessage> = ArrayList<IMessage>()
    private var isSyncing: Boolean = false
    var idLiveData: LiveData<Long>? = MutableLiveData<Long>()
    private var isAdmin: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private var errorLiveData: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * Holds the largest modifiedAt seen, set by updateCursors. refreshConversations passes it to
     * fetch later edits of loaded rows. loadMessages resets it to 0 when the screen is not
     * showing.
     */
    private var lastSyncTime: Long = 0L

    /**
     * mentionsObserver copies the ids posted here into memberIds, and doneMessageObserver sends
     * them as read. loadMessages replaces this LiveData with a new source.
     */
    private var memberIdsLiveData: LiveData<List<String>> = MutableLiveData<List<String>>()
    private var attachmentUri: Uri? = null
    private var messageCache: JoinCallInfo? = null
    private var searchQuery: String = ""

    private val conversationFlags = ConversationFlags()

    /**
     * setRestrictionFromMessage is the one method that sets a flag. The public vars can also be
     * set directly, and the read-only properties only read them.
     */
    class ConversationFlags {
        // Callers read the flags under other names too: isMuted and isLocked (muted), canReply
        // (restricted), isReadOnly (pinned).
        var muted = false
        var pinned = false
        var restricted = false
        val isMuted: Boolean get() = muted
        val isLocked: Boolean get() = muted
        val canReply: Boolean get() = restricted
        val isReadOnly: Boolean get() = pinned

        // Marks the conversation restricted when the value is "restricted"
        fun setRestrictionFromMessage(messageRestricted: String) {
            // Any other value clears the flag, including the same word in a different case.
            restricted = (messageRestricted == "restricted")
        }

        fun isPinned(): Boolean {
            return pinned
        }
    }

    private val userLiveData: MutableLiveData<User> = MutableLiveData<User>()
    private var filterText: String = ""
    /**
     * This single-thread executor is shared by loadThreads, reloadMessages, refreshConversations
     * and trimBeforeMessage, so their work runs one task after another.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    private val batchSize: Int = 50
    private var busyState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var unreadCountLiveData: LiveData<Long> = MutableLiveData<Long>()
    private var titleLiveData: LiveData<String> = MutableLiveData<String>()
    private var contactName: LiveData<String> = MutableLiveData<String>()
    private var avatarLiveData: LiveData<String> = MutableLiveData<String>()
    private var lastMessageIdLiveData: LiveData<Long> = MutableLiveData<Long>()
    private var threadLiveData: LiveData<ConversationThread>? = MutableLiveData<ConversationThread>()
    private var pendingCount: Int = 2
    /**
     * Each new value from idLiveData starts a reload of changed and added conversations. The value
     * itself is ignored.
     */
    val idObserver: Observer<Long?> = Observer<Long?> { value ->
        onThreadChanged(value)
    }
    /**
     * ownUser reads this. The current user is loaded on first access and then kept.
     */
    private val currentUserLazy: Lazy<User> = lazy { getUserRepository().getCurrentUser() }

    private val resourceLiveData: MutableLiveData<Resource<GroupUpdateResponse>> = MutableLiveData<Resource<GroupUpdateResponse>>()
    private var callRooms: List<CallRooms> = ArrayList<CallRooms>()
    private var memberIds: MutableList<String> = ArrayList<String>()
    /**
     * Replaces memberIds with a copy of each posted list.
     */
    val mentionsObserver: Observer<List<String>> = Observer<List<String>> { value ->
        memberIds = value.toMutableList()
    }
    /**
     * ioScope and mutex together serialize page loads. loadMoreConversations and refreshMessages
     * launch on this one-thread dispatcher and also take the mutex, so their bodies never run at
     * the same time.
     */
    private val ioScope: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    private val mutex: Mutex = Mutex()
    private var members: List<User> = emptyList()
    // The members that loadMembers fills (the "@" list and the quoted names).
    internal val users: List<User> get() = _users
    private var memberLinkIds: List<String> = emptyList()
    /**
     * Unlike the lazy repositories, this helper is built when the view model is constructed.
     * syncConversation uses it to convert and sync contacts.
     */
    private val contactSyncHelper: ContactSyncHelper = ContactSyncHelper(getApplication())
    private val serialDispatcher: ExecutorCoroutineDispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * openDirectChat posts the thread to open here, together with whether to start an audio or
     * video call. getStateLiveData exposes it.
     */
    private var openChatLiveData: MutableLiveData<ExtendedConversationThread> = MutableLiveData<ExtendedConversationThread>()

    /** Whether the open page had no unread message (a new thread). */
    private var newThread: Boolean = false
    private var isReversed: Boolean = false
    private var conversationThreadMemberStatus: LiveData<String> = MutableLiveData<String>()
    /** Set from the group's custom data (a deleted Blenzy room). */
    private var isDeletedConversation: Boolean = false
    private var title: String = ""
    private var callRoomList: List<CallRooms> = ArrayList<CallRooms>()

    var hasMoreMessages: Boolean = false

    lateinit var cacheStore: ContactSyncHelper

    var maxTextLength: Int = 0

    /**
     * Sets the minimum age, in seconds, of a row's ackFetchTime before sendAcks refreshes it. The
     * default is 0, so a row fetched 90 seconds ago gives 90 >= 0 and is refreshed.
     */
    private var ackDelaySeconds: Int = 0

    /**
     * Rebuilds the whole display list on the executor. Reactions, reply counts and quotes are read
     * for every loaded conversation, then MessageBuilder.buildMessageArrayList builds the
     * messages, using conversation as the first unread one. The result replaces messages and is
     * posted, so each call costs a full rebuild.
     */
    fun loadThreads() {
        viewModelScope.launch(executor.asCoroutineDispatcher()) {
            val reactions = fetchReactions(conversations)
            val replyCounts = fetchReplyCounts(conversations)
            val quotes = fetchQuotes(conversations)
            // This is empty until loadMessages has set currentUser.
            val user = currentUser?.userId ?: ""
            val messageThreadId = parentThread?.messageThreadId
            messages =
                    MessageBuilder.buildMessageArrayList(
                            application,
                            storage,
                            conversations,
                            user,
                            getUserRepository(),
                            users,
                            usersById,
                            conversationThread,
                            cacheStore,
                            true,
                            reactions,
                            conversation,
                            replyCounts,
                            quotes,
                            messageThreadId
                    )
            messagesLiveData.postValue(messages)
        }
    }

    /**
     * Runs on ioCoroutineScope. Nothing is sent when the thread has ackEnabled set or has been
     * removed. All qualifying message ids go to updateAckStatuses in one request, together with
     * the thread's group id.
     */
    fun sendAcks(list: List<Conversation>) {
        ioCoroutineScope.launch {
            try {
                if (conversationThread.ackEnabled == 0 && conversationThread.isRemoved == 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val names = mutableListOf<String>()
                    // Only incoming messages whose ack counts were fetched long enough ago are refreshed.
                    list.forEach {
                        // The age is counted in whole seconds. An ackFetchTime 90,500 ms before
                        // now gives 90500 / 1000 = 90, which is then compared with
                        // ackDelaySeconds.
                        val currentTimeNew = (currentTimeMillis - it.ackFetchTime) / 1000
                        if (it.fromUser.isNotEmpty() && currentTimeNew >= ackDelaySeconds) {
                            names.add(it.messageId)
                        }
                    }
                    if (names.isNotEmpty()) {
                        updateAckStatuses(
                                names,
                                conversationThread.groupId
                        )
                    }
                }
            } catch (e: Exception) {
                // Failures while refreshing ack counts are ignored.
            }
        }
    }

    public val loading: MutableLiveData<Boolean>
        get() {
            return isAdmin
        }

    /**
     * Looks up the stored thread of the tapped message on ioCoroutineScope. It then starts
     * MessagesActivity with the open thread, that message thread and the reply count, with
     * extra.open.homescreen.onback set to false.
     */
    fun openMessageThread(context: Context, message: Message) {
        this.ioCoroutineScope.launch {
            val messageThread = this@ConversationViewModel.messageRepository
                .getByMessageThreadId(message.messageId)
            val intent = Intent(context, MessagesActivity::class.java)
            intent.putExtra("extra.conversation.thread", this@ConversationViewModel.conversationThread)
            intent.putExtra("extra.conversation.message.thread", messageThread)
            intent.putExtra("extra.reply.count", message.replyCount)
            intent.putExtra("extra.open.homescreen.onback", false)
            context.startActivity(intent)
        }
    }


    /**
     * Asks the server for the delivered and read counts of the given messages. Each returned pair
     * is stored with updateDeliveryStatus for this thread. A null group id is sent as an empty
     * string, and any failure stops the remaining updates without being reported.
     */
    suspend fun updateAckStatuses(items: List<String>, group_id: String?) {
        try {
            val ackCountRequestBody = ACKCountRequestBody(items,group_id ?: "")
            val success =
                getAckCountService().getACKCount(ackCountRequestBody).success
            success.forEach {
                this.getReactionRepository().updateDeliveryStatus(
                    it.messageId,
                    this.conversationThread.id, it.delivered,it.read
                )
            }
        } catch (e: Exception) {
            // Failures while storing ack counts are ignored.
        }
    }

    fun getUser(): LiveData<User> {
        return userLiveData
    }

    /**
     * Returns a LiveData that later receives the one-to-one thread with user. getOrCreateThread
     * finds or creates it from the ids of the signed-in user's linked user and user. The !! throws
     * inside the coroutine when the current user has no linkId, and nothing is posted then.
     */
    fun getThreadForUser(user: User): LiveData<ConversationThread> {
        val message = MutableLiveData<ConversationThread>()
        ioCoroutineScope.launch {
            val linkedUser = getUserRepository().getUserByUserId(getUserRepository().getCurrentUser().linkId!!)
            val list = ArrayList<User>()
            list.add(user)
            val userIds = DataHelper.getUserIds(linkedUser, list)
            val thread = getOrCreateThread(user.name, user.picture, userIds)
            message.postValue(thread)
        }
        return message
    }

    /**
     * Fills a reply thread's name and avatar from a message. For text, buildMessageContent already
     * sets the name and returns null, so the block is skipped. For other types that have a
     * provider, empty text uses the provider's preview text and other text goes through
     * updateThreadName. The avatar always comes from the sender.
     */
    suspend fun updateThreadMeta(message: Message, thread: MessageThread) {
        val blockProvider = buildMessageContent(message, thread)
        if (blockProvider != null) {
            val text = message.messageText
            if (text == null || text.isEmpty()) {
                thread?.threadName = blockProvider.previewText ?: ""
            } else {
                updateThreadName(message, thread)
            }
        }
        thread.threadAvatar = message.senderAvatar
    }

    /**
     * Merges rows into conversations, which must stay sorted by messageOrderId for the binary
     * search to work. A row whose order id is found replaces the loaded row. A new row is inserted
     * at its place only while hasMoreConversations is false; otherwise it is dropped.
     */
    fun mergeConversations(conversations: List<Conversation>) {
        if (!conversations.isEmpty()) {
            for (conversation in conversations) {
                // Conversations are kept sorted by their message order.
                val compareConversations: (Conversation, Conversation) -> Int = { first, second ->
                    compareValues(first.messageOrderId, second.messageOrderId)
                }
                val index = this.conversations.binarySearch(conversation, compareConversations)
                if (index >= 0) {
                    if (this.conversations.get(index).messageOrderId == conversation.messageOrderId) {
                        this.conversations.set(index, conversation)
                    }
                } else if (!this.hasMoreConversations) {
                    // binarySearch returns -(insertion point) - 1 on a miss. A return of -4 gives
                    // (-4 * -1) - 1 = 3, the index that keeps the list in order.
                    this.conversations.add((index * -1) - 1, conversation)
                }
            }
        }
    }

    fun getReactionRepository(): QuotesRepository {
        return callDao.value
    }

    /**
     * Loads the page older than the first loaded conversation and puts it in front. It sets
     * olderPageRequested and runs under the mutex on ioScope, so it never overlaps
     * loadMoreConversations. Nothing happens when no conversation is loaded.
     */
    private fun refreshMessages() {
        if (conversations.isNotEmpty()) {
            olderPageRequested = true
            CoroutineScope(ioScope).launch {
                mutex.withLock {
                    try {
                        // conversations[0] is the oldest loaded row, and its order id is where the
                        // older page ends.
                        val oldestId = conversations[0].messageId
                        val threadId = parentThread?.messageThreadId
                        // The thread's own message is already the oldest one loaded
                        if (oldestId == threadId) return@launch
                        val oldestOrderId = conversations[0].messageOrderId
                        // Load the page before the oldest loaded message. If it is empty and a
                        // thread is open, load the thread's own message instead.
                        val conversations = getThreadRepository().getConversationsPageFromId(
                            conversationThread.id, parentThread?.messageThreadId,
                            oldestOrderId, 0, pageSize
                        )
                        val messageThreadId = parentThread?.messageThreadId
                        if (conversations.isNotEmpty()) {
                            val size = conversations.size
                            // The page is reversed before it is put at the front, so its order is
                            // flipped compared with the repository's result.
                            addConversations(conversations.reversed(), false)
                            // The row that was first before this page now sits at index size. It
                            // is added to the list used for reactions, reply counts, quotes and
                            // acks. For example, a 200-row page on top of 50 loaded rows gives 250
                            // rows, and index 200 holds the old first row.
                            var resultConversations = if (size < this@ConversationViewModel.conversations.size) {
                                conversations + this@ConversationViewModel.conversations[size]
                            } else {
                                conversations
                            }
                            val reactions = fetchReactions(resultConversations)
                            val replyCounts = fetchReplyCounts(resultConversations)
                            val quotes = fetchQuotes(resultConversations)
                            loadOlderMessages(
                                size,
                                reactions, replyCounts, quotes, resultConversations
                            )
                        } else if (messageThreadId != null) {
                            // When a reply thread is open and nothing older exists, its root
                            // message is fetched. It is prepended unless it already is the first
                            // loaded row, and no reply counts are passed for it.
                            val previousConversation = getThreadRepository().getConversationForMessage(
                                messageThreadId
                            )
                            if (previousConversation != null && previousConversation.messageOrderId != this@ConversationViewModel.conversations[0].messageOrderId) {
                                val conversations = listOf(previousConversation)
                                val size = conversations.size
                                addConversations(conversations.reversed(), false)
                                val resultConversations = if (size < this@ConversationViewModel.conversations.size) {
                                    conversations + this@ConversationViewModel.conversations[size]
                                } else {
                                    conversations
                                }
                                val reactions = fetchReactions(resultConversations)
                                val quotes = fetchQuotes(resultConversations)
                                loadOlderMessages(size, reactions, null, quotes, resultConversations)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Sets the reply thread's name from a message. Non-empty text is cut to maxTextLength and its
     * mentions are decoded. Empty text in a message quoting a deleted one takes the header text.
     */
    private suspend fun updateThreadName(
        latestMessage: Message,
        threadView: MessageThread
    ) {
        val messageText = latestMessage.messageText
        val quote = latestMessage.quoteJson
        threadView.threadName = (if (messageText.isNullOrEmpty()) {
            if (quote?.quoteType == QuoteType.Deleted) {
                latestMessage.headerText
            } else {
                null
            }
        } else {
            truncateText(messageText, this.resolveMentions(messageText))
        }).toString()
    }

    /**
     * Reads the reactions for the given rows' message ids in one query. A null result becomes an
     * empty list.
     */
    suspend fun fetchReactions(list: List<Conversation>): List<Reaction> {
        val messageIds = list.map { it.messageId }
        return getReactionRepository().getReactions(messageIds).orEmpty()
    }

    /**
     * Sends acks for the visible rows plus 10 on each side. For example, rows 5 to 20 visible with
     * 25 loaded give start max(0, -5) = 0 and end min(24, 30) = 24, so rows 0 through 24 go to
     * sendAcks. runCatching swallows any error.
     */
    fun loadConversationsInRange(startIndex: Int, endIndex: Int) {
        ioCoroutineScope.launch {
            runCatching {
                if (conversationThread.ackEnabled == 0 && conversationThread.isRemoved == 0) {
                    // Widen the range by 10 on each side, kept inside the loaded list
                    val start = max(0, startIndex - 10)
                    val end = min(conversations.size - 1, endIndex + 10)
                    if (start <= end) {
                        // end + 1 is used because subList's upper bound is exclusive.
                        val ackList = conversations.subList(start, end + 1)
                        if (ackList.isNotEmpty()) {
                            sendAcks(ackList)
                        }
                    }
                }
            }
        }
    }

    fun setSelectedConversation(conversation: Conversation?) {
        this.conversation = conversation;
    }

    private suspend fun truncateText(text: String, mentionsText: String): String {
        // The text is cut to at most maxTextLength characters before mentions are decoded. A
        // 500-character message with maxTextLength of 100 keeps the first 100.
        val limited = if (text.length > maxTextLength) {
            text.substring(0, maxTextLength)
        } else {
            text
        }
        return decodeMentions(limited, mentionsText)
    }

    /**
     * Returns a new LiveData on each call, which loadUser fills on ioCoroutineScope.
     */
    fun observeUser(userId: String): LiveData<User> {
        var userLiveData = MutableLiveData<User>()
        ioCoroutineScope.launch {
            loadUser(userLiveData, userId)
        }
        return userLiveData
    }

    /**
     * Loads the page after the newest loaded conversation when position comes close to the end. It
     * runs under the mutex on ioScope and does nothing when no row is loaded. For example, with
     * pageSize 200 and 250 rows loaded, position 60 gives 260 >= 250 and loads, while position 40
     * gives 240 and does not.
     */
    fun loadMoreConversations(position: Int) {
        if (conversations.size > 0) {
            CoroutineScope(ioScope).launch {
                mutex.withLock {
                    try {
                        // Fetch the next page once the position comes within a page of the loaded end
                        if (position + pageSize >= conversations.size) {
                            val messageOrderId = conversations.get((conversations.size - 1)).messageOrderId
                            val previousSize = conversations.size
                            val additionalItem = getThreadRepository().getConversationsAfterIdFiltered(
                                conversationThread.id, messageOrderId, pageSize, 0, parentThread?.messageThreadId
                            )
                            if (additionalItem.isNotEmpty()) {
                                addConversations(additionalItem, true)
                                val reactions = fetchReactions(additionalItem)
                                val replyCounts = fetchReplyCounts(additionalItem)
                                val quotes = fetchQuotes(additionalItem)
                                // previousSize is where the new rows start, so reloadMessages
                                // builds display messages only for the appended rows.
                                reloadMessages(previousSize, reactions, replyCounts, quotes, additionalItem)
                            }
                            else{
                                    // An empty page clears hasMoreConversations, which lets
                                    // mergeConversations insert new rows again.
                                    hasMoreConversations = false
                                }
                        }
                    }
                    catch (e: Exception){
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun setMessageIds(arrayList: List<String>){
        memberIds = arrayList.toMutableList()
    }

    /**
     * Scans the whole list on each call, so both cursors only grow until loadMessages resets them.
     * The rows are copied first so the scan runs over a snapshot.
     */
    fun updateCursors(conversations: List<Conversation>) {
        val list = ArrayList<Conversation>()
        list.addAll(conversations)
        list.forEach { conversation  ->
            currentKey = maxOf(currentKey, conversation.messageOrderId)
            lastSyncTime = maxOf(lastSyncTime, conversation.modifiedAt)
        }
    }

    fun getUsers(): List<User>{
        return users
    }

    /**
     * Flips the pin value on the server and in storage, then posts the outcome. It posts 1 when
     * the new value is 1, 2 when it is 0, and 3 when the update failed. For example, a thread with
     * isPinned 0 sends 1 and posts 1 on success.
     */
    fun observeConversationState(): LiveData<Int>{
        val state = androidx.lifecycle.MutableLiveData<Int>()
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val pinValue = if(conversationThread.isPinned == 0) 1 else 0
            // For a thread the reported state follows the thread's own pin value
            var resultPinValue = pinValue
            // Without a reply thread, a one-to-one thread goes through sendPreferenceToMember and
            // a group goes through updateGroupPreference. A reply thread flips its own isPinned
            // through updateThreadPreference.
            val updated = if(parentThread?.messageThreadId == null){
                if (conversationThread.groupId.isEmpty()){
                    sendPreferenceToMember(conversationThread.id, pinValue)
                }
                else{
                    updateGroupPreference(conversationThread, pinValue)
                }
            }
            else{
                resultPinValue = if (parentThread?.isPinned == 0) 1 else 0
                updateThreadPreference(parentThread, resultPinValue)
            }
            if (updated){
                if (resultPinValue == 1){
                    state.postValue(1)
                }
                else{
                    state.postValue(2)
                }
            }
            else{
                state.postValue(3)
            }
        }
        return state
    }

      /**
       * A missing bundle or a missing key keeps the current editing value.
       */
      fun loadArguments( bundle: Bundle?){
        bundle.let {
            editing = it?.getBoolean("calledFromUserList") ?: editing
        }
    }

    /**
     * Text messages update the thread through [updateThreadName] and yield null. For other content
     * types the matching [AppBlockProvider] is looked up, given the app message and returned.
     */

    suspend fun buildMessageContent(
        message: Message,
        thread: MessageThread
    ): AppBlockProvider? {
        val myApp = application as MyApp

        val appRegistry = myApp.getAppRegistry()
        var appProvider: AppBlockProvider? = null
        // A content type name that is not an enum constant maps to Unsupported instead of
        // throwing. This includes a null type, which is rendered as text first.
        val contentType = try { ContentType.valueOf(message.contentType.toString()) } catch (e: Exception) { ContentType.Unsupported }

        if (contentType == ContentType.Text) {
            updateThreadName(message, thread)
        }
        else {
            // A failed provider lookup is printed and leaves null as the result.
            try {
                appProvider = appRegistry.findAppForContentType(application, contentType)
                val appMessage = Message(contentType, conversationThread.id)
                appProvider?.setAppMessage(appMessage)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return appProvider

    }

    /**
     * Reads the reply counts for the given rows' message ids in one repository call.
     */
    suspend fun fetchReplyCounts(conversations: List<Conversation>): List<MessageReplyCount> = conversations.map { it.messageId }.let {
        getThreadRepository().getReplyCounts(it)
    }

    /**
     * Rebuilds the stored conversation row from an incoming message and saves it.
     */

    fun replaceMessage(message: Message, oldMessageId: String, context: Context?): Job =
        CoroutineScope(Dispatchers.Default).launch {
            // The coroutine runs in a new Default scope, not viewModelScope, so clearing the view
            // model does not cancel it.
            try {
                // A stored row with the same message id is rewritten in place. Otherwise a new row
                // is built.
                val existingMessage = threadRepository.getConversationByMsgId(message.messageId)
                val conversation: Conversation
                if (existingMessage == null) {
                    var newConversation = Conversation(
                        conversationThread.id,
                        message.senderId,
                        message.messageId,
                        message.messageText,
                        ""
                    )
                    val timestamp = TimeSource.now()
                    // Without a context, no message order is assigned through ChatHelper.
                    context?.let { newConversation = ChatHelper.assignMessageOrder(it, timestamp, newConversation) }
                    newConversation.apply {
                        this.fromUserLinkId = storage.ownerLinkId
                        // The row named by oldMessageId, if any, supplies attachment keys and URLs
                        // below.
                        val oldMsg = if (oldMessageId.isNotEmpty()) {
                            threadRepository.getConversationByMsgId(oldMessageId)
                        } else {
                            null
                        }
                        this.messageThreadId = replyThread?.messageThreadId
                        this.isHidden = if (message.isHiddenMessage()) 1 else 0
                        this.contentType = message.contentType.toString()
                        message.contentJson?.let { this.contentJson = Gson().toJson(it) }
                        message.quoteJson?.let { quoteJson ->
                            this.quoteJson = Gson().toJson(quoteJson)
                            resolveQuoteMentions(this)
                        }
                        this.quoteLocalThumbUrl = message.quoteThumbUrl
                        this.isTranslationFailed = if (message.isTranslationFailed) 1 else 0
                        this.translatedMessage = message.translatedMessage
                        this.translationLanguage = message.translationLanguage
                        this.headerIconStr = message.headerIcon
                        this.headerText = message.headerText
                        this.status = toStatusCode(message.dispatchState)
                        this.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                        message.contentJson?.contentUrl?.let { url ->
                            this.localContentUrls = Gson().toJson(listOf(url))
                        }
                        message.contentJson?.thumbUrl?.let { url ->
                            this.localThumbUrls = Gson().toJson(listOf(url))
                        }
                        message.contentAsyncStatus?.let { this.contentAsyncStatus = it.toString() }
                        // When the old message's file transfer ended as Cancelled or Done, the new
                        // row takes its keys and remote URLs. Its status becomes 0 instead of the
                        // value derived from dispatchState.
                        if (oldMsg != null &&
                            (oldMsg.contentAsyncStatus == "Cancelled" || oldMsg.contentAsyncStatus == "Done")
                        ) {
                            this.status = 0
                            this.attachAlgo = oldMsg.attachAlgo
                            this.attachSharedKey = oldMsg.attachSharedKey
                            this.attachSharedIV = oldMsg.attachSharedIV
                            this.contentUrls = oldMsg.contentUrls
                            this.thumbUrls = oldMsg.thumbUrls
                        }
                        // Rows in a large group are stored with encryption type plain.
                        if (conversationThread.groupCategory == "large") {
                            this.encryptionType = "plain"
                        }
                        extractMentions(this)
                        fillSenderInfo(this)
                        assignMessageReceivers(this)
                        // The same timestamp is passed for both time arguments.
                        threadRepository.saveIncomingMessage(this, timestamp, timestamp)
                    }
                    handleReaction(message)
                    // SaveMessageSuspend runs in its own coroutine, so this method does not wait
                    // for it.
                    CoroutineScope(Dispatchers.Default).launch {
                        SaveMessageSuspend(message)
                    }
                    conversation = newConversation
                } else {
                    val existingSenderLinkId = existingMessage.fromUserLinkId
                    val senderLinkId = getUserRepository().getNumberByLinkId(message.senderId)
                    // An edit from another sender is refused when the stored row is newer than the
                    // message's modifyTime. A toast is shown and nothing is saved.
                    if (existingMessage.modifiedAt > message.modifyTime && existingSenderLinkId != senderLinkId) {
                        uiCoroutineScope.launch { context.showAlreadyModifiedToast() }
                        return@launch
                    }
                    // Otherwise an edit from another sender is refused unless getFlags().isMuted
                    // is true.
                    if (existingSenderLinkId != senderLinkId && !getFlags().isMuted) {
                        uiCoroutineScope.launch { context.showNotAdminToast() }
                        return@launch
                    }
                    existingMessage.let {
                        it.isTranslationFailed = if (message.isTranslationFailed) 1 else 0
                        it.translatedMessage = message.translatedMessage
                        it.translationLanguage = message.translationLanguage
                    }
                    with(existingMessage) {
                        // fromUser becomes the current user. The !! throws if currentUser is not
                        // loaded, and the catch below logs it.
                        fromUser = currentUser?.userId!!
                        isHidden = if (message.isHiddenMessage()) 1 else 0
                        this.message = message.messageText
                        headerText = message.headerText
                        headerIconStr = message.headerIcon
                        contentType = message.contentType.toString()
                        fromUserLinkId = storage.ownerLinkId
                        contentJson = message.contentJson?.let { Gson().toJson(it) }
                        if (message.quoteJson != null) {
                            quoteJson = Gson().toJson(message.quoteJson)
                            resolveQuoteMentions(this)
                        } else {
                            quoteJson = null
                        }
                        message.contentAsyncStatus?.let { contentAsyncStatus = it.toString() }

                        // Without a quote thumbnail, the old local file is deleted when
                        // hasMatchingMessage finds no match for its path and this message id. Both
                        // quote thumbnail fields are then cleared.
                        if (message.quoteThumbUrl.isNullOrEmpty()) {
                            val quoteLocal = quoteLocalThumbUrl
                            quoteLocal?.let {
                                if (!threadRepository.hasMatchingMessage(it, messageId)) ChatHelper.deleteFile(it)
                            }
                            quoteThumbUrl = null
                            quoteLocalThumbUrl = null
                        } else {
                            quoteLocalThumbUrl = message.quoteThumbUrl
                        }
                        headerIconStr = message.headerIcon
                        headerText = message.headerText
                        status = toStatusCode(message.dispatchState)
                        message.contentAsyncStatus?.let {
                            contentAsyncStatus = it.toString()
                        }
                        // Local content and thumbnail paths are stored as one-element JSON lists.
                        // When the message has none, the first old path is deleted under the same
                        // hasMatchingMessage check, and the URL fields are cleared.
                        if (message.contentJson?.contentUrl != null) {
                            message.contentJson?.contentUrl?.let { url ->
                                localContentUrls = Gson().toJson(listOf(url))
                            }
                        } else {
                            if (!localContentUrls.isNullOrEmpty()) {
                                val listType: Type = object : TypeToken<List<String?>?>() {}.type
                                val localContentUrlList: List<String> = Gson().fromJson(localContentUrls, listType)
                                if (localContentUrlList.isNotEmpty() &&
                                    !threadRepository.hasMatchingMessage(localContentUrlList[0], messageId)
                                ) ChatHelper.deleteFile(localContentUrlList[0])
                            }
                            localContentUrls = null
                            contentUrls = null
                        }

                        if (message.contentJson?.thumbUrl != null) {
                            message.contentJson?.thumbUrl?.let { url ->
                                localThumbUrls = Gson().toJson(listOf(url))
                            }
                        } else {
                            if (!localThumbUrls.isNullOrEmpty()) {
                                val listType: Type = object : TypeToken<List<String?>?>() {}.type
                                val localThumbUrl: List<String> = Gson().fromJson(localThumbUrls, listType)
                                if (localThumbUrl.isNotEmpty() &&
                                    !threadRepository.hasMatchingMessage(localThumbUrl[0], messageId)
                                ) ChatHelper.deleteFile(localThumbUrl[0])
                            }
                            localThumbUrls = null
                            thumbUrls = null
                        }
                        if (conversationThread.groupCategory == "large") encryptionType = "plain"
                        extractMentions(this)
                        fillSenderInfo(this)
                        assignMessageReceivers(this)
                        threadRepository.saveConversation(this)
                    }
                    handleReaction(message)
                    CoroutineScope(Dispatchers.Default).launch {
                        sendMessage(message)
                    }
                    // A new MessageThread collects the recomputed name, which is stored only when
                    // updateThreadMeta produced one.
                    val threadData = MessageThread()
                    updateThreadMeta(message, threadData)
                    threadData.threadName?.let {
                        messageRepository.updateThreadName(existingMessage.messageId, it)
                    }
                    conversation = existingMessage
                }
                // This runs for both the new and the existing row, using the saved row's
                // messageThreadId.
                conversation.messageThreadId?.let {
                    threadRepository.updateLastReadTime(it.toString())
                }
            } catch (e: Exception) {
                // Every failure is logged under tag, and the launch then ends.
                Log.e(tag, Log.getStackTraceString(e))
            }
        }

    fun getAckCountService(): ACKCountService {
        return ackCountService.value
    }

    /**
     * Swaps in a new count LiveData. Observers that already hold the old one from
     * getLastMessageIdLiveData or getTimestampLive stay on the old source.
     */
    fun loadConversationThread() {
        ioCoroutineScope.launch {

            setMessageCount(
                getThreadRepository().observeCount(
                    conversationThread.id,
                    parentThread?.messageThreadId
                )
            )

        }
    }

    /**
     * For a group not marked removed, this asks SyncService to sync it. For a one-to-one thread,
     * it refreshes the other member from the server on Dispatchers.IO, saves that user and their
     * preferences, then syncs all contacts. runCatching swallows every failure.
     */
    fun syncConversation(context: Context) {
        context.apply {
            if (conversationThread.groupId.isNotEmpty()) {
                if (conversationThread.isRemoved.toInt() == 0){
                    startService(Intent(this, SyncService::class.java).apply {
                        putExtra("key.command", "command.sync.for.group")
                        putExtra("key.group.id", conversationThread.groupId)
                    })
                }
            } else {
                CoroutineScope(Dispatchers.IO).launch {
                    runCatching {

                        val idList = conversationThread.userIds

                        // Last member that is stored locally and is not the signed-in user
                        var userId = -1L
                        for (id in idList) {
                            val user = getUserRepository().getUserById(id)

                            if (user == null) {
                                // A member missing from storage sets busy to true and is skipped.
                                busy.postValue(true)
                                continue
                            }

                            if (user.linkId == storage.ownerLinkId) {
                                continue
                            }

                            userId = id
                        }

                        if (userId == -1L) {
                            return@runCatching
                        }
                        val user = getUserRepository().getUserById(userId) ?: return@runCatching

                        // The cast below throws for any response type other than SucceedResponse.
                        // runCatching absorbs it, so no user is saved and syncAllContacts is
                        // skipped.
                        val userResponse =
                            getUserService().getUserDetailInfoV2((user.userId ?: return@runCatching), true)

                        (userResponse as SucceedResponse<ContactDetails>).response?.let { contact ->
                            val updatedUser =
                                DataHelper.userFromContact(
                                    contactDetails = contact,
                                    contactRepository = contactSyncHelper
                                )
                            getUserRepository().saveUser(user = updatedUser)
                            applyUserPreferences(prefs = contact.userPreferences)
                        }

                        contactSyncHelper.syncAllContacts()
                    }
                }
            }
        }
    }

    internal var chatItemTypeVM: Conversation? = null

    private lateinit var namesLiveData: LiveData<String>

    fun setPosition(position: Int) {
        position.let {
            messageCount = it
        }

    }

    /**
     * Returns the cached link ids when there are any. Otherwise it loads them, so a thread that
     * yields none repeats the lookup on every call.
     */
    suspend fun loadUserIds(): List<String> {
        if (memberLinkIds.isNotEmpty()) {
            return memberLinkIds
        }
        loadLinkIds()
        return memberLinkIds
    }

    fun getLastMessageIdLiveData(): LiveData<Long> {
        return lastMessageIdLiveData
    }

    fun sendReply(message: String, referenceMessageId: String) {
        ioCoroutineScope.launch {
            getThreadRepository().updateMessageIndex(
                message, referenceMessageId,
                0,
                TimeProvider.now()
            )
        }
    }

    /**
     * Only Cached maps to CACHED. Every other dispatch state is stored as PENDING when quotes are
     * saved.
     */
    fun getConversationStatus(dispatchStatus: DispatchState): ConversationStatusEnum {
        return when (dispatchStatus) {
            DispatchState.Cached -> ConversationStatusEnum.CACHED
            else -> ConversationStatusEnum.PENDING
        }
    }

    fun loadStatusLiveData() {
        namesLiveData=messageRepository.observeThreadName(conversationThread.id)
    }

    fun isLoaded(): Boolean {
        return isSearching
    }

    fun openDirectChat(user: User, isAudioCall: Boolean, isVideoCall: Boolean) {
        ioCoroutineScope.launch {
            var userRepository = getUserRepository()

            val defaultIdentity =
                getUserRepository().getUserByUserId((getUserRepository().getCurrentUser().linkId)!!)

            val userArrayList = ArrayList<User>()
            userArrayList.add(user)
            val idList: List<Long> = DataHelper.getUserIds(defaultIdentity, userArrayList)

            val conversation: ConversationThread? =
                getOrCreateThread(
                    user.name,
                    user.picture,
                    idList
                )

            if (conversation != null) {
                openChatLiveData.postValue(
                    ExtendedConversationThread(
                        conversationThread = conversation,
                        isAudioCall, isVideoCall
                    )
                )
            }
        }

    }

    /**
     * replaceMessage stores Cached as status 6 and every other state as 0.
     */
    fun toStatusCode(dispatchStatus: DispatchState): Int {
        return when (dispatchStatus) {
            DispatchState.Cached -> 6
            else -> 0
        }
    }

    /**
     * For a group, the title comes from namesLiveData, which is lateinit. loadStatusLiveData must
     * run first, or this throws UninitializedPropertyAccessException.
     */
    fun getDisplayTitle(): LiveData<String> {
        return if (conversationThread.groupId.isNullOrEmpty())
            titleLiveData
        else namesLiveData
    }

    /**
     * One-to-one threads get null here instead of a call room list.
     */
    fun getCallRooms(): LiveData<List<CallRooms>>? {
        return if (conversationThread.groupId.isNotEmpty()) {
            getCallRoomRepository().getRoomsByThreadIdLive(conversationThread.id)
        } else {
            null
        }
    }

    /**
     * Clears the load state so the view model can be reused. It clears hasMoreConversations and
     * chatItemTypeVM, replaces messagesLiveData, detaches all three forever observers and posts
     * busy as true.
     */
    fun reset() {
        hasMoreConversations = false
        chatItemTypeVM = null
        messagesLiveData = MutableLiveData()
        memberIdsLiveData.removeObserver(mentionsObserver)
        memberIdsLiveData.removeObserver(doneMessageObserver)
        idLiveData?.removeObserver(idObserver)
        showLoadingIndicator()
    }

    /**
     * Evaluates the given thread on Dispatchers.IO and posts the result to a new LiveData on each
     * call.
     */
    fun getThreadDetails(conversationThread: ConversationThread): LiveData<ConversationUpdate> {
        val resultUpdate = MutableLiveData<ConversationUpdate>()

        viewModelScope.launch(Dispatchers.IO) {
            getContactRepository().evaluateThread(getUserRepository(),conversationThread.id)
                .apply { resultUpdate.postValue(this) }
        }

        return resultUpdate
    }

    fun getDraftMessage(): String {
        return pendingText!!
    }

    fun getCallRoomRepository(): CallRoomManager {
        return callRoomServiceLazy.value
    }

    private var messageCount: Int = 0

    /** The thread's message count (observeCount), read through getLastMessageIdLiveData. */
    private fun setMessageCount(count: LiveData<Long>) {
        lastMessageIdLiveData = count
    }

    private fun showLoadingIndicator() {
        busy.postValue(true)
    }

    /** A thread with nothing unread opens on its newest page: below the highest order id. */
    private val oldestFetchedConversationId: String = "9999999999999999_9999999999999999"
    private val initialLoadCount: Int get() = pageSize

    /** Adds a loaded page to the conversations; true when it held any. */
    private fun hasUnreadConversations(list: List<Conversation>): Boolean = addConversations(list, true)

    /** The owner's unread message ids in this thread, which doneMessageObserver marks read. */
    private val doneMessageReadingLiveData: LiveData<List<String>>? get() = memberIdsLiveData

    /** Hands the unread ids to ConversationService ("message_read"), which sends the read receipts. */
    private val doneMessageObserver: Observer<List<String>> = Observer { ids ->
        if (ids.isNotEmpty()) {
            val intent = Intent(application, ConversationService::class.java)
                .putExtra("message_read_action", "message_read")
                .putExtra("extra.current.thread.id", conversationThread.id)
                .putStringArrayListExtra("extra.message.id_list", ArrayList(ids))
            ServiceLauncher.launchOrStartService(application, intent, ServiceLauncher.ServiceType.ConversationService)
        }
    }

    fun getMessageStore(): ConversationManager = conversationRepo.value

    /**
     * Loads the first page when a thread opens. With an unread message, the page starts at that
     * message, and the read-receipt observer is registered. With none, the newest page is loaded
     * and newThread is set. A short page in a reply thread gets the root message prepended, and
     * acks are sent in both cases.
     */
    fun loadMessagesAt(pageSize: Int) {
        conversation =
            threadRepository.findConversation(
                conversationThread.id,
                parentThread?.messageThreadId,
                listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name),
                storage.ownerLinkId
            )
        conversation?.also { currentMessage ->
            newThread = false
            val unreadMessages =
                threadRepository.getConversationsByOwnerAndStatus(
                    conversationThread.id,
                    currentMessage.messageOrderId,
                    pageSize,
                    parentThread?.messageThreadId
                ).toMutableList().also { prependQuotedConversation(it) }
            // An empty page returns before any display work, so no acks are sent and the
            // read-receipt observer is not registered.
            if (!hasUnreadConversations(unreadMessages)) return
            viewModelScope.launch(Dispatchers.Main) {
                loadThreads()
                sendAcks(unreadMessages)
                // This is registered with observeForever, so it stays until removed explicitly.
                // reset, removeObservers and loadMessages remove it.
                doneMessageReadingLiveData?.observeForever(doneMessageObserver)
            }
        } ?: run {
            newThread = true
            // Starting from oldestFetchedConversationId fetches the newest initialLoadCount rows.
            // The result is reversed before it is added.
            val unreadMessages =
                threadRepository.getConversationsBeforeId(conversationThread.id, oldestFetchedConversationId, 0, initialLoadCount, parentThread?.messageThreadId)
                    .reversed().toMutableList().also { prependQuotedConversation(it) }
            val hasUnread: Boolean = hasUnreadConversations(unreadMessages)
            viewModelScope.launch(Dispatchers.Main) {
                // sendAcks is called even for an empty page, and then has nothing to send.
                if (hasUnread) {
                    loadThreads()
                }
                sendAcks(unreadMessages)
            }
        }
    }

    fun toggleReversed() {
        isReversed = !isReversed
    }

    fun updateStatus() {
        conversationThreadMemberStatus = messageRepository.observeMemberStatus(conversationThread.id)
    }

    fun isNewThread(): Boolean = newThread

    /**
     * Shares this object's monitor with appendConversations and the clear in loadMessages. Rows go
     * to the end or the front without merging, so callers must pass rows outside the loaded range
     * in the matching order. It returns whether anything was added.
     */
    @Synchronized
    fun addConversations(list: List<Conversation>, addToTail: Boolean): Boolean {
        if (list.isNotEmpty()) {
            if (addToTail) conversations.addAll(list) else conversations.addAll(0, list)
            updateCursors(conversations)
            return true
        }
        return false
    }

    /**
     * Asks ConversationService to translate one message through the extra_translate_action action.
     */
    fun sendTranslateIntent(context: Context, messageId: String) {
        val callIntent = Intent(context, ConversationService::class.java).apply {
            putExtra("extra.message.id", messageId)
            action = "extra_translate_action"
        }
        ServiceLauncher.launchOrStartService(context, callIntent, ServiceLauncher.ServiceType.ConversationService)
    }

    fun getStatusLiveData(): LiveData<String> = conversationThreadMemberStatus

    fun getPageIndex(): Int = pageIndex

    /**
     * Calls callback on the IO coroutine, not the main thread. It does so only when the membership
     * refresh and the archive reset by root id both return 1.
     */
    fun runWhenReady(callback: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val membership = getContactRepository().refreshThreadMembership(
                getUserRepository(),
                conversationThread.id
            )
            val updateStatus = messageRepository.updateArchiveStatusByRootId(conversationThread.id, 0)
            if (membership == 1 && updateStatus == 1) {
                callback()
            }
        }
    }

    /**
     * Parses the thread's customData. On success it also sets isDeletedConversation from the
     * payload's deleted flag. It returns null when customData is null or cannot be parsed, and
     * parse errors are logged.
     */
    fun parseBlenzyPayload(): BlenzyPayloadInsideGroupResponse? {
        conversationThread.customData?.let {
            try {
                return Gson().fromJson(conversationThread.customData, BlenzyPayloadInsideGroupResponse::class.java).also { payload ->
                    isDeletedConversation = payload != null && payload.blenzy?.deleted == true
                }
            } catch (e: Exception) {
                getErrorLogger()?.logException(e)
            }
        }
        return null
    }

    suspend fun fetchQuotes(conversation: List<Conversation>): List<Quotes> {
        return reactionRepository.getReactionQuotes(conversation.map { it.messageId }).orEmpty()
    }

    /**
     * Unlike addConversations, this merges by order id, so already loaded rows are replaced and
     * new rows are placed in order.
     */
    @Synchronized
    fun appendConversations(list: List<Conversation>): Boolean {
        if (list.isNotEmpty()) {
            mergeConversations(list)
            updateCursors(conversations)
            return true
        }
        return false
    }

    /**
     * Sends blocked = false for the user, and on failure only failureCallBack runs. On success the
     * user is removed from local storage, the thread's modifiedAt is set to now and saved, and
     * successCallBack runs. Both callbacks run on uiCoroutineScope.
     */
    fun setPreferenceForUser(userId: String, successCallBack: () -> Unit, failureCallBack: () -> Unit) {
        ioCoroutineScope.launch {
            val isAPICallSuccessful = updateUserPreference(userId)
            if (!isAPICallSuccessful) {
                uiCoroutineScope.launch {
                    failureCallBack()
                }
                return@launch
            }

            getUserRepository().removeUserByUserId(userId)
            val friend = getUserRepository().getUserByUserId(userId)
            friend?.name

            threadRepository.updateThread(conversationThread.apply { modifiedAt = TimeSource.now() })
            uiCoroutineScope.launch {
                successCallBack()
            }
        }
    }

    fun getCallRoomList(): List<CallRooms> = callRoomList

    /**
     * Success means the response message equals the exact success text. Any other text or an
     * exception gives false.
     */
    suspend fun updateUserPreference(userId: String): Boolean {
        val userPreferenceRequestBody =
            UserPreferenceRequestBody(UserPreferenceData(blocked = false))
        try {
            val service: UserPreferenceService = userPreferenceService.value
            val response = service.updateUserPreference(
                UserPreferenceTargetType.USER,
                userId,
                userPreferenceRequestBody
            )

            return response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun getTitle(): String = title

    /**
     * Builds display messages for conversations from index start onward and appends them to a copy
     * of messages. It then posts the copy and sends acks for the given page. It runs on the shared
     * executor, after any earlier rebuild has finished.
     */
    fun reloadMessages(start: Int, reactions1: List<Reaction>, replyCount: List<MessageReplyCount>, quotes: List<Quotes>, conversations: List<Conversation>) {
        CoroutineScope(executor.asCoroutineDispatcher()).launch {
            val mUserId = currentUser?.userId ?: ""
            val messageBuilder = ArrayList<IMessage>()
            messageBuilder.addAll(messages)
            val newMessages: List<IMessage> = MessageBuilder.buildMessageList(
                application, storage, this@ConversationViewModel.conversations, start, mUserId, getUserRepository(), users,
                usersById, conversationThread, cacheStore,
                firstUnreadConv = conversation,
                quotesRepository = reactionRepository,
                reactionList = reactions1,
                messageReplyCountList = replyCount,
                quoteList = quotes,
                sharedOwnerLinkId = parentThread?.messageId
            )
            messageBuilder.addAll(newMessages)
            messages = messageBuilder
            messagesLiveData.postValue(messageBuilder)
            sendAcks(conversations)
        }
    }

    fun isEditing(): Boolean = editing

    private var _users: MutableList<User> = mutableListOf()

    private var _usersMap: HashMap<String?, User?> = HashMap()

    private lateinit var _memberLinkIds: List<String>

    /**
     * Builds display messages for older rows with MessageBuilder.buildMessageList and puts them in
     * front of the kept messages. It then posts the new list and sends acks for conversationList,
     * all on ioScope.
     */
    fun loadOlderMessages(
            loadMessageCount: Int,
            reactions: List<Reaction>,
            messagesReplyCount: List<MessageReplyCount>?,
            quotesList: List<Quotes>,
            conversationList: List<Conversation>
    ) {
        CoroutineScope(ioScope).launch {
            val linkId = currentUser?.userId ?: ""

            val updatedMessages = ArrayList<IMessage>()
            updatedMessages.addAll(messages.subList(2, messages.size))

            val olderMessages = MessageBuilder.buildMessageList(
                    application,
                    storage,
                    conversations,
                    loadMessageCount,
                    linkId,
                    getUserRepository(),
                    _users,
                    _usersMap,
                    conversationThread,
                    cacheStore,
                    false,
                    conversation,
                    reactionRepository,
                    reactions,
                    messagesReplyCount,
                    quotesList,
                    parentThread?.messageId
            )

            updatedMessages.addAll(0, olderMessages)
            messages = updatedMessages
            messagesLiveData.postValue(updatedMessages)

            sendAcks(conversationList)
        }
    }

    fun getFlags(): ConversationFlags = this.conversationFlags

    /**
     * Returns the success part of the removal response. removeGroupMembers throws when the service
     * returns null.
     */
    suspend fun removeMemberFromGroup(user: User): GroupInfoResponse? {
        val response = removeGroupMembers(
                arrayListOf(user)
        )
        return response.success
    }

    /**
     * Copies only the preferences the server sent, so a null field leaves the thread's value
     * unchanged. muted = true is stored inversely as showNotification 0. The thread is saved once
     * if any field changed.
     */
    fun applyUserPreferences(prefs: UserPreferences?) {
        if (prefs == null) return

        var changed = false

        // Archive status
        prefs.archived?.let {
            conversationThread.isArchived = if (prefs.archived == true) 1 else 0
            changed = true
        }

        // Mute / Notification status
        prefs.muted?.let {
            conversationThread.showNotification = if (prefs.muted == true) 0 else 1
            changed = true
        }

        // Pin status
        prefs.pinned?.let {
            conversationThread.isPinned = if (prefs.pinned == true) 1 else 0
            changed = true
        }

        // Save the thread if any of the fields changed
        if (changed) {
            threadRepository.updateThread(conversationThread)
        }
    }

    /**
     * Converts the users to link ids with DataHelper and asks the group service to remove them
     * from this group.
     */
    suspend fun removeGroupMembers(members: ArrayList<User>): GroupMemberRemoveResponseV2 {
        val linkIds = DataHelper.getLinkIds(members)
        return getGroupService().removeGroupMemberV2(
                conversationThread.groupId,
                RemoveGroupMemberRequest(linkIds)
        )!!
    }

    // Only threads without a group id look up the link ids of their other members
    suspend fun loadLinkIds() {
        // Members are loaded once and then reused. Each member whose linkId differs from
        // storage.getBackupLocation() overwrites memberLinkIds, so the last such member's ids
        // remain. Every Throwable is swallowed, and whatever was set before the failure is kept.
        try {
            if (this.conversationThread.groupId.isEmpty()) {
                if (this.members.isEmpty()) {
                    this.members =
                            getUserRepository().loadUsersByIds(this.conversationThread.userIds)
                }
                for (user in this.members) {
                    if (user.linkId != this.storage.getBackupLocation()) {
                        this.memberLinkIds = getUserRepository().getLinkIds(user.linkId!!)
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures are ignored
        }
    }

    /**
     * Rebuilds the member list and the lookup map from the thread's user ids. Members without a
     * userId are skipped, and the owner goes into the map but not into users. It ends by
     * refreshing the link ids.
     */
    suspend fun loadMembers() {
        members = getUserRepository().loadUsersByIds(conversationThread.userIds)
        _users.clear()
        _usersMap.clear()
        for (user in members) {
            user.userId?.let { userId ->
                _usersMap[userId] = user
                if (!user.owner) {
                    _users.add(user)
                }
            }
        }
        loadLinkIds()
    }

    val repository: ContactSyncHelper?
        get() = outboxRepository.value

    fun reloadMembersAsync() {
        ioCoroutineScope.launch {
            loadMembers()
        }
    }

    fun refreshInBackground() {
        executor.submit {
            refreshConversations()
        }
    }

    /**
     * Counts the thread's messages in ACK_DELIVERED or ARRIVED status for
     * storage.getBackupLocation(). getConversationIdLive exposes the count.
     */
    fun observeUnreadCount() {
        val ownerLinkId = storage.getBackupLocation()
        unreadCountLiveData =
                reactionRepository.observeCountFrom(
                        conversationThread.id,
                        ownerLinkId,
                        listOf(
                                ConversationStatusEnum.ACK_DELIVERED.name,
                                ConversationStatusEnum.ARRIVED.name
                        )
                )
    }

    fun getErrorLogger() = dispatcherLazy.value

    fun getUserRepository() = userRepository.value

    /** The repositories under the names the rest of the class calls them by. */
    fun getThreadRepository(): ConversationManager = conversationRepo.value

    fun getRepository(): ConversationManager = conversationRepo.value

    fun getQuotesRepository(): QuotesRepository = callDao.value

    fun getContactRepository(): ConversationPreferenceRepository = contactRepositoryLazy.value

    fun getUserService() = userService.value

    fun getGroupService() = groupService.value

    fun getUserPreferenceService() = userPreferenceService.value

    val groupUpdateLiveData: MutableLiveData<Resource<GroupUpdateResponse>> =
        MutableLiveData<Resource<GroupUpdateResponse>>()

    fun getJsonMapper(): Gson {
        return dataSourceLazy.value
    }

    fun observeConversationThread(): LiveData<ConversationThread> {
        return getThreadRepository().observeThread(conversationThread.id)
    }


    /**
     * Opens the thread. It resets the paging state, swaps in new LiveData sources and registers
     * their observers. Then, on the main dispatcher, it loads the current user, the starting
     * conversation id, the members and the first page of value rows.
     */
    fun loadMessages(value: Int, isOnScreen: Boolean) {
        // Unseen messages mean there is more to page in. Until a page load reaches the end,
        // mergeConversations then does not insert new rows.
        if (conversationThread.unSeenCount > 0)
            hasMoreConversations = true
        // The read-receipt observer is detached from the old source before memberIdsLiveData is
        // replaced, because the old object can no longer be reached afterwards.
        memberIdsLiveData.removeObserver(doneMessageObserver)
        idLiveData = getThreadRepository().observeLatestTimestamp()
        memberIdsLiveData = getReactionRepository().observeMessageIds(
            storage.ownerLinkId ?: "",
            listOf(
                ConversationStatusEnum.ACK_DELIVERED.name,
                ConversationStatusEnum.ARRIVED.name
            ),
            conversationThread.id,
            parentThread?.messageThreadId
        )
        currentKey = sourceTag
        if (!isOnScreen) {
            lastSyncTime = 0L
        }
        // Detach first so each observer is registered only once
        memberIdsLiveData.removeObserver(mentionsObserver)
        idLiveData?.removeObserver(idObserver)

        // The list is cleared under the same monitor that addConversations and appendConversations
        // hold.
        synchronized(this) { conversations.clear() }
        memberIdsLiveData.observeForever(mentionsObserver)
        idLiveData?.observeForever(idObserver)
        viewModelScope.launch(Dispatchers.Main) {
            currentUser = getUserRepository().getCurrentUser()
            currentUser?.let { user ->
                userLiveData.postValue(user)
            }
            // This id becomes the starting point for refreshConversations, or 0 when none is
            // stored.
            conversationId = getThreadRepository().getConversationByThread(
                conversationThread.id,
                parentThread?.messageThreadId
            )?.id ?: 0
            // Members load before the first page, so MessageBuilder receives a filled users list.
            loadMembers()
            loadMessagesAt(value)
        }
    }


    /**
     * Turns the message's local content path into a content URI with the authority packageName +
     * ".provider", which must match a FileProvider declared in the manifest. FileProvider throws
     * IllegalArgumentException for a file outside its configured paths. A message without a
     * content URL leaves attachmentUri unchanged.
     */
    fun createContentUri(message: Message) {
        message.contentJson?.contentUrl?.let { filePath ->
            val file = File(filePath)
            attachmentUri = FileProvider.getUriForFile(
                app,
                app.applicationContext.packageName + ".provider",
                file
            )
        }
    }

    fun getMessages(): LiveData<List<IMessage>> = messagesLiveData

    fun isThreadSaved(thread: ConversationThread): Boolean {
        return getThreadRepository().isSaved(thread)
    }

    /**
     * Returns true only when the thread has a background path, the URL contains that path and the
     * file exists.
     */
    fun isBackgroundDownloaded(downloadUrl: String): Boolean {
        val backgroundFilePath = conversationThread.chatThreadBackgroundFilePath
        if (!backgroundFilePath.isNullOrEmpty() && downloadUrl.contains(backgroundFilePath) && File(
                backgroundFilePath
            ).exists()
        ) {
            return true
        }
        return false
    }


    /**
     * Collects member link ids into an insertion-ordered set, so duplicates collapse. Missing
     * users and null link ids are skipped.
     */
    suspend fun getLinkIds(members: List<Long>): List<String> {
        val linkIds = mutableSetOf<String>()
        members.forEach { memberId ->
            getUserRepository().getUserById(memberId)?.linkId?.let {
                linkIds.add(it)
            }
        }
        return linkIds.toList()
    }

    /**
     * Rewrites quoteJson with a mention map built from the quoted text. Each pattern match yields
     * a user id and the found user's server name, or an empty name. Any existing mentionUsers are
     * replaced. quoteJson must hold valid JSON, because it is parsed without a catch.
     */
    fun resolveQuoteMentions(conversation: Conversation) {
        val jsonParser = Gson()
        val jsonObject: QuoteJson = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
        val mentionMap = HashMap<String, MentionUser>()
        val pattern: Pattern = ConversationService.MENTION_PATTERN
        val matcher: Matcher = pattern.matcher(jsonObject.sourceMessageText.toString())
        while (matcher.find()) {
            // For example, a 12-character match keeps characters 2 through 10, nine characters in
            // all, as the user id.
            val mention = matcher.group()
            try {
                // Strip the two leading marker characters and the closing one
                val userId = mention.substring(2, mention.length - 1)
                mentionMap[userId] = MentionUser(
                    userId,
                    getUserRepository().findUser(userId)?.serverName ?: ""
                )
            } catch (ex: Exception) {
                getErrorLogger()?.logException(ex)
            }
        }
        jsonObject.mentionUsers = mentionMap
        conversation.quoteJson = jsonParser.toJson(jsonObject)
    }


    /**
     * Only one-to-one threads get receivers. Each member other than the owner sets a one-element
     * list, so with several such members the last one wins. Group rows are left unchanged.
     */
    suspend fun assignMessageReceivers(conversation: Conversation) {
        if (conversationThread.groupId.isEmpty()) {
            conversationThread.userIds.forEach { userId ->
                val linkId = getUserRepository().getUserById(userId)?.linkId
                if (linkId != null && linkId != storage.ownerLinkId) {
                    conversation.messageReceivers = listOf(
                        linkId!!
                    )
                }
            }
        }
    }

    /**
     * Passes both arguments to hasMatchingMessage. updateMessage calls it with a file path and a
     * message id.
     */
    suspend fun verifyKeyPair(netPublicKey: String, netPrivateKey: String): Boolean {
        return getThreadRepository().hasMatchingMessage(
            netPublicKey,
            netPrivateKey
        )
    }


    fun getMessageThreadLiveData(): LiveData<ConversationThread>? {
        return parentThread?.let {
            getThreadRepository().observeThread(
                it.id
            )
        }
    }

    fun hasGroup(): Boolean {
        return !TextUtils.isEmpty(conversationThread.groupId)
    }


    /**
     * Uses the current user, not the message's sender. With no current user, both fields become
     * empty.
     */
    fun fillSenderInfo(conversation: Conversation) {
        conversation.senderName = currentUser?.serverName ?: ""
        conversation.senderAvatar = currentUser?.picture ?: ""
    }


    /**
     * Returns true at the first non-owner member with muted == 1. Members missing from storage are
     * skipped.
     */
    private suspend fun hasMutedMember(members: List<Long>): Boolean {
        members.forEach { id ->
            getUserRepository().getUserById(id)?.let {
                if (!it.owner && it.muted == 1) {
                    return true
                }
            }
        }
        return false
    }


    /**
     * Writes the message's mentions as two JSON strings. mentionUsers maps each id to a server
     * name, and target lists the ids in match order. A repeated mention appears once in the map
     * but each time in the list, and unknown users get an empty name.
     */
    fun extractMentions(conversation: Conversation) {
        val mentionMap = HashMap<String, MentionUser?>()
        val mentionList = ArrayList<String>()
        val pattern = ConversationService.MENTION_PATTERN
        val matcher = pattern.matcher(conversation.message.toString())

        while (matcher.find()) {
            val mention = matcher.group()
            try {
                val userId = mention.substring(2, mention.length - 1)
                val user = getUserRepository().findUser(userId)
                mentionMap[userId] =
                    MentionUser(
                        userId, user?.serverName ?: ""
                    )
                mentionList.add(userId)
            } catch (ex: Exception) {
                getErrorLogger()?.logException(ex)
            }
        }
        conversation.mentionUsers = getJsonMapper().toJson(mentionMap)
        conversation.target = getJsonMapper().toJson(mentionList)
    }


    /**
     * Puts the reply thread's root message at the front of a page only when the page is shorter
     * than pageSize. A 37-row page gets the root added, a 200-row page does not. Nothing is added
     * without a reply thread or a stored root.
     */
    fun prependQuotedConversation(it: MutableList<Conversation>) {
        val parentMessageId = parentThread?.messageThreadId
        if (it.size < pageSize && parentMessageId != null) {
            val quotedMessage = getThreadRepository().getConversationByMessageId(parentMessageId)
            if (quotedMessage != null) {
                it.add(0, quotedMessage)
            }
        }
    }


    /**
     * Detaches the forever observers, shuts down both executors and closes both dispatchers. Tasks
     * submitted to a shut-down executor afterwards are rejected.
     */
    override fun onCleared() {
        removeObservers()
        executor.shutdown()
        executorService.shutdown()
        ioScope.close()
        serialDispatcher.close()
        super.onCleared()
    }

    fun getConversationIdLive(): LiveData<Long> = unreadCountLiveData

    fun getTimestampLive(): LiveData<Long> = lastMessageIdLiveData

    fun getMessageIdLiveData(): MutableLiveData<String> = errorLiveData

    fun getBusyState(): MutableLiveData<Boolean> {
        return busyState
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }

    fun getUnreadCount(): Int = pendingCount

    fun removeObservers() {
        memberIdsLiveData.removeObserver(mentionsObserver)
        memberIdsLiveData.removeObserver(doneMessageObserver)

        idLiveData?.removeObserver(idObserver)
        super.onCleared()
    }


    /**
     * A linear scan over the loaded rows, returning -1 when the id is not loaded.
     */
    fun indexOfMessage(messageId: String): Int {
        for ((index, m) in conversations.withIndex()) {
            if (m.messageId == messageId) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns a JSON map from each mentioned user id to a server name, not the decoded text.
     * updateThreadName passes it on to truncateText. Users are looked up with getUserByUserId, and
     * unknown ones get an empty name.
     */
    fun resolveMentions(message: String): String {
        val mentionUsers = mutableMapOf<String, MentionUser>()
        val uniqueUserIds = mutableListOf<String>()
        val pattern = ConversationService.MENTION_PATTERN

        val matcher = pattern.matcher(message)
        while (matcher.find()) {
            val match = matcher.group()
            try {

                // drop the two-character prefix and the trailing character
                val userId = match.substring(2, match.length - 1)

                val user = getUserRepository().getUserByUserId(userId)

                val serverName = user?.serverName ?: ""
                mentionUsers[userId] = MentionUser(userId, serverName)
                uniqueUserIds.add(userId)

            } catch (e: Exception) {
                getErrorLogger()?.logException(e)
            }
        }

        val jsonMentionString = getJsonMapper().toJson(mentionUsers)

        return jsonMentionString
    }

    fun setPendingPosition(position: Int?) {
        pendingPosition = position

    }

    /**
     * Follows the same flow as setPreferenceForUser through setUserPreferenceForUser. It sends
     * blocked = false, and on success removes the user locally and updates the thread's modifiedAt
     * before successCallBack.
     */
    fun checkUserExists(
        userId: String,
        successCallBack: () -> Unit,
        failureCallBack: () -> Unit
    ) {
        ioCoroutineScope.launch {
            val isSuccess = setUserPreferenceForUser(userId)
            if (isSuccess) {
                getUserRepository().removeUserByUserId(userId)

                val user = getUserRepository().getUserByUserId(userId)
                user?.name ?: ""

                conversationThread.modifiedAt = DateTimeUtil.now()
                threadRepository.updateThread(conversationThread)
                uiCoroutineScope.launch { successCallBack() }
            } else {
                uiCoroutineScope.launch { failureCallBack() }
            }
        }
    }

    private suspend fun setUserPreferenceForUser(userId: String): Boolean {

        val userPreferenceData = UserPreferenceData(
            blocked = false
        )
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            userPreferenceData = userPreferenceData
        )

        try {
            val response = userPreferenceService.value.
            updateUserPreference(
                targetType = UserPreferenceTargetType.USER,
                targetId = userId,
                userPreferenceRequestBody = userPreferenceRequestBody
            )
            val userPreferenceResponse: UserPreferenceResponse =
                response
            return userPreferenceResponse.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return false

    }

    /**
     * Shared by the group, thread, member and language updates. It uses the same exact-text
     * success test, and failures are printed and return false.
     */
    private suspend fun updatePreference(
        targetType: UserPreferenceTargetType,
        targetId: String?,
        body: UserPreferenceRequestBody
    ): Boolean {
        try {
            val response = userPreferenceService.value.
            updateUserPreference(
                targetType = targetType,
                targetId = targetId,
                userPreferenceRequestBody = body
            )
            val userPreferenceResponse: UserPreferenceResponse =
                response
            return userPreferenceResponse.userPreferenceSuccessInfo.message == "User preferences updated successfully"

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sends muted = (dndFlag == 1) for the group. Only on success does it store dndFlag as the
     * thread's pinned status, so dndFlag 1 sends muted true and stores 1.
     */
    private suspend fun updateGroupPreference(userThread: ConversationThread, dndFlag: Int): Boolean {
        val dnd = dndFlag == 1 // It means it comes from don't disturb me

        val userPreferenceData = UserPreferenceData(
            muted = dnd
        )
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            userPreferenceData = userPreferenceData
        )

        val preference = updatePreference(
            targetType = UserPreferenceTargetType.GROUP,
            targetId = userThread.groupId,
            body = userPreferenceRequestBody
        )
        if (preference) {
            threadRepository.updateThreadPinnedStatus(userThread.id, dndFlag)
        }
        return preference
    }

    /**
     * Works like updateGroupPreference for the reply thread, keyed by messageThreadId. A null
     * thread sends a null target id.
     */
    private suspend fun updateThreadPreference(userThread: ConversationThread?, dndFlag: Int): Boolean {
        val dnd = dndFlag == 1 // It means it comes from don't disturb me

        val userPreferenceData = UserPreferenceData(
            muted = dnd
        )
        val userPreferenceRequestBody = UserPreferenceRequestBody(
            userPreferenceData = userPreferenceData
        )

        val preference = updatePreference(
            targetType = UserPreferenceTargetType.THREAD,
            targetId = userThread?.messageThreadId,
            body = userPreferenceRequestBody
        )
        if (preference) {
            threadRepository.updatePinnedStatusByMessageThreadId(
                userThread?.messageThreadId,
                dndFlag
            )

        }
        return preference
    }

    /**
     * Sends the translation setting for the current user and does not check the result.
     */
    fun updateLanguage(enabled: Boolean, languageName: String) {
        ioCoroutineScope.launch {
            val translationToggleReqBody = UserPreferenceRequestBody(
                dataLanguage = DataLanguage(
                    languageEnabled = enabled,
                    languageName = languageName
                )
            )
            updatePreference(
                targetType = UserPreferenceTargetType.USER,
                targetId = currentUser?.userId,
                body = translationToggleReqBody
            )
        }
    }

    /**
     * Removes the current user from the group. It posts Success with LeaveFromGroup when the
     * response has a success part and Failure otherwise. Exceptions are also recorded with
     * Crashlytics and posted as Failure with their message.
     */
    fun leaveGroup() {
        ioCoroutineScope.launch {
            try {
                val user = getUserRepository().getCurrentUser()
                val response = removeMemberFromGroup(user)
                if (response != null) {
                    resourceLiveData.postValue(
                        Resource.Success(

                            GroupUpdateResponse(
                                success = true,
                                action = ConversationAction.LeaveFromGroup
                            )
                        )
                    )
                    return@launch

                }
                resourceLiveData.postValue(Resource.Failure(Exception("An error occurred!")))
            } catch (ex: Exception) {
                ex.printStackTrace()
                val err = Exception("An error occurred " + ex.message)
                resourceLiveData.postValue(Resource.Failure(err))

                ErrorReporter.getInstance().recordException(ex)
            }
        }

    }

    val replyThread: ConversationThread?
        get() = parentThread

    /**
     * Runs trimBeforeMessage on the shared executor.
     */
    fun processMessageInBackground(messageId: String) {
        executor.submit {
            trimBeforeMessage(messageId)
        }
    }

    /**
     * Applies only to groups. It asks ConversationService to connect or disconnect the group's ack
     * socket, passing connectFlag through.
     */
    fun setWebSocketAckEnabled(context: Context, connectFlag: Int) {
        if (conversationThread.groupId.isNotEmpty()) {
            val threadServiceIntent = Intent(context, ConversationService::class.java).apply {
                action = "connect_to_web_socket_for_ack_enabled_disabled"
                putExtra("group.id", conversationThread.groupId)
                putExtra("web_socket_connect_disconnect_flag", connectFlag)
            }
            ServiceLauncher.start(
                context,
                threadServiceIntent,
                ServiceLauncher.ServiceType.ConversationService
            )
        }
    }

    /** The application, as the view model's extension functions name it. */
    internal val app: Application get() = application

    /**
     * threadRepository, getThreadRepository, getRepository and getMessageStore all return this
     * same conversationRepo instance.
     */
    internal val threadRepository: ConversationManager by lazy {
        conversationRepo.value
    }

    private val messageRepository: ConversationThreadRepository by lazy {
        messageDao.value
    }

    internal val reactionRepository: QuotesRepository by lazy {
        callDao.value
    }


    /**
     * A second single-thread executor, used only by refreshMessageAsync and run separately from
     * executor.
     */
    val executorService = Executors.newSingleThreadExecutor()

    var visibilityLiveData = androidx.lifecycle.MutableLiveData<Boolean>()

    private var isFromNewCompose = false

    fun setFromNewCompose(isFromNewCompose: Boolean) {
        this.isFromNewCompose = isFromNewCompose
    }

    fun getThreadLiveData() = threadLiveData

    /**
     * Builds a reply thread for the message, copying members, group fields, state and custom data
     * from the open thread, with name and avatar from updateThreadMeta. It saves the thread, reads
     * it back by id and opens it in MessagesActivity.
     */
    fun openThreadForMessage(context: Context, message: Message) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val messageThread = MessageThread()
            updateThreadMeta(message, messageThread)
            val thread = ConversationThread(
                name = messageThread.threadName,
                picture = messageThread.threadAvatar,
                userIds = conversationThread.userIds
            ).apply {
                messageThreadId = message.messageId
                rootThreadId = conversationThread.id
                groupId = conversationThread.groupId
                groupOwner = conversationThread.groupOwner
                groupAdmins = conversationThread.groupAdmins
                isDeleted = conversationThread.isDeleted
                isRemoved = conversationThread.isRemoved
                isArchived = conversationThread.isArchived
                if (isRemoved == 1) {
                }
                groupCategory = conversationThread.groupCategory
                customData = conversationThread.customData
                memberCount = conversationThread.memberCount
                joinUrlId = conversationThread.joinUrlId
                parentMessageId = threadRepository.getMessageThreadId(message.messageId)
            }
            val threadId = threadRepository.saveThread(thread)
            val loadedThread = threadRepository.getThreadById(threadId)
            val intent = Intent(context, MessagesActivity::class.java).apply {
                putExtra("extra.conversation.thread", conversationThread)
                putExtra("extra.conversation.message.thread", loadedThread)
                putExtra("extra.reply.count", message.replyCount)
                putExtra("extra.open.homescreen.onback", false)
            }
            context.startActivity(intent)
        }
    }

    fun loadThreadLiveData() {
        threadLiveData = threadRepository.observeThread(conversationThread.id)
    }

    /**
     * A large group stores a single Quotes row with the group id as sender. Other threads store
     * one row per distinct member link id, the signed-in user's included. Every failure is
     * swallowed.
     */
    suspend fun saveQuotesForMessage(currentMessage: Message) {
        try {
            if (!conversationThread.groupId.isNullOrEmpty() && conversationThread.groupCategory == "large") {
                val quotes = Quotes(
                    senderId = conversationThread.groupId,
                    sourceMessageId = currentMessage.messageId,
                    getConversationStatus(currentMessage.dispatchState).name,
                    messageThreadId = parentThread?.messageThreadId,
                    threadId = conversationThread.id
                )
                reactionRepository.saveQuote(quotes)
            } else {
                val quotesList = arrayListOf<Quotes>()
                val linkIds = getLinkIds(conversationThread.userIds)
                linkIds.forEach { linkId ->
                    quotesList.add(
                        Quotes(
                            senderId = linkId,
                            sourceMessageId = currentMessage.messageId,
                            getConversationStatus(currentMessage.dispatchState).name,
                            messageThreadId = parentThread?.messageThreadId,
                            threadId = conversationThread.id
                        )
                    )
                }
                reactionRepository.insertQuotes(quotesList, currentMessage.messageId)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reuses the first thread whose members match resultSet. Otherwise it inserts a thread with
     * group as its picture, sets showNotification from hasMutedMember and returns the row read
     * back, which is null if it cannot be read.
     */
    suspend fun getOrCreateThread(
        name: String?,
        group: String?,
        resultSet: List<Long>
    ): ConversationThread? {
        val threads =
            threadRepository.getThreadsByUserIds(userIds = resultSet)
        if (threads.isEmpty().not())
            return threads[0]

        val data = ConversationThread(
            name = name,
            picture = group,
            userIds = resultSet
        )
        val createdId = threadRepository.insertThreadWithMembers(
            conversationThread = data
        )
        threadRepository.getThreadById(createdId)?.let {
            // Notifications stay on unless a member is muted
            it.showNotification = if (hasMutedMember(resultSet)) 0 else 1
            threadRepository.updateThread(it)
        }
        return threadRepository.getThreadById(
            createdId
        )
    }

    fun refreshMessageAsync(messageId: String) {
        executorService.submit {
            removeMessageAfter(messageId)
        }
    }

    private var replyCount: Int? = null

    // Sends the audio restriction to the first member who is not the owner
    suspend fun sendPreferenceToMember(threadId: Long, status: Int): Boolean {
        // Sends muted = (status == 1) to the first member that is not the owner and has a userId.
        // On success it stores status as the pinned value, then returns without trying later
        // members. It returns false when the thread is not found or has no such member.
        val thread = threadRepository.getThreadById(threadId)
            ?: return false
        for (userId in thread.userIds) {
            val user = getUserRepository().getUserById(userId)
            if (user == null || user.owner || user.userId == null)
                continue
            val preferenceRequestBody = UserPreferenceRequestBody(
                userPreferenceData = UserPreferenceData(muted = status == 1)
            )
            val isUpdated = updatePreference(
                UserPreferenceTargetType.USER,
                user.userId!!, preferenceRequestBody
            )
            if (isUpdated)
                threadRepository.updateThreadPinnedStatus(threadId, status)
            return isUpdated
        }
        return false
    }

    fun getReplyCount(): Int? {
        return replyCount
    }

    /**
     * Despite the parameter name, isLoaded reads this value back.
     */
    fun setSendingRestricted(isSearching: Boolean) {
        this.isSearching = isSearching
    }

    /**
     * Reloads changed and newly added conversations on the executor.
     */

    fun onThreadChanged(threadId: Long?) {
        executor.submit {
            refreshConversations()
        }
    }

    /**
     * Runs on the executor. It fetches loaded rows changed since lastSyncTime and rows after
     * conversationId, merges both, then rebuilds the display list and sends acks for the added
     * rows.
     */
    private fun refreshConversations(){
        // Ids are copied under the list's monitor, so the queries work from a snapshot.
        val loadedIds: List<Long> = synchronized(this) { conversations.map { it.id } }
        val updatedData = getRepository().getConversationsByOrderIds(conversationThread.id, lastSyncTime,loadedIds, parentThread?.messageThreadId)
        val addedData= getRepository().getConversationsBetween(conversationThread.id, conversationId, parentThread?.messageThreadId)
        var didAppend = appendConversations(updatedData)

        // appendConversations(addedData) comes first so it runs even when didAppend is already
        // true. With the operands swapped, short-circuiting would skip merging the added rows.
        if(appendConversations(addedData) || didAppend) {
            if (addedData.isNotEmpty()) {
                // conversationId moves to the last added row, so the next refresh starts from
                // there.
                conversationId = addedData.last().id
            }
            loadThreads()
            sendAcks(addedData)
        }
    }

    /**
     * Loads the conversations stored after the last loaded one, up to the given message.
     */

    fun trimBeforeMessage(messageId: String) {
        val conversation = getRepository().getConversationByMsgId(messageId)
        // Nothing happens when the message is not stored or no row is loaded.
        if(conversation != null && conversations.isNotEmpty()){
            var lastMessageOrderId = conversations[conversations.size - 1].messageOrderId
            // The range runs from the newest loaded order id to the message's order id, and the
            // result is appended unchanged.
            var additionalData = getRepository().getConversationsAfterMsg(conversationThread.id, parentThread?.messageThreadId, lastMessageOrderId, conversation.messageOrderId)

            if(additionalData.isNotEmpty()){
                addConversations(
                    additionalData, true
                )
                loadThreads()
            }
        }
    }

    /**
     * Loads the conversations stored before the first loaded one, back to the given message.
     */

    fun removeMessageAfter(messageId: String) {
        val conversation = getRepository().getConversationByMsgId(messageId)
        if(conversation != null && conversations.isNotEmpty()){
            var lastMessageOrderId = conversations[0].messageOrderId
            // Here the range runs from the oldest loaded order id to the message's order id, and
            // the rows are reversed and prepended.
            var additionalData = getRepository().getConversationsAfterMsg(conversationThread.id, parentThread?.messageThreadId, lastMessageOrderId, conversation.messageOrderId)
            if(additionalData.isNotEmpty()){
                addConversations(
                    additionalData.reversed(), false
                )

                loadThreads()
            }
            val filteredItems = ArrayList<Conversation>()
            additionalData.forEach {
                if(it.messageId == messageId){
                    filteredItems.add(it)
                }
            }
            // When the message is not in that range, trimBeforeMessage tries the range after the
            // newest loaded row.
            if(filteredItems.isEmpty()){
                trimBeforeMessage(messageId)
            }
        }
    }

    /**
     * Replaces the stored quotes of a message; failures are ignored.
     */

    suspend fun saveQuotes(message: Message) {
        try {
            // The message's old quotes are deleted first, so the rows below replace them.
            getQuotesRepository().deleteMessage(message.messageId)
            if (!conversationThread.groupId.isNullOrEmpty() && conversationThread.groupCategory == "large") {
                val quotes = Quotes(
                    conversationThread.groupId,
                    message.messageId,
                    getConversationStatus(message.dispatchState).name,
                    parentThread?.messageThreadId,
                    conversationThread.id
                )
                getQuotesRepository().saveQuote(quotes)
                return
            }
            val quotesList = ArrayList<Quotes>()
            val userIds = conversationThread.userIds
            for (userIdentifier in getLinkIds(userIds)) {
                quotesList.add(
                    Quotes(
                        userIdentifier,
                        message.messageId,
                        getConversationStatus(message.dispatchState).name,
                        parentThread?.messageThreadId,
                        conversationThread.id
                    )
                )
            }
            getQuotesRepository().insertQuotes(quotesList, message.messageId)
        } catch (e: Exception) {
        }
    }

    /**
     * Replaces the stored content of a message with the given one
     * and drops the files of its old attachments
     */

    fun updateMessage(message: Message) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val conversation = getRepository().getConversationByMsgId(message.messageId)
            // An edit without a quote is not applied; only the lookup runs.
            if(message.quoteJson == null)
                return@launch
            conversation.quoteJson = Gson().toJson(message.quoteJson)
            conversation.headerText = message.headerText
            conversation.headerIconStr = message.headerIcon
            conversation.message = message.messageText

            conversation.isTranslationFailed = if (message.isTranslationFailed) 1 else 0

            if (!conversation.localContentUrls.isNullOrEmpty()) {
                val urls = Gson().fromJson(
                    conversation.localContentUrls,
                    object :
                        TypeToken<List<String?>?>() {}.getType()
                ) as List<String>
                // An old local file is deleted only when verifyKeyPair finds no match for its path
                // and this message.
                if(urls.isNotEmpty()) {
                    var isRelated = verifyKeyPair(urls[0], conversation.messageId)
                    if(!isRelated){
                        ChatHelper.deleteFile(urls[0])
                    }
                }
            }

            if (!conversation.localThumbUrls.isNullOrEmpty()) {
                val urls = Gson().fromJson(
                    conversation.localThumbUrls,
                    object :
                        TypeToken<List<String?>?>() {}.getType()
                ) as List<String>
                if(urls.isNotEmpty()) {
                    val isRelated = verifyKeyPair(urls[0], conversation.messageId)
                    if(!isRelated){
                        ChatHelper.deleteFile(urls[0])
                    }
                }
            }
            if (!conversation.quoteLocalThumbUrl.isNullOrEmpty()) {
                val  url=conversation.quoteLocalThumbUrl
                if(url!=null) {
                    val isRelated = verifyKeyPair(url, conversation.messageId)
                    if(!isRelated){
                        ChatHelper.deleteFile(url)
                    }
                }
            }
            // All attachment and quote thumbnail fields are cleared in every case, so the message
            // keeps no attachment after the edit.
            conversation.localContentUrls = null
            conversation.contentUrls = null
            conversation.localThumbUrls = null
            conversation.thumbUrls = null
            conversation.quoteThumbUrl = null
            conversation.quoteLocalThumbUrl = null

            // Quotes stored for a message that was neither text nor a reaction are deleted before
            // its type is replaced.
            if(conversation.contentType != ContentType.Text.toString()
                && conversation.contentType != ContentType.Reaction.toString()){
                getQuotesRepository().deleteMessage(conversation.messageId)
            }
            conversation.contentType  =  message.contentType.toString()
            getRepository().saveConversation(conversation)
            getMessageStore().updateHeaderText(
                message.messageId,
                message.headerText.toString()
            )
            val myApp = application as MyApp

            // After saving, the row and the thread are handed to the relay manager.
            myApp.relayManager.sendConversation(conversation, null)
            myApp.relayManager.sendUpdate(RelayMessageType.CONVERSATION, this@ConversationViewModel.conversationThread)
        }
    }

    fun getStateLiveData(): LiveData<ExtendedConversationThread> {
        return openChatLiveData
    }

   /**
    * Replaces the row for previousMessageId with the stored row for messageId in a new list
    * assigned to conversations, then rebuilds the display list. Nothing changes when either row is
    * missing.
    */
   fun onMessageEdited(messageId: String, previousMessageId: String){
       viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
           val index = conversations.indexOfFirst { it.messageId == previousMessageId }
           val conversation = getRepository().getConversationByMsgId(messageId)
           if (index >= 0 && conversation != null) {
               conversations = conversations.toMutableList().also { it[index] = conversation }
               loadThreads()
           }
       }
   }

    /**
     * Handles only reactions. A reaction that quotes a deleted message is archived through
     * archiveConversation, and any other reaction is saved by saveQuote.
     */
    suspend fun handleReaction(message: Message){
        if(message.contentType == ContentType.Reaction){
            if(message.quoteJson?.quoteType == QuoteType.Deleted){
                handleDeletedQuote(message)
            }else{
                saveQuote(message)
            }
        }
    }

    suspend fun handleDeletedQuote(message: Message){
        val quote = message.quoteJson
        val originalMessageId = quote?.sourceMessageId

        if(originalMessageId != null){
            getQuotesRepository().archiveConversation(message.messageId, originalMessageId)
        }

    }

    val currentUserValue: User?
        get() = currentUser

    val tag: String = ConversationViewModel::class.java.simpleName

    lateinit var displayName: String

    lateinit var latestId: LiveData<Long>

    /**
     * Passes the message id with 1 and 7 to updateStatusIfChanged on ioCoroutineScope.
     */
    fun loadMessageDetails(messageId: String) {
        ioCoroutineScope.launch {
            threadRepository.updateStatusIfChanged(messageId, 1, 7)
        }
    }

    /**
     * Sends the original text, the translated text and the configured translation language as
     * feedback of type translation. Messages that are missing or have empty text are skipped. Send
     * failures are printed and logged.
     */
    fun reportTranslation(messageId: String) {
        ioCoroutineScope.launch {
            val conversation = threadRepository.getConversationByMessageId(messageId)
            if (conversation == null || TextUtils.isEmpty(conversation.message)) {
                return@launch
            }
            val translationMessage = ReportTranslationRequest(
                conversation.messageId,
                storage.translationLanguage,
                conversation.message ?: "",
                conversation.translatedMessage
            )
            try {
                val request = FeedbackRequest(
                    storage.ownerId,
                    "translation",
                    Gson().toJson(translationMessage)
                )
                feedbackService.value.feedback(request)
            } catch (e: Exception) {
                e.printStackTrace()
                getErrorLogger()?.logException(e)
            }
        }
    }

    lateinit var statusText: LiveData<String>

    /**
     * Renames the first member whose number with a leading + equals phoneNumber, so number 123
     * matches +123. The thread is renamed whether or not a member matched. member is lateinit and
     * must be set before this runs.
     */
    fun renameContact(updatedName: String, phoneNumber: String) {
        ioCoroutineScope.launch {
            for (user in member) {
                val number = user.number
                if ("+" + number == phoneNumber) {
                    user.name = updatedName
                    getUserRepository().upsertUserWithLinkSync(user)
                    break
                }
            }
            conversationThread.name = updatedName
            threadRepository.updateThread(conversationThread)
        }
    }

    /**
     * Keeps the current thread when no stored one is found.
     */
    fun loadThread() {
        ioCoroutineScope.launch {
            val thread = threadRepository.getThreadById(conversationThread.id)
            if (thread != null) {
                conversationThread = thread
            }
        }
    }

    /**
     * Opens MessagesActivity for the thread above the open reply thread, found by parentMessageId,
     * and passes the reply thread's root message id. Unlike openMessageThread, it sets
     * extra.open.homescreen.onback to true.
     */
    fun openThread(context: Context) {
        ioCoroutineScope.launch {
            var messageThread: ConversationThread? = null
            val parentMessageId = parentThread?.parentMessageId
            if (parentMessageId != null) {
                messageThread = messageDao.value.getByMessageThreadId(parentMessageId)
            }
            val intent = Intent(context, MessagesActivity::class.java)
            intent.putExtra(
                "extra.conversation.thread",
                conversationThread
            )
            intent.putExtra(
                "extra.conversation.message.thread",
                messageThread
            )
            intent.putExtra(
                "extra.message.id",
                parentThread?.messageThreadId
            )

            intent.putExtra(
                "extra.open.homescreen.onback",
                true
            )
            context.startActivity(intent)
        }
    }

    private val preferenceRepository: ConversationPreferenceRepository
        get() = contactRepositoryLazy.value

    // In a one-to-one thread, observes the name of the member that is not the current user.
    fun loadContactName() {
        if (conversationThread.groupId.isNullOrEmpty()) {
            val user = currentUser
            var recipientId: Long? = null
            for (id in conversationThread.userIds) {
                // The last id that is not the current user wins. With currentUser null every id
                // qualifies, so the last id is used.
                if (!(user != null && id == user.id)) {
                    recipientId = id
                }
            }
            if (recipientId != null) {
                contactName = getUserRepository().getNameLiveData(recipientId)
            }
        }
    }

    /**
     * Stores a reaction as a Quotes row linked to the quoted message. isMine is 1 when the
     * sender's number equals the owner's link id. A reaction without a quoted message id is not
     * stored.
     */
    private suspend fun saveQuote(message: Message) {
        val quoteJson: QuoteJson? = message.quoteJson
        val sourceMessageId = quoteJson?.sourceMessageId
        val contentType = message.contentType.toString()
        val linkId = getUserRepository().getNumberByUserId(message.senderId)
        val isMine = if (linkId == storage.ownerLinkId) 1 else 0
        if (sourceMessageId == null) {
            return
        }
        val quotes = Quotes(linkId, message.messageId, sourceMessageId, contentType, message.messageText, isMine)
        reactionRepository.saveQuote(quotes)
    }

    /**
     * Text without any mention match is returned unchanged, with no repository lookup. Otherwise
     * ChatHelper.replaceMentionPattern decodes it.
     */
    private suspend fun decodeMentions(text: String, threadId: String?): String {
        if (!ChatHelper.MENTION_PATTERN.matcher(text).find()) {
            return text
        }
        val pattern: Pattern = ChatHelper.MENTION_PATTERN
        val result: MentionDecodeResult? =
            ChatHelper.replaceMentionPattern(text, pattern, getUserRepository(), threadId)
        return (result?.decodedText).toString()
    }


    fun getUserById(id: String): User? {
        return usersById[id]
    }


    /**
     * Changes only the in-memory member and saves nothing. The first member with a matching userId
     * gets isBlocked 1 or 0, and a null id is ignored.
     */
    fun setUserBlocked(userId: String?, blocked: Boolean) {
        if (userId != null) {
            val iterator = member.iterator()
            var user: User? = null
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val next = iterator.next()
                if (next.userId == userId) {
                    user = next
                    break
                }
            }
            if (user != null) {
                user.isBlocked = if (blocked) 1 else 0
            }
        }
    }

    /**
     * Posts the admin state for the screen, and with no thread resets everything to false and an
     * empty restriction. A user counts as admin only in a group they belong to where their linkId
     * is an admin or the owner. Non-admins also get the removed state and the message restriction.
     * For an admin only isAdmin is posted, so the other two keep their earlier values.
     */
    fun updatePermissions(conversationThread: ConversationThread?) {
        if (conversationThread == null) {
            isAdmin.postValue(false)
            busyState.postValue(false)
            errorLiveData.postValue("")
            return
        }
        if (conversationThread.groupId
                .isEmpty() || currentUser?.id !in conversationThread.userIds || (currentUser?.linkId !in conversationThread.groupAdmins && (conversationThread.groupOwner != currentUser?.linkId))
        ) {
            isAdmin.postValue(false)
            busyState.postValue(conversationThread.isRemoved == 1)
            errorLiveData.postValue(conversationThread.messageRestriction)
            return
        }
        isAdmin.postValue(true)
    }

    val ownUser: User
        get() = currentUserLazy.value

    lateinit var member: List<User>

}
