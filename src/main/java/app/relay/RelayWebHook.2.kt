package app.relay

import app.call.status.ChatHelper
import app.media.util.MediaUtils
import app.messaging.RelayCallback
import app.time.TimeSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayInboxConv

class RelayWebHook
{
    class StringListTypeTokenJ : TypeToken<ArrayList<String>>()
    class StringListTypeTokenK : TypeToken<ArrayList<String>>()
    class StringListTypeTokenM : TypeToken<ArrayList<String>>()
    class StringListTypeTokenL : TypeToken<ArrayList<String>>()
    class StringListTypeTokenN : TypeToken<List<String>>()


    private suspend fun relayMessageCoroutine(
        conversation: Conversation,
        eventType: String,
        messageType: RelayMessageType,
        callback: RelayCallback?
    ) {
        val threadIdForRead = conversation.threadId
        val dataDbThreadForRead = getThreadStore().getThreadById(threadIdForRead)
        val messageThreadId = conversation.messageThreadId
        /**
         * The secondary thread is only used to fill in the thread title and avatar.
         */
        var groupDbThreadForRead = if (messageThreadId == null) {
            null
        } else {
            getSecondaryStore().getThreadByRecipient(messageThreadId)
        }
        /**
         * Without the thread record there is no participant list, so nothing is published and the
         * callback is never invoked.
         */
        if (dataDbThreadForRead == null) {
            return
        }
        try {
            val readDataResult = dataDbThreadForRead.userIds
            val dataUserInReceiverList = java.util.ArrayList<String>()
            var dataUserIdOfSender = ""

            val detailsList = java.util.ArrayList<MessageDetails>()
            val message: String = conversation.message ?: ""

            val details = MessageDetails(conversation.messageId,  null, conversation.fromUser, null, null, message, conversation.createdAt, conversation.modifiedAt, null, null, null, null, null, null, null, null, null, null, null, null, 0, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null)

            // Reactions are sent with forwarded set to true.
            if (conversation.contentType == ContentType.Reaction.toString()) {
                details.forwarded = true
            }


            details.senderName = conversation.senderName
            details.senderAvatar = conversation.senderAvatar
            // A null mentionUsers or target string parses to null with Gson, so the field is sent
            // as null.
            details.mentionUsers = getGson().fromJson<HashMap<String, Any>>(conversation.mentionUsers, object : TypeToken<HashMap<String, Any>>() {}.type)
            details.target = getGson().fromJson<ArrayList<Any>>(conversation.target, object : TypeToken<ArrayList<Any>>() {}.type)
            if (groupDbThreadForRead != null) {
                details.threadTitle = groupDbThreadForRead.name
                details.threadAvatar = groupDbThreadForRead.picture
            }
            details.messageThreadId = conversation.messageThreadId
            details.orderId = getConversationRepository().getConversationByMsgId(conversation.messageId).messageOrderId
            details.translationLanguage = app.backup.emptyToNull(conversation.translationLanguage)
            details.translatedText = app.backup.emptyToNull(conversation.translatedMessage)


            details.contentType = conversation.contentType ?: ""
            details.contentJson = conversation.contentJson ?: ""
            details.quoteJson = conversation.quoteJson ?: ""
            details.quoteThumbUrl = conversation.quoteThumbUrl
            details.headerIconStr = conversation.headerIconStr
            details.headerText = conversation.headerText ?: ""

            val genType = object : TypeToken<List<String?>?>() {}.type

            // When contentUrls is null or empty, contentUrls is sent as an empty list and the
            // remote file ids come from contentRemoteFileIds instead. Thumbnails below follow the
            // same rule.
            if (conversation.contentUrls != null && conversation.contentUrls!!.length > 0) {
                details.contentUrls = Gson().fromJson<List<String>>(conversation.contentUrls, genType)
                details.contentRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.contentUrls, object : TypeToken<List<String>>() {}.type))
            } else {
                details.contentUrls = emptyList()
                details.contentRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.contentRemoteFileIds, object : TypeToken<List<String>>() {}.type))
            }
            if (conversation.thumbUrls != null && conversation.thumbUrls!!.length > 0 ) {
                details.thumbUrls = Gson().fromJson<List<String>>(conversation.thumbUrls, genType)
                details.thumbRemoteFileIds = ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.thumbUrls, object : TypeToken<List<String>>() {}.type))
            } else {
                details.thumbUrls = emptyList()
                details.thumbRemoteFileIds =  ChatHelper.extractPathsFromUris(Gson().fromJson<List<String>>(conversation.thumbRemoteFileIds, object : TypeToken<List<String>>() {}.type))

            }

            details.attachmentAlgorithm = conversation.attachAlgo
            details.attachmentKey = conversation.attachSharedKey
            details.attachmentIV = conversation.attachSharedIV
            details.groupId = dataDbThreadForRead.groupId

            details.messageThreadId = conversation.messageThreadId

            // An empty eventType keeps the type assigned by the constructor.
            if (eventType.length > 0) {
                details.type = eventType
            }
            // Stored conversation states are collapsed into the relay's status codes
            if (eventType == "system") {
                details.contentType = "System Message"
            } else if (eventType == "ack-deliver") {
                details.messageStatus = 2
            } else if (eventType == "ack-read") {
                details.messageStatus = 3
            } else if ((conversation.status == 5) || (conversation.status == 2) || (conversation.status == 4 || conversation.status == 8) ) {
                details.messageStatus = 2
            } else if (conversation.status == 3) {
                details.messageStatus = 3
            } else if (conversation.status == 0 || conversation.status == 6 || conversation.status == 7) {
                details.messageStatus = 0
            } else {
                details.messageStatus = conversation.status
            }




            // The user flagged as owner becomes the sender, and every other participant becomes a
            // receiver. If several are owners, the last one wins. A missing userId is recorded as
            // an empty string.
            val l_users = getUserRepository().loadByIdsInBatches(readDataResult)
            for (l_user in l_users) {
                if (l_user.owner == true) {
                    dataUserIdOfSender = l_user.userId ?: ""
                } else {
                    dataUserInReceiverList.add(l_user.userId ?: "")
                }
            }

            detailsList.add(details)
            val a_challenge = TimeSource.Companion.now()

            val deliverUsers = conversation.deliveredUsers
            val readUsers = conversation.readUsers

            var conversationRelay = RelayInboxConv(
                details.messageId,
                messageType,
                "",
                dataUserIdOfSender,
                dataUserInReceiverList,
                a_challenge,
                0,
                1,
                deliverUsers,
                readUsers,
                null,
                0,
                "",
                0,
                0,
                0,
                "",
                "",
                "android" + "_" + MediaUtils.getAppVersionName(getApp().applicationContext),
                java.util.ArrayList(),
                detailsList, ""
            )
            // Without a callback the relay message is built but never sent.
            if (callback != null) {

                callback.publish(
                    conversation.messageId,
                    "communicator/0/" + getDbStorage().getClientId() + "/relay/downstream",
                    Gson().toJson(conversationRelay),
                    1,
                    false,
                    false
                )

            }

        } catch (e: java.lang.Exception) {
            // Any failure inside the try block is only logged, including malformed mention or
            // target JSON and failed lookups, and no message is published.
            e.printStackTrace()
        }
    }

    private suspend fun resolveThreadCoroutine(payload: String) {
        val conversationRelay = Gson().fromJson(payload, RelayInboxConv::class.java)
        if (conversationRelay.payloads == null || conversationRelay.payloads.isEmpty()) {
            return
        }
        // Only the first payload is used, and later ones are ignored.
        val detailsList = conversationRelay.payloads[0]
        val dummyRelayMessage = getUserSession().createUser()
        // A non-empty groupId always returns here, even when no thread by that name exists. It
        // never falls through to the direct-thread lookup.
        if (detailsList.groupId.length != 0) {
            val dataDbThreadResult = getConversationRepository().getThreadByName(detailsList.groupId)
            if (dataDbThreadResult != null) {
                notifyMessage(dataDbThreadResult.id, detailsList.messageThreadId)
            }
            return
        }

        // This assumes at least one receiver. An empty list throws here, and so does an unresolved
        // recipient below.
        val receiver = conversationRelay.receivers[0]

        val recipient = ChatHelper.resolveUser(
            receiver,
            getUserRepository(),
            getUserService(),
            getConversationRepository(),
            getCacheRepository()
        )

        // This finds the thread shared by the current user and the first receiver. Only the first
        // match gets the typing intent.
        val dataDbThreadResults = getThreadStore().getThreadsByUserIds(listOf(dummyRelayMessage.id, recipient!!.id))

        if (dataDbThreadResults.isNotEmpty()) {
            sendTypingIntent(dataDbThreadResults[0].id, detailsList.messageThreadId)
        }

    }

}
