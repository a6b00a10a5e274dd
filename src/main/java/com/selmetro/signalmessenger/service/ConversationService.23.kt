package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import android.util.Base64
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import app.call.status.ChatHelper
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.models.MessageData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import extensions.emptyToNull
import app.mqtt.MqttDataHandler
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.protocol.CiphertextMessage
import relay.RelayCallback
import app.ui.ProgressView
import java.lang.reflect.Type
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), s9.e_2, RelayCallback, ProgressView {
    private val myTag = ""

    private var listener: MqttDataHandler? = null
    private var mediaPlayer: MediaPlayer? = null
    private var ringtonePlayer: MediaPlayer? = null
    private var active: Boolean = false

    /**
     * Binder that hands bound clients this service instance.
     */
    inner class LocalBinder : Binder() {
        // Return this service so clients can call its public methods
        fun getService(): ConversationService = this@ConversationService
    }

    companion object {
        val pattern: Pattern = Pattern.compile(
                "(?:^|[^\\p{L}\\p{N}\\-_.])" + "[\\p{L}\\p{N}\\-_.]+@"
                        + "([\\p{L}\\p{N}]+\\.[\\p{L}\\p{N}\\-]*" + "[\\p{L}\\p{N}])"
        )
    }

    // Sends each conversation's message: plain ones are published to the group topic,
    // the others are encrypted for every linked device of each pending receiver.
    suspend fun processConversations(conversationList: List<Conversation>) {
        val me = messageService.createUser()

        // The sender address pairs this user's number with this device's id; one session manager
        // serves the whole batch.
        val signalProtocolAddress = SignalProtocolAddress(me.number,
                (application as MyApp).persistenceStorage.deviceId()
        )
        val sessionManager =
                (application as MyApp).getOrCreateSession(signalProtocolAddress)
        val threadMap = HashMap<Long, ConversationThread?>()


        for (conversation in conversationList) {
            val thread = conversationRepository.getThreadById(conversation.threadId)

            var threadByRecipient: ConversationThread? = null
            if (null != conversation.messageThreadId) {
                threadByRecipient =
                        threadLookup.getThreadByRecipient(conversation.messageThreadId!!)
            }
            // The first non-null thread found for a threadId is kept, so later lookups in this
            // batch reuse it.
            if (threadMap[conversation.threadId] == null) {
                if (thread != null) {
                    threadMap[conversation.threadId] = thread
                }
            }

            val details = MessageDetails(
                    conversation.messageId, fromUser = conversation.fromUser,
                    fromUserLinkId = conversation.fromUserLinkId, message = conversation.message
                    ?: "", timestamp = conversation.createdAt, modifyTimestamp = conversation.modifiedAt, sequenceId = conversation.messageSequenceId
            )
            if (null != threadByRecipient) {
                details.threadTitle = threadByRecipient.name
                details.threadAvatar = threadByRecipient.picture
            }

            details.messageThreadId = conversation.messageThreadId
            details.senderName = conversation.senderName
            details.senderAvatar = conversation.senderAvatar

            details.mentionUsers =
                    gson.p(conversation.mentionUsers, object : TypeToken<HashMap<String, String>?>() {}.type) as HashMap<String, String>?

            details.target = gson.p(conversation.target, object : TypeToken<ArrayList<String>?>() {}.type) as ArrayList<String>?

            details.contentType = conversation.contentType ?: ""
            details.contentJson = conversation.contentJson ?: ""
            details.quoteJson = conversation.quoteJson ?: ""
            details.quoteThumbUrl = conversation.quoteThumbUrl
            details.headerIconStr = conversation.headerIconStr
            details.headerText = conversation.headerText ?: ""
            details.translatedText = conversation.translatedMessage.emptyToNull()
            details.translationLanguage = conversation.translationLanguage.emptyToNull()
            // Reactions are marked forwarded, which is carried to the receiver as onRelay.
            if (conversation.contentType == ContentType.Reaction.toString()) {
                details.forwarded = true
            }
            val conversationContentUrls = conversation.contentUrls
            // An empty string is treated like null. The same JSON list is parsed twice: once as
            // full URLs and once into the path part used as remote file ids.
            if (conversationContentUrls != null && conversationContentUrls.length > 0) {
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                details.contentUrls = gson.p(conversationContentUrls, type) as List<String>?

                val relativePaths = ChatHelper.extractPathsFromUris(
                        gson.p(conversationContentUrls,
                                object : TypeToken<ArrayList<String>?>() {}.type) as List<String>?
                )
                details.contentRemoteFileIds = relativePaths
            }
            val conversationThumbUrls = conversation.thumbUrls
            if (conversationThumbUrls != null && conversationThumbUrls.length > 0) {
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                details.thumbUrls = gson.p(conversationThumbUrls, type) as List<String>?

                val relativePaths = ChatHelper.extractPathsFromUris(
                        gson.p(conversationThumbUrls,
                                object : TypeToken<ArrayList<String>?>() {}.type) as List<String>?
                )
                details.thumbRemoteFileIds = relativePaths
            }
            details.attachmentAlgorithm = conversation.attachAlgo
            details.attachmentKey = conversation.attachSharedKey
            details.attachmentIV = conversation.attachSharedIV
            details.receivers = conversation.messageReceivers


            // groupId is set only for a non-empty value, so one-to-one threads leave it unset.
            if (threadMap[conversation.threadId]?.groupId?.isNotEmpty() == true) {
                details.groupId = (threadMap[conversation.threadId]?.groupId!!)
            }
            if (conversation.contentType == ContentType.Call.toString()) {
                if (conversation.contentJson != null) {
                    val callContentJson: CallContentJson =
                            `is`.e_2().o(conversation.contentJson, CallContentJson::class.java)
                    // Integer division by 1000 before re-serialising, so a startTime of 90_000
                    // becomes 90.
                    callContentJson.startTime = callContentJson.startTime / 1000
                    details.contentJson = callContentJson.toJson()
                    (application as MyApp).listenerRegistry.register(details.messageId, this)
                }
            }


            // Plain messages are published once to the group topic, and only when the thread has a
            // groupId.
            if (conversation.encryptionType == "plain") {
                val conversationThread = conversationRepository.getThreadById(conversation.threadId)
                conversationThread?.groupId?.let {
                    val published = listener?.sendToInbox(
                            topic = it,
                            conversationId = details.messageId,
                            message = gson.D(details),
                            isPlain = true
                    )

                    // The status changes only when sendToInbox returned true; a null listener
                    // yields null and leaves the message PENDING.
                    if (true == published) {
                        quoteStore.updateStatus(
                                conversation.messageId, ConversationStatusEnum.PUBLISH.name,
                                ConversationStatusEnum.PENDING.name
                        )
                    }
                }
            } else {
                val toUsers: List<Long>
                if (conversation.toUsers.isEmpty()) {
                    val conversationThread = threadMap[conversation.threadId]
                    // An empty toUsers means the whole thread; the thread must already be in
                    // threadMap here or the non-null assertion throws.
                    toUsers = conversationThread!!.userIds
                } else {
                    toUsers = conversation.toUsers
                }

                // Call messages go through sendCallMessage and skip the per-device encryption loop
                // below.
                if (conversation.contentType == ContentType.Call.toString()) {
                    this.sendCallMessage(toUsers, conversation, details, thread)
                    continue
                }

                val userIds = messageService.resolveIds(toUsers)

                for (uid in userIds) {
                    // Only receivers still marked PENDING for this message are sent to, so a
                    // receiver already handled by an earlier run is not encrypted for again.
                    if (quoteStore.getStatusFor(
                                    conversation.messageId, uid
                            ) != ConversationStatusEnum.PENDING.name
                    ) {
                        continue
                    }

                    val linkIds = messageService.getLinkIds(uid)
                    for (linkId in linkIds) {
                        // The sender's own link id is skipped, so this device never encrypts a
                        // copy for itself.
                        if (me.userId != linkId) {
                            val receiver =
                                    messageService.getUserByUserId(linkId) ?: getUserWithKeys(
                                            linkId
                                    )

                            val toUser = if (receiver != null) {
                                // A receiver without a complete key bundle cannot be encrypted
                                // for, so the details are relayed instead and the loop moves on to
                                // the next linked device.
                                if (!isUserKeyBundleComplete(receiver)) {
                                    relayMessageDetails(
                                            receiver.userId!!, details.messageId, details
                                    )
                                    continue
                                }
                                receiver
                            } else {
                                continue
                            }

                            // The same details are serialised and encrypted separately for every
                            // linked device, since each device has its own session.
                            val dataToSend = gson.D(details)
                            val bytes = dataToSend.toByteArray(Charsets.UTF_8)
                            val ciphertextMessage: CiphertextMessage? =
                                    encryptMessage(
                                            sessionManager, bytes, toUser
                                    )

                            val friends = toUser
                            friends.let {
                                // When encryption gives no ciphertext, nothing is sent to this
                                // device.
                                if (ciphertextMessage != null) {
                                    val data = MessageData(
                                            fromUser = conversation.fromUser,
                                            messageId = details.messageId,
                                            groupId = details.groupId,
                                            cipherType = ciphertextMessage.type,
                                            cipherText = Base64.encodeToString(
                                                    ciphertextMessage.serialize(), Base64.DEFAULT
                                            ),
                                            fromUserLinkId = conversation.fromUserLinkId,
                                            timeStamp = clock().timeStamp(),
                                            onRelay = details.forwarded,
                                            threadId = details.messageThreadId,
                                            receiver = conversation.messageReceivers,
                                            sequenceId = conversation.messageSequenceId,
                                            target = details.target
                                    )
                                    listener?.sendToInbox(
                                            topic = it.userId!!,
                                            conversationId = details.messageId,
                                            message = gson.D(data)
                                    )
                                }

                            }
                        }
                    }
                    // This runs once per receiver after all its linked devices are tried, even
                    // when a device was skipped or its encryption returned null.
                    resetPublishStatus(conversation, uid)
                }
            }
        }
    }
}
