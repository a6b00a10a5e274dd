package app.relay

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.backup.emptyToNull
import app.callback.RelayCallback
import app.listener.RelayListener
import app.auth.PreferenceStorage
import app.storage.UserRepository
import app.store.ThreadStore
import app.store.UserStore
import app.time.TimeSource
import app.media.util.MediaUtils
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayConversationConv
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.java.KoinJavaComponent.inject

class RelayWebHook(
    private val myApp: MyApp,
    private val newChatViewModel: NewChatViewModel,
    private val relayWorkScheduler: RelayWorkScheduler
) : RelayListener {

    private val prefs: SharedPreferences = myApp.getSharedPreferences("me.relay.app", Context.MODE_PRIVATE)
    private val prefsEditor: SharedPreferences.Editor = prefs.edit()
    private val storage: UserRepository = UserRepository(myApp, PreferenceStorage(myApp))
    private val threadStore: UserStore by inject(UserStore::class.java)
    private val threadStore2: ThreadStore by inject(ThreadStore::class.java)

    /**
     * Work launched here is not tied to any caller's lifecycle, and nothing in this class cancels
     * it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val gson = Gson()
    private val mutex = Mutex()

    private var listener: RelayCallback? = null

    private val communicatorId = ""
    private var pending: Boolean = false

    private val handler = Handler(Looper.getMainLooper())
    private var delayedCallback: CallbackRunnable? = null

    /**
     * This clears the pending flag before notifying, so the callback always receives false.
     */
    inner class CallbackRunnable(private val callback: RelayCallback?) : Runnable {
        override fun run() {
            pending = false
            callback?.onPendingChanged(pending)
        }
    }

    override fun sendMessage(messageId: String, listener: RelayCallback?) {
        sendSentMessage(messageId, listener)
    }

    private fun relayThreads(
        actKeyword: String?,
        type: RelayMessageType,
        from: String,
        uid: String,
        listener: RelayCallback?,
        allowedGifs: List<String>
    ) {
        // All store reads run on the IO dispatcher, one thread at a time in list order. The whole
        // snapshot is published once, after the loop ends.
        scope.launch {
            val users = ArrayList<String>()
            val convIds = ArrayList<RelayConversation>()
            val conversations = threadStore2.loadAllThreads()
            for (thread in conversations) {
                val conv = thread
                val participantIds = conv.userIds
                val participants = ArrayList<String>()
                var adminIds: List<String?> = emptyList()

                // Only groups carry a partner group reference, set to the group owner. One-to-one
                // threads send it empty.
                var partnerGroupRefId = ""
                if (conv.groupId.isNotEmpty()) {
                    partnerGroupRefId = conv.groupOwner
                }

                val usersList = threadStore.loadByIdsInBatches(participantIds)
                if (conv.groupId.isNotEmpty()) {
                    // Group participants keep one entry per loaded user, with a missing user id
                    // turned into an empty string. One-to-one threads below drop users without an
                    // id instead.
                    participants.addAll(usersList.map { it.userId ?: "" })
                } else {
                    for (user in usersList) {
                        if (user.userId != null) {
                            participants.add(user.userId!!)
                        }
                    }
                }

                val type: String
                var refId = ""
                val ownerId: String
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
                if (!customData.isNullOrEmpty()) {
                    // Gson throws on malformed JSON. That would end this coroutine before anything
                    // is published. Null or empty custom data leaves the world id as an empty
                    // string.
                    worldId = Gson()
                        .fromJson(conv.customData, BlenzyPayloadInsideGroupResponse::class.java).blenzy.worldId
                }

                val convId = threadStore2.getLastConversation(conv.id)
                // A thread with no last conversation asks for details of an empty message id.
                val messageId = convId?.messageId ?: ""
                val details = fetchMessageDetails(messageId)

                // Only messages in ACK_DELIVERED or ARRIVED status count as unseen. The result is
                // written onto the loaded thread object before it is copied into the relay entry
                // below.
                conv.unSeenCount = relayStore.getUnseenCount(
                    conv.id,
                    storage.ownerLinkId,
                    listOf(
                        ConversationStatusEnum.ACK_DELIVERED.name,
                        ConversationStatusEnum.ARRIVED.name
                    )
                )

                // Integer flag columns become booleans by exact comparison. Any value other than 1
                // reads as false for deleted, pinned and archived. Notifications count as off only
                // when the column is 0. The last message update time is passed twice.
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

            val conv = RelayConversationConv(
                uid,
                type,
                from,
                actKeyword ?: "",
                users,
                TimeSource.currentTime(),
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

            // The full thread list goes to the live downstream topic. A null listener still pays
            // for every store read but publishes nothing.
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

    override fun notifyFromUser(from: String, type: String?, fid: String?, listener: RelayCallback?) {
        sendQuery(from, type, fid, listener)
    }

    /**
     * This builds a reply that echoes the request's message id, thread reference, group reference,
     * paging values and last message id, with status "NOT_FOUND". It runs on the caller's thread
     * rather than in the IO scope.
     */
    private fun sendInboxNotFound(
        type: RelayMessageType,
        keyword: String,
        conv: RelayInboxConv,
        listener: RelayCallback?
    ) {
        val relayConvMessage = RelayInboxConv(
            conv.messageId,
            type,
            keyword,
            storage.ownerLinkId,
            ArrayList<String>(),
            TimeSource.currentTime(),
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

        listener?.publish(
            conv.messageId,
            "communicator/0/${storage.ownerLinkId}/relay/downstream",
            Gson().toJson(relayConvMessage),
            1,
            false,
            false
        )
    }

    override fun notifyInbox(conversation: Conversation, listener: RelayCallback?) {
        // Inbox requests fall back to the listener held by this class when none is given. Read
        // acknowledgements do not fall back.
        launchConversation(RelayMessageType.INBOX, "", conversation, listener ?: this.listener)
    }

    override fun notifyRead(conversation: Conversation, listener: RelayCallback?) {
        launchConversation(RelayMessageType.READ, "ack-read", conversation, listener)
    }

    /**
     * Publishes nothing when no message has this id or its thread cannot be loaded. Otherwise
     * exactly one "Sent" detail goes out, with message status 1.
     */
    private fun sendSentMessage(uid: String, listener: RelayCallback?) {
        scope.launch {
            val contact = threadStore.createUser()
            val gallows = ArrayList<String>()
            val inboxConvs = ArrayList<MessageDetails>()
            val conv = conversationStore.getConversationByMsgId(uid)

            if (conv != null) {
                val convId = conv.threadId
                val thread = conversationStore.getThreadById(convId)

                if (thread != null) {
                    val groupId = thread.groupId
                    val convType = conv.fromUser
                    val details = MessageDetails(uid, message = "")

                    details.type = "Sent"
                    details.orderId = conv.messageOrderId
                    details.contentJson = conv.contentJson ?: ""
                    // Blank translation fields are sent as null rather than as empty strings.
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
                        TimeSource.currentTime(),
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

    private fun launchRelay(actKeyword: String, type: RelayMessageType, from: String, uid: String, listener: RelayCallback?) {
        scope.launch {
            ContactsRelayJob(
                from,
                this@RelayWebHook,
                uid,
                type,
                actKeyword,
                listener
            )
        }
    }

    private fun launchConversation(
        type: RelayMessageType,
        keyword: String,
        conversation: Conversation,
        listener: RelayCallback?
    ) {
        scope.launch {
            RelayMessageCoroutine(
                conversation,
                this@RelayWebHook,
                keyword,
                type,
                listener
            )
        }
    }

    private fun handleCommand(uid: String) {
        scope.launch {
            ConversationRelayJob(uid, this@RelayWebHook)
        }
    }

    companion object {

        private const val TAG = "RelayWebHook"

        private const val RELAY_ENABLED_KEY = "relay_enabled"
        /**
         * 95000 ms is 95 seconds.
         */
        private const val TIMEOUT_MS = 95000
    }
}
