package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.MutableLiveData
import app.base.ConversationServiceBase
import app.mqtt.MqttDataHandler
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponseInfo
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import dagger.hilt.android.AndroidEntryPoint
import relay.RelayCallback
import messaging.MqttCallback
import progress.ProgressListener
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback,
    RelayCallback, ProgressListener {

    var listener : MqttDataHandler? = null

    val typingLiveData = MutableLiveData<MessageTypingData>()

    suspend fun markConversationRead(conversation: Conversation) {
        // linkId!! throws when the current user has no linkId, before the last read time is
        // updated.
        getQuoteStore()
            .countStatus(
                conversation.messageId,
                getCurrentUser().linkId!!,
                ConversationStatusEnum.READ.name
            )
        getConversationRepository().updateLastReadTime(conversation.messageId)
    }

    fun subscribeGroup(groupId : String , isGroupAcknowledgementEnable: Int){
        try{
            // Only 1 subscribes. Any other value unsubscribes receipts.
            if (isGroupAcknowledgementEnable == 1) listener?.subscribeGroup(groupId)
            else listener?.unsubscribeGroupReceipts(groupId)
        }
        catch (e : Exception){
            // subscription failures are ignored
        }
    }

    suspend fun findRecipientName(targetUserIds: ArrayList<String>, groupMemberNameList: ArrayList<GroupMemberName>): String {
        var memberName : String? = null
        // Ids with no name from the user lookup or the group member list are dropped. For ids [a,
        // b, c] where a is a known user, b is only in the group list and c is in neither, the
        // result is "nameA, nameB".
        var memberList = targetUserIds.mapNotNull {
            memberName = null
            memberName = getMessageService().getUserByNumber(it)?.name
            // A null or empty name from the user lookup falls back to the group member list.
            if (memberName.isNullOrEmpty()) {
                val map = HashMap<String, String>()
                groupMemberNameList.forEach {
                    map[it.linkId] = it.userName
                }
                if (map.containsKey(it)) memberName = map[it]
            }
            memberName
        }
        return memberList.joinToString()
    }

    suspend fun updateMuted(isMutedFromResponse: Int, isMutedInDb: Int, threadId : Long){
        // Writes only when the values differ, which avoids a database update on every sync.
        if (isMutedFromResponse != isMutedInDb) {
            getThreadLookup().markThreadSeen(threadId, isMutedFromResponse)
        }
    }

    suspend fun handleReadReceipt(messageDetails: MessageDetails) {
        val groupId = messageDetails.groupId
        val groupThreadRecipient = getReadCount(groupId)
        var cachedLinkId = messageDetails.fromLinkId

        // An empty fromLinkId is resolved from the sender's number before any status is written.
        if (cachedLinkId.isEmpty()) {
            cachedLinkId = getMessageService().getNumberByLinkId(messageDetails.from)
        }

        val updatedRows = getQuoteStore()
            .updateStatusAt(
                messageDetails.messageId,
                cachedLinkId,
                ConversationStatusEnum.READ.name,
                groupThreadRecipient
            )
        val ownerUser = getCurrentUser()
        val messageThread = findConversationThread(messageDetails, ownerUser)

        // Insert a READ quote only when no existing row was updated and a thread is known. If the
        // insert also reports no rows, fall back to a separate read-status update.
        if (updatedRows < 1 && messageThread != null) {
            val quoteSaved =
                getQuoteStore().saveQuote(
                    Quotes(
                        cachedLinkId,
                        messageDetails.messageId,
                        ConversationStatusEnum.READ.name,
                        messageDetails.messageThreadId,
                        messageThread.id,
                        groupThreadRecipient
                    )
                )

            if(quoteSaved < 1) {
                updateQuoteReadStatus(messageDetails, cachedLinkId, messageThread, groupThreadRecipient)
            }
        }

        // This runs even when no thread is found, so the last read time advances for unmatched
        // receipts.
        getConversationRepository().updateLastReadTime(messageDetails.messageId)

        if (messageThread == null) {
            return
        }

        // Without a messageThreadId, the conversation thread itself is notified. Otherwise the
        // thread is looked up by that id.
        if (messageDetails.messageThreadId == null) {
            notifyThreadRead(cachedLinkId, messageThread.id)
            return
        }

        val threadId = getThreadLookup()
            .getThreadByRecipient(messageDetails.messageThreadId!!).id
        notifyThreadRead(cachedLinkId, threadId)
    }

    suspend fun syncJoinedGroups(isAutoConnect: Boolean) {
        try {
            val tempFromServer = fetchJoinedGroups()
            // A null fetch or any exception in the sync returns before connect, so the listener is
            // not connected.
            if (tempFromServer == null) {
                return
            }
            val (largeGroupListFromServer, regularGroupListFromServer) = partitionGroups(tempFromServer)
            removeStaleGroupThreads(largeGroupListFromServer, regularGroupListFromServer)
        } catch (e: Exception) {
            return
        }

        try {
            listener?.connect(isAutoConnect)
        }
        catch (e : Exception){
            // connection failures are ignored
        }
    }

    suspend fun applyUserPreference(response: UserPreferenceGetResponseInfo, thread: ConversationThread) {
        // Null preference fields leave the stored thread values unchanged.
        if (response.muted != null) {
            // showNotification is the inverse of the muted flag
            val isMutedFromResponse = if (response.muted!!) 0 else 1
            val isMutedInDb = thread.showNotification
            val threadId = thread.id
            updateMuted(isMutedFromResponse, isMutedInDb, threadId)
        }

        if (response.pinned != null) {
            val isPinnedFromResponse = if (response.pinned!!) 1 else 0
            val isPinnedInDb = thread.isPinned
            val threadId = thread.id
            updatePinned(isPinnedFromResponse, isPinnedInDb, threadId)
        }

        if (response.archived != null) {
            val archiveFromResponse = if (response.archived!!) 1 else 0
            val archiveFromDB = thread.isArchived
            val threadId = thread.id
            updateArchived(archiveFromResponse, archiveFromDB, threadId)
        }
    }


    fun updateGroupSubscription(isAutoSubscribeEnable:Boolean, groupResponse: GroupInfoResponseV2Success) {

        // The first set is always empty, so only this group id is passed in the second set.
        if (isAutoSubscribeEnable) listener?.subscribeGroupSets(setOf(), setOf(groupResponse.groupId))
        else listener?.unsubscribeGroupEvents(groupResponse.groupId)
    }

    companion object{
        const val id = "extra_foreground_action"

        fun getPattern() : Pattern{
            return getSpaceCharacters()
        }
    }

    inner class LocalBinder : Binder() {
        fun getService() : ConversationService = this@ConversationService
    }

}
