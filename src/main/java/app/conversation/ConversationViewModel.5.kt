package app.conversation

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.call.status.ChatHelper
import app.calls2.ConversationManager
import app.calls2.UserRepository
import app.homescreen.ConversationSummary
import app.time.TimeSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.lang.reflect.Type
import kotlin.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ConversationViewModel(app: Application) : BaseAndroidViewModel() {
    val userLiveData = MutableLiveData<User>()
    private lateinit var accountId: String
    var messages = ArrayList<IMessage>()
    var pendingItems = ArrayList<ConversationSummary>()
    var conversations: List<Conversation> = emptyList()
    private val application: Application = app
    private val pendingText: String
    private var lastSyncTime: Long = 0
    lateinit var conversationThread: ConversationThread
    private var parentThread: ConversationThread? = null
    private var attachmentUri: Uri? = null
    private var searchQuery: String? = null
    private val callDao: Lazy<CallDao>
    private val conversationRepo: Lazy<ConversationManager>
    private val messageDao: Lazy<MessageDao>
    private val userRepositoryLazy: Lazy<UserRepository>
    private val pageSize: Int
    private var pendingCount: Int = 0

    /**
     * Rebuilds the stored conversation row from an incoming message and saves it.
     */
    fun replaceMessage(message: Message, oldMessageId: String, context: Context?): Job =
        CoroutineScope(Dispatchers.Default).launch {
            // Any exception from the lookups, the `!!` below or the saves ends this job early and
            // is caught here, so the returned Job still completes normally.
            try {
                // Whether a row already exists for the incoming message id decides between
                // inserting a new row and updating the stored one.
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
                    // One timestamp is used for the message order and for both save times, so the
                    // three always match.
                    val timestamp = TimeSource.current().millis()
                    // Without a context the row keeps the order given by the constructor.
                    context?.let { newConversation = ChatHelper.assignMessageOrder(it, timestamp, newConversation) }
                    newConversation.apply {
                        this.fromUserLinkId = storage.ownerLinkId
                        val oldMsg = if (oldMessageId.isNotEmpty()) {
                            threadRepository.getConversationByMsgId(oldMessageId)
                        } else {
                            null
                        }
                        this.messageThreadId = replyThread?.messageThreadId
                        this.hidden = if (message.isHiddenMessage) 1 else 0
                        this.contentType = message.contentType.toString()
                        message.contentJson?.let { this.contentJson = Gson().toJson(it) }
                        message.quoteJson?.let { quoteJson ->
                            this.quoteJson = Gson().toJson(quoteJson)
                            loadConversationDetails(this)
                        }
                        this.quoteLocalThumbUrl = message.quoteThumbUrl
                        this.translationFailed = if (message.isTranslationFailed) 1 else 0
                        this.translatedMessage = message.translatedMessage
                        this.translationLanguage = message.translationLanguage
                        this.headerIconStr = message.headerIcon
                        this.headerText = message.headerText
                        this.status = getDispatchPosition(message.dispatchState)
                        // Pending is only a default. It is overwritten when the incoming message
                        // carries its own async status.
                        this.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                        message.contentJson?.contentUrl?.let { url ->
                            this.localContentUrls = Gson().toJson(listOf(url))
                        }
                        message.contentJson?.thumbUrl?.let { url ->
                            this.localThumbUrls = Gson().toJson(listOf(url))
                        }
                        message.contentAsyncStatus?.let { this.contentAsyncStatus = it.toString() }
                        // When the replaced message's attachment is Cancelled or Done, the new row
                        // takes its key, IV, algorithm and remote URLs, and status is reset to 0.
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
                        // Rows in "large" groups are always stored with encryptionType "plain".
                        if (conversationThread.groupCategory == "large") {
                            this.encryptionType = "plain"
                        }
                        // These three calls run before the save, so any fields they set on the row
                        // are persisted with it.
                        onConversationSelected(this)
                        onConversationArchived(this)
                        onConversationDeleted(this)
                        threadRepository.saveIncomingMessage(this, timestamp, timestamp)
                    }
                    pinMessage(message)
                    // This save runs in its own scope, so cancelling or joining the returned Job
                    // does not cover it, and its failures are not caught by the try above.
                    CoroutineScope(Dispatchers.Default).launch {
                        saveMessageSuspend(message)
                    }
                    conversation = newConversation
                } else {
                    val existingSenderLinkId = existingMessage.fromUserLinkId
                    val senderLinkId = userRepository.getNumberByLinkId(message.senderId)
                    // The edit is dropped, with nothing saved, when the stored row was modified
                    // later than this message and came from a different sender link id.
                    if (existingMessage.modifiedAt > message.modifyTime && existingSenderLinkId != senderLinkId) {
                        uiCoroutineScope.launch { showAlreadyModifiedToast(context) }
                        return@launch
                    }
                    // A different sender is otherwise rejected too, unless flags.isMuted is set.
                    if (existingSenderLinkId != senderLinkId && !flags.isMuted) {
                        uiCoroutineScope.launch { showNotAdminToast(context) }
                        return@launch
                    }
                    existingMessage.let {
                        it.translationFailed = if (message.isTranslationFailed) 1 else 0
                        it.translatedMessage = message.translatedMessage
                        it.translationLanguage = message.translationLanguage
                    }
                    with(existingMessage) {
                        // If currentUser is null this throws before anything is changed, so the
                        // stored row stays as it was.
                        fromUser = currentUser?.userId!!
                        hidden = if (message.isHiddenMessage) 1 else 0
                        this.message = message.messageText
                        headerText = message.headerText
                        headerIconStr = message.headerIcon
                        contentType = message.contentType.toString()
                        fromUserLinkId = storage.ownerLinkId
                        // Unlike the insert path, a missing contentJson or quoteJson clears the
                        // stored value rather than leaving it untouched.
                        contentJson = message.contentJson?.let { Gson().toJson(it) }
                        if (message.quoteJson != null) {
                            quoteJson = Gson().toJson(message.quoteJson)
                            loadConversationDetails(this)
                        } else {
                            quoteJson = null
                        }
                        message.contentAsyncStatus?.let { contentAsyncStatus = it.toString() }

                        // With no new quote thumbnail, the old local file is deleted unless
                        // isUserBlocked returns true for it, and both quote thumb fields are
                        // cleared.
                        if (message.quoteThumbUrl.isNullOrEmpty()) {
                            val quoteLocal = quoteLocalThumbUrl
                            quoteLocal?.let {
                                if (!isUserBlocked(it, messageId)) ChatHelper.deleteFile(it)
                            }
                            quoteThumbUrl = null
                            quoteLocalThumbUrl = null
                        } else {
                            quoteLocalThumbUrl = message.quoteThumbUrl
                        }
                        headerIconStr = message.headerIcon
                        headerText = message.headerText
                        status = getDispatchPosition(message.dispatchState)
                        message.contentAsyncStatus?.let {
                            contentAsyncStatus = it.toString()
                        }
                        // A new content URL replaces the local list. Otherwise only the first
                        // stored file is deleted: for ["a.jpg","b.jpg"] only a.jpg goes. Both the
                        // local and remote lists are then cleared.
                        if (message.contentJson?.contentUrl != null) {
                            message.contentJson?.contentUrl?.let { url ->
                                localContentUrls = Gson().toJson(listOf(url))
                            }
                        } else {
                            if (!localContentUrls.isNullOrEmpty()) {
                                // A TypeToken is needed because the generic List type is erased at
                                // runtime, and Gson needs it to deserialize into List<String>.
                                val listType: Type = object : TypeToken<List<String?>?>() {}.type
                                val localContentUrlList: List<String> = Gson().fromJson(localContentUrls, listType)
                                if (localContentUrlList.isNotEmpty() &&
                                    !isUserBlocked(localContentUrlList[0], messageId)
                                ) ChatHelper.deleteFile(localContentUrlList[0])
                            }
                            localContentUrls = null
                            contentUrls = null
                        }

                        // Thumbnails follow the same rule as content URLs: replace, or delete the
                        // first local file and clear both lists.
                        if (message.contentJson?.thumbUrl != null) {
                            message.contentJson?.thumbUrl?.let { url ->
                                localThumbUrls = Gson().toJson(listOf(url))
                            }
                        } else {
                            if (!localThumbUrls.isNullOrEmpty()) {
                                val listType: Type = object : TypeToken<List<String?>?>() {}.type
                                val localThumbUrl: List<String> = Gson().fromJson(localThumbUrls, listType)
                                if (localThumbUrl.isNotEmpty() &&
                                    !isUserBlocked(localThumbUrl[0], messageId)
                                ) ChatHelper.deleteFile(localThumbUrl[0])
                            }
                            localThumbUrls = null
                            thumbUrls = null
                        }
                        if (conversationThread.groupCategory == "large") encryptionType = "plain"
                        onConversationSelected(this)
                        onConversationArchived(this)
                        onConversationDeleted(this)
                        threadRepository.saveConversation(this)
                    }
                    pinMessage(message)
                    CoroutineScope(Dispatchers.Default).launch {
                        sendMessageLambda(message)
                    }
                    // The thread name is written only when updateThreadMeta sets one on this fresh
                    // MessageThread.
                    val threadData = MessageThread()
                    updateThreadMeta(message, threadData)
                    threadData.threadName?.let {
                        messageRepository.updateThreadName(existingMessage.messageId, it)
                    }
                    conversation = existingMessage
                }
                // This runs on both the insert and update paths. It is skipped when the row has no
                // thread id.
                conversation.messageThreadId?.let {
                    threadRepository.updateLastReadTime(it.toString())
                }
            } catch (e: Exception) {
                Log.getStackTraceString(e)
            }
        }
}
