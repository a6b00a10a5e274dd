package app.relay

import android.content.Intent
import android.content.SharedPreferences
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.call.vrCall.models.NewMessagePayload
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.viewmodels.NewChatViewModel
import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayConversationConv
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import app.calls2.UserRepository
import com.google.gson.Gson
import device.getDeviceId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mention.mentionPattern
import mention.resolveMentions
import publisher.PayloadPublisher
import relay.callback.RelayCallback
import relay.listener.RelayListener
import time.TimeSource

class RelayWebHook(
    val app: MyApp,
    val newChatViewModel: NewChatViewModel,
    val relayHelper: RelayHelper,
    val preferences: SharedPreferences,
    val editor: SharedPreferences.Editor,
    private val scope: CoroutineScope,
    val communicatorId: String,
    val lock: kotlinx.coroutines.sync.Mutex
) : RelayListener {
    private var listener: RelayCallback? = null

    private val storage = app.core

    private val threadStore: UserRepository by lazy { UserRepository(app.messageDataService) }

    private val gson = Gson()

    companion object {
        const val TAG = "RelayWebHook"
        // 95000 ms is 95 seconds.
        const val TIMEOUT_MS = 95000
    }

    // Clears the pending flag and reports the new state to the callback.
    inner class PendingResetTask(val callback: RelayCallback?) : Runnable {
        override fun run() {
            pending = false
            callback?.onPendingChanged(pending)
        }
    }

    /**
     * Publishes a typing event for the thread. The call returns at once and the work runs in
     * scope.
     */
    fun sendQuery(from: String, threadId: String?, msgId: String?, callback: RelayCallback?) {
        scope.launch {
            var me = threadStore.createUser()

            var recipient = ArrayList<String>()
            var messages = ArrayList<MessageDetails>()

            var m = MessageDetails("", seen = "")
            m.type = "typing"
            m.from = from
            // A null threadId is sent as an empty groupId.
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
                "android_${getDeviceId(app.applicationContext)}",
                ArrayList<String>(),
                messages,
                ""
            )

            // With no callback nothing is sent, but createUser above has already run.
            if (callback != null) {
                var url = "communicator/0/${storage.ownerLinkId}/relay/live_downstream"
                var body = Gson().toJson(conv)
                callback.publish("", url, body, 0, false, true)
            }
        }
    }

    /**
     * Builds one conversation entry for the thread, then publishes and broadcasts a new-message
     * payload for the thread's last message.
     */
    fun sendConversationSync(type: RelayMessageType, msg: String, c: Conversation, callback: RelayCallback?) {
        scope.launch {
            var thread = conversationManager.getThreadById(c.threadId)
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

            // Only a non-empty groupId marks a group. A null thread counts as one-to-one.
            var isGroup = (thread?.groupId?.length ?: 0) > 0

            if (thread != null && isGroup) {
                user = thread.groupOwner.toString()
            }

            if (thread != null && list != null) {
                val userList = threadStore.loadByIdsInBatches(list)
                // Group threads keep every member, including the owner, in userIds. One-to-one
                // threads pull the owner out into ownerId.
                if ((thread.groupId?.length ?: 0) > 0) {
                    userIds.addAll(userList.map { it.userId ?: "" })
                } else {
                    userList.forEach { usr ->
                        val userId = usr.userId ?: ""
                        if (usr.owner == true) {
                            ownerId = userId
                        } else {
                            userIds.add(userId)
                        }
                    }
                }
            }

            if (thread != null && isGroup) {
                name = thread.groupOwner
                ruleAdmins = thread.groupAdmins
                conversationId = thread.groupId
                conversationType = "group"
            } else {
                conversationType = "oneToOne"
                // For one-to-one threads the id is the first non-owner member. It falls back to
                // the owner's id when the owner is the only member.
                conversationId = if (userIds.isNotEmpty()) {
                    userIds.get(0)
                } else {
                    ownerId
                }
            }

            var worldId = ""
            // Parsed only when customData is non-empty. Malformed JSON makes Gson throw, which
            // ends the coroutine before anything is published.
            if (!thread?.customData.isNullOrEmpty()) {
                worldId = Gson()
                    .fromJson(thread?.customData, BlenzyPayloadInsideGroupResponse::class.java)
                    .blenzy.worldId
            }

            // Returns only after the worldId parse, so a thread that is null never reaches a
            // publish. The customData check above is null-safe, so a null thread skips that parse.
            if (thread == null) {
                return@launch
            }

            val details = fetchMessageDetails(thread.messageId)
            // Counts this owner's messages in the thread that are still ACK_DELIVERED or ARRIVED.
            // The count is stored on the thread so the conversation entry below carries it.
            thread.unSeenCount = relayStore.getUnseenCount(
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
                "android_${getDeviceId(app.applicationContext)}",
                ArrayList<String>(),
                conversationMembers
            )

            // The sender name stays empty when no user matches details.from.
            val senderName = userRepository.getUserById(details.from)?.name ?: ""
            val text = resolveMentions(details.msg, mentionPattern, userRepository)
            val payload = NewMessagePayload(
                conversationId,
                details.messageId,
                thread.name ?: "",
                text ?: "",
                senderName,
                details.contentType
            )
            // The same payload JSON goes to PayloadPublisher, keyed by conversationId, and into
            // the broadcast below.
            PayloadPublisher.publish(gson.toJson(payload), conversationId)

            val applicationContext = app.applicationContext
            val intent = Intent("action.quit.blenzy")
            // Restricting the broadcast to this app's package keeps other apps from receiving the
            // payload.
            intent.setPackage(applicationContext.packageName)
            intent.putExtra("payload", Gson().toJson(payload))
            intent.putExtra("convId", conversationId)
            applicationContext.sendBroadcast(intent)
        }
    }

}
