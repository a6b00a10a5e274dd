package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.backup.DataHelper
import app.calls2.ConversationThreadRepository
import app.chat.message.MessageBuilder
import app.config.ContactSyncHelper
import app.homescreen.ConversationSummary
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.netutils.interfaces.ACKCountService
import com.selmetro.signalmessenger.netutils.requests.ACKCountRequestBody
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Holds one conversation thread's messages, users and ack state; the lateinit fields must be
 * assigned before any method that reads them runs.
 */
class ConversationViewModel(private val application: Application) : BaseAndroidViewModel(application) {
    lateinit var conversations: MutableList<Conversation>
    var conversation: Conversation? = null
    lateinit var conversationThread: ConversationThread
    var parentThread: ConversationThread? = null
    private val sourceTag: String = "email"
    lateinit var busy: MutableLiveData<Boolean>
    lateinit var usersById: HashMap<String, User>
    lateinit var messagesLiveData: MutableLiveData<List<IMessage>>
    lateinit var isAdmin: MutableLiveData<Boolean>
    private lateinit var lastMessageIdLiveData: LiveData<Long>
    lateinit var messages: ArrayList<IMessage>
    var hasMoreMessages: Boolean = false
    var hasMoreConversations: Boolean = false
    lateinit var executor: ExecutorService
    lateinit var userLiveData: MutableLiveData<User>
    lateinit var cacheStore: ContactSyncHelper
    var pageSize2: Int = 0
    lateinit var users: List<User>
    private lateinit var conversationRepo: Lazy<ConversationThreadRepository>
    private lateinit var ackCountService: Lazy<ACKCountService>
    private lateinit var userPreferenceService: Lazy<UserPreferenceService2>
    lateinit var pendingItems: ArrayList<ConversationSummary>
    var currentUser: User? = null
    private var ackDelaySeconds: Int = 0

    class ConversationFlags {
        private var muted: Boolean = false
        private var pinned: Boolean = false
        private var restricted: Boolean = false
        fun getRestricted(): Boolean {
            return restricted
        }
        fun getMuted(): Boolean {
            return muted
        }
        fun getRestricted2(): Boolean {
            return pinned
        }
        fun setMuted(flag: Boolean) {
            muted = flag
        }
        fun setPinned(flag: Boolean) {
            pinned = flag
        }
        /**
         * Only the exact value "restricted" sets the flag; any other string clears it.
         */
        fun setRestrictionFromMessage(restrictionType: String) {
            restricted = restrictionType == "restricted"
        }
    }
    fun loadThreads() {
        // Runs on the executor rather than the main thread, so the result is published with
        // postValue.
        viewModelScope.launch(executor.asCoroutineDispatcher()) {
            val reactions = fetchReactions(conversations)
            val replyCounts = fetchReplyCounts(conversations)
            val quotes = fetchQuotes(conversations)
            // With no current user, an empty user id is passed to the builder.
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

    fun sendAcks(list: List<Conversation>) {
        ioCoroutineScope.launch {
            try {
                // Ack counts are refreshed only while both fields of the thread are 0.
                if (conversationThread.ackEnabled == 0 && conversationThread.isRemoved == 0) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val names = mutableListOf<String>()
                    // Only incoming messages whose ack counts were fetched long enough ago are refreshed.
                    list.forEach {
                        // Whole seconds since the last fetch; with now 10000 ms and ackFetchTime
                        // 4000 ms this is 6, so it qualifies when ackDelaySeconds is 6 or less.
                        val currentTimeNew = (currentTimeMillis - it.ackFetchTime) / 1000
                        if (it.fromUser.isNotEmpty() && currentTimeNew >= ackDelaySeconds) {
                            names.add(it.messageId)
                        }
                    }
                    // An empty id list never reaches the service.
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
    fun openMessageThread(context: Context, message: Message) {
        this.ioCoroutineScope.launch {
            val messageThread = this@ConversationViewModel.getMessageRepository()
                .getThreadByRecipient(message.messageId)
            val intent = Intent(context, MessagesActivity::class.java)
            intent.putExtra("extra.conversation.thread", this@ConversationViewModel.conversationThread)
            intent.putExtra("extra.conversation.message.thread", messageThread)
            intent.putExtra("extra.reply.count", message.replyCount)
            intent.putExtra("extra.open.homescreen.onback", false)
            context.startActivity(intent)
        }
    }

    /**
     * Each returned entry is stored against the current thread's id, whichever group_id was sent.
     */
    suspend fun updateAckStatuses(items: List<String>, group_id: String?) {
        try {
            val ackCountRequestBody = ACKCountRequestBody(items,group_id)
            val success =
                getAckCountService().getACKCount(ackCountRequestBody).success
            success.forEach {
                this.getReactionRepository().recordReceipt(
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

    fun getThreadForUser(user: User): LiveData<ConversationThread> {
        val message = MutableLiveData<ConversationThread>()
        ioCoroutineScope.launch {
            // The linkId!! throws when unset, and then no thread is posted to the returned
            // LiveData.
            val linkedUser = getUserRepository().getUserByUserId(getUserRepository().createUser().linkId!!)
            val list = ArrayList<User>()
            list.add(user)
            val userIds = DataHelper.getUserIds(linkedUser, list)
            val thread = getOrCreateThread(user.name, user.picture, userIds)
            // The coroutine runs off the main thread, so postValue is required.
            message.postValue(thread)
        }
        return message
    }

    suspend fun updateThreadMeta(message: Message, thread: MessageThread) {
        val blockProvider = buildMessageContent(message, thread)
        if (blockProvider != null) {
            val text = message.messageText
            if (text == null || text.isEmpty()) {
                // A message without text names the thread by its preview text, or by an empty
                // string when there is none.
                thread?.threadName = blockProvider.previewText ?: ""
            } else {
                updateThreadName(message, thread)
            }
        }
        // The avatar is updated even when no content was built.
        thread.threadAvatar = message.senderAvatar
    }
    fun mergeConversations(conversations: List<Conversation>) {
        // Merging relies on this.conversations already being sorted by messageOrderId, or
        // binarySearch results are undefined.
        if (!conversations.isEmpty()) {
            for (conversation in conversations) {
                // Conversations are kept sorted by their message order.
                val compareConversations: (Conversation, Conversation) -> Int = { first, second ->
                    compareValues(first.messageOrderId, second.messageOrderId)
                }
                // binarySearch returns the match index, or -(insertion point) - 1 when absent.
                val index = this.conversations.binarySearch(conversation, compareConversations)
                if (index >= 0) {
                    if (this.conversations.get(index).messageOrderId == conversation.messageOrderId) {
                        this.conversations.set(index, conversation)
                    }
                } else if (!this.hasMoreConversations) {
                    // Turns the negative result back into the insertion point; -3 gives position
                    // 2, which keeps the list sorted.
                    this.conversations.add((index * -1) - 1, conversation)
                }
            }
        }
    }
}
