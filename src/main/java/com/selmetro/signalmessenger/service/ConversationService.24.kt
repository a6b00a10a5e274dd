package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import app.calls2.ConversationManager
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.webhooks.relay.RelayMessage
import app.config.ConfigRepository
import app.config.ContactSyncHelper
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.homescreen.MessageStatus
import app.homescreen.MessageStatusData
import kotlin.Lazy
import kotlinx.coroutines.launch
import java.util.regex.Pattern
import messaging.MqttCallback
import app.mqtt.MqttDataHandler
import pong.PongHolder
import relay.RelayCallback
import time.TimeSource
import app.ui.ProgressView

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback,
    ProgressView {

    private val lifecycleScope: LifecycleCoroutineScope

    private val dispatcher: ExecutorCoroutineDispatcher

    private val mainDispatcher: ExecutorCoroutineDispatcher


    private val applicationHelper: Lazy<ContactSyncHelper>

    private val conversationRepository: Lazy<ConversationManager>

    private val myAppHelper: Lazy<ConfigRepository>

    private val statusLiveData2: MutableLiveData<Int>
    private var listener: MqttDataHandler? = null

    private var active = false

    /**
     * Volatile because it is written on connect and may be read from other threads.
     */
    @Volatile
    var isConnected = false

    private var pongHolder: PongHolder? = null
    /**
     * Reconnects at once on every disconnect.
     */
    override fun onDisconnected() {
        connectWebSocket()
    }

    /**
     * Posts status 1 and sets the flag before any sync or flush runs.
     */
    override fun onConnected() {
        statusLiveData2.o(1)
        isConnected = true
        restartTimer()
        syncAll()
        removeDeletedConnections()
        flushQueue()
        startForegroundWork(this)
        flushRelayMessages()
        resumePendingWork()
    }

    override fun onMessageArrived(messageId: String, topic: String) {
        // An empty message id is ignored and nothing is launched.
        if (messageId.isNotEmpty()) {
            lifecycleScope.launch(dispatcher) {
                // Topics ending in "read" carry read acks. All other topics are incoming messages.
                if (!topic.endsWith("read")) {
                    // incoming message
                    val currentConversation = conversationRepository.value.getConversationByMsgId(messageId) ?: return@launch
                    handleInboxMessage(messageId, topic, currentConversation)
                    processReceivedMessage(messageId, topic, currentConversation)
                } else {
                    // read acknowledgement
                    val conversation = conversationRepository.value.getConversationRecord(messageId)
                    conversation?.let {
                        handleReadAck(conversation)
                    }
                }
            }
        }
    }

    suspend fun addUsersToThread(
        targetUserIds: ArrayList<String>?,
        newThread: ConversationThread,
    ) {
        // targetUserIds must be non-null, or this throws.
        val users = messageService.loadUsersByNumbers(targetUserIds!!)
        val userIds = ArrayList<Long>()
        for (user in users) userIds.add(user.id)
        conversationRepository.value.addThreadMembers(newThread.id, userIds)
    }

    fun setMuteNotifications(user: User?, owner: User?, isMute: Boolean) {
        // Does nothing if either user is null.
        if (user == null || owner == null) return
        val senderId = owner.id
        val receiverId = user.id
        val conversationThreads = conversationRepository.value.getThreadsByUserIds(listOf(senderId, receiverId))
        for (conversationThread in conversationThreads) {
            // Muting stores 0 and unmuting stores 1, for every thread shared by both users.
            conversationThread.showNotification = if (isMute) 0 else 1
            conversationRepository.value.updateThread(conversationThread)
        }
    }

    /**
     * Sends one read ack per message id. An empty list sends nothing.
     */
    private suspend fun sendReadReceipts(msgIdList: List<String>) {
        if (msgIdList.isEmpty()) return
        val currentUser = currentUser

        val threadMap: MutableMap<Long, ConversationThread> = hashMapOf()

        for (msgId in msgIdList) {
            val conversation = conversationRepository.value.getConversationByMsgId(msgId)
            val thread = conversationRepository.value.getThreadById(conversation.threadId)
            // If any message belongs to a removed thread, the whole method stops, and later ids in
            // the list get no ack.
            if (thread?.isRemoved == 1) {
                return
            }
            // Keeps the first thread seen per thread id, so repeated ids reuse the cached entry.
            if (threadMap[conversation.threadId] == null && thread != null) {
                threadMap[conversation.threadId] = thread
            }

            val details = MessageDetails(
                messageId = conversation.messageId,
                senderUserId = currentUser.userId!!,
                senderLinkId = currentUser.linkId ?: "",
                clubName = "ack-read",
                receiverUserId = conversation.fromUser,
                threadMsgId = conversation.messageThreadId,
            )

            val groupId = threadMap[conversation.threadId]?.groupId
            if (groupId!!.isNotEmpty()) {
                details.groupId = groupId
            }
            val isLargeGroup = thread?.groupCategory == "large"
            // Group threads get one group read ack. Threads without a group id are treated as
            // one-to-one.
            if (thread != null && !thread.groupId.isNullOrEmpty()) {
                listener?.sendRead(
                    thread.groupId,
                    conversation.messageId,
                    gson.toJson(details),
                    isLargeGroup
                )

                // When ackEnabled is 0, the user's own other linked ids are also told, skipping
                // the current user.
                if (thread.ackEnabled == 0) {
                    for (linkId in messageService.getLinkIds(currentUser.linkId!!)) {
                        if (currentUser.userId != linkId) {
                            listener?.sendToInboxDefault(
                                linkId,
                                conversation.messageId,
                                gson.toJson(details)
                            )
                        }
                    }
                }

            } else {
                // One-to-one acks go to every link id of the sender, then to the user's own other
                // link ids.
                for (link in messageService.getLinkIds(conversation.fromUserLinkId)) {
                    // oneToOne message
                    listener?.sendToInboxDefault(
                        link,
                        conversation.messageId,
                        gson.toJson(details)
                    )
                }
                // send ack to all other linked ids
                for (linkId in messageService.getLinkIds(currentUser.linkId!!)) {
                    if (currentUser.userId != linkId) {
                        listener?.sendToInboxDefault(
                            linkId,
                            conversation.messageId,
                            gson.toJson(details)
                        )
                    }
                }
            }
        }
    }

    private suspend fun hasMediaUploaded(filepath: String?, currentMessageId: String?): Boolean {
        return conversationRepository.value.hasMatchingMessage(filepath, currentMessageId)
    }

    private suspend fun isMessagePending(userId: String, messageId: String): Boolean {
        val status = quoteStore.getQuoteStatus(userId, messageId)
        // Compares the stored status string with the enum's name.
        return status == ConversationStatusEnum.PENDING.name
    }

    fun addPongMessage(pong: RelayMessage?) {
        if (pong == null) return
        // The pong is added only when a holder with a message list exists. A null pong is ignored.
        if (pongHolder?.messages == null) return
        pongHolder?.messages?.add(pong)
    }

    inner class LocalBinder : Binder() {
        val service: ConversationService
            get() = this@ConversationService
    }

    companion object {
        /**
         * Group 1 lazily takes the text before the first "$", group 2 is an optional "{_sta:" tag
         * with exactly six digits, and group 3 is the rest. For "hi${_sta:123456}there" the groups
         * are "hi", "{_sta:123456}" and "there". A string with no "$" does not match.
         */
        val pattern: Pattern = Pattern.compile("(.*?)\\$(\\{_sta:[0-9]{6}}){0,1}(.*)")
    }

    fun getOutboxStore(): ConfigRepository {
        return myAppHelper.value
    }

    fun getMessageStore(): ContactSyncHelper {
        return applicationHelper.value
    }

    fun getConversationRepository(): ConversationManager {
        return conversationRepository.value
    }

    fun sendOnlineStatus(isOnline: Boolean) {
        // Nothing is published until the handler has a user id.
        val userId = listener?.userId ?: return
        // Only going online stamps a new last-seen time. Going offline publishes the last stored
        // time instead.
        if (isOnline) {
            presenceStore().setLastSeen(
                TimeSource.now()
            )
        }
        val data = MessageStatusData(
            userId,
            MessageStatus(isOnline, presenceStore().getLastSeen())
        )
        listener?.publishStatus(gson.toJson(data))
    }

    private fun sendPresenceStatus() {
        val userId = listener?.userId ?: return
        // Same rule as sendOnlineStatus, with the state taken from active.
        if (active) {
            presenceStore().setLastSeen(
                TimeSource.now()
            )
        }
        val data = MessageStatusData(
            userId,
            MessageStatus(active, presenceStore().getLastSeen())
        )
        listener?.publishStatus(gson.toJson(data))
    }


}
