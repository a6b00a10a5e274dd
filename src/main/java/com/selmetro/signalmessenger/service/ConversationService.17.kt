package com.selmetro.signalmessenger.service

import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.base.ConversationServiceBase
import app.calls.CallEventListener
import app.prefs.MessageSequenceStore
import app.connection.ConnectionListener
import app.events.MessageEventListener
import dagger.hilt.android.AndroidEntryPoint
import app.logging.FileLogger
import app.auth.LogUtil
import app.call.status.ChatHelper
import app.state.ServiceState
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.QuoteJson
import com.selmetro.signalmessenger.ui.framework.models.QuoteType
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), ConnectionListener, CallEventListener,
    MessageEventListener {

    var isRunning = false

    var mediaPlayer: MediaPlayer? = null

    var ringtonePlayer: MediaPlayer? = null

    val serviceState = MutableLiveData<ServiceState>()

    val TAG: String

    val messageOrderer: MessageSequenceStore

    /**
     * Compared with the message's thread in the receive-sound check. It is 0 until set.
     */
    var currentThreadId: Long = 0L

    var activityState: Int = 0

    companion object {
        lateinit var pattern: Pattern
            private set
    }

    /**
     * Lets bound clients reach this running service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    // receive and save new msg from other user
    suspend fun handleIncomingMessage(
        owner: User,
        messageDetails: MessageDetails
    ) {
        FileLogger.getInstance()?.let {
            LogUtil.logWithPrefix("start saving message ", messageDetails.messageId, it, "incoming-msg")
        }

        val from = resolveSender(messageDetails)

        FileLogger.getInstance()?.let {
            LogUtil.logWithPrefix("group id: ", messageDetails.groupId, it, TAG)
        }

        // If no conversation thread resolves for this message, nothing is saved or notified.
        val thread = getConversationThreadById(messageDetails, owner) ?: return

        var incomingThreadId = thread.id
        // A message in a sub-thread is notified under the id returned by the copy, not the parent
        // thread's id.
        if (messageDetails.messageThreadId != null) {
            incomingThreadId = ChatHelper.copyThreadFromDetails(
                thread,
                messageDetails,
                conversationRepository
            )
        }

        // Stays null for messages outside a sub-thread.
        val quoteThread = messageDetails.messageThreadId?.let {
            threadLookup.getThreadByRecipient(it)
        }

        // A stored message with the same id means the incoming one is an edit.
        var conversation: Conversation
        val isEdited: Boolean
        val existing = conversationRepository.getConversationByMsgId(messageDetails.messageId)
        if (existing == null) {
            conversation = Conversation(
                thread.id, messageDetails.from, messageDetails.messageId,
                messageDetails.msg, ""
            )
            FileLogger.getInstance()?.let {
                LogUtil.logWithPrefix("new message from ", messageDetails.from, it, TAG)
            }
            isEdited = false
        } else {
            conversation = existing
            FileLogger.getInstance()?.let {
                LogUtil.logWithPrefix("edited message from ", messageDetails.from, it, TAG)
            }
            isEdited = true
        }

        // The link id from the payload is used when present. Otherwise it is resolved from the
        // sender.
        if (messageDetails.fromLinkId.isNotEmpty()) {
            conversation.setFromUserLinkId(messageDetails.fromLinkId)
        } else {
            conversation.setFromUserLinkId(messageService.getLinkId(messageDetails.from))
        }
        ChatHelper.updateSenderInfo(messageDetails, messageService, userService, messageStore, TAG)

        conversation.setFromUser(messageDetails.from)
        applyMessageDetails(messageDetails, conversation)
        ChatHelper.resolveQuotedMessage(messageDetails, conversation, conversationRepository)
        ChatHelper.resolveForwardedMessage(messageDetails, conversation, conversationRepository)
        applyThumbFileIds(messageDetails, conversation)
        applyContentFileIds(messageDetails, conversation)
        applyQuoteThumb(messageDetails, conversation)

        conversation.setSenderName(messageDetails.senderName)
        conversation.setSenderAvatar(messageDetails.senderAvatar)
        conversation.setMentionUsers(gson.toJson(messageDetails.mentionUsers))
        conversation.setTarget(gson.toJson(messageDetails.target))
        conversation.setMessageThreadId(messageDetails.messageThreadId)
        // A missing receivers list is stored as empty.
        conversation.setMessageReceivers(messageDetails.receivers ?: emptyList())

        // An edit updates the stored row in place. A new message is inserted with its create and
        // modify times.
        if (isEdited) {
            conversationRepository.updateConversation(conversation)
            // Failures in these follow-up steps, such as an unparsable quoteJson, are caught and
            // dropped, so the update saved just above stays in place.
            runCatching {
                FileLogger.getInstance()?.i(TAG, "message saved to db " + messageDetails.messageId)
                val quote = gson.fromJson(conversation.quoteJson, QuoteJson::class.java)
                // The modified-message handling and status record run only for edits from another
                // link id that carry a header text.
                if (messageDetails.fromLinkId != currentUser.linkId &&
                    !messageDetails.headerText.isNullOrEmpty()
                ) {
                    handleModifiedMessage(messageDetails.messageId)
                    recordMessageStatus(messageDetails, thread)
                }
                // Deletions and edits notify again, with the unread count at that moment.
                if (quote.quoteType == QuoteType.Deleted || quote.quoteType == QuoteType.Edited) {
                    // Counts this owner's messages in the thread still in ACK_DELIVERED or
                    // ARRIVED. An owner without a link id is counted under an empty string.
                    val unreadCount = quoteStore.countByStatus(
                        conversation.threadId,
                        owner.linkId ?: "",
                        listOf(
                            ConversationStatusEnum.ACK_DELIVERED.name,
                            ConversationStatusEnum.ARRIVED.name
                        )
                    )
                    notifyNewMessage(incomingThreadId, thread, conversation, from, unreadCount, quoteThread)
                }
                // A deleted reaction also removes its stored reaction row, keyed by this message
                // and the message it reacted to.
                if (messageDetails.contentType == ContentType.Reaction.toString() &&
                    quote.quoteType == QuoteType.Deleted
                ) {
                    val sourceMessageId =
                        gson.fromJson(conversation.quoteJson, QuoteJson::class.java).sourceMessageId
                    if (sourceMessageId != null) {
                        FileLogger.getInstance()
                            ?.i("comm.reaction", "deleting reaction: " + conversation.messageId)
                        quoteStore.deleteReaction(conversation.messageId, sourceMessageId)
                    }
                }
                val threadName = ChatHelper.getMessageThread(conversation, application).threadName
                if (threadName != null) {
                    threadLookup.updateThreadName(conversation.messageId, threadName)
                }
            }
        } else {
            // The room id is kept on the conversation so the call branch below can look up the
            // call status.
            if (ContentType.Call.toString() == messageDetails.contentType) {
                val callContentJson: CallContentJson =
                    gson.fromJson(messageDetails.contentJson, CallContentJson::class.java)
                conversation.setRoomId(callContentJson.roomId)
            }
            if (messageDetails.contentType == ContentType.Reaction.toString()) {
                val quoteJson = gson.fromJson(conversation.quoteJson, QuoteJson::class.java)
                val sourceMessageId = quoteJson.sourceMessageId
                val isOwnMessage = messageDetails.fromLinkId == owner.linkId
                // Only reactions that reply to a known source message are stored as quotes.
                if (sourceMessageId != null && quoteJson.quoteType == QuoteType.Replied) {
                    val senderLinkId = messageService.getLinkId(messageDetails.from)
                    quoteStore.insertQuote(
                        Quotes(
                            senderLinkId, messageDetails.messageId, sourceMessageId,
                            messageDetails.contentType, messageDetails.msg, isOwnMessage
                        )
                    )
                }
            }

            // A sequence id from the payload drives the order id and is stored as the latest seen.
            // Without one, a local order id is derived from createAt.
            if (messageDetails.sequenceId != null) {
                conversation.setMessageSequenceId(messageDetails.sequenceId!!)
                conversation.setMessageOrderId(
                    messageOrderer.computeOrderId(messageDetails.createAt, conversation.getMessageSequenceId())
                )
                messageOrderer.saveSequenceId(this, conversation.getMessageSequenceId())
            } else {
                // The helper returns the conversation to use from here on, so the reassignment
                // matters for the save and for every later step.
                conversation = ChatHelper.assignLocalOrderId(
                    myApp.applicationContext,
                    messageDetails.createAt,
                    conversation
                )
            }
            conversationRepository.saveConversation(
                conversation,
                messageDetails.createAt,
                messageDetails.modifyAt
            )
            recordMessageStatus(messageDetails, thread)

            FileLogger.getInstance()?.i(
                TAG,
                "[incoming_mgs] [${messageDetails.messageId}] message saved to db"
            )

            // Call messages start the call service instead of notifying. Error messages do
            // neither.
            if (messageDetails.contentType != ContentType.Call.toString()) {
                if (messageDetails.contentType != ContentType.Error.toString()) {
                    val unreadCount = quoteStore.countByStatus(
                        conversation.threadId,
                        owner.linkId ?: "",
                        listOf(
                            ConversationStatusEnum.ACK_DELIVERED.name,
                            ConversationStatusEnum.ARRIVED.name
                        )
                    )
                    notifyNewMessage(incomingThreadId, thread, conversation, from!!, unreadCount, quoteThread)
                }
            } else {
                val intent = Intent(this, JanusCallService::class.java)
                // Group id is null when no call status is stored for the room.
                val callStatus = callRepository.getCallStatus(conversation.roomId)
                val groupId = callStatus?.groupId
                intent.action = "action.call_invite"
                // False means the call service handles the invite in full, not only as a
                // notification.
                intent.putExtra("extra.notify.only", false)
                intent.putExtra("extra.group.id", groupId)
                intent.putExtra("extra.message.id", messageDetails.messageId)
                FileLogger.getInstance()?.let {
                    LogUtil.logWithPrefix("message id from cs ", messageDetails.messageId, it, "video-test")
                }
                startService(intent)
            }
        }

        if (!messageDetails.messageThreadId.isNullOrEmpty()) {
            conversationRepository.updateMessageThread(messageDetails.messageThreadId.toString())
        }
        updateLastMessage(conversation)

        // This step only logs an analytics event. No translation happens here.
        if (appPreferences.isAutoTranslationEnabled(conversation.threadId) &&
            !TextUtils.isEmpty(conversation.message)
        ) {
            ChatHelper.logFirebaseEvent(
                application as MyApp,
                "",
                getString(com.ccp.comm.R.string.auto_translation_content_type_firebase_event),
                appPreferences.translationLanguage,
                "",
                "select_content"
            )
        }

        // Calls, reactions, edits and deletions play no receive sound.
        if (!(conversation.contentType == ContentType.Call.toString() ||
                    conversation.contentType == ContentType.Reaction.toString() ||
                    conversation.headerText == "Edited" ||
                    conversation.headerText == "This message was deleted")
        ) {
            // The sound plays only when the message's thread is the one in currentThreadId,
            // activityState is 1, and the sender is not the owner.
            if (currentThreadId == conversationRepository.getThreadByMessageId(conversation.messageId).id &&
                activityState == 1 &&
                conversation.fromUserLinkId != owner.linkId
            ) {
                launchStatusUpdate("receive")
            }
        }

        FileLogger.getInstance()?.let {
            LogUtil.logWithPrefix("content type 1 : ", messageDetails.contentType, it, "relay-check")
        }
        (application as MyApp).relayManager.onMessageReceived(conversation, this)
    }
}
