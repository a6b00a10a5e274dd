/*
 * Bridges a relay channel and the local message database. onTranslationReceived parses each
 * inbound RelayMessage and routes it by message type and query type to coroutines that read the
 * conversation, thread, quote and user stores and publish JSON replies through a RelayCallback, on
 * topics built from the owner's link id. All coroutine work is launched on one scope backed by a
 * single-thread dispatcher, and handleResync also holds a mutex while it stores an incoming
 * message and replays every stored incoming message through saveReceivedMessage. Query replies go
 * to the callback that came with the query. Pushes about local changes to threads, users and the
 * self contact go to the listener stored by onSyncComplete and dropped by onCleared, so none is
 * published before the first onSyncComplete or after onCleared.
 */
package app.relay

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import relay.RelayCallback
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.service.ConversationService
import com.selmetro.signalmessenger.service.helper.ServiceStarter as ServiceLauncher
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import app.config.ContactSyncHelper
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.QuotesRepository
import app.call.status.ChatHelper
import app.media.util.MediaUtils
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.netutils.models.MentionUser
import time.TimeSource
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import com.selmetro.signalmessenger.webhooks.relay.model.RelayConversationConv
import app.logging.FileLogger
import app.auth.PreferenceStorage
import app.call.status.ChatHelper.Companion.extractPathsFromUris
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.webhooks.relay.RelayContact
import com.selmetro.signalmessenger.webhooks.relay.model.RelayContactConv
import android.os.Looper
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import com.selmetro.signalmessenger.ui.framework.models.RelayQuotesInfo
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import app.auth.LogUtil.logWithPrefix
import app.prefs.MessageSequenceStore
import app.backup.DataHelper
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.backup.emptyToNull
import com.selmetro.signalmessenger.call.vrCall.models.NewMessagePayload
import app.calls2.UserRepository
import publisher.PayloadPublisher
import app.backup.DeviceIdProvider

// Relay web hook: its dependencies and lazy services, and the handling of
// inbound relay messages, resyncs, read status and message status updates.
class RelayWebHook(private val myApp: MyApp): RelayListener {
    companion object {
        const val TAG = "RelayWebHook"
        const val PREFERENCES_NAME = "relay_pref"
        const val RELAY_ENABLED_KEY = "relay_enabled"
        /**
         * Added to a message's TTL in scheduleResponse to get the timer delay. For a ttl of 5000
         * ms the pending flag is cleared 100000 ms after the latest ping.
         */
        const val TIMEOUT_MS = 95000
    }
    /**
     * Set by onSyncComplete and cleared by onCleared. Push paths such as sendConversation,
     * sendSelfContact, UsersRelayJob, onConversationChanged and onConversationsDeleted publish
     * only through this field, so while it is null they build their payload and send nothing.
     */
    private var listener: RelayCallback? = null
    /**
     * True from scheduleResponse until the posted CallbackRunnable runs. Each later ping re-arms
     * the timer, so the flag stays set as long as pings keep arriving within the delay.
     */
    private var pending = false
    /**
     * Holds the runnable that is currently posted so that the next scheduleResponse can remove it
     * before posting a new one. Only one timer is pending at a time.
     */
    private var delayedCallback: CallbackRunnable? = null
    private val chatViewModel = NewChatViewModel(myApp)
    /**
     * Supplies ownerLinkId, which every topic string in this class embeds. For an ownerLinkId of
     * abc the query replies go to "communicator/0/abc/relay/downstream".
     */
    private val storage = myApp.persistenceStorage
    private val callbacks = RelayWorkScheduler(myApp.applicationContext)
    /**
     * A single editor is created here and reused by every saveEnabled call rather than opened per
     * call.
     */
    private val prefs: SharedPreferences = myApp.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val prefsEditor: SharedPreferences.Editor = prefs.edit()
    /**
     * The stores and services from here to groupService are created on first use, so constructing
     * the hook does not touch the database or the network layer.
     */
    private val conversationStore by lazy { ConversationManager(myApp.database) }
    private val threadRepository by lazy { ConversationThreadRepository(myApp.database) }
    private val quotesRepository by lazy { QuotesRepository(myApp.database) }
    private val contactSyncHelper by lazy { ContactSyncHelper(myApp) }
    private val userRepository by lazy { UserRepository(myApp, myApp.database) }
    private val networkService by lazy { myApp.networkService }
    /**
     * The service interfaces are created by networkService and passed to ChatHelper when a user or
     * group has to be resolved or fetched.
     */
    private val userService by lazy { networkService.createService(UserService::class.java) as UserService }
    private val groupService by lazy { networkService.createService(GroupService::class.java) as GroupService }
    /**
     * The pool has one worker thread, so code launched on scope never runs in parallel with other
     * launched code. Coroutines can still interleave at suspension points, which is why
     * handleResync also takes a mutex.
     */
    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failing coroutine from cancelling the others, and the handler prints
     * the stack trace of any uncaught exception. A malformed payload therefore ends only its own
     * job, and no reply is sent for it.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob() + CoroutineExceptionHandler { _, e -> e.printStackTrace() })
    private val gson = Gson()
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread that has a Looper. CallbackRunnable later runs on that
     * thread.
     */
    private val handler = Handler()
    /**
     * The default message order id used when no stored message supplies one. The sync classes
     * compare real order ids with it as strings and page from it when the request names no
     * starting point.
     */
    private val communicatorId = "0000000000000000_0000000000000000"
    /**
     * Held only by handleResync, so two resync batches never store and drain incoming messages at
     * the same time, even when their coroutines interleave at suspension points.
     */
    private val lock: Mutex = Mutex()
    // The pieces' names for the stores and services above.
    @get:JvmName("conversationRepositoryAlias")
    private val conversationRepository: ConversationManager get() = conversationStore
    @get:JvmName("cacheRepositoryAlias")
    private val cacheRepository: ContactSyncHelper get() = contactSyncHelper
    private val secondaryStore: ConversationThreadRepository get() = threadRepository
    private val relayStore: QuotesRepository get() = quotesRepository
    private fun getUserSession() = userRepository
    private fun getGson() = gson
    /**
     * Answers "MESSAGE" queries and queries with an empty query type. The payload is the raw relay
     * JSON, parsed again here as a RelayInboxConv, and the message argument becomes the query type
     * that handleInboxConv routes on.
     */
    private fun sendMessageQuery(
        type: RelayMessageType,
        message: String,
        payload: String,
        callback: RelayCallback?
    ) {
        scope.launch {
            // If the payload does not parse, the exception ends this coroutine and the scope's
            // handler prints it, so no reply is published.
            val inboxConv = gson.fromJson(payload, RelayInboxConv::class.java)
            handleInboxConv(type, message, inboxConv, callback)
        }
    }
    /**
     * Save Enabled in SharedPreferences
     * @param enabled Boolean
     * @return void
     */
    fun saveEnabled(enabled: Boolean) {
        // ChatHelper writes the flag through the shared prefs and prefsEditor created with this
        // object.
        ChatHelper.putRelayEnabled(enabled, prefs, prefsEditor)
    }
    /**
     * Runs RESYNC messages and is also called by PayloadConvSync for an unknown message whose
     * status is 0. It stores the first payload as an incoming row, replacing any row with the same
     * message id, and then replays every stored incoming row. Failures anywhere are swallowed by
     * runCatching, so the caller is told nothing.
     */
    private fun handleResync(payload: String, callback: RelayCallback?) {
        scope.launch {
            // The mutex serialises whole batches. Without it, two resyncs could interleave at a
            // suspension point and replay the same stored row twice.
            lock.withLock {
                runCatching {
                    val inboxConv = Gson().fromJson(
                        payload,
                        RelayInboxConv::class.java
                    )
                    // With no payloads nothing is stored or replayed, and rows left by earlier
                    // runs stay queued until the next resync that carries a payload.
                    if (inboxConv.payloads.isEmpty()) return@runCatching
                    val details = inboxConv.payloads[0] as MessageDetails
                    val messageId = details.messageId
                    // The first receiver is stored with the row. With no receivers an empty id is
                    // stored.
                    val toId: String = if (inboxConv.receivers.isNotEmpty()) {
                        inboxConv.receivers[0]
                    } else ""
                    val messageDetailsPayload: String = Gson().toJson(details)
                    // Deleting the previous copy runs in its own runCatching so that a failing
                    // delete does not prevent the fresh insert below.
                    runCatching {
                        if (messageId.isNotEmpty()) {
                            conversationStore.deleteMessageById(messageId)
                        }
                    }
                    // The row keeps the payload JSON, the message type name, the receiver and the
                    // message id. The drain below reads the row's topics and messages fields back
                    // as the user identifier and the details JSON.
                    conversationStore.insertIncoming(
                        messageDetailsPayload,
                        inboxConv.messageType.name,
                        toId,
                        messageId
                    )
                    // Publish every stored incoming message, then drop it from the store.
                    for (incoming in conversationStore.getAllIncomingMessages()) {
                        // ignorePublish becomes postDelivery, so it decides both the stored status
                        // (1 or 0) and whether pending quotes are created. Every stored row is
                        // replayed with this batch's flag, including rows left behind by earlier
                        // batches.
                        saveReceivedMessage(
                            inboxConv.ignorePublish,
                            incoming.topics,
                            incoming.messages,
                            callback
                        )
                        // The row is deleted only after saveReceivedMessage returns. If it throws,
                        // the outer runCatching ends the loop and this row and all later rows stay
                        // stored for the next resync. A message that saveReceivedMessage drops on
                        // purpose, for example from a blocked sender, is still deleted.
                        conversationStore.deleteMessage(incoming.id)
                    }
                }
            }
        }
    }
    /**
     * Answers a message query with the job that reads what it asks for: the listed payloads
     * (MESSAGE_RESYNC), the thread's messages after its last local one (UNREAD), or a page of the
     * thread's history (MESSAGE, or no query type). The reply carries the query type.
     */
    private suspend fun handleInboxConv(
        type: RelayMessageType,
        queryType: String,
        inboxConv: RelayInboxConv,
        callback: RelayCallback?
    ) {
        // The sync classes take JSON and parse it again, so the already parsed object is
        // serialised here. The query type string is passed into the constructor slot that each
        // sync class names senderId.
        val json = gson.toJson(inboxConv)
        when (queryType) {
            "MESSAGE_RESYNC" -> PayloadConvSync(json, this, callback, type, queryType).sync()
            "UNREAD" -> ThreadConvSync(json, this, type, queryType, callback).sync()
            else -> InboxConvSync(json, this, type, queryType, callback).sync()
        }
    }
    /**
     * Asks ConversationService to apply relay read status. The service receives the local thread
     * id, a fixed action marker and the ids of the affected messages.
     */
    private fun broadcastReadStatus(thread: ConversationThread, list: List<String>) {
        val intent = Intent(myApp, ConversationService::class.java)
        intent.putExtra("extra.current.thread.id", thread.id)
        intent.putExtra(
            "message_read_relay_action",
            "message_read_relay"
        )
        // putStringArrayListExtra needs an ArrayList, so the list must be an ArrayList at runtime.
        // processInboxConversation, the only route here, passes its own ArrayList.
        intent.putStringArrayListExtra("extra.message.id_list", list as ArrayList<String>)
        ServiceLauncher.startService(
            myApp,
            intent,
            ServiceLauncher.ServiceType.ConversationService
        )
    }
    /**
     * Answers "MESSAGE_RESYNC" queries. handleInboxConv sends them to PayloadConvSync.
     */
    private fun sendRelayMessage(
        type: RelayMessageType,
        message: String,
        payload: String,
        callback: RelayCallback?
    ) {
        scope.launch {
            val inboxConv = gson.fromJson(payload, RelayInboxConv::class.java)
            handleInboxConv(type, message, inboxConv, callback)
        }
    }
    /**
     * Answers "UNREAD" queries. handleInboxConv sends them to ThreadConvSync.
     */
    private fun sendRelayEvent(
        type: RelayMessageType,
        message: String,
        payload: String,
        callback: RelayCallback?,
    ) {
        scope.launch {
            val inboxConv = gson.fromJson(payload, RelayInboxConv::class.java)
            handleInboxConv(type, message, inboxConv, callback)
        }
    }
    /**
     * Applies one status payload from a COMMAND message. It needs a message id that is stored
     * locally. It then marks the message's send attempt and tells ConversationService through
     * broadcastReadStatus which ids have been read.
     */
    private suspend fun handleMessageStatus(
        details: MessageDetails,
        messageIds: List<String>
    ) {
        // A payload without a message id, or with one that has no stored row on the next line, is
        // ignored.
        if (details.messageId.length <= 0) {
            return
        }
        val conversation =
            conversationStore.getConversationByMessageId(details.messageId)
                ?: return;
        // Group messages broadcast even when messageStatus is null, and any failure here,
        // including a missing group thread, is printed and swallowed. One-to-one messages act only
        // when a status is present.
        if (!TextUtils.isEmpty(details.groupId)) {
            try {
                if (details.messageStatus != null) {
                    conversationStore.updateSendAttempt(
                        conversation.messageId,
                        8
                    )
                }
                // The list holds every id processed so far in the current COMMAND message, not
                // just this payload's id.
                broadcastReadStatus(conversationStore.getThreadByGroupId(details.groupId)!!, messageIds)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (details.messageStatus != null) {
            // The same send-attempt value as in the group branch, written only when the payload
            // carries a status.
            conversationStore.updateSendAttempt(
                conversation.messageId,
                8
            )
            // A missing thread throws here. The exception is not caught in this method, so it ends
            // the caller's coroutine and the scope handler prints it.
            val thread = conversationStore.getThreadById(conversation.threadId)!!
            broadcastReadStatus(thread, messageIds)
        }
    }
    /**
     * Posted by scheduleResponse with the listener captured at that moment. A listener set or
     * cleared later does not change which callback gets onRelayStateChanged(false).
     */
    private inner class CallbackRunnable(val callback: RelayCallback?) : Runnable {
        override fun run() {
            pending = false
            callback?.onRelayStateChanged(pending)
        }
    }

    /**
     * Declared as var so the delegate can be replaced. getCacheRepository and
     * getConversationRepository read through it, while code that names contactSyncHelper directly
     * does not.
     */
    var cacheRepositoryLazy: Lazy<ContactSyncHelper> = lazy { contactSyncHelper }

    var conversationRepositoryLazy: Lazy<ConversationManager> = lazy { conversationStore }

    val app: MyApp get() = myApp

    /**
     * Read by the nested sync classes to find the group thread for a message's messageThreadId.
     */
    val syncStore: ConversationThreadRepository get() = threadRepository

    /**
     * Used by toMessageDetails and saveQuotesForThread to read and write quote rows.
     */
    val quoteRepository: QuotesRepository get() = quotesRepository

    private val job: Job = SupervisorJob()


    private val jsonParser: Gson = gson

    class StringListTypeTokenJ : TypeToken<ArrayList<String>>()

    class StringListTypeTokenK : TypeToken<ArrayList<String>>()

    class StringListTypeTokenM : TypeToken<ArrayList<String>>()

    class StringListTypeTokenL : TypeToken<ArrayList<String>>()

    class StringListTypeTokenN : TypeToken<List<String>>()

    /**
     * Converts one stored Conversation into a single-payload RelayInboxConv and publishes it on
     * the downstream topic under the message's id. eventType can override the payload type and
     * status, and messageType is the envelope type. A message whose thread is missing is skipped.
     * Any exception while building is printed, and without a callback every lookup still runs but
     * nothing is sent.
     */
    private suspend fun relayMessageCoroutine(
        conversation: Conversation,
        eventType: String,
        messageType: RelayMessageType,
        callback: RelayCallback?
    ) {
        val threadIdForRead = conversation.threadId
        val dataDbThreadForRead = getConversationRepository().getThreadById(threadIdForRead)
        val messageThreadId = conversation.messageThreadId
        /**
         * The thread found by messageThreadId only supplies the title and avatar. A conversation
         * without messageThreadId leaves both unset.
         */
        var groupDbThreadForRead = if (messageThreadId == null) {
            null
        } else {
            secondaryStore.getByMessageThreadId(messageThreadId)
        }
        if (dataDbThreadForRead == null) {
            return
        }
        try {
            val readDataResult = dataDbThreadForRead.userIds
            val dataUserInReceiverList = java.util.ArrayList<String>()
            var dataUserIdOfSender = ""

            val detailsList = java.util.ArrayList<MessageDetails>()
            val message: String = conversation.message ?: ""

            // Only id, sender, text and timestamps are positional here. Every other field is
            // filled in below.
            val details = MessageDetails(conversation.messageId,  "", conversation.fromUser, "", "", message, conversation.createdAt, conversation.modifiedAt, null, null, null, null, null, null, null, null, "", "", "", "", 0, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null)

            // Reactions are sent with forwarded set to true.
            if (conversation.contentType == ContentType.Reaction.toString()) {
                details.forwarded = true
            }


            details.senderName = conversation.senderName
            details.senderAvatar = conversation.senderAvatar
            // Gson returns null for a null JSON string, so a conversation without mentions or
            // targets sends null for these fields.
            details.mentionUsers = getGson().fromJson<HashMap<String, MentionUser>>(conversation.mentionUsers, object : TypeToken<HashMap<String, MentionUser>>() {}.type)
            details.target = getGson().fromJson<ArrayList<String>>(conversation.target, object : TypeToken<ArrayList<String>>() {}.type)
            if (groupDbThreadForRead != null) {
                details.threadTitle = groupDbThreadForRead.name
                details.threadAvatar = groupDbThreadForRead.picture
            }
            details.messageThreadId = conversation.messageThreadId
            details.orderId = getConversationRepository().getConversationByMsgId(conversation.messageId).messageOrderId
            details.translationLanguage = conversation.translationLanguage.emptyToNull()
            details.translatedText = conversation.translatedMessage.emptyToNull()


            details.contentType = conversation.contentType ?: ""
            details.contentJson = conversation.contentJson ?: ""
            details.quoteJson = conversation.quoteJson ?: ""
            details.quoteThumbUrl = conversation.quoteThumbUrl
            details.headerIconStr = conversation.headerIconStr
            details.headerText = conversation.headerText ?: ""

            val genType = object : TypeToken<List<String?>?>() {}.type

            // With stored content URLs, both the URL list and the remote file ids come from those
            // URLs. Otherwise the URL list is empty and the ids come from the stored
            // contentRemoteFileIds. Thumbnails follow the same rule below.
            if (conversation.contentUrls != null && conversation.contentUrls!!.length > 0) {
                details.contentUrls = Gson().fromJson<List<String>>(conversation.contentUrls, genType)
                details.contentRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.contentUrls, object : TypeToken<List<String>>() {}.type))
            } else {
                details.contentUrls = emptyList()
                details.contentRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.contentRemoteFileIds, object : TypeToken<List<String>>() {}.type))
            }
            if (conversation.thumbUrls != null && conversation.thumbUrls!!.length > 0 ) {
                details.thumbUrls = Gson().fromJson<List<String>>(conversation.thumbUrls, genType)
                details.thumbRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.thumbUrls, object : TypeToken<List<String>>() {}.type))
            } else {
                details.thumbUrls = emptyList()
                details.thumbRemoteFileIds =  ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.thumbRemoteFileIds, object : TypeToken<List<String>>() {}.type))

            }

            details.attachmentAlgorithm = conversation.attachAlgo
            details.attachmentKey = conversation.attachSharedKey
            details.attachmentIV = conversation.attachSharedIV
            // The group id comes from the thread row, not from the conversation.
            details.groupId = dataDbThreadForRead.groupId

            details.messageThreadId = conversation.messageThreadId

            // A non-empty eventType replaces the payload type, for example "ack-deliver" from
            // translateIfNeeded or "ack-read" from onConversationRemoved.
            if (eventType.length > 0) {
                details.type = eventType
            }
            // Stored conversation states are collapsed into the relay's status codes
            if (eventType == "system") {
                details.contentType = "System Message"
            } else if (eventType == "ack-deliver") {
                details.messageStatus = 2
            } else if (eventType == "ack-read") {
                details.messageStatus = 3
            } else if ((conversation.status == 5) || (conversation.status == 2) || (conversation.status == 4 || conversation.status == 8) ) {
                details.messageStatus = 2
            } else if (conversation.status == 3) {
                details.messageStatus = 3
            } else if (conversation.status == 0 || conversation.status == 6 || conversation.status == 7) {
                details.messageStatus = 0
            } else {
                details.messageStatus = conversation.status
            }




            // Members are split by the owner flag. For members [owner "me", "bob"] the sender is
            // "me" and the receivers are ["bob"]. A member with no userId contributes an empty
            // string, and with no owner member the sender stays empty.
            val l_users = userRepository.loadByIdsInBatches(readDataResult)
            for (l_user in l_users) {
                if (l_user.isOwner == true) {
                    dataUserIdOfSender = l_user.userId ?: ""
                } else {
                    dataUserInReceiverList.add(l_user.userId ?: "")
                }
            }

            detailsList.add(details)
            // Sent in the envelope's timestamp slot, so the receiver sees when this event was
            // relayed, not when the message was created.
            val a_challenge = TimeSource.now()

            // The delivered and read user strings are copied from the conversation row as stored.
            val deliverUsers = conversation.deliveredUsers
            val readUsers = conversation.readUsers

            // The envelope's message id is the conversation's own id. The receivers are the
            // non-owner thread members collected above, and the payload list holds this one
            // details object.
            var conversationRelay = RelayInboxConv(
                details.messageId,
                messageType,
                "",
                dataUserIdOfSender,
                dataUserInReceiverList,
                a_challenge,
                0,
                1,
                deliverUsers,
                readUsers,
                null,
                0,
                "",
                0,
                0,
                0,
                "",
                "",
                "android" + "_" + MediaUtils.getAppVersionName(getApp().applicationContext),
                java.util.ArrayList(),
                detailsList, ""
            )
            if (callback != null) {

                // The downstream topic is published with qos 1 and an unencrypted payload.
                // Throughout this class, live_downstream publishes pass true for the last argument
                // and downstream publishes pass false.
                callback.publish(
                    conversation.messageId,
                    "communicator/0/" + storage.ownerLinkId + "/relay/downstream",
                    Gson().toJson(conversationRelay),
                    1,
                    false,
                    false
                )

            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles TOPIC messages by telling ConversationService that typing happened in a local
     * thread. Group payloads are matched by group id. One-to-one payloads are matched by the
     * thread shared by the owner and the first receiver, resolved through ChatHelper.
     */
    private suspend fun resolveThreadCoroutine(payload: String) {
        val conversationRelay = Gson().fromJson(payload, RelayInboxConv::class.java)
        // Without payloads there is nothing to resolve, so no typing relay is started.
        if (conversationRelay.payloads == null || conversationRelay.payloads.isEmpty()) {
            return
        }
        val detailsList = conversationRelay.payloads[0]
        // Read before branching, so a missing owner row throws even for group payloads.
        val dummyRelayMessage = getUserSession().getOwnerUser()!!
        // A group payload returns here whether or not the group thread exists locally.
        if (detailsList.groupId.length != 0) {
            val dataDbThreadResult = getConversationRepository().getThreadByGroupId(detailsList.groupId)
            if (dataDbThreadResult != null) {
                startTypingRelay(dataDbThreadResult.id, detailsList.messageThreadId)
            }
            return
        }

        // One-to-one payloads need at least one receiver. An empty list throws, and the scope
        // handler prints it.
        val receiver = conversationRelay.receivers[0]

        // ChatHelper receives the services and stores it may need to look up or fetch the user. A
        // null result throws on the next line.
        val recipient = ChatHelper.resolveUser(
            receiver,
            userRepository,
            userService,
            getConversationRepository(),
            getCacheRepository()
        )

        // The first thread whose members match the owner and the recipient gets the typing notice.
        // With none, nothing happens.
        val dataDbThreadResults = getConversationRepository().getThreadsByUserIds(listOf(dummyRelayMessage.id, recipient!!.id))

        if (dataDbThreadResults.isNotEmpty()) {
            startTypingRelay(dataDbThreadResults[0].id, detailsList.messageThreadId)
        }

    }

    class MentionUserMapType : TypeToken<HashMap<String?, MentionUser>?>()

    class StringListTypeOne : TypeToken<ArrayList<String>>()

    /**
     * Answers MESSAGE_RESYNC queries. Each listed payload id is looked up locally and converted
     * with toMessageDetails, and all of them are returned in one reply. Being nested, it reaches
     * RelayWebHook's private stores through the reference it is given.
     */
    class PayloadConvSync(
        private val json: String,
        private val relayWebHook: RelayWebHook,
        private val callback: RelayCallback?,
        private val messageType: RelayMessageType,
        private val senderId: String
    ) {

        /**
         * The reply always goes out, even when no payload was found. In that case payloads is an
         * empty list.
         */
        suspend fun sync() {
            val messageInfoDetails = ArrayList<MessageDetails>()
            val participantsList = ArrayList<String>()
            val relayResponse = Gson().fromJson(json, RelayInboxConv::class.java)
            // A query without its own messageId skips every lookup and gets an empty reply.
            if (!relayResponse.messageId.isNullOrEmpty()) {
                for (totalPayload in relayResponse.payloads) {
                    // Payload order is kept, so found messages appear in the reply in the order
                    // they were asked for.
                    val conversation = relayWebHook.conversationStore.getConversationByMessageId(totalPayload.messageId)
                    if (conversation != null) {
                        val messageThreadId = conversation.messageThreadId
                        var thread: ConversationThread? = null
                        if (messageThreadId != null) {
                            thread = relayWebHook.syncStore.getByMessageThreadId(messageThreadId)
                        }
                        // groupRefId from the query is written into each payload's groupId, and
                        // one-to-one queries carry an empty string.
                        messageInfoDetails.add(
                            relayWebHook.toMessageDetails(
                                conversation,
                                relayResponse.groupRefId ?: "",
                                thread
                            )
                        )
                    } else {
                        // Unknown message: stop unless its status is 0, which triggers a resync
                        if (totalPayload.messageStatus?.toInt() != 0) {
                            // Any non-zero or missing status ends the scan, and the payloads
                            // listed after it are not looked up.
                            break
                        }
                        // handleResync is queued on scope, so it runs after this sync yields and
                        // the reply does not wait for it. It stores the first payload of this json
                        // and then replays every stored incoming row.
                        relayWebHook.handleResync(
                            json,
                            callback
                        )
                    }
                }
            }

            // participantsList is never filled, so the reply has no receivers.
            val currentTime = TimeSource.instance.now()
            // The paging fields are echoed from the query so that the requester can match the
            // reply to its request. The sender slot carries the owner's link id.
            val relayInbox = RelayInboxConv(
                relayResponse.messageId,
                messageType,
                senderId,
                relayWebHook.storage.ownerLinkId,
                participantsList,
                currentTime,
                0,
                1,
                deliveredUsers = "",
                readUsers = "",
                isOnline = null,
                lastSeen = 0L,
                conversationRefId = relayResponse.conversationRefId,
                limit = relayResponse.limit,
                offset = relayResponse.offset,
                unreadCount = 0,
                groupRefId = relayResponse.groupRefId,
                lastMessageId = relayResponse.lastMessageId,
                mobileAppVersion = "android_${MediaUtils.getAppVersionName(relayWebHook.myApp.applicationContext)}",
                deletedConversations = ArrayList(),
                payloads = messageInfoDetails,
                startingMessageId = ""
            )


            // The reply's id is the query's messageId, and it goes out on the downstream topic,
            // not live_downstream.
            callback?.publish(
                relayResponse.messageId,
                "communicator/0/${relayWebHook.getConfig().ownerLinkId}/relay/downstream",
                Gson().toJson(relayInbox),
                1,
                false,
                false
            )
        }
    }

    class StringListTypeThree : TypeToken<ArrayList<String>>()

    class StringListTypeTwo : TypeToken<ArrayList<String>>()

    class StringListTypeFour : TypeToken<ArrayList<String>>()

    class StringListTypeFive : TypeToken<ArrayList<String>>()

    /**
     * Answers UNREAD queries. It returns up to limit messages that follow the latest message of
     * the thread whose stored status is 4 or 5. When no thread is found, or when no such message
     * gives an order id that compares greater than communicatorId, the reply is sent with empty
     * payloads.
     */
    class ThreadConvSync(
        private val json: String,
        private val relayWebHook: RelayWebHook,
        private val messageType: RelayMessageType,
        private val senderId: String,
        private val callback: RelayCallback?
    ) {

        suspend fun sync() {
            val messageInfoDetails = ArrayList<MessageDetails>()
            val relayResponse = Gson().fromJson(json, RelayInboxConv::class.java)
            // The fallback order id when the thread has no message with status 4 or 5.
            var messageOrderId = relayWebHook.communicatorId
            val localConversations = arrayListOf<Conversation>()

            // The thread is found by groupRefId for groups, or else by the owner and the user
            // whose userId equals conversationRefId.
            val thread = relayWebHook.findThreadForConversation(relayResponse)

            thread?.let {
                // The second argument is passed as null. The list gives the statuses whose latest
                // message sets the starting point.
                val lastChatMessage = relayWebHook.conversationRepository.getConversationByStatus(
                    it.id,
                    null,
                    listOf(5, 4)
                )
                messageOrderId = lastChatMessage?.messageOrderId ?: relayWebHook.communicatorId

                // This is a string comparison of order ids. For example, the last status-4
                // message's order id becomes the exclusive start of getConversationsAfter, limited
                // to the query's limit.
                if (messageOrderId > relayWebHook.communicatorId) {
                    localConversations.addAll(relayWebHook.conversationRepository.getConversationsAfter(it.id, messageOrderId, relayResponse.limit))
                }

                if (localConversations.isNotEmpty()) {
                    localConversations.forEach { conversation ->
                        val messageThreadId = conversation.messageThreadId
                        var thread: ConversationThread? = null
                        if (messageThreadId != null) {
                            thread = relayWebHook.secondaryStore.getByMessageThreadId(messageThreadId)
                        }
                        messageInfoDetails.add(
                            relayWebHook.toMessageDetails(
                                conversation,
                                relayResponse.groupRefId ?: "",
                                thread
                            )
                        )
                    }
                }
            }

            // Each reply gets a fresh timestamp. Everything else except the payloads is echoed
            // from the query.
            val currentTime = TimeSource.instance.now()
            val relayInbox = RelayInboxConv(
                relayResponse.messageId,
                messageType,
                senderId,
                relayWebHook.storage.ownerLinkId,
                ArrayList(),
                currentTime,
                0,
                1,
                deliveredUsers = "",
                readUsers = "",
                isOnline = null,
                lastSeen = 0L,
                conversationRefId = relayResponse.conversationRefId,
                limit = relayResponse.limit,
                offset = relayResponse.offset,
                unreadCount = 0,
                groupRefId = relayResponse.groupRefId,
                lastMessageId = relayResponse.lastMessageId,
                mobileAppVersion = "android_${MediaUtils.getAppVersionName(relayWebHook.myApp.applicationContext)}",
                deletedConversations = ArrayList(),
                payloads = messageInfoDetails,
                startingMessageId = ""
            )
            // Published under the query's messageId on the downstream topic with qos 1.
            callback?.publish(
                relayResponse.messageId,
                "communicator/0/${relayWebHook.getConfig().ownerLinkId}/relay/downstream",
                Gson().toJson(relayInbox),
                1,
                false,
                false
            )
        }
    }

    class WildcardStringListType : TypeToken<List<String>>()

    /**
     * Answers MESSAGE queries and queries without a type with a page of one thread's history. A
     * lastMessageId that is not stored gets a NOT_FOUND reply. Otherwise the starting message,
     * when known, selects a page that follows it; with no usable lastMessageId the page runs from
     * communicatorId, and a stored lastMessageId selects a page through getConversationsInThread.
     */
    class InboxConvSync(
        private val json: String,
        private val relayWebHook: RelayWebHook,
        private val messageType: RelayMessageType,
        private val senderId: String,
        private val callback: RelayCallback?
    ) {

        /**
         * The thread is looked up first, but the not-found check below can return before it is
         * used.
         */
        suspend fun sync() {
            val messageInfoDetails = ArrayList<MessageDetails>()
            val relayInboxConv = Gson().fromJson(json, RelayInboxConv::class.java)
            val localConversations = arrayListOf<Conversation>()
            val thread = relayWebHook.findThreadForConversation(relayInboxConv)

            var messageOrderId = relayWebHook.communicatorId
            // When lastMessageId is set it must exist locally. When it is not stored, the
            // requester gets NOT_FOUND and no history.
            if (relayInboxConv.lastMessageId.isNotEmpty()) {
                if (relayWebHook.conversationRepository.getConversationByMessageId(relayInboxConv.lastMessageId) == null) {
                    relayWebHook.sendInboxNotFound(messageType, senderId, relayInboxConv, callback)
                    return
                }
                // The order id of the named last message becomes the paging anchor for the third
                // branch below.
                messageOrderId =
                    relayWebHook.conversationRepository.getConversation(relayInboxConv.lastMessageId).messageOrderId
            }

            var boundaryMessageOrderId = relayWebHook.communicatorId
            // A startingMessageId with no stored row leaves the boundary at communicatorId, so
            // only the lastMessageId paging applies.
            relayInboxConv.startingMessageId?.let {
                boundaryMessageOrderId =
                    if (relayWebHook.conversationRepository.getConversationByMessageId(it) != null)
                        relayWebHook.conversationRepository.getConversation(it).messageOrderId
                            ?: relayWebHook.communicatorId
                    else relayWebHook.communicatorId
            }

            // Without a thread no branch runs and the reply carries empty payloads.
            thread?.let {
                // A known starting message wins over lastMessageId, and only this branch reverses
                // the page returned by the repository.
                if (boundaryMessageOrderId > relayWebHook.communicatorId) {
                    localConversations.addAll(
                        relayWebHook.conversationRepository.getConversationsAfterIdPaged(
                            it.id,
                            boundaryMessageOrderId,
                            relayInboxConv.limit,
                            relayInboxConv.offset
                        ).reversed()
                    )
                } else if (messageOrderId <= relayWebHook.communicatorId) {
                    // Reached when lastMessageId gave no order id greater than communicatorId. For
                    // an empty lastMessageId and no startingMessageId, paging starts from
                    // communicatorId itself with the query's limit and offset.
                    localConversations.addAll(
                        relayWebHook.conversationRepository.getConversationsAfterIdPaged(
                            it.id,
                            messageOrderId,
                            relayInboxConv.limit,
                            relayInboxConv.offset
                        )
                    )
                } else {
                    // A stored lastMessageId with a higher order id selects
                    // getConversationsInThread with that order id, limit and offset.
                    localConversations.addAll(
                        relayWebHook.conversationRepository.getConversationsInThread(
                            it.id,
                            messageOrderId,
                            relayInboxConv.limit,
                            relayInboxConv.offset
                        )
                    )
                }

                if (localConversations.isNotEmpty()) {
                    localConversations.forEach { conversation ->
                        val messageThreadId = conversation.messageThreadId
                        var thread: ConversationThread? = null
                        if (messageThreadId != null) {
                            thread = relayWebHook.secondaryStore.getByMessageThreadId(messageThreadId)
                        }
                        messageInfoDetails.add(
                            relayWebHook.toMessageDetails(
                                conversation,
                                relayInboxConv.groupRefId ?: "",
                                thread
                            )
                        )
                    }
                }
            }

            val currentTime = TimeSource.instance.now()
            // The reply has the same shape as the other syncs, with the query's id and paging
            // fields echoed back.
            val relayInbox = RelayInboxConv(
                relayInboxConv.messageId,
                messageType,
                senderId,
                relayWebHook.storage.ownerLinkId,
                ArrayList(),
                currentTime,
                0,
                1,
                deliveredUsers = "",
                readUsers = "",
                isOnline = null,
                lastSeen = 0L,
                conversationRefId = relayInboxConv.conversationRefId,
                limit = relayInboxConv.limit,
                offset = relayInboxConv.offset,
                unreadCount = 0,
                groupRefId = relayInboxConv.groupRefId,
                lastMessageId = relayInboxConv.lastMessageId,
                mobileAppVersion = "android_${MediaUtils.getAppVersionName(relayWebHook.myApp.applicationContext)}",
                deletedConversations = ArrayList(),
                payloads = messageInfoDetails,
                startingMessageId = ""
            )

            // Published on the downstream topic under the query's messageId.
            callback?.publish(
                relayInboxConv.messageId,
                "communicator/0/${relayWebHook.getConfig().ownerLinkId}/relay/downstream",
                Gson().toJson(relayInbox),
                1,
                false,
                false
            )
        }
    }

    /**
     * Pushes one thread to the stored listener as a CONVERSATION message with a single
     * RelayConversation. That entry carries members, flags, the unseen count and details of the
     * thread's latest message. Every failure, including JSON and database errors, is caught and
     * logged, so callers never see an exception.
     */
    suspend fun sendConversation(conversation: ConversationThread) {
        // Failures are captured in the Result and logged
        runCatching {
            val uidList = ArrayList<String>()
            val allConversations = ArrayList<RelayConversation>()
            val participantsList = conversation.userIds
            val participants = ArrayList<String>()
            var userId = ""
            var participantsStatus = ""
            val conversationType: String
            // Groups report their owner as creator, and one-to-one threads report an empty
            // creator.
            val createdBy = if (conversation.groupId.isNotEmpty()) conversation.groupOwner else ""
            var admins: List<String> = emptyList()
            var ownerId = ""
            // Groups list every member's userId. One-to-one threads keep the owner's id apart and
            // list only the other members.
            val userInfos = userRepository.loadByIdsInBatches(participantsList)
            if(conversation.groupId.isNotEmpty()) {
                participants.addAll(userInfos.map {
                    it.userId ?: ""
                })
            }
            else {
                userInfos.forEach { 
                    if (it.isOwner == true) userId = it.userId ?: "" else participants.add(it.userId ?: "")
                }
            }
            var wid:String
            // The entry's id is the group id for groups. For one-to-one threads it is the first
            // non-owner participant, or the owner's own id when there is no other member.
            if (conversation.groupId.isNotEmpty()) {
                wid=conversation.groupId
                admins = conversation.groupAdmins
                conversationType = "group"
                ownerId = conversation.groupOwner
            } else {
                conversationType = "oneToOne"
                wid = if(participants.isNotEmpty()) participants[0] else userId
            }
            val threadId = conversation.id
            val convMessage = conversationStore.getLatestConversation(threadId)
            val messageId =  convMessage?.messageId ?: ""
            // An empty message id, or a thread with no messages, yields the placeholder
            // MessageDetails from buildMessageDetails.
            val conStatus= buildMessageDetails(messageId)
            // Counts this thread's quote rows for the owner link id with status ACK_DELIVERED or
            // ARRIVED. The count is set on the passed thread object and is not written back here.
            conversation.unSeenCount = relayStore.countConversationStatuses(
                threadId,
                storage.ownerLinkId,
                listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name)
            )
             // A customData that fails to parse is logged and gives an empty world id, so the push
             // still goes out.
             val worldId=if(!conversation.customData.isNullOrEmpty()) try {
                 val response = Gson().fromJson(conversation.customData,BlenzyPayloadInsideGroupResponse::class.java)
                 if (response != null) response.blenzy.worldId else ""
            }catch (ex:Exception) {
                 FileLogger.w(TAG, "customData ", ex)
                 ""
             }
            else ""
            allConversations.add(
                RelayConversation(
                    wid,
                    conversation.name ?: "",
                    conversationType,
                    createdBy,
                    conversation.createdAt,
                    conversation.modifiedAt,
                    conversation.picture ?: "",
                    participantsStatus,
                    conversation.messageId,
                    conversation.unSeenCount,
                    participants,
                    conversation.showNotification == 0,
                    conversation.isDeleted == 1,
                    conversation.isPinned == 1,
                    conversation.modifiedAt,
                    conversation.isArchived == 1,
                    null,
                    true,
                    conversation.lastMsgUpdateTime,
                    ownerId,
                    admins,
                    conversation.groupCategory,
                    worldId,
                    conStatus
                )
            )
            // The envelope has no id, receivers or deleted list. Its sender slot is the owner link
            // id.
            val relayConversation = RelayConversationConv(
                "",
                RelayMessageType.CONVERSATION,
                "",
                storage.ownerLinkId ?: "",
                uidList,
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
                "android_"+ MediaUtils.getAppVersionName(myApp.applicationContext),
                ArrayList<String>(),
                allConversations
            )
            // Without a listener nothing is sent, yet the log line below is written either way.
            listener?.publish("",
                "communicator/0/${storage.ownerLinkId}/relay/downstream",
                gson.toJson(relayConversation),
                qos = 1,
                saveData = false,
                shouldEncryptPayload = false)
            FileLogger.log(TAG, "sendConversation ${relayConversation}")
        }.onFailure { FileLogger.log(TAG, "sendConversation failed: $it") }
    }

    /**
     * This only launches on scope and returns before anything is sent.
     */
    fun sendSelfContact() {
        // The whole build runs on scope, so a missing owner row fails only this coroutine.
        scope.launch {
            val msgId = ArrayList<String>()
            // The owner row must exist. The `!!` throws otherwise and nothing is sent.
            val self = userRepository.getOwnerUser()!!
            val gson = Gson()
            val users = ArrayList<RelayContact>()

            // Create RelayContact object with properties from User model
            val relayContact =
                RelayContact(
                    self.userId ?: "",
                    self.name ?: "",
                    self.number ?: "",
                    self.picture ?: "",
                    self.createdAt,
                    self.modifiedAt,
                    self.isBlocked == 1,
                    self.isMuted == 1,
                    false,
                    false,
                    self.hasInContact,
                    self.serverName,
                    self.signedUp,
                    self.linkId ?: ""
                )
            users.add(relayContact)

            // A SELF message whose contact list holds exactly the owner.
            val relayContactMsg =
                RelayContactConv(
                    "",
                    RelayMessageType.SELF,
                    "",
                    storage.ownerLinkId ?: "",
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


            // Published only when a listener has been set by onSyncComplete.
            listener?.let { callback ->

                val subscribeTopic = "communicator/0/" +
                        storage.ownerLinkId +
                        "/relay/downstream"

                callback!!.publish(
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

    /**
     * Runs COMMAND messages. Each payload's id is appended to one shared list before
     * handleMessageStatus runs for it, so the broadcast for the second payload lists both ids. For
     * payloads A and B the calls see [A] and then [A, B].
     */
    suspend fun processInboxConversation(conversationJson: String) {
        val msgId = ArrayList<String>()
        val conversation = Gson().fromJson(conversationJson, RelayInboxConv::class.java)
        val payloads = conversation.payloads
        // A missing or empty payload list does nothing.
        if (payloads.isNullOrEmpty()) return

        for (payload in payloads) {
            msgId.add(payload.messageId)
            // Payloads are handled in order, and an exception from one ends the loop for the rest.
            handleMessageStatus(payload, msgId)
        }
    }

    /**
     * Builds the details of one stored message for conversation pushes. An empty id, an unknown
     * message or a missing thread gives the placeholder created with an empty message id instead
     * of failing.
     */
    suspend fun buildMessageDetails(msgId: String): MessageDetails {
        var details = MessageDetails(
            ""
        )
        if (msgId.isNotEmpty()) {
            // The thread is needed only for its group id.
            val conversation = getConversationRepository().getConversationByMsgId(msgId) ?: return details
            val thread = getConversationRepository().getThreadById(conversation.threadId) ?: return details
            details = MessageDetails(
                messageId = conversation.messageId,
                from = conversation.fromUser,
                msg = conversation.message ?: "",
                createAt = conversation.createdAt,
                modifyAt = conversation.modifiedAt
            )
            details.translatedText = conversation.translatedMessage.emptyToNull()
            details.translationLanguage = conversation.translationLanguage.emptyToNull()
            // Unlike relayMessageCoroutine, the order id is taken from the row already loaded.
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
                gson.fromJson(conversation.mentionUsers, object : TypeToken<HashMap<String, MentionUser>>() {}.type)
            details.target = gson.fromJson(conversation.target, object : TypeToken<ArrayList<String>>() {}.type)
            val stringType = object : TypeToken<List<String?>?>() {}.type
            // As in relayMessageCoroutine, stored content URLs decide whether the remote ids are
            // derived from the URLs or read from contentRemoteFileIds.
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

            // Empty for one-to-one threads when the thread row stores no group id.
            details.groupId = thread.groupId

            // Map the stored conversation status to the status sent over the relay
            details.messageStatus = if (conversation.status == 5 ||
                conversation.status == 2 ||
                conversation.status == 4 ||
                conversation.status == 8
            ) {
                // Stored statuses 2, 4, 5 and 8 become 2, 3 stays 3, 0, 6 and 7 become 0, and
                // anything else passes through unchanged. For a stored status of 8 the relay sees
                // 2.
                2
            } else if (conversation.status == 3) {
                3
            } else if (conversation.status == 0 ||
                conversation.status == 6 ||
                conversation.status == 7
            ) {
                0
            } else {
                conversation.status
            }

            return details
        } else {
            return details // Return empty MessageDetails when msgId is empty
        }
    }

    /**
     * Creates PENDING quote rows for a message in one thread. Large groups get one row addressed
     * to the group, and other threads get one row per member except the owner. Any exception is
     * printed and swallowed, so rows saved before the failure remain.
     */
    suspend fun saveQuotesForThread(
        details: MessageDetails,
        thread: ConversationThread
    ) {
        try {
            // When no owner row exists, self?.id is null and no member is skipped.
            val self = userRepository.getOwnerUser()

            // For a large group, a single row with the group id as its sender id stands for all
            // members.
            if (!thread.groupId.isNullOrEmpty() && thread.groupCategory == "large") {
                val quote = Quotes(
                    senderId = thread.groupId,
                    sourceMessageId = details.messageId,
                    type = ConversationStatusEnum.PENDING.name,
                    messageThreadId = details.messageThreadId,
                    threadId = thread.id
                )
                quoteRepository.saveQuote(quote)
                return
            }

            // For members [1 (owner), 5, 9], where user 5 has userId "bob" and user 9 has none,
            // exactly one row is saved, for "bob".
            for (id in thread.userIds) {
                if (self?.id != id) {
                    val user = userRepository.getUserById(id)
                    user?.userId?.let { userId ->
                        val quote = Quotes(
                            senderId = userId,
                            sourceMessageId = details.messageId,
                            type = ConversationStatusEnum.PENDING.name,
                            messageThreadId = details.messageThreadId,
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
     * Goes through the replaceable lazy delegate, not directly through contactSyncHelper.
     */
    fun getCacheRepository(): ContactSyncHelper = cacheRepositoryLazy.value

    fun getConversationRepository(): ConversationManager = conversationRepositoryLazy.value

    /**
     * Finds the local thread a relay query refers to. Without groupRefId it uses the owner and the
     * user whose userId equals conversationRefId, and takes the first thread that
     * getThreadsByUserIds returns for them. With groupRefId it looks up the group thread.
     */
    fun findThreadForConversation(conv: RelayInboxConv): ConversationThread? =
        if (conv.groupRefId.isNullOrEmpty()) {
            val list = mutableListOf<Long>()
            // When no user matches conversationRefId, only the owner's id is searched. The owner
            // must exist, or the next line throws.
            val convUserId = userRepository.getUserByUserId(conv.conversationRefId ?: "")
            val threadUser = userRepository.getOwnerUser()!!
            list.add(threadUser.id)
            if (convUserId != null) list.add(convUserId.id)
            // For owner id 1 and a matched user with id 12, the result is getThreadsByUserIds([1,
            // 12])[0], and null when that list is empty.
            if (list.isNotEmpty() && getConversationRepository().getThreadsByUserIds(list).isNotEmpty()) {
                getConversationRepository().getThreadsByUserIds(list)[0]
            } else null
        } else {
            getConversationRepository().getThreadByGroupId(conv.groupRefId)
        }

    /**
     * Any callback passed here replaces the previous one. The push paths that read listener use it
     * from now on.
     */
    override fun onSyncComplete(callback: RelayCallback?) {
        listener = callback
    }

    /**
     * For an owner link id abc this returns "communicator/0/abc/relay/live_upstream".
     */
    override fun getListenerKey(): String {
        return "communicator/0/${storage.ownerLinkId}/relay/live_upstream"
    }

    /**
     * The non-live counterpart of getListenerKey, for example "communicator/0/abc/relay/upstream".
     */
    override fun getResponsePath(): String {
        return "communicator/0/${storage.ownerLinkId}/relay/upstream"
    }

    // Marks the relay as active and clears the flag again once the message's TTL has run out.
    fun scheduleResponse(message: RelayMessage) {
        // Removing the posted runnable means only the latest ping's timer can clear the flag.
        val previous = delayedCallback
        if (previous != null) {
            handler.removeCallbacks(previous)
        }
        pending = true
        // The listener is captured now, and the same object gets the state change when the timer
        // fires.
        val runnable = CallbackRunnable(listener)
        delayedCallback = runnable
        // The delay is the message's TTL plus TIMEOUT_MS. A ttl of 0 still keeps the flag for
        // 95000 ms.
        handler.postDelayed(runnable, message.ttl + TIMEOUT_MS)
        // onPendingChanged reports true here, while the timer later reports false through
        // onRelayStateChanged.
        listener?.onPendingChanged(pending)
        // The pong goes to the stored listener, not to the callback that delivered the ping.
        sendPong(message, listener)
    }

    /**
     * Reached from onTypingChanged. The boolean and the handle end up in the status envelope's
     * isOnline and lastSeen slots.
     */
    fun startSync(conv: String, complete: Boolean, handle: Long, callback: RelayCallback?) {
        scope.launch {
            StatusRelayJob(conv, this@RelayWebHook, complete, handle, callback).run()
        }
    }

    /**
     * Answers a ping on the live_downstream topic with qos 0. It echoes the ping's id, receivers,
     * timestamp and ttl, and carries one payload with the ping's message id. The slot that other
     * replies fill with the app version carries "android_" plus the device id here.
     */
    fun sendPong(message: RelayMessage, callback: RelayCallback?) {
        scope.launch {
            // The current user is read before the callback is checked, so this lookup runs even
            // when nothing is sent.
            val user: User = userRepository.getCurrentUser()
            val details = ArrayList<MessageDetails>()
            details.add(MessageDetails(messageId = message.messageId, msg = ""))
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
                "android_" + DeviceIdProvider().getDeviceId(myApp.applicationContext),
                ArrayList(),
                details,
                ""
            )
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
     * Runs synchronously on the caller's thread. ConversationService receives the local thread id,
     * the message thread id, which may be null, and the typing action marker.
     */
    fun startTypingRelay(threadId: Long, messageThreadId: String?) {
        val intent = Intent(myApp, ConversationService::class.java)
        intent.putExtra("extra.current.thread.id", threadId)
        intent.putExtra("extra.current.message.thread.id", messageThreadId)
        intent.putExtra("message_typing_relay_action", "message_typing_relay")
        ServiceLauncher.start(myApp, intent, ServiceLauncher.ServiceType.ConversationService)
    }

    /**
     * Relay messages delivered through this path are all treated as pings.
     */
    override fun onRelayMessage(relayMessage: RelayMessage) {
        scheduleResponse(relayMessage)
    }

    /**
     * The main inbound entry. It parses the raw JSON and dispatches by messageType, and for QUERY
     * by queryType. The inbox-style handlers receive the raw string again and parse it as
     * RelayInboxConv. A message that does not parse throws on the caller's thread before anything
     * is launched.
     */
    override fun onTranslationReceived(message: String, callback: RelayCallback?) {
        val relayMessage = gson.fromJson(message, RelayMessage::class.java)
        when (relayMessage.messageType) {
            RelayMessageType.QUERY -> {
                // A queryType not listed here gets no reply.
                when (relayMessage.queryType) {
                    "CONTACT" -> {
                        // Through launchRelay, "CONTACT" becomes the job's source, so the contacts
                        // returned are those of the owner's link id, not all registered users.
                        launchRelay(relayMessage.senderId, RelayMessageType.RESPONSE, "CONTACT", relayMessage.messageId, callback)
                    }
                    "CONVERSATION" -> {
                        // Replies with every local thread, addressed to the query's sender and
                        // published under the query's id.
                        relayThreads(relayMessage.senderId, RelayMessageType.RESPONSE, "CONVERSATION", relayMessage.messageId, callback, ArrayList())
                    }
                    "UNREAD" -> {
                        // Handled by ThreadConvSync through handleInboxConv.
                        sendRelayEvent(RelayMessageType.RESPONSE, "UNREAD", message, callback)
                    }
                    "USER" -> {
                        // The query's messageId lands in the from parameter of sendRelayContacts,
                        // which is also the id the reply is published under.
                        sendRelayContacts(relayMessage.senderId, RelayMessageType.RESPONSE, "USER", relayMessage.messageId, callback)
                    }
                    "MESSAGE" -> {
                        // Handled by InboxConvSync through handleInboxConv.
                        sendMessageQuery(RelayMessageType.RESPONSE, "MESSAGE", message, callback)
                    }
                    "MESSAGE_RESYNC" -> {
                        sendRelayMessage(RelayMessageType.RESPONSE, "MESSAGE_RESYNC", message, callback)
                    }
                    "PHONEBOOK" -> {
                        // With "PHONEBOOK" as the source, ContactsRelayJob replies with all
                        // registered users.
                        launchRelay(relayMessage.senderId, RelayMessageType.RESPONSE, "PHONEBOOK", relayMessage.messageId, callback)
                    }
                }
                // An empty query type is answered as a history query, the same way as "MESSAGE".
                if (relayMessage.queryType.isEmpty()) {
                    sendMessageQuery(RelayMessageType.RESPONSE, "", message, callback)
                }
            }
            // Stores the message and replays stored incoming messages under the mutex.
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
            // The same path onRelayMessage uses: arm the timer and send a pong.
            RelayMessageType.PING -> {
                scheduleResponse(relayMessage)
            }
            RelayMessageType.TOPIC -> {
                // Resolves the thread and starts a typing relay on the scope.
                scope.launch {
                    resolveThreadCoroutine(message)
                }
            }
            // The raw JSON is passed on and parsed as a RelayInboxConv of status payloads.
            RelayMessageType.COMMAND -> {
                handleCommand(message)
            }
            else -> {
            }
        }
    }

    /**
     * Without a stored listener no coroutine is launched at all. The message is sent with the
     * "system" event, which sets its content type to "System Message".
     */
    override fun onConversationChanged(type: RelayMessageType, conversation: Conversation) {
        val callback = listener
        if (callback != null) {
            launchConversation(RelayMessageType.INBOX, "system", conversation, callback)
        }
    }

    /**
     * Only non-owner users are turned into a contact, but the USERS message is published either
     * way.
     */
    override fun onUserUpdated(type: RelayMessageType, user: User) {
        scope.launch {
            UsersRelayJob(user, this@RelayWebHook).run()
        }
    }

    override fun onConversationRead(conversation: Conversation) {
    }

    /**
     * Launched on scope. sendConversation catches its own failures.
     */
    override fun onThreadUpdated(type: RelayMessageType, conversationThread: ConversationThread) {
        scope.launch {
            sendConversation(conversationThread)
        }
    }

    /**
     * The stored listener may be null, in which case the conversation is still converted but not
     * published.
     */
    override fun onConversationAdded(conversation: Conversation) {
        launchConversation(RelayMessageType.INBOX, "", conversation, listener)
    }

    override fun onThreadRead(conversationThread: ConversationThread, integer: Int?, callback: RelayCallback?) {
    }

    /**
     * Does nothing without a stored listener. USERS, CONVERSATION and CONTACT each republish their
     * full local list, and SELF and any other type are ignored.
     */
    override fun onConversationsDeleted(type: RelayMessageType, deletedConversations: List<String>) {
        if (listener != null) {
            when (type) {
                RelayMessageType.USERS -> {
                    sendRelayContacts(storage.ownerLinkId, RelayMessageType.USERS, "", "", listener)
                }
                RelayMessageType.CONVERSATION -> {
                    // The deleted ids travel as relayThreads' allowedGifs argument and fill the
                    // slot just before the conversation list in the envelope.
                    relayThreads(storage.ownerLinkId, RelayMessageType.CONVERSATION, "", "", listener, deletedConversations)
                }
                RelayMessageType.SELF -> {
                }
                RelayMessageType.CONTACT -> {
                    // An empty source means ContactsRelayJob replies with all registered users.
                    launchRelay(storage.ownerLinkId, RelayMessageType.CONTACT, "", "", listener)
                }
                else -> {
                }
            }
        }
    }

    /**
     * saveReceivedMessage calls it with a local file path and a message id, and deletes the file
     * only when this returns false.
     */
    suspend fun queryLinked(term: String, phone: String): Boolean {
        return conversationRepository.hasMatchingMessage(term, phone)
    }

    /**
     * Relays a STATUS message built by StatusRelayJob, with the from value as its subject.
     */
    override fun onTypingChanged(from: String, pending: Boolean, timeStamp: Long, callback: RelayCallback?) {
        startSync(from, pending, timeStamp, callback)
    }

    /**
     * Sends a TYPING message with to and id as the payload's group id and message thread id.
     */
    override fun onPresenceChanged(from: String, to: String?, id: String?, callback: RelayCallback?) {
        sendQuery(from, to, id, callback)
    }

    /**
     * Sends the conversation as a DELIVER message whose status is forced to 2 by "ack-deliver".
     */
    override fun translateIfNeeded(conversation: Conversation, callback: RelayCallback?) {
        launchConversation(RelayMessageType.DELIVER, "ack-deliver", conversation, callback)
    }

    /**
     * Only content type "Call" is relayed, both as an INBOX message and as a thread sync with a
     * new-message notice. Other deliveries send nothing.
     */
    override fun onMessageDelivered(conversation: Conversation, callback: RelayCallback?) {
        when (conversation.contentType) {
            "Call" -> {
                launchConversation(RelayMessageType.INBOX, "", conversation, callback)
                sendConversationSync(RelayMessageType.INBOX, "", conversation, callback)
            }
        }
    }

    /**
     * Jobs that already captured a callback, and a posted CallbackRunnable, keep using it.
     */
    override fun onCleared() {
        listener = null
    }

    /**
     * Builds reply payloads for the sync classes. Status and the delivered and read lists come
     * from the message's quote rows, not from the stored status. The second parameter is written
     * into groupId, and the sync classes pass the query's groupRefId, or an empty string for
     * one-to-one queries.
     */
    fun toMessageDetails(conversation: Conversation, message: String?, thread: ConversationThread?): MessageDetails {
        val messageDetails = MessageDetails(
            messageId = conversation.messageId,
            from = conversation.fromUser,
            fromLinkId = conversation.fromUserLinkId ?: "",
            msg = conversation.message ?: "",
            createAt = conversation.createdAt,
            modifyAt = conversation.modifiedAt,
            sequenceId = conversation.messageSequenceId
        ).apply {
            // Empty translation fields are sent as null.
            this.translatedText = conversation.translatedMessage.emptyToNull()
            this.translationLanguage = conversation.translationLanguage.emptyToNull()
            this.orderId = conversation.messageOrderId
            this.contentType = conversation.contentType ?: ""
            this.contentJson = conversation.contentJson ?: ""
            this.quoteJson = conversation.quoteJson ?: ""
            this.quoteThumbUrl = conversation.quoteThumbUrl
            this.headerIconStr = conversation.headerIconStr
            this.headerText = conversation.headerText ?: ""
            // One quote query per message, so a page of n messages makes n quote lookups.
            val relayQuotesInfo: RelayQuotesInfo = ChatHelper.buildRelayQuotesInfo(quoteRepository.getQuotesForMessage(conversation.messageId))
            this.deliveredUsers = gson.toJson(relayQuotesInfo.deliveredUser)
            this.readUsers = gson.toJson(relayQuotesInfo.readUsers)
            // This status comes from ChatHelper's summary of the quotes, so edits of the
            // conversation row's status do not show here.
            this.messageStatus = relayQuotesInfo.conversationStatus
            this.senderName = conversation.senderName
            this.senderAvatar = conversation.senderAvatar
            this.mentionUsers =
                gson.fromJson(conversation.mentionUsers, object : TypeToken<HashMap<String, MentionUser>>() {}.type) as HashMap<String, MentionUser>?
            this.target = gson.fromJson(conversation.target, object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>?
            val uriListToken: Type = object : TypeToken<List<String?>?>() {}.type
            // Stored URLs give both the URL list and the remote ids derived from them. Without
            // them the URL list is empty and the ids come from contentRemoteFileIds.
            if (!conversation.contentUrls.isNullOrEmpty()) {
                this.contentUrls = Gson().fromJson(conversation.contentUrls, uriListToken) as List<String>
                val uris: List<String> = Gson().fromJson(conversation.contentUrls, object : TypeToken<List<String>>() {}.type) as List<String>
                this.contentRemoteFileIds = ChatHelper.extractPathsFromUris(uris)
            } else {
                this.contentUrls = emptyList<String>()
                val remoteIdsListType: Type = object : TypeToken<List<String>>() {}.type
                val remoteIdsString = conversation.contentRemoteFileIds
                this.contentRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson(remoteIdsString, remoteIdsListType) as List<String>)
            }
            // Thumbnails follow the same rule with thumbUrls and thumbRemoteFileIds.
            if (!conversation.thumbUrls.isNullOrEmpty()) {
                val thumbUrlsJson = conversation.thumbUrls
                this.thumbUrls = Gson().fromJson(thumbUrlsJson, uriListToken) as List<String>
                val thumbUrlsListType: Type = object : TypeToken<List<String>>() {}.type
                val thumbUrlsJson2 = conversation.thumbUrls
                this.thumbRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson(thumbUrlsJson2, thumbUrlsListType) as List<String>)
            } else {
                this.thumbUrls = emptyList<String>()
                val thumbRemoteIdsListType: Type = object : TypeToken<List<String>>() {}.type
                val thumbRemoteIdsJson = conversation.thumbRemoteFileIds
                this.thumbRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson(thumbRemoteIdsJson, thumbRemoteIdsListType) as List<String>)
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
            // Only a thread found by messageThreadId supplies title and avatar, and without one
            // both stay unset.
            if (thread != null) {
                this.threadTitle = thread.name
                this.threadAvatar = thread.picture
                this.threadTitle.toString()
            }
        }

        return messageDetails
    }

    /**
     * Stores one incoming message or an edit of one. It finds or creates the thread, rejects
     * blocked senders, non-member groups and edits from another sender, and copies the payload
     * fields onto the row. It then assigns an order id to new messages, keeps quote rows in step,
     * and echoes the result to the callback. postDelivery decides the stored status and whether
     * pending quotes are created.
     */
    private suspend fun saveReceivedMessage(
        postDelivery: Boolean,
        signalAci: String,
        details: String,
        callback: RelayCallback?
    ) {

        // The details string is the JSON that handleResync stored for the row.
        val messageDetails = jsonParser.fromJson(details, MessageDetails::class.java)
        // The second argument is resolved to a local user through ChatHelper, using the same
        // services as resolveThreadCoroutine. For one-to-one messages the result is reloaded by
        // its link id below.
        var myUser: User? = ChatHelper.resolveUser(
            signalAci,
            userRepository,
            userService,
            conversationRepository,
            cacheRepository
        )
        var thread: ConversationThread? = null


        FileLogger.peekInstance()?.let { logWithPrefix("group id: ", messageDetails.groupId, it, TAG) }


        // A message without a group id is handled as one-to-one between the owner and the sender.
        if (!DataHelper.isNotEmpty(messageDetails.groupId)) {
            FileLogger.peekInstance()?.i(TAG, "incoming message, for single user")
            val user = userRepository!!.getOwnerUser()!!
            // A sender whose link id matches no stored user leaves myUser null, and the id list
            // below then throws. In a resync drain that stops the loop and keeps the row stored.
            myUser = userRepository!!.getUserByUserId(myUser?.linkId ?: "")

            // The owner row is read again by its own link id, and it must exist.
            val user1 = userRepository!!.getUserByUserId(user.linkId ?: "")!!
            // The thread key is always [owner, sender], in that order.
            val ids = listOf(user1.id, myUser?.id!!)

            val threads =
                conversationRepository!!.getThreadsByUserIds(ids)
            //blocking
            if (myUser!!.isBlocked == 1) {
                // A blocked sender's message is dropped before any thread is created. handleResync
                // still deletes the stored row.
                FileLogger.peekInstance()?.i(TAG, myUser.name + " is blocked, doing nothing")
                FileLogger.peekInstance()?.i(TAG, "saveReceivedMsgInDb: NotSavingAsUserIsBlocked")
                return;
            }

            // An existing thread with these two members is reused, and the first match wins.
            if (threads.isNotEmpty()) {
                thread = threads.get(0)
            } else {
                // A new one-to-one thread takes the sender's name and picture.
                val newThread = ConversationThread(myUser?.name, myUser?.picture, ids)

                newThread.id = conversationRepository!!.insertThreadWithMembers(newThread)
                thread = newThread
                val savedThread = conversationRepository!!.getThreadById(newThread.id)
                if (savedThread != null) {
                    // The new thread's notification flag follows the sender's muted flag, so a
                    // muted sender gives 0.
                    savedThread.showNotification = if (myUser!!.isMuted == 1) 0 else 1
                    conversationRepository!!.updateThread(savedThread)
                } else {
                    // If the inserted thread cannot be read back, the message is dropped by the
                    // null check below.
                    thread = null
                }
            }
        } else {
            FileLogger.peekInstance()?.let {
                logWithPrefix(
                    "incoming group message, group id: ",
                    messageDetails.groupId,
                    it,
                    TAG
                )
            }

            //check existence of group
            thread = conversationRepository!!.getThreadByGroupId(messageDetails.groupId)
            // An unknown group triggers a full group sync through ChatHelper, followed by one more
            // lookup. If the group is still unknown, the message is dropped.
            if (thread == null) {
                FileLogger.peekInstance()?.i(TAG, "group information not found, fetching from server")
                ChatHelper.syncGroups(groupService, userRepository!!, userService, cacheRepository!!, conversationRepository!!)
                FileLogger.peekInstance()?.i(TAG, "group information fetched successfully")
                thread = conversationRepository!!.getThreadByGroupId(messageDetails.groupId)
                thread?.let { FileLogger.peekInstance()?.let { logger -> logWithPrefix("group name ", it.name, logger, TAG) } }

            }
            // A missing group thread ends processing here.
            val userIDs = thread?.userIds ?: return
            // The group's members are loaded to check that the owner belongs to the group.
            val mentionedUsers = userRepository.loadUsersByIds(userIDs)

            // only accept the message if we are a member of the group
            if (!mentionedUsers.contains(userRepository.getOwnerUser())) {
                return
            }
        }
        // Covers the one-to-one case where the new thread could not be read back.
        if (thread == null) {
            return
        }

        // Only payloads with a message thread id update thread data through ChatHelper.
        if (messageDetails.messageThreadId != null) {
            ChatHelper.copyThreadFromDetails(
                thread,
                messageDetails,
                conversationRepository
            )
        }




        //create conversation in localDB...
        var conversation: Conversation? =
            conversationRepository!!.getConversationByMsgId(messageDetails.messageId)


        //existing conversation
        var isEdited = false;
        // An unknown message id creates a new row. A known one is treated as an edit of that row.
        if (conversation == null) {

            conversation = Conversation(
                thread.id,
                messageDetails.from,
                messageDetails.messageId,
                messageDetails.msg,
                ""
            )
            // The sender's link id is stored here, and the bad-encryption branch later compares it
            // with the local user's link id.
            conversation.fromUserLinkId = messageDetails.fromLinkId

            FileLogger.peekInstance()?.let { logWithPrefix("new message from ", messageDetails.from, it, TAG) }

        } else {

            // A known id from a different sender is ignored, so another user cannot overwrite
            // someone else's message.
            if (conversation.fromUser != messageDetails.from) {
                FileLogger.peekInstance()
                    ?.let { logWithPrefix("edit from different sender ignored ", messageDetails.messageId, it, TAG) }
                return
            }

            FileLogger.peekInstance()
                ?.let { logWithPrefix("edited message from ", messageDetails.from, it, TAG) }

            isEdited = true;


        }

        // These helpers run before the URL fields are overwritten below, so they see the row's old
        // values.
        ChatHelper.fetchMentionedUsers(messageDetails, userRepository, userService, cacheRepository, TAG)
        ChatHelper.updateContentUrls(messageDetails, conversation, conversationRepository)
        ChatHelper.updateThumbUrls(messageDetails, conversation, conversationRepository)

        conversation.translatedMessage = messageDetails.translatedText ?: ""
        conversation.translationLanguage = messageDetails.translationLanguage ?: ""
        conversation.fromUser = messageDetails.from
        conversation.message = messageDetails.msg
        // Replayed messages are stored with status 1 when postDelivery is set and 0 otherwise, and
        // this applies to edits too.
        conversation.status = if (postDelivery) 1 else 0
        conversation.contentType = messageDetails.contentType
        conversation.senderName = messageDetails.senderName
        conversation.senderAvatar = messageDetails.senderAvatar
        conversation.mentionUsers = jsonParser.toJson(messageDetails.mentionUsers)
        conversation.target = jsonParser.toJson(messageDetails.target)
        if (!messageDetails.contentRemoteFileIds.isNullOrEmpty()) {
            conversation.contentRemoteFileIds =
                Gson().toJson(messageDetails.contentRemoteFileIds)
        }
        if (!messageDetails.thumbRemoteFileIds.isNullOrEmpty()) {
            conversation.thumbRemoteFileIds =
                Gson().toJson(messageDetails.thumbRemoteFileIds)
        }


        // Messages with the Error content type are stored hidden.
        if (conversation.contentType == ContentType.Error.toString()) {
            conversation.isHidden = 1
        }

        // Async status is reset to Pending when none is set yet or when the URL list changed. A
        // stored '["a"]' against an incoming ["b"] resets it, while an identical list keeps the
        // current status. The comparison is on the JSON strings.
        if (messageDetails.contentUrls != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                if (conversation.contentUrls != Gson().toJson(messageDetails.contentUrls)) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
            }
            conversation.contentUrls =
                Gson().toJson(messageDetails.contentUrls)
        } else {
            // When the payload has no content URLs, the remote URLs are cleared and the local copy
            // is forgotten.
            conversation.contentUrls = null
            // remote content removed: clear the local copy
            if (!conversation.localContentUrls.isNullOrEmpty()) {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val list: List<String> = Gson().fromJson(
                    conversation.localContentUrls,
                    listType
                )

                // Only the first local path is checked and deleted, and only if queryLinked
                // reports no other message using it.
                if (list.isNotEmpty()) {
                    val item = list[0]
                    if (!queryLinked(item, conversation.messageId)) {
                        ChatHelper.deleteFile(list[0])
                    }
                }
                conversation.localContentUrls = null
            }
        }

        conversation.attachAlgo = messageDetails.attachmentAlgorithm
        conversation.attachSharedKey = messageDetails.attachmentKey
        conversation.attachSharedIV = messageDetails.attachmentIV

        // Thumbnails share contentAsyncStatus with the content, so a changed thumbnail list also
        // resets it to Pending.
        if (messageDetails.thumbUrls != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                if (conversation.thumbUrls != Gson().toJson(messageDetails.thumbUrls)) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
            }
            conversation.thumbUrls =
                Gson().toJson(messageDetails.thumbUrls)
        } else {
            conversation.thumbUrls = null

            // remote thumbnail removed: clear the local copy
            if (!conversation.localThumbUrls.isNullOrEmpty()) {
                val listType = object : TypeToken<List<String?>?>() {}.type
                val list: List<String> = Gson().fromJson(
                    conversation.localThumbUrls,
                    listType
                )

                if (list.isNotEmpty()) {
                    val item = list[0]
                    if (!queryLinked(item, conversation.messageId)) {
                        ChatHelper.deleteFile(list[0])
                    }
                }

                conversation.localThumbUrls = null
            }
        }


        conversation.contentJson = messageDetails.contentJson

        conversation.quoteJson = messageDetails.quoteJson
        conversation.messageThreadId = messageDetails.messageThreadId

        // A new or changed quote thumbnail also sets the shared async status to Pending.
        if (messageDetails.quoteThumbUrl != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                if (conversation.quoteThumbUrl != messageDetails.quoteThumbUrl) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                }
            }

        }

        conversation.quoteThumbUrl = messageDetails.quoteThumbUrl

        // When the quote thumbnail is gone, the local file is deleted unless queryLinked reports
        // it in use, and the local path is cleared either way.
        if (conversation.quoteThumbUrl == null) {
            if (conversation.quoteLocalThumbUrl != null) {
                if (!queryLinked(conversation.quoteLocalThumbUrl ?: "", conversation.messageId)) {
                    ChatHelper.deleteFile(conversation.quoteLocalThumbUrl ?: "")
                }
                conversation.quoteLocalThumbUrl = null
            }
        }

        conversation.headerText = messageDetails.headerText
        conversation.headerIconStr = messageDetails.headerIconStr

        // Messages in large groups are stored with encryption type "plain".
        if (thread.groupCategory == "large") {
            conversation.encryptionType = "plain"
        }


        // For new messages, a reaction that replies to a known source message gets a quote row.
        // The row records whether the owner sent it.
        if (!isEdited) {
            val self = userRepository!!.getOwnerUser()!!
            if (messageDetails.contentType == ContentType.Reaction.toString()) {

                val json = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
                val reactTo = json.sourceMessageId
                val isReactionFromMyUser: Boolean =
                    (messageDetails.from == self.userId)
                // Only Replied quote types with a source message id are saved here.
                if (reactTo != null && json.quoteType == QuoteType.Replied)
                    quoteRepository!!.saveQuote(
                        Quotes(
                            messageDetails.from,
                            messageDetails.messageId,
                            reactTo,
                            messageDetails.contentType,
                            messageDetails.msg,
                            isSelf = if (isReactionFromMyUser) 1 else 0
                        )
                    )
            }

        } else {


            // Edits are written right away with updateConversation. New messages are saved later
            // through saveIncomingMessage.
            conversationRepository!!.updateConversation(conversation)
            FileLogger.peekInstance()
                ?.let { logWithPrefix("message saved to db ", messageDetails.messageId, it, TAG) }

            //soft deletion, update delete reaction in existing conversation
            val json = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
            // Edited or Deleted quotes drop the message's quote rows and create new PENDING rows
            // for the thread, so delivery and read tracking restarts.
            if (json.quoteType == QuoteType.Edited || json.quoteType == QuoteType.Deleted) {
                quoteRepository?.deleteMessage(conversation.messageId)
                saveQuotesForThread(messageDetails, thread)
            }

            // A deleted reaction also archives the link between the reaction and the message it
            // reacted to.
            if (messageDetails.contentType == ContentType.Reaction.toString() && json.quoteType == QuoteType.Deleted) {

                val cmd = jsonParser.fromJson(conversation.quoteJson, QuoteJson::class.java)
                val reactTo = cmd.sourceMessageId
                if (reactTo != null) {
                    FileLogger.peekInstance()?.let {
                        logWithPrefix("deleting quote relay: ", conversation.messageId, it, "comm.reaction")
                    }
                    quoteRepository!!.archiveConversation(conversation.messageId!!, reactTo)
                }
            }


        }

        if (!isEdited) {
            // Only new messages get an order id, so edits keep their original place. With a
            // sequence id the order id is built from it and the message time, and the stored
            // sequence is advanced.
            if (messageDetails.sequenceId != null) {
                val sequenceStore = MessageSequenceStore()
                conversation.messageSequenceId = messageDetails.sequenceId!!
                conversation.messageOrderId = (sequenceStore.buildSequenceId(
                    conversation.messageSequenceId,
                    messageDetails.createAt
                ))
                sequenceStore.advanceSequence(myApp!!.applicationContext, conversation.messageSequenceId)
            } else {
                // Without a sequence id, ChatHelper assigns the order and returns the conversation
                // to save.
                conversation = ChatHelper.assignMessageOrder(myApp!!.applicationContext, messageDetails.createAt, conversation)
            }



            // The first and only insert of a new message happens here.
            conversationRepository!!.saveIncomingMessage(
                conversation,
                messageDetails.createAt,
                messageDetails.modifyAt
            )


            // Pending quotes are created only when postDelivery is false.
            if (!postDelivery) {
                saveQuotesForThread(messageDetails, thread)
            }

            FileLogger.peekInstance()
                ?.let { logWithPrefix("message saved to db ", messageDetails.messageId, it, TAG) }
        }

        // New and edited messages alike are echoed as INBOX messages when a callback is given.
        callback?.let {
            launchConversation(RelayMessageType.INBOX, "", conversation!!, it)
        }

        // a reply to a message that could not be decrypted: mark the original message as edited
        if (conversation.contentType == ContentType.Error.toString() && conversation.quoteJson != null) {
            FileLogger.peekInstance()
                ?.let { logWithPrefix("bad-encryption got reply ", conversation.messageId, it, TAG) }

            // Handles a reply to a message that could not be decrypted. The original message,
            // which must be the owner's own, is marked as edited so that it is shown with an
            // "Edited" header and status 0.
            val user = userRepository.getOwnerUser()!!
            val isMine = conversation.fromUserLinkId == user.linkId
            val message = ChatHelper.toMessage(conversation, user, isMine)
            val prevMessage =
                conversationRepository.getConversationByMsgId(message.contentJson?.resendMessageId ?: "")
            // If the referenced message is unknown or was not sent by the owner, nothing is
            // changed.
            if (prevMessage == null || prevMessage.fromUser != user.userId) {
                FileLogger.peekInstance()?.let {
                    logWithPrefix(
                        "bad-encryption prev message not found ",
                        message.contentJson?.resendMessageId,
                        it,
                        TAG
                    )
                }
                return
            }
            FileLogger.peekInstance()
                ?.let { logWithPrefix("bad-encryption prev message found ", prevMessage.messageId, it, TAG) }

            // The reply's sender is fetched through ChatHelper before the previous message is
            // updated.
            ChatHelper.fetchUser(
                message.senderId,
                userRepository,
                userService,
                conversationRepository,
                cacheRepository
            )

            // The previous message's quote data is kept when present, and only its type is
            // switched to Edited.
            var quoteJson = QuoteJson(QuoteType.Edited)
            if (!prevMessage.quoteJson.isNullOrEmpty()) {
                quoteJson = Gson().fromJson(
                    prevMessage.quoteJson,
                    QuoteJson::class.java
                )
                quoteJson.quoteType = QuoteType.Edited
            }
            prevMessage.headerText = "Edited"
            prevMessage.headerIconStr = myApp.resources?.getResourceName(R.drawable.ic_icon_edit)
            prevMessage.quoteJson = Gson().toJson(quoteJson)
            // Status 0 is written together with the new header and quote data in one update.
            prevMessage.status = 0
            conversationRepository.updateConversation(prevMessage)
            FileLogger.peekInstance()
                ?.let { logWithPrefix("bad-encryption prev message updated ", prevMessage.messageId, it, TAG) }
        }

    }

    /**
     * Sends a SENT message for the acknowledged message id to the given listener.
     */
    override fun onMessageAcked(messageId: String, listener: RelayCallback?) {
        sendSentMessage(messageId, listener)
    }

    /**
     * Publishes every local thread as one CONVERSATION message on live_downstream, under the given
     * uid. It differs from sendConversation in a few ways: one-to-one participants keep the owner,
     * the reference id is picked by link id, and the modified slot gets lastMsgUpdateTime. A
     * customData that fails to parse throws and ends the whole launch, so nothing is published.
     */
    private fun relayThreads(
        actKeyword: String?,
        type: RelayMessageType,
        from: String,
        uid: String,
        listener: RelayCallback?,
        allowedGifs: List<String>
    ) {
        scope.launch {
            val users = ArrayList<String>()
            val convIds = ArrayList<RelayConversation>()
            // One RelayConversation is built per thread, and each thread needs a user load, a
            // latest-message lookup, message details and a quote count.
            val conversations = conversationStore.getAllThreads()
            for (thread in conversations) {
                val conv = thread
                val participantIds = conv.userIds
                val participants = ArrayList<String>()
                var adminIds: List<String> = emptyList()

                var partnerGroupRefId = ""
                // For groups the owner is reported in the creator slot.
                if (conv.groupId.isNotEmpty()) {
                    partnerGroupRefId = conv.groupOwner
                }

                val usersList = userRepository.loadByIdsInBatches(participantIds)
                if (conv.groupId.isNotEmpty()) {
                    // Group members without a userId appear as empty strings.
                    participants.addAll(usersList.map { it.userId ?: "" })
                } else {
                    // One-to-one members without a userId are left out, and the owner is kept in
                    // the list.
                    for (user in usersList) {
                        if (user.userId != null) {
                            participants.add(user.userId!!)
                        }
                    }
                }

                val type: String
                var refId = ""
                val ownerId: String
                // Groups use the group id as reference. One-to-one threads use a participant other
                // than the owner, and threads without participants keep an empty reference.
                if (conv.groupId.isNotEmpty()) {
                    type = "group"
                    ownerId = conv.groupOwner
                    adminIds = conv.groupAdmins
                    refId = conv.groupId
                } else if (participants.isNotEmpty()) {
                    type = "oneToOne"
                    ownerId = ""
                    // For one-to-one threads the reference is the participant that is not the owner
                    for (participant in participants) {
                        // For participants ["me", "bob"] and owner link id "me", the reference is
                        // "bob". With several non-owners the last one wins.
                        if (participant != storage.ownerLinkId) {
                            refId = participant
                        }
                    }
                } else {
                    type = "oneToOne"
                    ownerId = ""
                }

                var worldId: String? = ""
                val customData = conv.customData
                // Only threads with customData get a world id, and the parse is not guarded.
                if (!customData.isNullOrEmpty()) {
                    worldId = Gson()
                        .fromJson(conv.customData, BlenzyPayloadInsideGroupResponse::class.java).blenzy.worldId
                }

                val convId = conversationStore.getLatestConversation(conv.id)
                val messageId = convId?.messageId ?: ""
                // Details of the newest message, or the placeholder when the thread has none.
                val details = buildMessageDetails(messageId)

                // Counts the thread's ACK_DELIVERED and ARRIVED quote rows for the owner link id,
                // as in sendConversation, on the in-memory thread object.
                conv.unSeenCount = relayStore.countConversationStatuses(
                    conv.id,
                    storage.ownerLinkId,
                    listOf(
                        ConversationStatusEnum.ACK_DELIVERED.name,
                        ConversationStatusEnum.ARRIVED.name
                    )
                )

                convIds.add(
                    RelayConversation(
                        refId,
                        conv.name ?: "",
                        type,
                        partnerGroupRefId,
                        conv.createdAt,
                        conv.lastMsgUpdateTime,
                        conv.picture ?: "",
                        "",
                        conv.messageId,
                        conv.unSeenCount,
                        participants,
                        conv.showNotification == 0,
                        conv.isDeleted == 1,
                        conv.isPinned == 1,
                        conv.modifiedAt,
                        conv.isArchived == 1,
                        null,
                        true,
                        conv.lastMsgUpdateTime,
                        ownerId,
                        adminIds,
                        conv.groupCategory,
                        worldId ?: "",
                        details
                    )
                )
            }

            // The envelope's id is uid, its type is the type argument, and actKeyword, defaulting
            // to empty, fills the sender slot.
            val conv = RelayConversationConv(
                uid,
                type,
                from,
                actKeyword ?: "",
                users,
                TimeSource.now(),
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
                "android_${MediaUtils.getAppVersionName(myApp.applicationContext)}",
                allowedGifs,
                convIds
            )

            // Published on live_downstream with the last argument true, as the other live replies
            // are.
            listener?.publish(
                uid,
                "communicator/0/${storage.ownerLinkId}/relay/live_downstream",
                gson.toJson(conv),
                1,
                false,
                true
            )
        }
    }

    /**
     * Sends a TYPING message, the same as onPresenceChanged.
     */
    override fun onPeerMessage(from: String, type: String?, fid: String?, listener: RelayCallback?) {
        sendQuery(from, type, fid, listener)
    }

    /**
     * Reply for a history query whose lastMessageId is not stored locally. It echoes the query's
     * id and paging fields, carries no payloads, and ends with false and "NOT_FOUND" in its two
     * extra trailing arguments.
     */
    private fun sendInboxNotFound(
        type: RelayMessageType,
        keyword: String,
        conv: RelayInboxConv,
        listener: RelayCallback?
    ) {
        // The keyword is the query type taken from InboxConvSync's senderId, and it fills the
        // reply's third slot like the other replies.
        val relayConvMessage = RelayInboxConv(
            conv.messageId,
            type,
            keyword,
            storage.ownerLinkId,
            ArrayList<String>(),
            TimeSource.now(),
            0L,
            1,
            "",
            "",
            null,
            0L,
            conv.conversationRefId,
            conv.limit,
            conv.offset,
            0,
            conv.groupRefId,
            conv.lastMessageId,
            "android_${MediaUtils.getAppVersionName(myApp.applicationContext)}",
            ArrayList<String>(),
            ArrayList<MessageDetails>(),
            "",
            false,
            "NOT_FOUND"
        )

        // Published on the downstream topic under the query's messageId.
        listener?.publish(
            conv.messageId,
            "communicator/0/${storage.ownerLinkId}/relay/downstream",
            Gson().toJson(relayConvMessage),
            1,
            false,
            false
        )
    }

    /**
     * A null listener argument falls back to the stored listener.
     */
    override fun onMessageEdited(conversation: Conversation, listener: RelayCallback?) {
        launchConversation(RelayMessageType.INBOX, "", conversation, listener ?: this.listener)
    }

    /**
     * Sends the conversation as a READ message whose status is forced to 3 by "ack-read".
     */
    override fun onConversationRemoved(conversation: Conversation, listener: RelayCallback?) {
        launchConversation(RelayMessageType.READ, "ack-read", conversation, listener)
    }

    /**
     * Confirms to the relay that one stored message was sent. The payload holds type "Sent",
     * status 1, the order id and translation data. An unknown message id or a missing thread
     * publishes nothing.
     */
    private fun sendSentMessage(uid: String, listener: RelayCallback?) {
        scope.launch {
            val contact = userRepository.getOwnerUser()!!
            val gallows = ArrayList<String>()
            val inboxConvs = ArrayList<MessageDetails>()
            // The owner is read before this lookup, so a missing owner throws even when the
            // message is unknown.
            val conv = conversationStore.getConversationByMsgId(uid)

            if (conv != null) {
                val convId = conv.threadId
                val thread = conversationStore.getThreadById(convId)

                if (thread != null) {
                    val groupId = thread.groupId
                    val convType = conv.fromUser
                    // The payload's id is the acknowledged id itself.
                    val details = MessageDetails(uid, msg = "")

                    details.type = "Sent"
                    details.orderId = conv.messageOrderId
                    details.contentJson = conv.contentJson ?: ""
                    details.translatedText = conv.translatedMessage.emptyToNull()
                    details.translationLanguage = conv.translationLanguage.emptyToNull()
                    details.from = convType
                    details.groupId = groupId
                    details.messageStatus = 1

                    inboxConvs.add(details)

                    val rc = RelayInboxConv(
                        uid,
                        RelayMessageType.SENT,
                        "",
                        contact.userId ?: "",
                        gallows,
                        TimeSource.now(),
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
                        "android_${MediaUtils.getAppVersionName(myApp.applicationContext)}",
                        ArrayList<String>(),
                        inboxConvs,
                        ""
                    )

                    // Published on the downstream topic with the acknowledged id as the message
                    // id.
                    listener?.publish(
                        uid,
                        "communicator/0/${storage.ownerLinkId}/relay/downstream",
                        Gson().toJson(rc),
                        1,
                        false,
                        false
                    )
                }
            }
        }
    }

    /**
     * Parameter order changes here. actKeyword becomes the job's subject, from becomes its source
     * and uid becomes its thread id. For a "CONTACT" query that gives source "CONTACT", the query
     * id as the thread id and the sender as the subject.
     */
    private fun launchRelay(actKeyword: String, type: RelayMessageType, from: String, uid: String, listener: RelayCallback?) {
        scope.launch {
            ContactsRelayJob(
                from,
                this@RelayWebHook,
                uid,
                type,
                actKeyword,
                listener
            ).run()
        }
    }

    /**
     * Launches relayMessageCoroutine on scope, so callers return at once and failures are printed
     * by the scope handler.
     */
    private fun launchConversation(
        type: RelayMessageType,
        keyword: String,
        conversation: Conversation,
        listener: RelayCallback?
    ) {
        scope.launch {
            relayMessageCoroutine(
                conversation,
                keyword,
                type,
                listener
            )
        }
    }

    /**
     * The argument is the raw COMMAND JSON, not a message id.
     */
    private fun handleCommand(uid: String) {
        scope.launch {
            processInboxConversation(uid)
        }
    }

    // Clears the pending flag and reports the new state to the callback.
    inner class PendingResetTask(val callback: RelayCallback?) : Runnable {
        override fun run() {
            pending = false
            callback?.onPendingChanged(pending)
        }
    }

    /**
     * Publishes a TYPING message with qos 0 on live_downstream. The single payload carries type
     * "typing", the from value, threadId as group id and msgId as message thread id. The envelope
     * has no receivers and uses the owner's userId as sender.
     */
    fun sendQuery(from: String, threadId: String?, msgId: String?, callback: RelayCallback?) {
        scope.launch {
            var me = userRepository.getOwnerUser()!!

            var recipient = ArrayList<String>()
            var messages = ArrayList<MessageDetails>()

            // Built with an empty message id, so only the typing fields identify it.
            var m = MessageDetails("", msg = "")
            m.type = "typing"
            m.from = from
            m.groupId = threadId ?: ""
            m.messageThreadId = msgId
            messages.add(m)

            var conv = RelayInboxConv(
                "",
                RelayMessageType.TYPING,
                "",
                me.userId ?: "",
                recipient,
                TimeSource.now(),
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
                "android_${DeviceIdProvider().getDeviceId(app.applicationContext)}",
                ArrayList<String>(),
                messages,
                ""
            )

            // With no callback nothing is sent, but getOwnerUser above has already run.
            if (callback != null) {
                var url = "communicator/0/${storage.ownerLinkId}/relay/live_downstream"
                var body = Gson().toJson(conv)
                // The payload is published with an empty message id and the last argument true.
                callback.publish("", url, body, 0, false, true)
            }
        }
    }

    /**
     * Builds a one-thread CONVERSATION envelope for the message's thread. It also publishes a
     * NewMessagePayload through PayloadPublisher and sends it as an app-local broadcast. The
     * envelope itself is built but not passed to any callback in this method. A missing thread
     * ends the job before either publication.
     */
    fun sendConversationSync(type: RelayMessageType, msg: String, conversation: Conversation, callback: RelayCallback?) {
        scope.launch {
            var thread = conversationStore.getThreadById(conversation.threadId)
            var recipient = ArrayList<String>()
            var conversationMembers = ArrayList<RelayConversation>()
            val list = thread?.userIds
            var userIds = ArrayList<String>()
            var user = ""
            var ownerId = ""
            var conversationId = ""
            var name = ""
            var ruleAdmins: List<String> = emptyList()
            var conversationType = ""

            // Only a non-empty group id makes the thread a group.
            var isGroup = (thread?.groupId?.length ?: 0) > 0

            if (thread != null && isGroup) {
                // For groups the group owner fills the creator slot, and it also becomes the
                // entry's owner id below.
                user = thread.groupOwner.toString()
            }

            // Groups list every member's userId. One-to-one threads keep the owner apart, as in
            // sendConversation.
            if (thread != null && list != null) {
                val userList = userRepository.loadByIdsInBatches(list)
                // Repeats the group test on the non-null thread.
                if ((thread.groupId?.length ?: 0) > 0) {
                    userIds.addAll(userList.map { it.userId ?: "" })
                } else {
                    userList.forEach { usr ->
                        val userId = usr.userId ?: ""
                        if (usr.isOwner == true) {
                            ownerId = userId
                        } else {
                            userIds.add(userId)
                        }
                    }
                }
            }

            // The group id becomes conversationId, which is also the key for PayloadPublisher and
            // the broadcast.
            if (thread != null && isGroup) {
                name = thread.groupOwner
                ruleAdmins = thread.groupAdmins
                conversationId = thread.groupId
                conversationType = "group"
            } else {
                conversationType = "oneToOne"
                // One-to-one threads use the first non-owner member, or the owner when there is no
                // other member.
                conversationId = if (userIds.isNotEmpty()) {
                    userIds.get(0)
                } else {
                    ownerId
                }
            }

            var worldId = ""
            // An unparsable customData throws here and ends the job before any publication.
            if (!thread?.customData.isNullOrEmpty()) {
                worldId = Gson()
                    .fromJson(thread?.customData, BlenzyPayloadInsideGroupResponse::class.java)
                    .blenzy.worldId
            }

            // Reached only after the lookups above. Without a thread nothing is published.
            if (thread == null) {
                return@launch
            }

            // Details are built from the thread's stored messageId, not from a lookup of the
            // latest message.
            val details = buildMessageDetails(thread.messageId)
            // Set on the in-memory thread only, and used as the unseen count in the entry.
            thread.unSeenCount = relayStore.countConversationStatuses(
                thread.id,
                storage.ownerLinkId,
                listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name)
            )

            conversationMembers.add(
                RelayConversation(
                    conversationId,
                    thread.name ?: "",
                    conversationType,
                    user,
                    thread.createdAt,
                    thread.modifiedAt,
                    thread.picture ?: "",
                    "",
                    thread.messageId,
                    thread.unSeenCount,
                    userIds,
                    thread.showNotification == 0,
                    thread.isDeleted == 1,
                    thread.isPinned == 1,
                    thread.modifiedAt,
                    thread.isArchived == 1,
                    null,
                    true,
                    thread.lastMsgUpdateTime,
                    name,
                    ruleAdmins,
                    thread.groupCategory,
                    worldId,
                    details
                )
            )

            val conversationObj = RelayConversationConv(
                "",
                RelayMessageType.CONVERSATION,
                "",
                storage.ownerLinkId ?: "",
                recipient,
                TimeSource.now(),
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
                "android_${DeviceIdProvider().getDeviceId(app.applicationContext)}",
                ArrayList<String>(),
                conversationMembers
            )

            // An unknown sender gives an empty name.
            val senderName = userRepository.getUserByUserId(details.from)?.name ?: ""
            // Mentions in the text are replaced with user names by ChatHelper before the text goes
            // into the notice, and a null result becomes an empty string.
            val text = ChatHelper.replaceMentionsWithNames(details.msg, ChatHelper.MENTION_PATTERN, userRepository)
            val payload = NewMessagePayload(
                conversationId,
                details.messageId,
                thread.name ?: "",
                text ?: "",
                senderName,
                details.contentType
            )
            // The same JSON is sent here and in the broadcast below, keyed by conversationId.
            PayloadPublisher.publish(gson.toJson(payload), conversationId)

            val applicationContext = app.applicationContext
            val intent = Intent("action.quit.blenzy")
            // setPackage limits delivery of the broadcast to receivers in this app's package.
            intent.setPackage(applicationContext.packageName)
            intent.putExtra("payload", Gson().toJson(payload))
            intent.putExtra("convId", conversationId)
            applicationContext.sendBroadcast(intent)
        }
    }

    /**
     * Collects all non-owner users as relay contacts and publishes them as JSON
     * to the relay live downstream topic through the given callback.
     */
    fun sendRelayContacts(userId: String, relayMessageType: RelayMessageType, requestId: String,
                          from: String, callback: RelayCallback?,) {
        // Runs on scope, so this returns before the list is built or published.
        scope.launch {
            val uid = userId
            val groups = arrayListOf<String>()

            // An empty list still produces a reply, with no contacts.
            val userList: List<User> = userRepository.getUsersList()
            val contactList : MutableList<RelayContact> = ArrayList()
            if(userList != null && userList.isNotEmpty()){
                for (user in userList) {
                    // Users flagged as owner are left out, so the owner never appears in its own
                    // contact list.
                    if(!user.owner){
                        contactList.add(RelayContact(
                            if(user.userId != null) user.userId else "",
                            if (user.name != null) user.name else "",
                            if (user.number != null) user.number else "",
                            if (user.picture != null) user.picture else "",
                            user.createdAt,
                            user.modifiedAt,
                            user.isBlocked == 1,
                            user.isMuted == 1,
                            false,
                            false,
                            user.hasInContact,
                            user.serverName,
                            user.signedUp,
                            user.linkId ?: ""
                        ))
                    }
                }
            }
            // from fills the envelope's id slot, requestId the third slot and userId the sender
            // slot.
            val conversation = RelayContactConv(from,
                relayMessageType,
                requestId,
                uid,
                groups,
                TimeSource.now(),
                0,
                1,
                "",
                "",
                null,
                0,
                "",
                0,
                0,
                0,
                "",
                "",
                "android_" + MediaUtils.getAppVersionName(app.getApplicationContext()),
                ArrayList(),
                contactList)

            if(callback != null){
                // The topic uses the stored link id, not the userId argument. For a stored link id
                // of 42 it is "communicator/0/42/relay/live_downstream".
                callback.publish(
                    from,
                    "communicator/0/" + storage.ownerLinkId + "/relay/live_downstream",
                    Gson().toJson(conversation),
                    1,
                    false,
                    true
                )
            }
        }
    }

    private fun getApp(): Context {
        return myApp
    }

    private fun getConfig(): PreferenceStorage {
        return storage
    }

    /**
     * Publishes users as contacts on live_downstream under threadId. Only the source "CONTACT"
     * lists the users linked to the owner's link id, and every other source lists all registered
     * users. Unlike sendRelayContacts it does not filter out the owner.
     */
    class ContactsRelayJob(private val source: String, private val webHook: RelayWebHook, private val threadId: String, private val messageType: RelayMessageType, private val subject: String, private val callback: RelayCallback?) {
        suspend fun run() {
            val users: List<User>
            // For example, a PHONEBOOK query or a CONTACT push with an empty source lists all
            // registered users.
            if ("CONTACT" != source) {
                users = webHook.userRepository.getRegisteredUsers()
            } else {
                users = webHook.userRepository.getUsersForUser(webHook.getConfig().ownerLinkId)
            }

            val relayOnline = ArrayList<String>()

            val gson = Gson()

            val contacts = ArrayList<RelayContact>()

            // Missing text fields are sent as empty strings, and the two fixed false flags are the
            // same as in every other contact built in this class.
            for (user in users) {
                val id = user.userId ?: ""
                val name = user.name ?: ""
                val number = user.number ?: ""
                val picture = user.picture ?: ""
                val createdAt = user.createdAt
                val modifiedAt = user.modifiedAt
                val blocked = user.isBlocked == 1
                val muted = user.isMuted == 1
                val hasInContact = user.hasInContact
                val serverName = user.serverName
                val signedUp = user.signedUp
                val linkId = user.linkId ?: ""
                contacts.add(
                    RelayContact(
                        id,
                        name,
                        number,
                        picture,
                        createdAt,
                        modifiedAt,
                        blocked,
                        muted,
                        false,
                        false,
                        hasInContact,
                        serverName,
                        signedUp,
                        linkId
                    )
                )
            }

            // threadId fills the id slot, source the third slot and subject the sender slot, so a
            // CONTACT query reply carries the querying sender there.
            val relayMessage = RelayContactConv(
                threadId,
                messageType,
                source,
                subject,
                relayOnline,
                TimeSource.now(),
                0,
                1,
                "",
                "",
                null,
                0,
                "",
                0,
                0,
                0,
                "",
                "",
                "android_" + MediaUtils.getAppVersionName(webHook.getApp().applicationContext), arrayListOf(),
                contacts
            )

            // Without a callback the contacts are loaded but nothing is sent.
            if (callback != null) {
                callback.publish(
                    threadId,
                    "communicator" + "/" + "0" + "/" + webHook.getConfig()
                        .ownerLinkId + "/relay/live_downstream", gson.toJson(relayMessage), 1, false, true
                )
            }

            FileLogger.Companion
        }
    }

    /**
     * Publishes a STATUS message on the downstream topic. The boolean goes into the envelope's
     * isOnline slot and the timestamp into its lastSeen slot.
     */
    class StatusRelayJob(
        private val from: String,
        private val webHook: RelayWebHook,
        private val flag: Boolean,
        private val timestamp: Long,
        private val callback: RelayCallback?
    ) {
        suspend fun run() {
            val recipients = ArrayList<String>()
            val lockedAt = ArrayList<MessageDetails>()

            // A payload with empty text fields whose type is "Status" and whose sender is the from
            // value.
            val messageDetails = MessageDetails("", "", "", "", "", "")
            messageDetails.type = "Status"
            messageDetails.from = from
            lockedAt.add(messageDetails)
            // The envelope's sender is the owner link id, or an empty string when that is null.
            val relayMessage = RelayInboxConv("", RelayMessageType.STATUS, "", webHook.getConfig().ownerLinkId ?: "", recipients, TimeSource.now(), 0, 1, "", "", flag, timestamp, "", 0, 0, 0, "", "", "android_" + MediaUtils.getAppVersionName(webHook.getApp().getApplicationContext()), arrayListOf(), lockedAt, "")
            callback?.publish(
                "",
                "communicator" + "/" + "0" + "/" + webHook.getConfig()
                    .ownerLinkId + "/relay/downstream",
                Gson().toJson(relayMessage),
                1,
                false,
                false
            )
        }
    }

    /**
     * Publishes one changed user as a USERS message through the stored listener on the downstream
     * topic.
     */
    class UsersRelayJob(private val user: User, private val webHook: RelayWebHook) {
        suspend fun run() {
            val grab = ArrayList<String>()

            val gson = Gson()

            val namegs = ArrayList<String>()

            val relayContacts = ArrayList<RelayContact>()

            // The owner is never relayed as a contact
            if (!user.owner) {
                val id = user.userId ?: ""
                val name = user.name ?: ""
                val number = user.number ?: ""
                val picture = user.picture ?: ""
                val createdAt = user.createdAt
                val modifiedAt = user.modifiedAt
                val blocked = user.isBlocked == 1
                val muted = user.isMuted == 1
                val hasInContact = user.hasInContact
                val serverName = user.serverName
                val signedUp = user.signedUp
                val linkId = user.linkId ?: ""
                relayContacts.add(
                    RelayContact(
                        id,
                        name,
                        number,
                        picture,
                        createdAt,
                        modifiedAt,
                        blocked,
                        muted,
                        false,
                        false,
                        hasInContact,
                        serverName,
                        signedUp,
                        linkId
                    )
                )
            }

            // Both lists passed here stay empty, so only the contact list carries data. For the
            // owner it is empty too, and the message is still published.
            val relayMessage = RelayContactConv("", RelayMessageType.USERS, "", "", grab, TimeSource.now(), 0, 1, "", "", null, 0, "", 0, 0, 0, "", "", "android_" + MediaUtils.getAppVersionName(webHook.getApp().getApplicationContext()), namegs,
                relayContacts)

            // Nothing is sent while no listener is stored.
            webHook.listener?.publish(
                "",
                "communicator" + "/" + "0" + "/" + webHook.getConfig()
                    .ownerLinkId + "/relay/downstream",
                gson.toJson(relayMessage),
                1,
                false,
                false
            )

            FileLogger.Companion
        }
    }

    // Gson type tokens for the generic collections read from JSON
    class StringListTypeToken : TypeToken<List<String>>() {}

    class StringListTypeToken2 : TypeToken<List<String>>() {}

    class MentionMapTypeToken : TypeToken<HashMap<String, MentionUser>>() {}

    class StringArrayListTypeToken : TypeToken<ArrayList<String>>() {}

    class MentionTypeTokens {
        class MentionMapTypeToken : TypeToken<HashMap<String, MentionUser>>() {}

        class StringArrayListTypeToken : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken2 : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken3 : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken4 : TypeToken<ArrayList<String>>() {}

        class StringArrayListTypeToken5 : TypeToken<ArrayList<String>>() {}

        class StringListTypeToken : TypeToken<List<String>>() {}
    }
}
