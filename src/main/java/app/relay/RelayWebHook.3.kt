package app.relay

import `is`.e_2
import callback.RelayCallback
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.models.MentionUser
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv
import com.google.gson.reflect.TypeToken
import time.TimeSource
import app.media.util.MediaUtils

/**
 * Each nested sync class parses one relay request, collects matching local messages and publishes
 * one RelayInboxConv reply on this owner's relay/downstream topic.
 */
class RelayWebHook {
    class MentionUserMapType : TypeToken<HashMap<String?, MentionUser>?>()

    class StringListTypeOne : TypeToken<ArrayList<String>>()

    /**
     * Looks up each payload's message id locally and replies with details for the messages it
     * finds.
     */
    class PayloadConvSync(
        private val json: String,
        private val relayWebHook: RelayWebHook,
        private val callback: RelayCallback?,
        private val messageType: RelayMessageType,
        private val senderId: String
    ) {

        suspend fun sync() {
            val messageInfoDetails = ArrayList<MessageDetails>()
            val participantsList = ArrayList<String>()
            val relayResponse = e_2().o(json, RelayInboxConv::class.java)
            // With a null or empty messageId no payload is looked up, but a reply with an empty
            // lastReadMessage is still published below.
            if (!relayResponse.messageId.isNullOrEmpty()) {
                for (totalPayload in relayResponse.payloads) {
                    val conversation = relayWebHook.threadStore2.getConversation(totalPayload.messageId)
                    if (conversation != null) {
                        val messageThreadId = conversation.messageThreadId
                        var thread: ConversationThread? = null
                        if (messageThreadId != null) {
                            thread = relayWebHook.syncStore.getThread(messageThreadId)
                        }
                        // A null groupRefId is passed on as an empty string.
                        messageInfoDetails.add(
                            relayWebHook.buildMessageDetails(
                                conversation,
                                relayResponse.groupRefId ?: "",
                                thread
                            )
                        )
                    } else {
                        // Unknown message: stop unless its status is 0, which triggers a resync
                        if (totalPayload.messageStatus?.toInt() != 0) {
                            // Details already collected for earlier payloads are kept and still
                            // published; later payloads are not looked at.
                            break
                        }
                        // Runs once for each unknown payload with status 0, always with the whole
                        // request json, and the loop then goes on to the next payload.
                        relayWebHook.handleResync(
                            json,
                            callback
                        )
                    }
                }
            }

            val currentTime = TimeSource.instance.now()
            // The reply repeats the request's messageId, conversationRefId, limit, offset and
            // groupRefId, and sends the request's lastMessageId back as clientLastMessageId.
            val relayInbox = RelayInboxConv(
                relayResponse.messageId,
                messageType,
                senderId,
                relayWebHook.storage.ownerLinkId,
                participantsList,
                currentTime,
                0,
                1,
                clientVersion = "",
                clientType = "",
                deviceType = null,
                0L,
                conversationRefId = relayResponse.conversationRefId,
                limit = relayResponse.limit,
                offset = relayResponse.offset,
                0,
                groupRefId = relayResponse.groupRefId,
                clientLastMessageId = relayResponse.lastMessageId,
                appVersion = "android_${MediaUtils.getAppVersionName(relayWebHook.myApp.applicationContext)}",
                messageIds = ArrayList(),
                lastReadMessage = messageInfoDetails,
                ""
            )


            // The topic is built from config.ownerLinkId, while the body carries
            // storage.ownerLinkId. Every path that reaches this point publishes, including after a
            // break.
            callback?.publish(
                relayResponse.messageId,
                "communicator/0/${relayWebHook.config.ownerLinkId}/relay/downstream",
                e_2().D(relayInbox),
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
     * Replies with messages newer than the thread's last local message of the listed kinds.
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
            val relayResponse = e_2().o(json, RelayInboxConv::class.java)
            // communicatorId is the floor: an order id at or below it counts as no position, and
            // nothing is fetched for it.
            var messageOrderId = relayWebHook.communicatorId
            val localConversations = arrayListOf<Conversation>()

            // If no thread matches, nothing is fetched, but an empty reply is still published.
            val thread = relayWebHook.getThreadFor(relayResponse)

            thread?.let {
                val lastChatMessage = relayWebHook.conversationRepository.getLastConversation(
                    it.id,
                    null,
                    listOf(5, 4)
                )
                // If there is no such last message, the floor is kept, so the check below fails
                // and the reply stays empty.
                messageOrderId = lastChatMessage?.messageOrderId ?: relayWebHook.communicatorId

                if (messageOrderId > relayWebHook.communicatorId) {
                    // Fetches at most relayResponse.limit conversations after that order id.
                    localConversations.addAll(relayWebHook.conversationRepository.getConversationsAfter(it.id, messageOrderId, relayResponse.limit))
                }

                if (localConversations.isNotEmpty()) {
                    localConversations.forEach { conversation ->
                        val messageThreadId = conversation.messageThreadId
                        var thread: ConversationThread? = null
                        if (messageThreadId != null) {
                            thread = relayWebHook.secondaryStore.getThread(messageThreadId)
                        }
                        messageInfoDetails.add(
                            relayWebHook.buildMessageDetails(
                                conversation,
                                relayResponse.groupRefId ?: "",
                                thread
                            )
                        )
                    }
                }
            }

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
                clientVersion = "",
                clientType = "",
                deviceType = null,
                0L,
                conversationRefId = relayResponse.conversationRefId,
                limit = relayResponse.limit,
                offset = relayResponse.offset,
                0,
                groupRefId = relayResponse.groupRefId,
                clientLastMessageId = relayResponse.lastMessageId,
                appVersion = "android_${MediaUtils.getAppVersionName(relayWebHook.myApp.applicationContext)}",
                messageIds = ArrayList(),
                lastReadMessage = messageInfoDetails,
                ""
            )
            callback?.publish(
                relayResponse.messageId,
                "communicator/0/${relayWebHook.config.ownerLinkId}/relay/downstream",
                e_2().D(relayInbox),
                1,
                false,
                false
            )
        }
    }

    class WildcardStringListType : TypeToken<List<String>>()

    /**
     * Pages a thread's history, anchored on startingMessageId or on lastMessageId.
     */
    class InboxConvSync(
        private val json: String,
        private val relayWebHook: RelayWebHook,
        private val messageType: RelayMessageType,
        private val senderId: String,
        private val callback: RelayCallback?
    ) {

        suspend fun sync() {
            val messageInfoDetails = ArrayList<MessageDetails>()
            val relayInboxConv = e_2().o(json, RelayInboxConv::class.java)
            val localConversations = arrayListOf<Conversation>()
            val thread = relayWebHook.getThreadFor(relayInboxConv)

            var messageOrderId = relayWebHook.communicatorId
            if (relayInboxConv.lastMessageId.isNotEmpty()) {
                // An unknown lastMessageId is passed to sendInboxConv, and this method returns
                // without publishing its own reply.
                if (relayWebHook.conversationRepository.getByMessageId(relayInboxConv.lastMessageId) == null) {
                    relayWebHook.sendInboxConv(messageType, senderId, relayInboxConv, callback)
                    return
                }
                messageOrderId =
                    relayWebHook.conversationRepository.getByMessageId(relayInboxConv.lastMessageId).messageOrderId
            }

            var boundaryMessageOrderId = relayWebHook.communicatorId
            // If startingMessageId is missing locally or has no order id, it falls back to the
            // floor, which turns off the first branch below.
            relayInboxConv.startingMessageId?.let {
                boundaryMessageOrderId =
                    if (relayWebHook.conversationRepository.getByMessageId(it) != null)
                        relayWebHook.conversationRepository.getByMessageId(it).messageOrderId
                            ?: relayWebHook.communicatorId
                    else relayWebHook.communicatorId
            }

            thread?.let {
                // startingMessageId takes precedence over lastMessageId. This page is reversed
                // relative to the repository's order.
                if (boundaryMessageOrderId > relayWebHook.communicatorId) {
                    localConversations.addAll(
                        relayWebHook.conversationRepository.getConversations(
                            it.id,
                            boundaryMessageOrderId,
                            relayInboxConv.offset,
                            relayInboxConv.limit
                        ).reversed()
                    )
                } else if (messageOrderId <= relayWebHook.communicatorId) {
                    // Reached when neither id gave a position above the floor, for example when
                    // lastMessageId is empty. The page starts from that order id using offset and
                    // limit and is not reversed.
                    localConversations.addAll(
                        relayWebHook.conversationRepository.getConversations(
                            it.id,
                            messageOrderId,
                            relayInboxConv.offset,
                            relayInboxConv.limit
                        )
                    )
                } else {
                    // lastMessageId resolved to a position above the floor, so the page holds
                    // messages before it.
                    localConversations.addAll(
                        relayWebHook.conversationRepository.getConversationsBefore(
                            it.id,
                            messageOrderId,
                            relayInboxConv.offset,
                            relayInboxConv.limit
                        )
                    )
                }

                if (localConversations.isNotEmpty()) {
                    localConversations.forEach { conversation ->
                        val messageThreadId = conversation.messageThreadId
                        var thread: ConversationThread? = null
                        if (messageThreadId != null) {
                            thread = relayWebHook.secondaryStore.getThread(messageThreadId)
                        }
                        messageInfoDetails.add(
                            relayWebHook.buildMessageDetails(
                                conversation,
                                relayInboxConv.groupRefId ?: "",
                                thread
                            )
                        )
                    }
                }
            }

            val currentTime = TimeSource.instance.now()
            // As in the other classes, the reply repeats the request's ids and paging values, with
            // an empty participant list.
            val relayInbox = RelayInboxConv(
                relayInboxConv.messageId,
                messageType,
                senderId,
                relayWebHook.storage.ownerLinkId,
                ArrayList(),
                currentTime,
                0,
                1,
                clientVersion = "",
                clientType = "",
                deviceType = null,
                0L,
                conversationRefId = relayInboxConv.conversationRefId,
                limit = relayInboxConv.limit,
                offset = relayInboxConv.offset,
                0,
                groupRefId = relayInboxConv.groupRefId,
                clientLastMessageId = relayInboxConv.lastMessageId,
                appVersion = "android_${MediaUtils.getAppVersionName(relayWebHook.myApp.applicationContext)}",
                messageIds = ArrayList(),
                lastReadMessage = messageInfoDetails,
                ""
            )

            callback?.publish(
                relayInboxConv.messageId,
                "communicator/0/${relayWebHook.config.ownerLinkId}/relay/downstream",
                e_2().D(relayInbox),
                1,
                false,
                false
            )
        }
    }
}
