package app.conversation

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.call.join.JoinCallInfo
import app.calls2.UserRepository
import app.homescreen.GroupUpdateResponse
import com.google.gson.Gson
import app.logging.FileLogger
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.MentionUser
import com.selmetro.signalmessenger.netutils.responses.Resource
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

class ConversationViewModel(val app: Application) : BaseAndroidViewModel() {

    private lateinit var userRepository: Lazy<UserRepository>
    private lateinit var callDao: Lazy<CallDao>
    private lateinit var userService: Lazy<UserService>
    private lateinit var groupService: Lazy<GroupService>
    private lateinit var userPreferenceService: Lazy<UserPreferenceService>
    private lateinit var ackCountService: Lazy<ACKCountService>
    private lateinit var dispatcherLazy: Lazy<FileLogger?>
    private lateinit var dataSourceLazy: Lazy<Gson>

    fun getErrorLogger() = dispatcherLazy.value
    fun getUserRepository() = userRepository.value
    fun getUserService() = userService.value
    fun getGroupService() = groupService.value
    fun getUserPreferenceService() = userPreferenceService.value
    var conversationId: Long = 0
    lateinit var currentKey: String
    lateinit var conversationThread: ConversationThread
    var parentThread: ConversationThread? = null
    var isBusy = false
    var hasMoreConversations = false
    private var lastSyncTime : Long = 0

    var isSyncing: Boolean = false
    var busy2: Boolean = false
    lateinit var busy: MutableLiveData<Boolean>
    var editing: Boolean = false
    lateinit var messages: ArrayList<IMessage>
    var messageCache: JoinCallInfo? = null


    var pageSize: Int = 0
    var pageSize2: Int = 0
    private var canLoadMore: Boolean = false
    private var currentUser: User? = null
    private val userLiveData: MutableLiveData<User> = MutableLiveData<User>()
    private var messagesLiveData: MutableLiveData<List<IMessage>> =
        MutableLiveData<List<IMessage>>()
    val groupUpdateLiveData: MutableLiveData<Resource<GroupUpdateResponse>> =
        MutableLiveData<Resource<GroupUpdateResponse>>()

    var callRooms: List<CallRooms> = mutableListOf()
    var unreadCountLiveData: LiveData<Long> = MutableLiveData<Long>()
    var lastMessageIdLiveData: LiveData<Long> = MutableLiveData<Long>()
    var threadLiveData: LiveData<ConversationThread>? = MutableLiveData<ConversationThread>()
    private var idLiveData: LiveData<Long>? = null
    private lateinit var mentionsObserver: Observer<List<String>>
    private lateinit var idObserver: Observer<Long>

    private var members: MutableList<User> = mutableListOf()
    private var memberIdsLiveData: LiveData<List<String>> = MutableLiveData<List<String>>()
    var memberIds: MutableList<String> = mutableListOf()
    var conversations: MutableList<Conversation> = mutableListOf()
    lateinit var sourceTag: String
    var attachmentUri: Uri? = null
    var pendingText: String? = null

    fun getJsonMapper(): Gson {
        return dataSourceLazy.value
    }

    fun observeConversationThread(): LiveData<ConversationThread> {
        return getThreadRepository().observeThread(conversationThread.id)
    }

    /**
     * An unseen count above zero marks more conversations as available. This method never clears
     * the flag.
     */
    fun loadMessages(value: Int, isOnScreen: Boolean) {
        if (conversationThread.unSeenCount > 0)
            hasMoreConversations = true
        idLiveData = getThreadRepository().observeLatestTimestamp()
        memberIdsLiveData = getReactionRepository().observeMessageIdsWithStatus(
            getStorage().getLinkId() ?: "",
            listOf(
                ConversationStatusEnum.ACK_DELIVERED.name,
                ConversationStatusEnum.ARRIVED.name
            ),
            conversationThread.id,
            parentThread?.messageThreadId
        )
        currentKey = sourceTag
        // Off screen, the sync time goes back to zero.
        if (!isOnScreen) {
            lastSyncTime = 0L
        }
        // Detach first so each observer is registered only once
        memberIdsLiveData.removeObserver(mentionsObserver)
        idLiveData?.removeObserver(idObserver)

        // The list is emptied before the new observers can deliver, so results from an earlier
        // load do not mix with this one.
        conversations.clear()
        memberIdsLiveData.observeForever(mentionsObserver)
        idLiveData?.observeForever(idObserver)
        viewModelScope.launch(Dispatchers.Main) {
            currentUser = getUserRepository().getCurrentUser()
            currentUser?.let { user ->
                userLiveData.postValue(user)
            }
            // Zero stands for no stored conversation matching this thread and parent.
            conversationId = getThreadRepository().findConversation(
                conversationThread.id,
                parentThread?.messageThreadId
            )?.id ?: 0
            // Members are loaded before the first page of messages.
            loadMembers()
            loadMessagesAt(value)
        }
    }

    /**
     * Nothing is assigned when the message has no content URL, so attachmentUri keeps any earlier
     * value. The authority must match the FileProvider declared for this package, or getUriForFile
     * throws.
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
        return getChatRepository().isSaved(thread)
    }

    fun isBackgroundDownloaded(downloadUrl: String): Boolean {
        // True only when a background path is set, the URL contains that path, and the file exists
        // on disk.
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
     * The set drops repeated link ids and keeps first-seen order. Members that are not found or
     * have no link id are skipped, so [5, 7, 5] gives at most two ids.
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

    fun resolveQuoteMentions(conversation: Conversation) {
        val jsonParser = Gson()
        val jsonObject: QuoteJson = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
        val mentionMap = HashMap<String, MentionUser>()
        val pattern: Pattern = ConversationService.MENTION_PATTERN
        val matcher: Matcher = pattern.matcher(jsonObject.sourceMessageText.toString())
        while (matcher.find()) {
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
        // The map replaces any mentionUsers already in the quote, and repeated ids collapse into
        // one entry.
        jsonObject.mentionUsers = mentionMap
        conversation.quoteJson = jsonParser.toJson(jsonObject)
    }

    /**
     * Only non-group threads get receivers. Each participant whose link id differs from the stored
     * one overwrites the list, so with several such users the last one wins.
     */
    suspend fun assignMessageReceivers(conversation: Conversation) {
        if (conversationThread.groupId.isEmpty()) {
            conversationThread.userIds.forEach { userId ->
                val linkId = getUserRepository().getUserById(userId)?.linkId
                if (linkId != getStorage().getLinkId()) {
                    conversation.messageReceivers = listOf(
                        linkId!!
                    )
                }
            }
        }
    }

    suspend fun verifyKeyPair(netPublicKey: String, netPrivateKey: String): Boolean {
        return getThreadRepository().hasMatchingMessage(
            netPublicKey,
            netPrivateKey
        )
    }

    /**
     * This is null when the thread has no parent.
     */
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
     * currentUser is loaded asynchronously in loadMessages. Until then the sender name and avatar
     * are empty strings.
     */
    fun fillSenderInfo(conversation: Conversation) {
        conversation.senderName = currentUser?.serverName ?: ""
        conversation.senderAvatar = currentUser?.picture ?: ""
    }

    /**
     * Owners are never counted as muted. The loop stops at the first muted non-owner.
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
     * A user mentioned twice gives one map entry but two list entries, because target keeps every
     * match in order. A failing match is logged and skipped, not fatal.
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
     * Only a page shorter than pageSize, inside a thread with a parent message, gets that parent
     * placed at index 0. A full page is left unchanged.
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
     * Observers added with observeForever are not tied to any lifecycle, so they have to be
     * detached here or they outlive the ViewModel.
     */
    override fun onCleared() {
        removeObservers()
        super.onCleared()
    }

}
