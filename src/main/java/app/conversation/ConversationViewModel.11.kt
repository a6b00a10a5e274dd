package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.calls2.UserRepository
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.models.MessageThread
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.util.concurrent.Executors
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ConversationViewModel(private val application: Application) : BaseAndroidViewModel(application) {

    private lateinit var conversationThread: ConversationThread
    private var parentThread: ConversationThread? = null
    private var threadLiveData: LiveData<ConversationThread>? = null

    private val threadRepository: ConversationManager by lazy {
        ConversationManager.getInstance(application)
    }

    private val messageRepository: ConversationThreadRepository by lazy {
        ConversationThreadRepository.getInstance(application)
    }

    private val userRepository: UserRepository by lazy {
        UserRepository.getInstance(application)
    }

    private val reactionRepository: QuotesRepository by lazy {
        QuotesRepository.getInstance(application)
    }

    /**
     * With a single worker, refresh tasks run one at a time in the order they were submitted.
     */
    val executorService = Executors.newSingleThreadExecutor()

    var visibilityLiveData = androidx.lifecycle.MutableLiveData<Boolean>()

    private var isFromNewCompose = false

    fun setFromNewCompose(isFromNewCompose: Boolean) {
        this.isFromNewCompose = isFromNewCompose
    }

    fun getThreadLiveData() = threadLiveData

    fun openThreadForMessage(context: Context, message: Message) {
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val messageThread = MessageThread()
            updateThreadMeta(message, messageThread)
            // The new thread copies the group metadata of the current conversation, and
            // rootThreadId links it back to that conversation.
            val thread = ConversationThread(
                threadName = messageThread.threadName,
                threadAvatar = messageThread.threadAvatar,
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
                parentMessageId = threadRepository.getMessageStatus(message.messageId)
            }
            // The inserted row is read back so the intent carries the stored thread, including its
            // generated id.
            val threadId = threadRepository.insertThread(thread)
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
        // conversationThread is lateinit, so it must be assigned before this call or the access
        // throws.
        threadLiveData = messageRepository.observeThreadById(conversationThread.id)
    }

    suspend fun saveQuotesForMessage(currentMessage: Message) {
        try {
            // Large groups store one quote keyed by the group id instead of one per member, so 500
            // members still produce one row, not 500.
            if (!conversationThread.groupId.isNullOrEmpty() && conversationThread.groupCategory == "large") {
                val quotes = Quotes(
                    userId = conversationThread.groupId,
                    messageId = currentMessage.messageId,
                    toConversationStatus(currentMessage.dispatchState).name,
                    messageThreadId = parentThread?.messageThreadId,
                    conId = conversationThread.id
                )
                reactionRepository.saveQuote(quotes)
            } else {
                val quotesList = arrayListOf<Quotes>()
                // Otherwise there is one quote per link id, each with the same message id, status
                // and conversation id.
                val linkIds = getLinkIds(conversationThread.userIds)
                linkIds.forEach { linkId ->
                    quotesList.add(
                        Quotes(
                            userId = linkId,
                            messageId = currentMessage.messageId,
                            toConversationStatus(currentMessage.dispatchState).name,
                            messageThreadId = parentThread?.messageThreadId,
                            conId = conversationThread.id
                        )
                    )
                }
                reactionRepository.insertQuotes(quotesList, currentMessage.messageId)
            }
        } catch (e: Exception) {
        }
    }

    suspend fun getOrCreateThread(
        name: String?,
        group: String?,
        resultSet: List<Long>
    ): ConversationThread? {
        val threads =
            threadRepository.getThreadsByUserIds(resultSet = resultSet)
        // A thread whose member list matches resultSet is reused as is, so name and group are
        // ignored whenever such a thread already exists.
        if (threads.isEmpty().not())
            return threads[0]

        val data = ConversationThread(
            threadName = name,
            threadAvatar = group,
            userIds = resultSet
        )
        val createdId = threadRepository.insertThreadWithMembers(
            thread = data
        )
        threadRepository.getThreadById(createdId)?.let {
            // Notifications stay on unless a member is muted
            it.showNotification = if (hasMutedMember(resultSet)) 0 else 1
            threadRepository.updateThread(it)
        }
        // The thread is read again after the update, so the caller gets the stored
        // showNotification value; the result is null if the new id does not resolve to a row.
        return threadRepository.getThreadById(
            createdId
        )
    }

    fun refreshMessageAsync(messageId: String) {
        executorService.submit {
            removeMessageAfter(this, messageId)
        }
    }

    private var replyCount: Int? = null
    private var isSearching = false

    // Sends the audio restriction to the first member who is not the owner
    suspend fun sendPreferenceToMember(threadId: Long, status: Int): Boolean {
        val thread = threadRepository.getThreadById(threadId)
            ?: return false
        // Members with no stored record or a null userId are skipped as well, and the method
        // returns false when no member qualifies.
        for (userId in thread.userIds) {
            val user = userRepository.getUserById(userId)
            if (user == null || user.owner || user.userId == null)
                continue
            val preferenceRequestBody = UserPreferenceRequestBody(
                preferences = UserPreferenceData(restrictedAudio = status == 1)
            )
            val isUpdated = updatePreference(
                UserPreferenceTargetType.USER,
                user.userId!!, preferenceRequestBody
            )
            // The message count is updated only when the preference request reports success;
            // either way the loop ends at this member.
            if (isUpdated)
                threadRepository.countMessages(threadId, status)
            return isUpdated
        }
        return false
    }

    fun getReplyCount(): Int? {
        return replyCount
    }

    fun setSendingRestricted(isSearching: Boolean) {
        this.isSearching = isSearching
    }

    class ConversationFlags {
        var pinned: Boolean = false
        var muted: Boolean = false
        var restricted: Boolean = false
            /**
             * The private setter means restriction changes only through setRestrictionFromMessage.
             */
            private set
        fun setRestrictionFromMessage(messageRestricted: String) {
            // Only the exact string "restricted" sets the flag; any other value, including a
            // different casing, clears it.
            this.restricted = messageRestricted == "restricted"
        }
    }

}
