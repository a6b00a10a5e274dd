package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.Message
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import conversation.group.GroupThreadFactory
import app.backup.DataHelper
import jobs.GroupJob
import mqtt.MqttEventListener
import app.ui.ProgressView
import relay.RelayCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttEventListener,
    RelayCallback, ProgressView {

    companion object {
        private val mimeTypeLiveData = MutableLiveData<String>()
        private val tempMessageLiveData = MutableLiveData<Message>()
        private val messageStatusLiveData = MutableLiveData<Message>()
        private val messageFooterUpdateLiveData = MutableLiveData<Message>()
        private val roomFlowMutableLiveData = MutableLiveData<Message>()
        val pattern: Pattern = Pattern.compile(
            Patterns.WEB_URL.toString(),
            Pattern.CASE_INSENSITIVE
        )
    }

    private val typingLiveData = MutableLiveData<MessageTypingData>()
    private val threadDeleteLiveData = MutableLiveData<Long>()
    private val markUnreadLiveData = MutableLiveData<Long>()
    /**
     * Keyed by group id; entries may be added and removed from different threads.
     */
    private val groupSessions = ConcurrentHashMap<String, GroupJob>()
    private val handler = Handler()
    private val namePattern =
        Pattern.compile("^\\s*[\\p{L}\\p{M}\\']+(?:-[\\p{L}\\p{M}\\']+)*\\s*$")
    private var ringtonePlayer: MediaPlayer? = null
    private var mediaPlayer: MediaPlayer? = null
    private val binder = LocalBinder()

    var callback: Callback? = null
    var interceptors = ArrayList<Interceptor>()
    var progressList: CopyOnWriteArrayList<ArrayList<Int>> = CopyOnWriteArrayList()
    var progressCompletedList = arrayOf<String>()


    inner class LocalBinder : Binder() {
        val service: ConversationService
            get() = this@ConversationService
    }

    interface Callback {
        fun onCall(data: String)
    }


    abstract inner class Interceptor(val type: RelayMessageType)


    private suspend fun handleGroupUpdate(
        groupInfo: GroupInfoResponseV2Success,
        groupInfoPayload: GroupUpdate,
        actionType: String,
        isCurrentUserAvailable: Boolean,
        id: String?,
        groupMembers: List<String>
    ) {
        updateGroupAvailability(isCurrentUserAvailable, groupInfo)
        val existingGroupMembers = ArrayList<User>()
        val targetMembers = ArrayList<String>()
        if (groupInfoPayload.targetUserIdList != null) {
            targetMembers.addAll(groupInfoPayload.targetUserIdList!!)
        }
        for (memberId in groupMembers) {
            // A failure for one member does not stop processing of the others
            runCatching {
                val users = messageService.findUsersById(memberId)
                if (users.isNotEmpty()) {
                    existingGroupMembers.add(users[0])
                    targetMembers.remove(memberId)
                } else if (groupMembers.size <= 200) {
                    // Unknown members are only fetched from the server for groups of up to 200 members
                    try {
                        // A non-success response fails this cast, and the catch below skips that
                        // member.
                        val response =
                            userService.getUserDetailInfoV2(memberId, true) as SucceedResponse
                        val contactDetails = response.response as ContactDetails?
                        if (contactDetails != null) {
                            val user = DataHelper.userFromContact(contactDetails, messageStore)
                            messageService.saveUser(user)
                            existingGroupMembers.add(user)
                            if (targetMembers.contains(memberId))
                                targetMembers.remove(memberId)
                            ((application as MyApp).listenerRegistry).notify(
                                RelayMessageType.USERS,
                                user
                            )
                            // Runs once per member fetched from the server.
                            messageStore.syncAllContacts()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs after the save above, so a member just fetched can be found and announced.
                for (targetUserId in groupInfoPayload.targetUserIdList ?: emptyList()) {
                    if (targetUserId == memberId) {
                        messageService.findUserById(targetUserId)?.let {
                            ((application as MyApp).listenerRegistry).notify(
                                RelayMessageType.USERS,
                                it
                            )
                        }
                    }
                }
            }
        }
        /**
         * Only members found locally or fetched above become thread users; unresolved ids are left
         * out.
         */
        val userIds = DataHelper.getUserIds(users = existingGroupMembers)
        val existingThread = conversationRepository
            .getThreadByGroupId(groupInfo.groupId)
        updateThreadUsers(existingThread, userIds)
        val thread = GroupThreadFactory.createThread(
            userIds,
            groupInfo,
            groupInfo.memberCount
        )
        thread.showNotification = if (!groupInfo.isMute) 1 else 0
        if (!isCurrentUserAvailable) {
            // Deleted is left as the factory set it, and a "group_deleted" action does not clear
            // removed.
            thread.removed = 1
        } else {
            if (actionType == "group_deleted") {
                thread.deleted = 1
            } else {
                thread.deleted = 0
                thread.removed = 0
            }
        }
        thread.customData = groupInfo.customData
        /**
         * Timestamps and messageId come from the stored thread so rewriting it keeps its position
         * and last message; a new thread gets 0 and an empty id.
         */
        thread.modifiedAt = if (existingThread != null) existingThread.modifiedAt else 0
        thread.createdAt = if (existingThread != null) existingThread.createdAt else 0
        thread.lastMsgUpdateTime = if (existingThread != null) existingThread.lastMsgUpdateTime else 0
        thread.messageId = existingThread?.messageId ?: ""
        conversationRepository.insertThreadWithMembers(thread)
        /**
         * The stored message type is the payload's own action type for "group_updated",
         * "member_banned" when a removal carries that subtype, and otherwise the incoming action
         * type.
         */
        var messageType1 = actionType
        if (actionType == "group_updated") {
            messageType1 = groupInfoPayload.actionType ?: ""
        } else if (actionType == "group_member_removed" && groupInfoPayload.actionType.equals(
                "member_banned"
            )
        ) {
            messageType1 = "member_banned"
        }
        /**
         * The list is rebuilt from the payload, so handleGroupInfoUpdate always gets the full
         * target list whatever was resolved above.
         */
        targetMembers.clear()
        groupInfoPayload.targetUserIdList?.let { targetMembers.addAll(it) }
        val targetUserNameList = ArrayList<GroupMemberName>()
        groupInfoPayload.groupMemberNameList?.let { targetUserNameList.addAll(it) }
        if (messageType1 == "field_updated") {
            // A "field_updated" payload must carry updatedFields; the !! throws otherwise.
            updateGroupFields(groupInfo, groupInfoPayload.updatedFields!!, groupInfoPayload.updatedBy, id)
        } else {
            handleGroupInfoUpdate(groupInfo, messageType1, targetMembers, targetUserNameList,
                id ?: "", "")
        }
        /**
         * The session entry is dropped only after the thread and update message are written; an
         * exception earlier leaves it in place.
         */
        groupSessions.remove(groupInfoPayload.groupId)
    }


}
