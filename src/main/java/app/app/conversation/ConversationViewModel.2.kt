package app.conversation

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cache.ConversationCache
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MentionDecodeResult
import com.selmetro.signalmessenger.netutils.interfaces.FeedbackService
import com.selmetro.signalmessenger.netutils.requests.FeedbackRequest
import com.selmetro.signalmessenger.ui.activities.MessagesActivity
import com.selmetro.signalmessenger.ui.framework.models.IMessage
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import mention.decodeMentionText
import mention.mentionCheckPattern
import mention.mentionPattern
import app.mute.ConversationPreferenceRepository
import repository.ConversationRepository
import repository.MessageDaoRepository
import app.calls2.QuotesRepository
import repository.UserRepository
import app.translation.ReportTranslationRequest

// State of an open conversation: its thread, members, admin rights, quotes and translation feedback.
class ConversationViewModel(
    private val application: Application,
    private val threadRepositoryLazy: Lazy<ConversationRepository>,
    private val messageDaoLazy: Lazy<MessageDaoRepository>,
    private val userRepositoryLazy: Lazy<UserRepository>,
    private val feedbackServiceLazy: Lazy<FeedbackService>,
    private val reactionRepositoryLazy: Lazy<QuotesRepository>,
    private val preferenceRepositoryLazy: Lazy<ConversationPreferenceRepository>,
    private val currentUserLazy: Lazy<User>
) :
    BaseAndroidViewModel(application) {
    var currentUser: User? = null

    var parentThread: ConversationThread? = null
    var canLoadMore: Boolean = false
    lateinit var usersById: HashMap<String, User>
    lateinit var messages: ArrayList<IMessage>


    var attachmentUri: Uri? = null
    var pendingText: String? = null
    val pageSize: Int = 10
    val tag: String = ConversationViewModel::class.java.simpleName
    val conversationRepository: ConversationCache = ConversationCache()
    lateinit var isAdmin: MutableLiveData<Boolean>
    var lastSyncTime: Long = 0

    lateinit var errorLiveData: MutableLiveData<String>
    lateinit var busyState: MutableLiveData<Boolean>
    lateinit var displayName: String
    val threadRepository: ConversationRepository
        get() = threadRepositoryLazy.value
    lateinit var latestId: LiveData<Long>

    var conversation: Conversation? = null
    fun loadMessageDetails(messageId: String) {
        // Runs on the IO scope. Callers get no result or completion signal.
        ioCoroutineScope.launch {
            threadRepository.markDeliveredSimple(messageId)
        }
    }

    fun reportTranslation(messageId: String) {
        ioCoroutineScope.launch {
            val conversation = threadRepository.getConversationByMessageId(messageId)
            // Nothing is reported when the message is missing or has empty text.
            if (conversation == null || TextUtils.isEmpty(conversation.message)) {
                return@launch
            }
            val translationMessage = ReportTranslationRequest(
                conversation.messageId,
                storage.translationLanguage,
                conversation.message ?: "",
                conversation.translatedMessage
            )
            // A failed feedback call is printed and logged, not rethrown, so the coroutine ends
            // quietly.
            try {
                val request = FeedbackRequest(
                    storage.ownerId,
                    "translation",
                    Gson().toJson(translationMessage)
                )
                feedbackService.feedback(request)
            } catch (e: Exception) {
                e.printStackTrace()
                errorLogger?.log(e)
            }
        }
    }

    lateinit var contactName: LiveData<String>
    lateinit var statusText: LiveData<String>
    fun renameContact(updatedName: String, phoneNumber: String) {
        ioCoroutineScope.launch {
            for (user in member) {
                val number = user.number
                // Stored numbers lack the leading "+", so one is prepended before comparing. For
                // example, number "8801..." matches phoneNumber "+8801...". Only the first
                // matching member is renamed.
                if ("+" + number == phoneNumber) {
                    user.name = updatedName
                    userRepository.upsertUserWithLinkSync(user)
                    break
                }
            }
            // The thread name is updated even when no member's number matched.
            conversationThread.name = updatedName
            threadRepository.updateThread(conversationThread)
        }
    }

    val messageDao: MessageDaoRepository
        get() = messageDaoLazy.value
    fun loadThread() {
        ioCoroutineScope.launch {
            val thread = threadRepository.getThreadById(conversationThread.id)
            if (thread != null) {
                setConversationThread(thread)
            }
        }
    }

    fun openThread(context: Context) {
        ioCoroutineScope.launch {
            var messageThread: ConversationThread? = null
            val parentMessageId = parentThread?.parentMessageId
            // Without a parent message id, a null message thread is passed in the intent extra.
            if (parentMessageId != null) {
                messageThread = messageDao.getThreadByRecipient(parentMessageId)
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

    private lateinit var conversationThread: ConversationThread

    private val preferenceRepository: ConversationPreferenceRepository
        get() = preferenceRepositoryLazy.value

    private val feedbackService: FeedbackService
        get() = feedbackServiceLazy.value

    // In a one-to-one thread, observes the name of the member that is not the current user.
    fun loadContactName() {
        if (conversationThread.groupId.isNullOrEmpty()) {
            val user = currentUser
            var recipientId: Long? = null
            // The last id that differs from the current user wins. If currentUser is null, every
            // id qualifies, so the last id in userIds is used.
            for (id in conversationThread.userIds) {
                if (!(user != null && id == user.id)) {
                    recipientId = id
                }
            }
            // With no other member found, contactName is never assigned and stays uninitialised.
            if (recipientId != null) {
                contactName = userRepository.getNameLiveData(recipientId)
            }
        }
    }

    private suspend fun saveQuote(message: Message) {
        val quoteJson: QuoteJson? = message.quoteJson
        val sourceMessageId = quoteJson?.sourceMessageId
        val contentType = message.contentType.toString()
        // The link id is looked up before the source-id check, so it runs even when nothing is
        // saved. isMine is 1 only when the sender's link id equals the own link id.
        val linkId = userRepository.getLinkIdByUserId(message.senderId)
        val isMine = if (linkId == storage.ownLinkId) 1 else 0
        // Messages that do not quote another message produce no Quotes row.
        if (sourceMessageId == null) {
            return
        }
        val quotes = Quotes(linkId, message.messageId, sourceMessageId, contentType, message.messageText, isMine)
        reactionRepository.insertQuote(quotes)
    }

    private suspend fun decodeMentions(text: String, threadId: String?): String {
        // A cheap pattern check skips the full decode, and its repository lookups, for text
        // without mentions.
        if (!mentionCheckPattern().matcher(text).find()) {
            return text
        }
        val pattern: Pattern = mentionPattern
        val result: MentionDecodeResult? =
            decodeMentionText(text, pattern, userRepository, threadId, plainText = true)
        return (result?.decodedText).toString()
    }

    /**
     * Throws if usersById has not been assigned yet, because it is lateinit.
     */
    fun getUserById(id: String): User? {
        return usersById[id]
    }

    /**
     * A null userId does nothing. Only the first member with a matching userId changes, and only
     * on the in-memory object.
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

    fun updatePermissions(conversationThread: ConversationThread?) {
        // With no thread, every permission output resets: not admin, not busy, empty error text.
        if (conversationThread == null) {
            isAdmin.o(false)
            busyState.o(false)
            errorLiveData.o("")
            return
        }
        // Not admin when the thread has no group id (one-to-one), the current user is not a
        // member, or the user's link id is neither among the group admins nor the group owner. A
        // null current user fails the membership check.
        if (conversationThread.groupId
                .isEmpty() || currentUser?.id !in conversationThread.userIds || (currentUser?.linkId !in conversationThread.groupAdmins && (conversationThread.groupOwner != currentUser?.linkId))
        ) {
            // busyState becomes true only when isRemoved is exactly 1. The admin path below leaves
            // busyState and errorLiveData unchanged.
            isAdmin.o(false)
            busyState.o(conversationThread.isRemoved == 1)
            errorLiveData.o(conversationThread.messageRestriction)
            return
        }
        isAdmin.o(true)
    }

    val ownUser: User
        get() = currentUserLazy.value

    lateinit var member: List<User>

    class ConversationFlags {
        var isMessageExpiry: Boolean = false

        var muted: Boolean = false
        private var restricted: Boolean = false
        fun getRestricted(): Boolean {
            return restricted
        }

        // Exact, case-sensitive match: only the string "restricted" sets the flag, and any other
        // value clears it.
        fun setRestricted(messageRestricted: String) {
            restricted = messageRestricted == "restricted"
        }
    }
}
