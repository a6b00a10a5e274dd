package com.selmetro.signalmessenger.service

import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.util.Base64
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import app.call.status.ChatHelper
import app.logging.FileLogger
import app.ui.ProgressView
import clock.TimeSource
import com.ccp.comm.BuildConfig
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.NotificationMessage
import com.selmetro.signalmessenger.netutils.models.MessageData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.regex.Pattern
import messaging.MqttCallback
import org.whispersystems.libsignal.SignalProtocolAddress
import relay.RelayCallback

@AndroidEntryPoint
class ConversationService() : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    private lateinit var toast: Toast
    var mediaPlayer: MediaPlayer? = null
    /**
     * One binder per service instance, so every bound client gets this same service.
     */
    val binder = LocalBinder()
    /**
     * The same id is used for every startForeground call, so each call replaces the one
     * notification.
     */
    private val notificationId = 1
    private val ioScope: ExecutorCoroutineDispatcher
    private val coroutineScope: ExecutorCoroutineDispatcher
    private val mainScope: ExecutorCoroutineDispatcher

    companion object {
        val tag: String = ConversationService::class.java.simpleName
        private val mentionPattern = Pattern.compile("""@[0-9]{8}""")

        fun getPattern(): Pattern {
            return mentionPattern
        }
    }

    /**
     * Binder handed to bound clients; gives them this service instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService {
            return this@ConversationService
        }
    }

    private suspend fun processIncomingPayload(payload: String, lastTopic: String) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            "Inside processIncomingPayload"
        )
        var messageDetails: MessageDetails?
        val receivedData = gson.fromJson(payload, MessageData::class.java)
        // cipherType 0 means the payload is already a plain MessageDetails. Any other value means
        // msg is Base64 ciphertext from the sender in from.
        if (receivedData.cipherType == 0) {
            messageDetails = gson.fromJson(payload, MessageDetails::class.java)
            FileLogger.getInstance().Log(
                FileLogger.Level.INFO,
                tag,
                "Streaming request Received " + messageDetails.type
            )
        } else {
            val user = getCurrentUser()
            // The session cipher is keyed by the current user's number and this device id, not by
            // the sender.
            val sessionStore = getSessionCipher(
                SignalProtocolAddress(user.number, dataStore.deviceId)
            )

            val base64encoded = receivedData.msg
            val fromLinkId = receivedData.from

            // A payload with a non-zero cipherType but no msg or sender is logged and dropped, so
            // nothing below is dispatched for it.
            if (base64encoded == null || fromLinkId == null) {
                FileLogger.getInstance().Log(
                    FileLogger.Level.INFO,
                    tag,
                    "Streaming request(8002) Received for Non-Encrypted User"
                )
                messageDetails = null
            } else {
                FileLogger.getInstance().Log(
                    FileLogger.Level.DEBUG,
                    tag,
                    "Sender Link ID $fromLinkId"
                )

                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it.
                val response = Base64.decode(base64encoded, Base64.DEFAULT)
                // With no stored user with keys for the sender, the whole method returns here, so
                // the message is neither decrypted nor dispatched.
                val toUser: User = getUserWithKeys(fromLinkId) ?: return

                FileLogger.getInstance().Log(
                    FileLogger.Level.DEBUG,
                    tag,
                    "Message sender agent's ID (fromLinkId) $fromLinkId"
                )

                val s = decryptMessage(
                    sessionStore,
                    response,
                    receivedData.cipherType,
                    toUser,
                    receivedData.sessionId,
                    lastTopic
                )

                FileLogger.getInstance().Log(
                    FileLogger.Level.INFO,
                    tag,
                    "SignalTestTest -> Decrypted message length : ${s.length}"
                )

                // An empty decryption result always yields null, so nothing is dispatched. A
                // messageId plus a sessionId only changes which line is logged.
                messageDetails = if (s.isNotEmpty()) {
                    gson.fromJson(s, MessageDetails::class.java)
                } else {

                    if (receivedData.messageId?.isNotEmpty() == true && receivedData.sessionId != null) {
                        FileLogger.getInstance().Log(
                            FileLogger.Level.INFO,
                            tag,
                            "Decrypted message is empty, so probably a session restore request"
                        )

                    } else {
                        FileLogger.getInstance().Log(
                            FileLogger.Level.INFO,
                            tag,
                            "Corrupted message received"
                        )

                    }
                    null
                }
            }
        }

        messageDetails?.let {
            // Delivery acks sent by this user are not processed again
            if (it.fromLinkId == getCurrentUser().linkId && it.type == "ack-deliver") {
                return
            }

            // Only these three types are acted on. Any other type is just logged.
            when (it.type) {
                "ack-read" -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Calling processAckRead Type: ${it.type}"
                    )
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "In processAckRead: Type: ${it.type}"
                    )
                    processAckRead(it)
                }

                "ack-deliver" -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Calling processIncomingMessage Type: ${it.type} conv: ${it.conversationId}"
                    )
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "In processIncomingMessage: Type: ${it.type} conv: ${it.conversationId}"
                    )
                    processIncomingMessage(it)
                }

                "typing" -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Calling publishTypingEvent Type: ${it.type}"
                    )
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "In publishTypingEvent: Type: ${it.type}"
                    )
                    publishTypingEvent(it)
                }

                else -> {
                    FileLogger.getInstance().Log(
                        FileLogger.Level.INFO,
                        tag,
                        "Message.Type is ${it.type}"
                    )
                }
            }
        }
    }

    private var isAlive = false
    fun setKeepAlive(alive: Boolean) {
        isAlive = alive
    }

    override fun updateForegroundState(state: Boolean) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            "Update foreground state"
        )

        var channelId =
            ChatHelper.createWebhookNotificationChannel(applicationContext)
        val notification: NotificationCompat.Builder =
            NotificationCompat.Builder(applicationContext, channelId)

        @ColorInt val color = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        notification.setColor(color)
        // Title, text and icon depend on which app build is running
        notification.setContentTitle(
            if (BuildConfig.APPLICATION_ID == "com.ccp.comm") "CommChat Desktop" else "CommChat Agent Desktop"
        )
            .setChannelId("notification.channel.meeting_room")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentText(
                if (BuildConfig.APPLICATION_ID == "com.ccp.comm") "CommChat Desktop is currently active" else "CommChat Agent Desktop is currently active"
            )
            .setSmallIcon(if (BuildConfig.APPLICATION_ID == "com.ccp.comm") R.drawable.ic_logo_square_32 else R.drawable.ic_meeting_white_24dp)
            .setAutoCancel(true)
        if (state) {
            // From Android R onward, the foreground start declares the data-sync type. Older
            // versions use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                startForeground(
                    notificationId,
                    notification.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                )
            } else {
                startForeground(notificationId, notification.build())
            }
            ChatHelper.showMeetingSummaryNotification(this)
        } else {
            // Passing true also removes the ongoing notification.
            stopForeground(true)
        }
    }

    private suspend fun updateConversationStatuses(selectedConversation: List<Conversation>) {
        for (conversationItem in selectedConversation) {
            FileLogger.getInstance().Log(
                FileLogger.Level.DEBUG,
                tag,
                " online for initiating peer"
            )
            // apply changes the caller's object in place, so the list items also end with status 8
            // and the new modifiedAt.
            conversationRepository.saveConversation(conversationItem.apply {
                modifiedAt = TimeSource.Clock.now()
                status = 8
            })
            // The thread's unread count is recomputed after each save, so it reflects the new
            // status.
            conversationRepository.countThreadUnread(
                conversationItem.threadId
            )
        }
    }


    private fun applyMessageDetails(
        messageDetails: MessageDetails,
        conversation: Conversation
    ) {
        conversation.message = messageDetails.msg

        // For a message from someone else, status becomes 4 when no row exists for its messageId
        // or that row has header text. Otherwise the status is left as it is.
        if (messageDetails.from != getCurrentUser().userId) {
            val message =
                conversationRepository.getConversationByMsgId(
                    messageDetails.messageId
                )
            if (message == null || !message.headerText.isNullOrEmpty()) {
                conversation.status = 4
            }
        } else if (conversation.status != 2 && conversation.status != 3)
            conversation.status = 1

        conversation.contentType = messageDetails.contentType
        // Error content is hidden. Nothing here sets hidden back to 0 for other types.
        if (conversation.contentType == ContentType.Error.toString()) {
            conversation.hidden = 1
        }
        val attachAlgo = messageDetails.attachmentAlgorithm
        conversation.attachAlgo = attachAlgo
        conversation.attachSharedKey = messageDetails.attachmentKey
        conversation.attachSharedIV = messageDetails.attachmentIV
        conversation.contentJson = messageDetails.contentJson
        conversation.quoteJson = messageDetails.quoteJson
        conversation.headerText = messageDetails.headerText
        conversation.headerIconStr = messageDetails.headerIconStr
        // Missing translations are stored as empty strings, never null.
        conversation.translationLanguage = messageDetails.translationLanguage ?: ""
        conversation.translatedMessage = messageDetails.translatedText ?: ""
    }

    private fun showToast(message: String) {

        // On the first call toast is not initialized, so reading it throws and the catch creates
        // one. If getView() returns null, the !! also throws, and a fresh toast is made.
        try {
            val isOnScreen: Boolean = toast.getView()!!.isShown()
            toast.setText(message)
            toast.setDuration(Toast.LENGTH_SHORT)
            // A toast already on screen just takes the new text instead of being shown twice.
            if (!isOnScreen) {
                toast.show()
            }
        } catch (e: Exception) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    private suspend fun retryConversation(
        conversation: Conversation
    ) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            " resulted in failure. Retrying."
        )
        // The send attempt for this messageId is set to 5.
        conversationRepository.updateSendAttempt(
            conversation.messageId,
            5
        )
        conversationRepository.countThreadUnread(
            conversation.threadId
        )
    }

    private suspend fun applyQuoteThumb(
        messageDetails: MessageDetails,
        conversation: Conversation
    ) {
        if (messageDetails.quoteThumbUrl != null) {
            if (conversation.contentAsyncStatus.isNullOrEmpty()) {
                conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
            } else {
                // A changed URL marks the thumbnail pending again and drops the cached local copy,
                // so it is fetched fresh.
                if (conversation.quoteThumbUrl != messageDetails.quoteThumbUrl) {
                    conversation.contentAsyncStatus = FileAsyncStatus.Pending.toString()
                    conversation.quoteLocalThumbUrl = null
                }
            }
        }
        // This runs after the comparison above, which must see the old URL. It copies the value
        // even when null, so a missing thumbnail clears the stored one.
        conversation.quoteThumbUrl = messageDetails.quoteThumbUrl

        // When the thumbnail is gone but a local copy remains, the file is deleted unless its
        // upload is recorded. The path is cleared either way.
        if (conversation.quoteThumbUrl == null && conversation.quoteLocalThumbUrl != null) {
            val hasMediaUploaded =
                hasMediaUploaded(
                    conversation.quoteLocalThumbUrl ?: "",
                    conversation.messageId
                )
            if (!hasMediaUploaded) {
                ChatHelper.deleteFile(
                    conversation.quoteLocalThumbUrl ?: ""
                )
            }
            conversation.quoteLocalThumbUrl = null
        }
    }

    private fun sendRoomCreationNotification(
        conversationThread: ConversationThread,
        senderUserId: String,
        unreadCount: Int,
        senderName: String
    ) {
        val content = senderName + " " + getString(R.string.room_creation_notificaton_message)
        var notificationMessage = NotificationMessage(
            -1, "", senderUserId, senderName, content, unreadCount
        )
        val intent = Intent(
            this, NotificationService::class.java
        )
        intent.putExtra("extra.conversation.thread", conversationThread)
        intent.putExtra(
            "notification_action",
            3
        )
        intent.putExtra(
            "extra_notification_message",
            notificationMessage
        )
        intent.putExtra("extra_notification_mode", true)

        // The notification is built by NotificationService. This method only packs the thread, the
        // message and the action into the intent.
        startService(intent)
    }

    private suspend fun sendDeliveryAck(
        conversationItem: Conversation
    ) {
        FileLogger.getInstance().Log(
            FileLogger.Level.DEBUG,
            tag,
            "Status - ${conversationItem.status}"
        )
        // If the current user has no linkId, an empty string is passed in its place.
        quoteStore.updateReactionStatusIfPresent(
            conversationItem.messageId,
            getCurrentUser().linkId ?: "",
            ConversationStatusEnum.ACK_DELIVERED.name,
            mutableListOf(
                ConversationStatusEnum.ACK_READ.name,
                ConversationStatusEnum.READ.name
            )
        )
        conversationRepository.countThreadUnread(conversationItem.threadId)
    }

}
