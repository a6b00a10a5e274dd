package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import app.base.ConversationServiceBase
import app.factory.MessageFactory
import app.homescreen.MessageStatusData
import app.ui.ProgressView
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.DispatchState
import com.selmetro.signalmessenger.ui.framework.models.Message
import com.selmetro.signalmessenger.ui.framework.models.MessageType
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.annotation.Keep
import mqtt.MqttListener
import net.elvilio.AckPublisher
import relay.RelayCallback

@Keep
class ConversationService : ConversationServiceBase(),
    MqttListener,
    RelayCallback,
    ProgressView {
    private var ackPublisher: AckPublisher? = null

    /**
     * Volatile so a write on one thread is seen by readers on others.
     */
    @Volatile
    var isConnected = false

    private var currentUser: User? = null

    @Volatile
    private var destroyed = false

    val statusLiveData = MutableLiveData<MessageStatusData>()

    private val lifecycleScope: LifecycleCoroutineScope

    private val dispatcher: ExecutorCoroutineDispatcher

    private val callNetworkService2: Lazy<JanusCallNetworkService>

    private val groupScope: CoroutineScope

    private val groupDispatcher: ExecutorCoroutineDispatcher
    private val groupSessions: ConcurrentHashMap<String, Job>

    private var isPersistent = false

    companion object {
        fun getPattern(): Pattern = PATTERN
    }

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    private fun startRetryLoop() {
        // IntRef lets the timer change the attempt count in place; counting starts at 1.
        val attempt = Ref.IntRef().apply { element = 1 }
        ToneToggleTimer(attempt, this).start()
    }

    private fun logStatus() {
        when {
            !isConnected -> Unit
            destroyed -> Unit
        }
    }

    fun clearStatus() {
        statusLiveData.r(null)
    }

    // ==== STATUS LIVE DATA ==== //
    private val statusLiveData2: MutableLiveData<Int>

    private fun toMessage(conversation: Conversation, owner: User): Message {
        val message = MessageFactory.create(
            conversation.messageId,
            conversation.fromUser,
            conversation.threadId,
            toDispatchState(conversation.status),
            if (conversation.fromUser == owner.userId) {
                MessageType.Outgoing
            } else {
                if (conversation.fromUser.isEmpty()) {
                    MessageType.Info
                } else {
                    MessageType.Incoming
                }
            },
            conversation.message,
            0,
            0
        )

        // contentType must be non-null and match a ContentType constant name exactly, or this
        // throws.
        message.contentType =
            ContentType.valueOf(conversation.contentType!!)

        // A null or empty JSON column leaves the field as the factory set it.
        if (!conversation.contentJson.isNullOrEmpty()) {
            message.contentJson =
                gson.fromJson(
                    conversation.contentJson,
                    ContentJson::class.java
                )
        }

        if (!conversation.quoteJson.isNullOrEmpty()) {
            message.quoteJson =
                gson.fromJson(
                    conversation.quoteJson,
                    QuoteJson::class.java
                )
        }

        return message
    }

    fun stopAckPublisher() {
        ackPublisher?.stop()
    }

    fun getCountLiveData(): LiveData<Int> = statusLiveData2

    /**
     * Mark message as read.
     */
    fun markMessagesRead(groupId: Long, ids: List<String>) {
        // Any failure, including a missing current user or link id, is caught and printed, and the
        // remaining steps are skipped.
        lifecycleScope.launch(dispatcher) {
            try {
                // Only quotes still in ACK_DELIVERED or ARRIVED are picked, so messages already
                // read get no second receipt.
                val quotes = quotesRepository.getQuotesByStatus(
                    ids,
                    listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name),
                    currentUser?.linkId!!
                ).map {
                    it.sourceMessageId
                }
                if (quotes.isNotEmpty()) {
                    sendReadReceipts(quotes)
                }
                // This runs even when the list is empty; the thread is marked read only after the
                // status update returns.
                quotesRepository.updateStatus(quotes,
                    ConversationStatusEnum.ACK_READ.name, getCurrentUser().linkId!!)

                getConversationRepository().markThreadRead(groupId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun syncAll() {
        // The steps run in this order; a throw in one skips all later ones.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                threadRepository.sync()
                prepareSync()
                runSync()
                continueSync()
                finishSync()
            } catch (e: Exception) {
                // Sync failures are ignored.
            }
        }
    }

    fun getCallNetworkService(): JanusCallNetworkService = callNetworkService2.value

    fun deleteGroupThread(payload: String) {
        lifecycleScope.launch(dispatcher) {
            val groupUpdateInfo = jsonParser
                .fromJson(payload, GroupUpdate::class.java)
            getConversationRepository().getThreadByGroupId(
                groupUpdateInfo.groupId)?.let {
                // The thread is flagged deleted, not removed; a group with no thread is left
                // alone.
                it.deleted = 1
                getConversationRepository().updateThread(
                    it
                )
            }
        }
    }

    suspend fun handleGroupInfoUpdate(
        groupInfo: GroupInfoResponseV2Success,
        targetUserIds: ArrayList<String>,
        updatedBy: String?, eventId: String?
    ) {
        when {
            // A null current user never matches, and an empty description saves no event.
            targetUserIds.contains(currentUser?.userId) && !groupInfo.groupInformation.isNullOrEmpty()-> {
                // A random UUID stands in when no event id is given, so the saved event always has
                // an id.
                saveGroupEvent(groupInfo, "description", null,
                    null, eventId?: UUID.randomUUID().toString(), updatedBy)
            }
        }
    }

    fun isRunning(): Boolean {
        return isPersistent
    }

    private suspend fun handleMemberRemoved(
        groupInfo: GroupInfoResponseV2Success,
        groupMembers: List<String>
    ) {
        getConversationRepository().getThreadByGroupId(groupInfo.groupId)?.let {
            // The removed flag is saved before the member list is updated.
            it.removed = 1
            getConversationRepository().updateThread(it)
            updateGroupMembers(it, groupInfo, groupMembers)
        }
    }

    private fun launchGroupUpdate(
        groupInfoPayload: GroupUpdate,
        id: String,
        actionType: String,
        paramGroupInfo: GroupInfoResponseV2Success) {
        val job: Job = groupScope.launch(groupDispatcher) {
            groupUpdateSync(groupInfoPayload,
                id,
                paramGroupInfo,
                actionType)
        }
        // Only the latest job per group id is kept; an earlier job for the same group is replaced
        // in the map without being cancelled here.
        groupSessions[groupInfoPayload.groupId] = job
    }

    /**
     * Helper – map integer ➜ `DispatchState`
     */
    private fun toDispatchState(status: Int): DispatchState = when (status) {
        // Codes 0, 6 and 7, and any code outside 1 to 3, all show as Pending, so an unknown status
        // never reads as sent or read.
        0, 6, 7 -> DispatchState.Pending
        1 -> DispatchState.Transit
        2 -> DispatchState.Delivered
        3 -> DispatchState.Read
        else -> DispatchState.Pending
    }

    private suspend fun getLinkIds(userIds: List<Long>): List<String> {
        // The LinkedHashSet drops repeated link ids but keeps first-seen order, and every unknown
        // user collapses into one empty entry; for example, ids [1, 2, 1, 9] with 9 unknown give
        // [link1, link2, ""].
        return userIds.mapTo(LinkedHashSet()) { id ->
            getUserRepository().getUserById(id)?.linkId ?: ""
        }.toList()
    }

}
