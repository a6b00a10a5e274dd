package com.selmetro.signalmessenger.service

import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import app.call.status.ChatHelper
import com.selmetro.signalmessenger.call.CallingService
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.launch
import app.logging.FileLogger
import messaging.MqttCallback
import app.mqtt.MqttDataHandler
import relay.RelayCallback
import reporting.ErrorReporter
import app.signal.SessionManager
import time.TimeHelper
import app.ui.ProgressView
import java.util.LinkedHashSet
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import org.whispersystems.libsignal.protocol.CiphertextMessage

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    private val logTag: String

    private var pollTimer: Timer? = null

    private val dispatcher: ExecutorCoroutineDispatcher

    private var currentThreadId: Long = 0

    private val reconnectIntervalMs: Long

    private var isAlive: Boolean = false

    var active: Boolean = false
        private set(value) {
            field = value
        }

    private var mediaPlayer: MediaPlayer? = null

    private var actionReceiver: MqttDataHandler? = null

    private val handler: Handler

    private var active2: Boolean = false

    private val lifecycleScope: LifecycleCoroutineScope

    fun encryptForUser(
        sessionManager: SessionManager,
        response: ByteArray,
        toUser: User
    ): CiphertextMessage? {

        try {
            val cipher = buildSessionCipher(sessionManager, toUser)

            return cipher.encrypt(response)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            FileLogger.log(e)
            ErrorReporter.instance().logException(e)
            // Only an IllegalArgumentException with a registrationId of 0 resets and clears the
            // session. With any other id, the failure is only logged and null is returned.
            if (sessionManager.registrationId == 0) {
                handler.post(Runnable { resetEmptySession(this) })
                // filesDir.list() can return null, so the count is logged as "null" and the file
                // list is skipped.
                val fileList: Array<String>? = this.filesDir.list()
                val count = fileList?.size
                ErrorReporter.instance().setTag("timestamp", TimeHelper.currentTimestamp())
                ErrorReporter.instance().logMessage(
                    "empty session on encryption: ${sessionManager.getAddress()
                        .getName()}:${sessionManager.getAddress().getDeviceId()}) file count: ${count?.toString()
                        ?: "null"}"
                )
                if (fileList != null) {
                    ErrorReporter.instance()
                        .logMessage("file list: ${fileList.toList()}")
                }
                ErrorReporter.instance()
                    .logException(IllegalArgumentException("local session not found"))

                FileLogger.log("local session not found")

                // The session is cleared before the expiry broadcast goes out.
                SessionClearService.clearSession(this, getSequenceStore())
                SessionClearService.broadcastSessionExpired(this)

            }

        } catch (e: Exception) {
            FileLogger.log(e)
            e.printStackTrace()
            ErrorReporter.instance().logException(e)
            // The retry is posted rather than run inline, so it runs after this call has already
            // returned null.
            handler.post(Runnable { retryWithUser(this, toUser) })
        }

        // Null means the message was not encrypted, whichever branch failed.
        return null
    }

    /**
     * Every 5 seconds, alternately refreshes the user session and disconnects the data handler.
     */
    fun startPolling() {
        // The first tick runs immediately with isAlive false, so it refreshes; the next one
        // disconnects. Ticks at 0 s, 5 s and 10 s do refresh, disconnect, refresh, making a full
        // cycle 10 s long.
        Timer().scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (!isAlive) {
                    refreshUserSession()
                } else {
                    actionReceiver?.disconnectThread()
                    actionReceiver = null
                }
                isAlive = !isAlive
            }
        }, 0, 5000L)
    }

    suspend fun markRead(conversation: Conversation) {
        FileLogger.log("markReadTo ${conversation.messageId} from $this")
        getConversationRepository().updateRetryCount(
            conversation.messageId,
            7,
            0
        )

    }

    suspend fun handleInboxMessage(messageId: String, topic: String, currentConversation: Conversation) {


        // A topic ending in "ginbox" also passes this check.
        if (!topic.endsWith("inbox")) return

        val dbQuotes = getQuoteStore().getReactionQuotes(listOf(messageId))

        // Calls and reactions never trigger the update. Other messages trigger it only when they
        // belong to the open thread and have no receipts yet.
        if (currentConversation.contentType != ContentType.Call.toString() && currentConversation.contentType != ContentType.Reaction.toString()) {
            if (currentThreadId == currentConversation.threadId) {
                if (ChatHelper.hasNoReceipts(dbQuotes))
                    launchStatusUpdate("sending")

            }
        }
    }

    fun restartTimer() {
        FileLogger.log("timer is set from this $this")
        // The lock keeps stopping and rescheduling atomic, so at most one pollTimer exists. The
        // first poll comes after one full reconnectIntervalMs, not immediately.
        synchronized(this) {
            stopTimer()
            sendPresenceStatus()
            // When inactive, the old timer is still stopped and no new one is scheduled.
            if (active) {
                pollTimer = Timer()
                pollTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        pollOnce(this@ConversationService)
                    }
                }, reconnectIntervalMs, reconnectIntervalMs)

                FileLogger.log("auto poll is set $this")
            }
        }
    }

    suspend fun resetPublishStatus(
        conversation: Conversation,
        senderId: String
    ) {
        FileLogger.log("markMessageBatch to PENDING for ${conversation.messageId} from $this")
        getQuoteStore().updateStatusWithSender(
            conversation.messageId,
            senderId,
            ConversationStatusEnum.PUBLISH.name,
            ConversationStatusEnum.PENDING.name
        )
    }

    fun launchStatusUpdate(which: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            RingtonePlayer(which, this@ConversationService)
        }
    }

    fun sendDisconnectIntent() {
        lifecycleScope.launch(dispatcher) {
            val intent = Intent(applicationContext, CallingService::class.java)
            intent.setAction("action.call_disconnect_event")
            applicationContext.startService(intent)
        }

    }

    fun stopTimer() {
        pollTimer?.cancel()
        pollTimer = null
        FileLogger.log("auto timer is stopped $this")
    }

    suspend fun markDelivered(messageId: String) {
        FileLogger.log("markDeliveredTo ${messageId} from $this")
        getConversationRepository().updateRetryCount(
            messageId,
            1,
            7
        )
    }

    fun isActive(): Boolean {
        return active2
    }

    /**
     * Partition groups into large and small based on category.
     */
    fun partitionGroups(groupListFromServer: List<GroupInfoResponseV2Success>): Pair<Set<String>, Set<String>> {
        // LinkedHashSet keeps the server's order and drops duplicate ids. A category other than
        // "large" or "small" puts the group in neither set. For example, ids A(large), B(small),
        // A(large) give ({A}, {B}).
        val groupPairList = groupListFromServer
            .filter { it.category == "large" }
            .mapTo(LinkedHashSet()) { it.groupId }
        val sharedChatGroupList = groupListFromServer
            .filter { it.category == "small" }
            .mapTo(LinkedHashSet()) { it.groupId }
        return groupPairList to sharedChatGroupList
    }

    suspend fun resetPendingStatus(conversation: Conversation) {
        FileLogger.log("markMessageBatch to PENDING for ${conversation.messageId} from $this")
        getQuoteStore().updateStatus(
            conversation.messageId,
            ConversationStatusEnum.PUBLISH.name,
            ConversationStatusEnum.PENDING.name
        )
    }

    fun unsubscribeGroup(groupId: String) {
        actionReceiver?.subscribeGroupSets(setOf(groupId), emptySet())
    }

    suspend fun handleMessageStatus(
        messageId: String,
        topic: String,
        currentConversation: Conversation,
    ) {

        // "ginbox" must be tested first, because it also ends with "inbox".
        when {
            topic.endsWith("ginbox") -> {

                val thread =
                    getThreadLookup().getThreadById(currentConversation.threadId)
                markPendingMessage(messageId)
                sendThreadQuotes(currentConversation, thread)
            }

            topic.endsWith("inbox") -> {

                // the third topic segment is the sender's link id
                val linkId = topic.split("/")[2]
                // A topic with fewer than three segments makes the split index throw. For example,
                // "a/b/c/inbox" yields "c".
                val sender = getMessageService().getNumberByLinkId(linkId)
                getQuoteStore().updateReactionStatusIfPresent(
                    messageId,
                    sender,
                    ConversationStatusEnum.SENT.name,
                    mutableListOf(
                        ConversationStatusEnum.ACK_DELIVERED.name,
                        ConversationStatusEnum.ACK_READ.name,
                        ConversationStatusEnum.READ.name
                    )
                )

            }
        }

        // This runs for every topic, including ones that match neither branch.
        getConversationRepository().updateLastReadTime(messageId)

    }

    fun getGroupPair(messageDetails: MessageDetails, conversation: Conversation) {
        val fileIds: List<String>?

        when {
            // Remote file ids take precedence over URLs. An empty list counts as absent.
            !messageDetails.thumbRemoteFileIds.isNullOrEmpty() -> {
                fileIds =
                    ChatHelper.extractPathsFromUris(
                        messageDetails.thumbRemoteFileIds
                    )
            }

            !messageDetails.thumbUrls.isNullOrEmpty() -> {
                fileIds =
                    ChatHelper.extractPathsFromUris(messageDetails.thumbUrls)
            }

            else -> {
                fileIds = null
            }
        }

        // The field is either JSON of the extracted paths or null, never an empty string.
        if (fileIds == null) {
            conversation.thumbRemoteFileIds = null
        } else {
            conversation.thumbRemoteFileIds = getGson().toJson(fileIds)
        }
    }

    fun getGrpPair(messageDetails: MessageDetails, conversation: Conversation) {
        val fileIds: List<String>?

        when {
            // Remote file ids take precedence over URLs. An empty list counts as absent.
            !messageDetails.contentRemoteFileIds.isNullOrEmpty() -> {
                fileIds = ChatHelper.extractPathsFromUris(
                    messageDetails.contentRemoteFileIds
                )
            }

            !messageDetails.contentUrls.isNullOrEmpty() -> {
                fileIds =
                    ChatHelper.extractPathsFromUris(messageDetails.contentUrls)
            }

            else -> {
                fileIds = null
            }
        }

        if (fileIds == null) {
            conversation.contentRemoteFileIds = null
        } else {
            conversation.contentRemoteFileIds = getGson().toJson(fileIds)
        }
    }



    /**
     * The binder hands in-process clients this service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService {
            return this@ConversationService
        }
    }

    companion object {
        fun getPattern(): Pattern {
            return pattern
        }
    }
}
