package app.relay

import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.BlenzyPayloadInsideGroupResponse
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.webhooks.relay.RelayConversation
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import com.selmetro.signalmessenger.webhooks.relay.model.RelayConversationConv

import com.google.gson.Gson

import app.logging.FileLogger
import app.media.util.MediaUtils
import app.time.TimeSource

class RelayWebHook {

    suspend fun sendConversation(conversation: ConversationThread) {
        // Failures are captured in the Result and otherwise ignored
        runCatching {
            val uidList = ArrayList<String>()
            val allConversations = ArrayList<RelayConversation>()
            val participantsList = conversation.userIds
            val participants = ArrayList<String>()
            var userId = ""
            var participantsStatus = ""
            val conversationType: String
            // createdBy is only filled for group threads and is "" otherwise.
            val createdBy = if (conversation.groupId.isNotEmpty()) conversation.groupOwner else ""
            var admins: List<String> = emptyList()
            var ownerId = ""
            val userInfos = threadStore.loadByIdsInBatches(participantsList)
            if(conversation.groupId.isNotEmpty()) {
                participants.addAll(userInfos.map {
                    it.userId ?: ""
                })
            }
            else {
                userInfos.forEach { 
                    // In a one-to-one thread the user flagged as owner goes into userId and every
                    // other user goes into participants, so the owner is never listed as a
                    // participant. A null userId becomes "".
                    if (it.owner == true) userId = it.userId ?: "" else participants.add(it.userId ?: "")
                }
            }
            var wid:String
            if (conversation.groupId.isNotEmpty()) {
                wid=conversation.groupId
                admins = conversation.groupAdmins
                conversationType = "group"
                ownerId = conversation.groupOwner
            } else {
                conversationType = "oneToOne"
                // The wid is the first other participant. It falls back to the owner's own id when
                // no one else is listed, and it is "" when no user rows load.
                wid = if(participants.isNotEmpty()) participants[0] else userId
            }
            val threadId = conversation.id
            val convMessage = threadStore2.getConversationByRowId(threadId)
            // With no matching row, fetchMessageDetails receives "".
            val messageId =  convMessage?.messageId ?: ""
            val conStatus= fetchMessageDetails(messageId)
            // This overwrites unSeenCount on the caller's ConversationThread before it is copied
            // into the payload. Only ACK_DELIVERED and ARRIVED statuses count.
            conversation.unSeenCount = relayStore.countConversationStatuses(
                threadId,
                storage.ownerLinkId,
                listOf(ConversationStatusEnum.ACK_DELIVERED.name, ConversationStatusEnum.ARRIVED.name)
            )
             // worldId is "" when customData is null or empty, when Gson returns null, or when
             // parsing throws; a parse failure is also logged.
             val worldId=if(!conversation.customData.isNullOrEmpty()) try {
                 val response = Gson().fromJson(conversation.customData,BlenzyPayloadInsideGroupResponse::class.java)
                 if (response != null) response.blenzy.worldId else ""
            }catch (ex:Exception) {
                 FileLogger.w("customData ", ex)
                 ""
             }
            else ""
            allConversations.add(
                RelayConversation(
                    wid,
                    conversation.name ?: "",
                    conversationType,
                    createdBy,
                    conversation.createdAt,
                    conversation.modifiedAt,
                    conversation.picture ?: "",
                    participantsStatus,
                    conversation.messageId,
                    conversation.unSeenCount,
                    participants,
                    conversation.showNotification == 0,
                    conversation.isDeleted == 1,
                    conversation.isPinned == 1,
                    conversation.modifiedAt,
                    conversation.isArchived == 1,
                    messageStatusList = null,
                    isCurrentUserMessage = true,
                    lastMsgUpdateTime = conversation.lastMsgUpdateTime,
                    ownerId = ownerId,
                    groupAdmin = admins,
                    groupCategory = conversation.groupCategory,
                    worldId = worldId,
                    conversationStatus = conStatus
                )
            )
            val relayConversation = RelayConversationConv(
                from = "",
                messageType = RelayMessageType.CONVERSATION,
                to = "",
                senderId = storage.senderId  ?: "",
                receipients = uidList,
                date = TimeSource.Clock.now(),
                0L,
                1,
                data = "",
                info = "",
                alertMessage = null,
                mediaIndex = 0L,
                notification = "",
                refDate = 0,
                refId = 0,
                timeTaken = 0,
                userType = "",
                userId = "",
                version ="android_"+ MediaUtils.getAppVersionName(myApp.applicationContext),
                conversationInfo = ArrayList<String>(),
                conversations=allConversations
            )
            // Nothing is published when listener is null. The topic is scoped by
            // storage.ownerLinkId.
            listener?.publish("",
                "communicator/0/${storage.ownerLinkId}/relay/downstream",
                gson.toJson(relayConversation),
                qos = 1,
                saveData = false,
                shouldEncryptPayload = false)
            FileLogger.w("sendConversation ${relayConversation}")
        }
    }

}
