package app.relay

import android.content.SharedPreferences
import app.auth.PreferenceStorage
import app.callback.RelayCallback
import app.calls2.ConversationManager
import app.config.ContactSyncHelper
import app.listener.RelayListener
import app.media.util.MediaUtils
import app.strings.emptyToNull
import app.time.TimeSource
import app.uris.extractPathsFromUris
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayContact
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayContactConv
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RelayWebHook : RelayListener {
    companion object


    lateinit var cacheRepositoryLazy: Lazy<ContactSyncHelper>
    lateinit var conversationRepositoryLazy: Lazy<ConversationManager>
    lateinit var groupService: Lazy<*>
    lateinit var lazyGroupService: Lazy<*>
    lateinit var prefs: SharedPreferences
    lateinit var prefsEditor: SharedPreferences.Editor
    lateinit var gson: Gson

    lateinit var callbacks: RelayWorkScheduler

    lateinit var app: MyApp

    lateinit var chatViewModel: NewChatViewModel

    lateinit var scope2: CoroutineScope

    lateinit var communicatorId: String
    lateinit var lock: kotlinx.coroutines.sync.Mutex

    lateinit var scope: kotlinx.coroutines.ExecutorCoroutineDispatcher

    lateinit var storage: PreferenceStorage

    var listener: RelayCallback? = null

    inner class CallbackRunnable(val callback: RelayCallback?) : Runnable {
        override fun run() {
            // Pending is cleared before the callback runs, so the value it receives is read after
            // the reset.
            setPending(false)
            callback?.onPendingChanged(pending)
        }
    }

    /**
     * This only launches on scope2 and returns before anything is sent.
     */
    fun sendSelfContact() {
        scope2.launch {
            val msgId = ArrayList<String>()
            val self = userRepository.createUser()
            val gson = Gson()
            val users = ArrayList<RelayContact>()

            // Create RelayContact object with properties from User model
            val relayContact =
                RelayContact(
                    userId = self.userId ?: "",
                    name = self.name ?: "",
                    number = self.number ?: "",
                    picture = self.picture ?: "",
                    createdAt = self.createdAt,
                    modifiedAt = self.modifiedAt,
                    blocked = self.blocked == 1,
                    muted = self.muted == 1,
                    isBlackListed = false,
                    isCreator = false,
                    hasInContact = self.hasInContact,
                    serverName = self.serverName,
                    signedUp = self.signedUp,
                    linkId = self.linkId ?: ""
                )
            users.add(relayContact)

            val relayContactMsg =
                RelayContactConv(
                    "",
                    RelayMessageType.SELF,
                    "",
                    storage.getCommunicatorId() ?: "",
                    msgId,
                    TimeSource.Clock.now(),
                    0L,
                    1,
                    "",
                    "",
                    null,
                    0L,
                    "",
                    0,
                    0,
                    0,
                    "",
                    "",
                    "android_" + MediaUtils.getAppVersionName(app.applicationContext),
                    java.util.ArrayList<String>(),
                    users
                )


            // Nothing is sent when no listener is set.
            listener?.let { callback ->

                val subscribeTopic = "communicator/0/" +
                        storage.getCommunicatorId() +
                        "/relay/downstream"

                callback!!.send(
                    "",
                    subscribeTopic,
                    gson.toJson(relayContactMsg),
                    1,
                    false,
                    false
                )
            }
        }
    }


    suspend fun processInboxConversation(conversationJson: String) {
        val msgId = ArrayList<String>()
        val conversation = Gson().fromJson(conversationJson, RelayInboxConv::class.java)
        val payloads = conversation.payloads
        // A missing or empty payload list returns without any status handling.
        if (payloads.isNullOrEmpty()) return

        // The same list is passed on every iteration and keeps growing, so with three payloads
        // handleMessageStatus sees one id, then two, then all three.
        for (payload in payloads) {
            msgId.add(payload.messageId)
            handleMessageStatus(payload, msgId)
        }
    }

    suspend fun buildMessageDetails(msgId: String): MessageDetails {
        var details = MessageDetails(
            ""
        )
        if (msgId.isNotEmpty()) {
            // A missing conversation or thread returns the details with only an empty message id.
            val conversation = getConversationRepository().getConversationByMsgId(msgId) ?: return details
            val thread = getConversationRepository().getThreadById(conversation.threadId) ?: return details
            details = MessageDetails(
                messageId = conversation.messageId,
                from = conversation.fromUser,
                text = conversation.message ?: "",
                sentAt = conversation.createdAt,
                receivedAt = conversation.modifiedAt
            )
            details.translatedText = conversation.translatedMessage.emptyToNull()
            details.translationLanguage = conversation.translationLanguage.emptyToNull()
            details.orderId = conversation.messageOrderId
            details.contentType = conversation.contentType ?: ""
            details.contentJson = conversation.contentJson ?: ""
            details.quoteJson = conversation.quoteJson ?: ""
            details.quoteThumbUrl = conversation.quoteThumbUrl
            details.headerIconStr = conversation.headerIconStr
            details.headerText = conversation.headerText.orEmpty()
            details.senderName = conversation.senderName
            details.senderAvatar = conversation.senderAvatar
            details.mentionUsers =
                gson.fromJson(conversation.mentionUsers, object : TypeToken<HashMap<String, String>>() {}.type)
            details.target = gson.fromJson(conversation.target, object : TypeToken<ArrayList<String>>() {}.type)
            val stringType = object : TypeToken<List<String?>?>() {}.type
            // When content URLs are stored, the remote file ids come from those URLs; otherwise
            // the URL list is empty and the ids come from the stored remote file id JSON.
            if (!conversation.contentUrls.isNullOrEmpty() && conversation.contentUrls!!.isNotEmpty()) {
                details.contentUrls = Gson().fromJson(conversation.contentUrls, stringType)
                details.contentRemoteFileIds = extractPathsFromUris(
                    Gson().fromJson(
                        conversation.contentUrls,
                        object : TypeToken<List<String>>() {}.type
                    )
                )
            } else {
                details.contentUrls = emptyList()
                details.contentRemoteFileIds = extractPathsFromUris(
                    Gson().fromJson(
                        conversation.contentRemoteFileIds,
                        object : TypeToken<List<String>>() {}.type
                    )
                )
            }

            // Thumbnails follow the same rule as content: stored URLs win over the stored remote
            // file id JSON.
            if (!conversation.thumbUrls.isNullOrEmpty() && conversation.thumbUrls!!.isNotEmpty()) {
                details.thumbUrls = Gson().fromJson(conversation.thumbUrls, stringType)
                details.thumbRemoteFileIds = extractPathsFromUris(
                    Gson().fromJson(
                        conversation.thumbUrls,
                        object : TypeToken<List<String>>() {}.type
                    )
                )
            } else {
                details.thumbUrls = emptyList()
                details.thumbRemoteFileIds = extractPathsFromUris(
                    Gson().fromJson(
                        conversation.thumbRemoteFileIds,
                        object : TypeToken<List<String>>() {}.type
                    )
                )
            }
            details.attachmentAlgorithm = conversation.attachAlgo
            details.attachmentKey = conversation.attachSharedKey
            details.attachmentIV = conversation.attachSharedIV

            details.groupId = thread.groupId

            // Map the stored conversation status to the status sent over the relay
            details.messageStatus = if (conversation.status == 5 ||
                conversation.status == 2 ||
                conversation.status == 4 ||
                conversation.status == 8
            ) {
                // Stored statuses 2, 4, 5 and 8 all go out as 2, 3 stays 3, and 0, 6 and 7 go out
                // as 0.
                2
            } else if (conversation.status == 3) {
                3
            } else if (conversation.status == 0 ||
                conversation.status == 6 ||
                conversation.status == 7
            ) {
                0
            } else {
                // Any other status, such as 1, is sent unchanged.
                conversation.status
            }

            return details
        } else {
            return details // Return empty MessageDetails when msgId is empty
        }
    }


    suspend fun saveQuotesForThread(
        details: MessageDetails,
        thread: ConversationThread
    ) {
        try {
            val self = userRepository.createUser()

            // A large group gets one pending quote keyed by the group id instead of one per
            // member, and the return skips the per-member loop.
            if (!thread.groupId.isNullOrEmpty() && thread.groupCategory == "large") {
                val quote = Quotes(
                    contactId = thread.groupId,
                    messageId = details.messageId,
                    status = ConversationStatusEnum.PENDING.name,
                    messageServerId = details.messageThreadId,
                    threadId = thread.id
                )
                quoteRepository.saveQuote(quote)
                return
            }

            // The local user is skipped, and members with no stored user or no userId get no
            // quote.
            for (id in thread.userIds) {
                if (self?.id != id) {
                    val user = userRepository.getUserById(id)
                    user?.userId?.let { userId ->
                        val quote = Quotes(
                            contactId = userId,
                            messageId = details.messageId,
                            status = ConversationStatusEnum.PENDING.name,
                            messageServerId = details.messageThreadId,
                            threadId = thread.id
                        )
                        quoteRepository.saveQuote(quote)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The helper is resolved from the Lazy on first use, so cacheRepositoryLazy must be assigned
     * before this is called.
     */
    fun getCacheRepository(): ContactSyncHelper = cacheRepositoryLazy.value

    /**
     * conversationRepositoryLazy must be assigned before this is called.
     */
    fun getConversationRepository(): ConversationManager = conversationRepositoryLazy.value

    fun findThreadForConversation(conv: RelayInboxConv): ConversationThread? =
        if (conv.groupRefId.isNullOrEmpty()) {
            val list = mutableListOf<Long>()
            // A null conversation ref is looked up as an empty user id.
            val convUserId = userRepository.getUserByUserId(conv.conversationRefId ?: "")
            val threadUser = userRepository.createUser()
            list.add(threadUser.id)
            // When the ref matches no user, only the local user's id is searched.
            if (convUserId != null) list.add(convUserId.id)
            if (list.isNotEmpty() && getConversationRepository().getThreadsByUserIds(list).isNotEmpty()) {
                // The first thread returned for the id list is used.
                getConversationRepository().getThreadsByUserIds(list)[0]
            } else null
        } else {
            getConversationRepository().getThreadByGroupId(conv.groupRefId)
        }

}
