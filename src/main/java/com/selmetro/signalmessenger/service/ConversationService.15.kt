package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import conversation.group.GroupThreadFactory
import datetime.DateTimeUtils
import errors.logException
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import app.logging.FileLogger
import messaging.MqttCallback
import app.mqtt.MqttDataHandler
import relay.RelayCallback
import app.ui.ProgressView
import users.uniqueUsers

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), ProgressView,  MqttCallback, RelayCallback {

    @JvmField
    var currentUser: User? = null
    @JvmField
    val ioDispatcher: ExecutorCoroutineDispatcher
    @JvmField
    val lifecycleScope: LifecycleCoroutineScope
    @JvmField
    val dispatcher: ExecutorCoroutineDispatcher
    @JvmField
    val logTag: String = ConversationService::class.java.simpleName

    @JvmField
    var listener: MqttDataHandler? = null

    inner class LocalBinder : Binder() {
        val service: ConversationService
            get() = this@ConversationService
    }

    companion object {
        const val EXTRA_FOREGROUND_ACTION = "extra_foreground_action"

        fun getPattern(): Pattern = compilePattern()
    }

    fun processCallStatusPayload(rawMessage: String) {
        try {
            FileLogger.d { "$logTag | processCallStatusPayload" }
            // The outer try only covers starting the coroutine. Failures inside it, including a
            // parse error, are caught by the inner try, logged and dropped.
            lifecycleScope.launch(ioDispatcher) {
                try {
                    val event = getJsonParser(this@ConversationService).fromJson(rawMessage, CallStatusEvent::class.java)
                    FileLogger.d { "$logTag | MQTT processCallStatusPayload: $event" }

                    // This runs before the sequence check, so every event is handled even when it
                    // is older than the stored one. Only the database write is gated by sequence.
                    handleCallStatus(this@ConversationService, event)

                    // Skip the DB write if this sequence is not newer than the stored one
                    val roomRecord = getRoomManager(this@ConversationService).getRoomByRoomId(event.roomId)
                    if (roomRecord != null) {
                        val dbEvent = getJsonParser(this@ConversationService).fromJson(roomRecord.roomContent, CallStatusEvent::class.java)
                        // Equal sequences are skipped as well, so a replayed or duplicate event
                        // never rewrites the stored room. A room with no stored record always goes
                        // on to be written.
                        if (event.sequence <= dbEvent.sequence) {
                            FileLogger.d { "$logTag | Skipping DB write: sequence ${event.sequence} <= dbSequence ${dbEvent.sequence}" }
                            return@launch
                        }
                    }

                    // Check if there's a conversation for this room
                    val conversation = getConversationManager(this@ConversationService).getConversationById(event.roomId)
                    // When a conversation exists for this room id, only its call status is updated
                    // and no room record is created or replaced.
                    if (conversation != null) {
                        getRoomManager(this@ConversationService).updateCallStatus(event, conversation.messageId, conversation.threadId)
                        return@launch
                    }

                    val latestRoom = getRoomManager(this@ConversationService).getRoomByRoomId(event.roomId)
                    val callStatus = getJsonParser(this@ConversationService).toJson(event)
                    // A null groupId is looked up as an empty string. When no thread matches, the
                    // room is stored with threadId 0.
                    val thread = getConversationRepository().getThreadByGroupIdNullable(event.groupId ?: "")
                    val threadId = thread?.id ?: 0L
                    val isRunning = getCallRoomManager().computeRunningFlag(event)
                    val newRoom = CallRooms(
                        event.roomId,
                        callStatus,
                        "",
                        threadId,
                        isRunning
                    )
                    // An existing record for the room is replaced and a missing one is inserted,
                    // so there is at most one write per event.
                    if (latestRoom != null) {
                        getCallRoomManager().replaceRoom(latestRoom, newRoom)
                    } else {
                        getCallRoomManager().insertRoom(newRoom)
                    }
                } catch (e: Exception) {
                    FileLogger.d { "$logTag| **CallStatus EXEPTION**" }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.d { "$logTag| **CallStatus EXEPTION**" }
        }
    }

    suspend fun updateGroupConversation(
        existingConversationThread: ConversationThread,
        groupInfoResponse: GroupInfoResponseV2Success,
        groupMembers: List<String>
    ) {

        val currentUser = getCurrentUser()
        // When the current user is no longer a member, the group is unsubscribed and its session
        // closed. The thread below is still rewritten.
        if (!groupMembers.contains(currentUser.userId)) {
            // Large groups drop the message subscription and other groups drop the event
            // subscription, before the general group unsubscribe.
            if (groupInfoResponse.category == "large") {
                listener?.unsubscribeGroupMessages(groupInfoResponse.groupId)
            } else {
                listener?.unsubscribeGroupEvents(groupInfoResponse.groupId)
            }
            listener?.unsubscribeGroup(groupInfoResponse.groupId)
            closeGroupSession(groupInfoResponse.groupId)
        }

        // One member id can yield several users, so the merged list is deduplicated before use.
        val cachedUsers = ArrayList<User>()
        groupMembers.forEach {
            getMessageService().findUsers(it).forEach { user ->
                cachedUsers.add(user)
            }
        }
        val groupUsers = uniqueUsers(users = cachedUsers)
        updateThreadUsers(existingConversationThread, groupUsers)

        val groupConversation: ConversationThread = GroupThreadFactory.create(
            groupUsers,
            groupInfoResponse,
            groupInfoResponse.memberCount
        )
        // The factory builds the thread from server data. These local fields are copied from the
        // stored thread so the insert does not reset them.
        groupConversation.messageId = existingConversationThread.messageId
        groupConversation.isRemoved = existingConversationThread.isRemoved
        if (groupConversation.isRemoved == 1) {
            FileLogger.d { "$logTag | group thread removed" }
        }
        groupConversation.isDeleted = existingConversationThread.isDeleted
        groupConversation.isArchived = existingConversationThread.isArchived
        groupConversation.customData = existingConversationThread.customData
        groupConversation.modifiedAt = existingConversationThread.modifiedAt
        groupConversation.lastMsgUpdateTime = existingConversationThread.lastMsgUpdateTime
        // The group-level mute is the default, and a non-null per-user preference overrides it.
        groupConversation.showNotification = if (groupInfoResponse.isMute) 0 else 1
        if (groupInfoResponse.userPreferences?.muted != null) {
            groupConversation.showNotification = if (groupInfoResponse.userPreferences.muted) 0 else 1
        }
        getConversationRepository().insertThreadWithMembers(groupConversation)
    }

    suspend fun fetchUserDetails(
        userId: String
    ): User? {
        try {
            val currentUser = getCurrentUser()
            val result =
                getUserService().getUserDetailInfoV2(userId, true)
            val contactDetails = result.response as ContactDetails?

            val newUser = User(
                contactDetails?.fullName,
                contactDetails?.userId,
                contactDetails?.phone,
                contactDetails?.email,
                contactDetails?.photo
            )
            newUser.createdAt = DateTimeUtils.currentTimestamp()
            newUser.modifiedAt = DateTimeUtils.currentTimestamp()
            newUser.regId = contactDetails?.regId
            newUser.identityPublicKey = contactDetails?.identityPublicKey
            newUser.signedPrekeyId = contactDetails?.signedPreKeyId
            newUser.signedPreKey = contactDetails?.signedPreKey
            newUser.signedPreKeySignature = contactDetails?.signedPreKeySignature
            newUser.preKeys = contactDetails?.preKey
            newUser.device_id = contactDetails?.deviceId
            // With no contact details, the user is still saved with null fields and muted and
            // blocked set to 0.
            newUser.muted = if (contactDetails?.isMute == true) 1 else 0
            newUser.blocked = if (contactDetails?.isBlocked == true) 1 else 0
            newUser.linkId = contactDetails?.linkId
            newUser.userAnnouncement = contactDetails?.userAnnouncement
            newUser.serverName = contactDetails?.fullName
            // A phone value starting with "web" marks the user as not signed up.
            newUser.signedUp = if (contactDetails?.phone?.startsWith("web") == true) 0 else 1
            newUser.profileVideoList = contactDetails?.profileVideos
            getMessageService().saveUser(newUser)

            if (contactDetails != null) {
                setMuteNotifications(newUser, currentUser, contactDetails.isMute)
            }

            getMessageStore().syncAllContacts()

            // Any failure above is logged and null is returned instead.
            return newUser
        } catch (e: Exception) {
            e.printStackTrace()
            FileLogger.logException(e)
        }
        return null
    }

    suspend fun onGroupMessageReceived(groupId: String, messageSenderId: String) {
        val thread =
            getThreadByGroupId(groupId)
        // Counts this thread's ACK_DELIVERED and ARRIVED statuses for the current user's linkId,
        // using an empty linkId when no user is set.
        val arrivedCount = getQuoteStore().countConversationStatuses(
            thread.id,
            currentUser?.linkId ?: "",
            listOf(
                ConversationStatusEnum.ACK_DELIVERED.name,
                ConversationStatusEnum.ARRIVED.name
            )
        )
        val sender = getUserWithKeys(messageSenderId)
        val senderLinkId = sender?.linkId ?: ""
        val senderName = sender?.name ?: ""

        sendRoomCreationNotification(
            thread,
            senderLinkId,
            arrivedCount,
            senderName
        )
    }

}
