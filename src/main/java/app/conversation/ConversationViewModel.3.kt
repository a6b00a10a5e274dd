package app.conversation

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.calls2.QuotesRepository
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.max
import kotlin.math.min

// This file shows part of the class ConversationViewModel. This part loads and refreshes
// conversation messages, reactions, quotes and thread names, and holds the state they use.
// Members declared in other parts of the class that this part uses:
// fun addConversations(list: List<Conversation>, addToEnd: Boolean): Boolean
// suspend fun fetchQuotes(list: List<Conversation>): List<Quotes>
// suspend fun fetchReplyCounts(list: List<Conversation>): List<MessageReplyCount>
// fun getThreadRepository(): ConversationManager
// suspend fun decodeMentions(text: String, mentionsText: String): String
// fun resolveMentions(text: String): String
// fun loadOlderMessages(count: Int, reactions: List<Reaction>, replyCounts: List<MessageReplyCount>?, quotes: List<Quotes>, conversations: List<Conversation>)
// fun sendAcks(list: List<Conversation>)
class ConversationViewModel : BaseAndroidViewModel() {
    private val ackCountService = inject<AckCountService>()

    private val ioScope: ExecutorCoroutineDispatcher
    private lateinit var conversationThread: ConversationThread
    private lateinit var conversations: MutableList<Conversation>
    var parentThread: ConversationThread? = null
    private val application: Application
    private var busy2: Boolean = false

    // Set through setSelectedConversation
    private var conversation: Conversation? = null
    private var pendingText: String? = null

    private val callRoomServiceLazy = inject<CallRoomService>()

    private val pageSize: Int
    private val pageSize2: Int
    private val callDao = inject<QuotesRepository>()
    private val sourceTag: String
    private val mutex = Mutex()

    fun getReactionRepository(): QuotesRepository {
        return callDao.value
    }

    private fun refreshMessages() {
        if (conversations.isNotEmpty()) {
            busy2 = true
            CoroutineScope(ioScope).launch {
                // The mutex lets only one older-page load run at a time, so two loads cannot read
                // the same oldest message and prepend the same page twice.
                mutex.withLock {
                    try {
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
                            addConversations(conversations.reversed(), false)
                            // After prepending, index size holds the message that was oldest
                            // before this load. It is added so its reactions, reply counts and
                            // quotes are refetched along with the new page. For example, a page of
                            // 20 prepended to 50 loaded messages gives 70, and the result list is
                            // those 20 plus the message at index 20.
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
                            val previousConversation = getThreadRepository().getConversationForMessage(
                                messageThreadId
                            )
                            // Comparing by order id stops the thread's own message from being
                            // prepended when it is already first in the list.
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
                                // This path passes no reply counts, unlike the page path above.
                                loadOlderMessages(size, reactions, null, quotes, resultConversations)
                            }
                        }
                    } catch (e: Exception) {
                        // A failed load is only printed. The list keeps whatever was added before
                        // the failure.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private suspend fun updateThreadName(
        latestMessage: Message,
        threadView: MessageThread
    ) {
        val messageText = latestMessage.messageText
        val quote = latestMessage.quoteJson
        // Empty text falls back to the header only for a deleted quote.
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

    suspend fun fetchReactions(list: List<Conversation>): List<Reaction> {
        val messageIds = list.map { it.messageId }
        return getReactionRepository().getReactions(messageIds)
    }

    fun loadConversationsInRange(startIndex: Int, endIndex: Int) {
        getIoCoroutineScope().launch {
            runCatching {
                // Acks are sent only when both flags are 0.
                if (conversationThread.ackEnabled == 0 && conversationThread.isRemoved == 0) {
                    // Widen the range by 10 on each side, kept inside the loaded list
                    val start = max(0, startIndex - 10)
                    // For example, startIndex 3, endIndex 12 and 15 loaded messages give start 0
                    // and end 14, so messages 0 to 14 are acknowledged.
                    val end = min(conversations.size - 1, endIndex + 10)
                    // With an empty list, end is -1, and this check skips the subList call.
                    if (start <= end) {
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
        // The text is cut to at most pageSize2 characters before mentions are decoded. A
        // 500-character message with pageSize2 of 100 keeps the first 100.
        val limited = if (text.length > pageSize2) {
            text.substring(0, pageSize2)
        } else {
            text
        }
        return decodeMentions(limited, mentionsText)
    }

    fun observeUser(userId: String): LiveData<User> {
        // The LiveData is returned before the launched load runs, so observers receive the user
        // later.
        var userLiveData = MutableLiveData<User>()
        getIoCoroutineScope().launch {
            LoadUserLambda(userLiveData, this@ConversationViewModel, userId)
        }
        return userLiveData
    }

    class ConversationFlags {
        private var pinned: Boolean = false
        private var muted: Boolean = false
        private var restricted: Boolean = false

        fun getMuted(): Boolean {
            return muted
        }

        fun getRestricted(): Boolean {
            return restricted
        }

        fun getRestricted2(): Boolean {
            return pinned
        }

        fun setRestrictionFromMessage(messageRestricted: String) {
            // Only the exact string "restricted" sets the flag. Any other value clears it.
            restricted = messageRestricted == "restricted"
        }

        fun setMuted(muted: Boolean) {
            this.muted = muted
        }

        fun setPinned(pinned: Boolean) {
            this.pinned = pinned
        }
    }
}
