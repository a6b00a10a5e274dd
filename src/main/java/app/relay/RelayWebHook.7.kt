package app.relay

import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import callback.RelayCallback
import app.call.status.ChatHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceLauncher
import com.selmetro.signalmessenger.ui.framework.models.RelayQuotesInfo
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import device.DeviceUtils
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import listener.RelayListener
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import repository.UserRepository
import app.auth.PreferenceStorage
import util.emptyToNull

class RelayWebHook(
    private val myApp: MyApp,
    val viewModel: NewChatViewModel,
    private val storage: PreferenceStorage,
    val prefs: SharedPreferences,
    syncStoreProvider: Lazy<ConversationThreadRepository>,
    quoteRepositoryProvider: Lazy<QuotesRepository>,
    userRepositoryProvider: Lazy<UserRepository>,
    networkServiceProvider: Lazy<NetworkService>,
    userServiceProvider: Lazy<UserService>,
    groupServiceProvider: Lazy<GroupService>
) : RelayListener {
    private var listener: RelayCallback? = null
    private var pending = false
    private var delayedCallback: CallbackRunnable? = null
    val callbacks: RelayWorkScheduler = RelayWorkScheduler(this)
    val prefsEditor: SharedPreferences.Editor = prefs.edit()
    /**
     * These lazy delegates resolve each repository or service on first access, not when the class
     * is constructed.
     */
    val syncStore: ConversationThreadRepository by syncStoreProvider
    val quoteRepository: QuotesRepository by quoteRepositoryProvider
    val userRepository: UserRepository by userRepositoryProvider
    val networkService: NetworkService by networkServiceProvider
    val userService: UserService by userServiceProvider
    val groupService: GroupService by groupServiceProvider
    /**
     * With a SupervisorJob, a failing coroutine (pong, sync, topic fetch) does not cancel the
     * other work launched on this scope.
     */
    private val job: Job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())

    companion object

    override fun setListener(callback: RelayCallback?) {
        listener = callback
    }

    /**
     * The path is rebuilt from ownerLinkId on every call, so it follows changes to the stored
     * value.
     */
    override fun getLiveUpstreamUrl(): String {
        return "communicator/0/${storage.ownerLinkId}/relay/live_upstream"
    }

    override fun getUpstreamUrl(): String {
        return "communicator/0/${storage.ownerLinkId}/relay/upstream"
    }

    // Marks the relay as active and clears the flag again once the message's TTL has run out.
    fun scheduleResponse(message: RelayMessage) {
        // Only one reset may be queued. Without removing the earlier runnable, it would clear the
        // pending flag before the newer message's TTL has run out.
        val previous = delayedCallback
        if (previous != null) {
            handler.removeCallbacks(previous)
        }
        pending = true
        // The runnable captures the listener as it is now. A later setListener or cancel does not
        // change who gets the reset notice.
        val runnable = CallbackRunnable(listener)
        delayedCallback = runnable
        // The delay is the message TTL plus a fixed 95000 ms, e.g. a ttl of 5000 holds the pending
        // flag for 100000 ms (100 s), assuming ttl is in milliseconds as postDelayed expects.
        handler.postDelayed(runnable, message.ttl + 95000)
        listener?.onPendingChanged(pending)
        // The pong is only sent after the pending flag has been raised and reported.
        sendPong(message, listener)
    }

    fun startSync(conv: String, complete: Boolean, handle: Long, callback: RelayCallback?) {
        scope.launch {
            StatusRelayJob(conv, this@RelayWebHook, complete, handle, callback)
        }
    }

    fun sendPong(message: RelayMessage, callback: RelayCallback?) {
        scope.launch {
            // A missing userId is sent as an empty sender id rather than aborting the pong.
            val user: User = userRepository.getCurrentUser()
            val details = ArrayList<MessageDetails>()
            // The pong carries a single detail entry that echoes the incoming messageId with an
            // empty body.
            details.add(MessageDetails(messageId = message.messageId, message = ""))
            val relayMessageConv = RelayInboxConv(
                message.messageId,
                RelayMessageType.PONG,
                "",
                user.userId ?: "",
                message.receivers,
                message.timestamp,
                message.ttl,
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
                "android_" + DeviceUtils.getDeviceId(myApp.applicationContext),
                ArrayList(),
                details,
                ""
            )
            // With no callback the user lookup still runs, but nothing is published.
            if (callback != null) {
                callback.publish(
                    message.messageId,
                    "communicator/0/${storage.ownerLinkId}/relay/live_downstream",
                    Gson().toJson(relayMessageConv),
                    0,
                    false,
                    true
                )
            }
        }
    }

    /**
     * ConversationService reads these extra keys, so their names must match what it expects.
     */
    fun startTypingRelay(threadId: Long, messageThreadId: String?) {
        val intent = Intent(myApp, ConversationService::class.java)
        intent.putExtra("extra.current.thread.id", threadId)
        intent.putExtra("extra.current.message.thread.id", messageThreadId)
        intent.putExtra("message_typing_relay_action", "message_typing_relay")
        ServiceLauncher.start(myApp, intent, ServiceLauncher.ServiceType.ConversationService)
    }

    override fun onRelayMessage(relayMessage: RelayMessage) {
        scheduleResponse(relayMessage)
    }

    override fun onMessageReceived(message: String, callback: RelayCallback?) {
        // Malformed JSON makes Gson throw here, out of this method, before any branch runs.
        val relayMessage = gson.fromJson(message, RelayMessage::class.java)
        // QUERY messages are answered as RESPONSE with the query type echoed back. Direct USERS,
        // CONTACT and CONVERSATION messages are answered with their own type and an empty query
        // type.
        when (relayMessage.messageType) {
            RelayMessageType.QUERY -> {
                // A query type not listed here gets no answer.
                when (relayMessage.queryType) {
                    "CONTACT" -> {
                        launchRelay(relayMessage.senderId, RelayMessageType.RESPONSE, "CONTACT", relayMessage.messageId, callback)
                    }
                    "CONVERSATION" -> {
                        // An empty list is passed because a query reports no deleted
                        // conversations.
                        relayThreads(relayMessage.senderId, RelayMessageType.RESPONSE, "CONVERSATION", relayMessage.messageId, callback, ArrayList())
                    }
                    "UNREAD" -> {
                        // These handlers get the raw JSON, not the parsed message, and read their
                        // own fields from it.
                        sendRelayEvent(RelayMessageType.RESPONSE, "UNREAD", message, callback)
                    }
                    "USER" -> {
                        sendRelayContacts(relayMessage.senderId, RelayMessageType.RESPONSE, "USER", relayMessage.messageId, callback)
                    }
                    "MESSAGE" -> {
                        sendMessageQuery(RelayMessageType.RESPONSE, "MESSAGE", message, callback)
                    }
                    "MESSAGE_RESYNC" -> {
                        sendRelayMessage(RelayMessageType.RESPONSE, "MESSAGE_RESYNC", message, callback)
                    }
                    "PHONEBOOK" -> {
                        launchRelay(relayMessage.senderId, RelayMessageType.RESPONSE, "PHONEBOOK", relayMessage.messageId, callback)
                    }
                }
                // An empty query type has no branch in the when above, so it is answered here as a
                // message query with an empty type.
                if (relayMessage.queryType.isEmpty()) {
                    sendMessageQuery(RelayMessageType.RESPONSE, "", message, callback)
                }
            }
            RelayMessageType.RESYNC -> {
                handleResync(message, callback)
            }
            RelayMessageType.USERS -> {
                sendRelayContacts(relayMessage.senderId, RelayMessageType.USERS, "", relayMessage.messageId, callback)
            }
            RelayMessageType.CONTACT -> {
                launchRelay(relayMessage.senderId, RelayMessageType.CONTACT, "", relayMessage.messageId, callback)
            }
            RelayMessageType.CONVERSATION -> {
                relayThreads(relayMessage.senderId, RelayMessageType.CONVERSATION, "", relayMessage.messageId, callback, ArrayList())
            }
            // A PING is handled the same way as onRelayMessage: the TTL timer is reset and a pong
            // is sent.
            RelayMessageType.PING -> {
                scheduleResponse(relayMessage)
            }
            RelayMessageType.TOPIC -> {
                scope.launch {
                    fetchTopic(message)
                }
            }
            RelayMessageType.COMMAND -> {
                handleCommand(message)
            }
            else -> {
            }
        }
    }

    /**
     * The type argument is ignored. Updates are always relayed as INBOX with "system", and only
     * while a listener is set.
     */
    override fun handleConversationUpdate(type: RelayMessageType, conversation: Conversation) {
        val callback = listener
        if (callback != null) {
            launchConversation(RelayMessageType.INBOX, "system", conversation, callback)
        }
    }

    override fun handleUserUpdate(type: RelayMessageType, user: User) {
        scope.launch {
            UsersRelayJob(user, this@RelayWebHook)
        }
    }

    override fun handleUserUpdateNoop(conversation: Conversation) {
    }

    override fun handleThreadUpdate(type: RelayMessageType, conversationThread: ConversationThread) {
        scope.launch {
            RelayConversationSender(conversationThread, this@RelayWebHook)
        }
    }

    override fun onConversationInbox(conversation: Conversation) {
        launchConversation(RelayMessageType.INBOX, "", conversation, listener)
    }

    override fun onThreadUpdate(conversationThread: ConversationThread, integer: Int?, callback: RelayCallback?) {
    }

    /**
     * deletedConversations is only forwarded for CONVERSATION. SELF and any other types do
     * nothing. The messageId is empty because no query triggered the relay.
     */
    override fun handleDeletedConversations(type: RelayMessageType, deletedConversations: List<String>) {
        if (listener != null) {
            when (type) {
                RelayMessageType.USERS -> {
                    sendRelayContacts(storage.ownerLinkId, RelayMessageType.USERS, "", "", listener)
                }
                RelayMessageType.CONVERSATION -> {
                    relayThreads(storage.ownerLinkId, RelayMessageType.CONVERSATION, "", "", listener, deletedConversations)
                }
                RelayMessageType.SELF -> {
                }
                RelayMessageType.CONTACT -> {
                    launchRelay(storage.ownerLinkId, RelayMessageType.CONTACT, "", "", listener)
                }
                else -> {
                }
            }
        }
    }

    suspend fun queryLinked(term: String, phone: String): Boolean {
        return conversationRepository.hasMatchingMessage(term, phone)
    }

    override fun onSync(from: String, pending: Boolean, timeStamp: Long, callback: RelayCallback?) {
        startSync(from, pending, timeStamp, callback)
    }

    override fun onQuery(from: String, to: String?, id: String?, callback: RelayCallback?) {
        sendQuery(from, to, id, callback)
    }

    override fun onAck(conversation: Conversation, callback: RelayCallback?) {
        launchConversation(RelayMessageType.DELIVER, "ack-deliver", conversation, callback)
    }

    override fun onCall(conversation: Conversation, callback: RelayCallback?) {
        // Only the "Call" content type is relayed, both as an inbox entry and as a conversation
        // sync. Other content types are ignored.
        when (conversation.contentType) {
            "Call" -> {
                launchConversation(RelayMessageType.INBOX, "", conversation, callback)
                sendConversationSync(RelayMessageType.INBOX, "", conversation, callback)
            }
        }
    }

    /**
     * Clearing the listener leaves the coroutine scope and any queued pending reset in place. The
     * reset still notifies the callback it captured.
     */
    override fun cancel() {
        listener = null
    }

    /**
     * The message argument is stored as groupId, and a null becomes an empty string.
     */
    fun toMessageDetails(conversation: Conversation, message: String?, thread: ConversationThread?): MessageDetails {
        val messageDetails = MessageDetails(
            messageId = conversation.messageId,
            fromUser = conversation.fromUser,
            fromUserLinkId = conversation.fromUserLinkId,
            message = conversation.message ?: "",
            createdAt = conversation.createdAt,
            modifiedAt = conversation.modifiedAt,
            messageSequenceId = conversation.messageSequenceId
        ).apply {
            this.translatedText = conversation.translatedMessage.emptyToNull()
            this.translationLanguage = conversation.translationLanguage.emptyToNull()
            this.orderId = conversation.messageOrderId
            this.contentType = conversation.contentType ?: ""
            this.contentJson = conversation.contentJson ?: ""
            this.quoteJson = conversation.quoteJson ?: ""
            this.quoteThumbUrl = conversation.quoteThumbUrl
            this.headerIconStr = conversation.headerIconStr
            this.headerText = conversation.headerText ?: ""
            // The quotes are read for each call. Delivered and read users are stored as JSON
            // strings, not lists.
            val relayQuotesInfo: RelayQuotesInfo = ChatHelper.buildRelayQuotesInfo(quoteRepository.getQuotesForMessage(conversation.messageId))
            this.deliveredUsers = gson.toJson(relayQuotesInfo.deliveredUser)
            this.readUsers = gson.toJson(relayQuotesInfo.readUsers)
            this.messageStatus = relayQuotesInfo.conversationStatus
            this.senderName = conversation.senderName
            this.senderAvatar = conversation.senderAvatar
            // A null mentionUsers or target string makes Gson return null, so these fields stay
            // null.
            this.mentionUsers =
                gson.fromJson(conversation.mentionUsers, object : TypeToken<HashMap<String, String>>() {}.type) as HashMap<String?, String?>?
            this.target = gson.fromJson(conversation.target, object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String?>?
            val uriListToken: Type = object : TypeToken<List<String?>?>() {}.type
            // When content URLs exist, the remote file ids are derived from them. Otherwise they
            // come from the stored contentRemoteFileIds, which must then hold a JSON list for the
            // non-null cast below.
            if (!conversation.contentUrls.isNullOrEmpty()) {
                val b: List<String> = Gson().fromJson(conversation.contentUrls, uriListToken) as List<String>
                this.contentUrls = b
                val uris: List<String> = Gson().fromJson(conversation.contentUrls, object : TypeToken<List<String>>() {}.type) as List<String>
                this.contentRemoteFileIds = ChatHelper.extractPathsFromUris(uris)
            } else {
                this.contentUrls = emptyList<String>()
                val uriListToken3: Type = object : TypeToken<List<String>>() {}.type
                val remoteIdsString = conversation.contentRemoteFileIds
                val list4: List<String> = Gson().fromJson(remoteIdsString, uriListToken3) as List<String>
                this.contentRemoteFileIds = ChatHelper.extractPathsFromUris(list4)
            }
            // Thumbnails follow the same rule: ids come from thumbUrls when present, and from
            // thumbRemoteFileIds, which must be a JSON list, otherwise.
            if (!conversation.thumbUrls.isNullOrEmpty()) {
                val thumbUrlsJson = conversation.thumbUrls
                val list6: List<String> = Gson().fromJson(thumbUrlsJson, uriListToken) as List<String>
                this.thumbUrls = list6
                val uriListToken7: Type = object : TypeToken<List<String>>() {}.type
                val thumbUrlsJson2 = conversation.thumbUrls
                val list8: List<String> = Gson().fromJson(thumbUrlsJson2, uriListToken7) as List<String>
                this.thumbRemoteFileIds = ChatHelper.extractPathsFromUris(list8)
            } else {
                this.thumbUrls = emptyList<String>()
                val uriListToken9: Type = object : TypeToken<List<String>>() {}.type
                val thumbRemoteIdsJson = conversation.thumbRemoteFileIds
                val list10: List<String> = Gson().fromJson(thumbRemoteIdsJson, uriListToken9) as List<String>
                this.thumbRemoteFileIds = ChatHelper.extractPathsFromUris(list10)
            }
            if (!conversation.contentUrls.isNullOrEmpty()) {
                this.contentUrls = Gson().fromJson(conversation.contentUrls, uriListToken) as List<String>
            }
            if (!conversation.thumbUrls.isNullOrEmpty()) {
                this.thumbUrls = Gson().fromJson(conversation.thumbUrls, uriListToken) as List<String>
            }
            this.attachmentAlgorithm = conversation.attachAlgo
            this.attachmentKey = conversation.attachSharedKey
            this.attachmentIV = conversation.attachSharedIV
            this.groupId = message ?: ""
            this.messageThreadId = conversation.messageThreadId
            // Without a thread, the title and avatar are left at their defaults.
            if (thread != null) {
                this.threadTitle = thread.name
                this.threadAvatar = thread.picture
                this.threadTitle.toString()
            }
        }

        return messageDetails
    }

    /**
     * This is an inner class so it can clear the outer pending flag. It runs on the main looper
     * through handler, whatever thread scheduled it.
     */
    inner class CallbackRunnable(val callback: RelayCallback?) : Runnable {

        override fun run() {
            pending = false
            callback?.onPendingChanged(pending)
        }
    }
}
