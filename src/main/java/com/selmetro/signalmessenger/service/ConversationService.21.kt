package com.selmetro.signalmessenger.service

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.NotificationMessage
import com.selmetro.signalmessenger.netutils.responses.AckReadDeliveredBody
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import events.MessageEventListener
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.UUID
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import app.chat.message.MessageBuilder
import app.ui.ProgressView
import relay.RelayCallback

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MessageEventListener, RelayCallback, ProgressView {
    var audioManager: AudioManager? = null
    var mediaPlayer: MediaPlayer? = null
    val lifecycleScope: LifecycleCoroutineScope
    val dispatcher: ExecutorCoroutineDispatcher
    val ioDispatcher2: ExecutorCoroutineDispatcher

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    suspend fun notifyNewMessage(
        threadId: Long,
        newConversationThread: ConversationThread,
        conversation: Conversation,
        sender: User,
        unreadCount: Int,
        messageThread: ConversationThread,
    ) {
        // The sender must have a linkId and must resolve to a user with a userId and name; a null
        // at any of these throws before the notification is built.
        val user = getMessageService().getUserByUserId(sender.linkId!!)
        // Own messages and reactions never produce a notification, so nothing further is built or
        // started for them.
        if (conversation.fromUserLinkId == storage.ownerLinkId || conversation.contentType == ContentType.Reaction.toString()) {
            return
        }

        val notificationIntent = Intent(this, NotificationService::class.java)
        val messages = storage.let {
            MessageBuilder.buildMessages(
                this,
                it,
                listOf(conversation),
                storage.ownerId,
                getMessageService(),
                emptyList(),
                hashMapOf(),
                newConversationThread,
                getMessageStore(),
                false,
                null
            )
        }.firstOrNull()

        // If the builder returns no message, no notification intent is started.
        messages?.let {
            notificationIntent.apply {
                val notification = NotificationMessage(
                    id = threadId,
                    messageId = conversation.messageId,
                    userId = user?.userId!!,
                    name = user?.name!!,
                    message = it.getPreviewNotificationEmoji(
                        this@ConversationService,
                        (application as MyApp).getAppRegistry()
                    )
                        ?.let { emoji ->
                            "$emoji " + it.getPreviewText(
                                this@ConversationService,
                                (application as MyApp).getAppRegistry(),
                                false,
                                false
                            )
                        } ?: it.getPreviewText(
                        this@ConversationService,
                        (application as MyApp).getAppRegistry(),
                        false,
                        false
                    ) ?: "",
                    count = unreadCount
                )
                notification.attachmentLink = it.contentJson?.contentUrl ?: ""
                notification.contentJson = conversation.contentJson ?: ""
                notification.quoteJson = conversation.quoteJson ?: ""
                // The mention flag is only added when the owner is listed; a null mention list
                // counts as not mentioned.
                if (conversation.mentionUsers?.contains(storage.ownerLinkId) == true) {
                    notificationIntent.putExtra(
                        "has_mentioned_me",
                        true
                    )
                }
                notificationIntent.putExtra(
                    "extra.conversation.thread",
                    newConversationThread
                )
                notificationIntent.putExtra(
                    "extra.conversation.message.thread",
                    messageThread
                )
                notificationIntent.putExtra(
                    "notification_action",
                    2
                )
                notificationIntent.putExtra(
                    "extra_thread_title",
                    newConversationThread.name
                )
                notificationIntent.putExtra(
                    "extra_notification_message",
                    notification
                )
            }
            startService(notificationIntent)
        }
    }


    override fun handleAckReadDelivered(payload: String) {
        // Parsing runs before launch, outside runCatching, so a parse failure reaches the caller.
        // A failure in the lookup or update is swallowed.
        val ack = getGson().fromJson(payload, AckReadDeliveredBody::class.java)
        lifecycleScope.launch(dispatcher) {
            runCatching {
                val newConversationThread =
                    conversationManager.getThreadByMessageId(
                        ack.message_id
                    )
                quotesRepository.updateDeliveryStatus(
                    ack.message_id,
                    newConversationThread.id,
                    ack.delivered,
                    ack.read
                )
            }
        }
    }

    suspend fun updateGroupFields(
        groupInfo: GroupInfoResponseV2Success,
        updatedField: String,
        updatedBy: String,
        eventId: String?
    ) {
        // The field list is split on commas only, with no trimming. "name,avatar" gives two
        // updates, and an empty string gives one update with an empty action.
        updatedField.split(",").forEach {
            // A given eventId is shared by every field. Without one, each field gets its own
            // random id.
            val id = eventId ?: UUID.randomUUID().toString()
            handleGroupInfoUpdate(
                groupInfo = groupInfo,
                actionType = it,
                targetUserIds = null,
                groupMemberNameList = null,
                id = id,
                updatedBy = updatedBy
            )
        }
    }

    fun isUserKeyBundleComplete(user: User?): Boolean {
        // A null user is incomplete. Every key field must be present, and string keys must be
        // non-empty.
        return user?.device_id != null &&
                !user.identityPublicKey.isNullOrEmpty() &&
                user.signedPrekeyId != null &&
                !user.signedPreKey.isNullOrEmpty() &&
                !user.signedPreKeySignature.isNullOrEmpty()
    }


    // Sends delivery acks for every quote still in the ARRIVED state, one run at a time.
    fun markArrivedQuotes() {
        logStatus()
        CoroutineScope(ioDispatcher2).launch {
            // The mutex keeps runs from overlapping. The pause check sits inside the lock so it is
            // read after any earlier run ends.
            getMutex().withLock {
                if (isPaused()) return@launch

                try {
                    // Stuck messages are reset before the query so that the ARRIVED list reflects
                    // the reset.
                    getConversationRepository().resetStuckMessages()
                    val receiverQuotes = quotesRepository.getQuotesByStatus(
                        ConversationStatusEnum.ARRIVED.name,
                        getCurrentUser().linkId ?: ""
                    )
                    val msgList = arrayListOf<String>()
                    receiverQuotes.forEach { quotes ->
                        msgList.add(quotes.sourceMessageId)
                    }
                    // Acks are sent in one batch, and only when at least one quote is found.
                    if (msgList.isNotEmpty()) {
                        sendDeliveryAcks(msgList)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    companion object {
        const val EXTRA_FOREGROUND_ACTION = "extra_foreground_action"

        /**
         * Each access calls linkPattern() again.
         */
        val LINKEX_REGEX: Pattern
            get() = linkPattern()
    }
}
