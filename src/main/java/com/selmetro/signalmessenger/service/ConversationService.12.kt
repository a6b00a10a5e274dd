package com.selmetro.signalmessenger.service

import android.os.Binder
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import callbacks.MqttCallback
import app.call.status.ChatHelper
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.logging.FileLogger
import app.ui.ProgressView
import relay.RelayCallback
import repository.UserRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    companion object {
        val PATTERN: Pattern = Pattern.compile(
            "\\s*@(.*?)#\\[ref:(.*?)\\]#\\s*",
            Pattern.MULTILINE
        )
    }

    /**
     * Bound clients receive this binder and reach the service instance through it.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }


    val lifecycleScope: LifecycleCoroutineScope
    val dispatcher: CoroutineDispatcher
    val mainDispatcher: CoroutineDispatcher
    val databaseHolder: Lazy<UserRepository>
    val userPreferenceLazy: Lazy<UserPreferenceService>
    val groupSessions: ConcurrentHashMap<String, Job>

    private var active = false
    private var isForegroundActive = false


    suspend fun getUserWithKeys(userId: String): User? {
        val localUser = getMessageService().getUserByUserId(userId)

        // The local record is used only when every key field needed for a session is present. Any
        // missing field forces a remote fetch.
        if (localUser?.device_id != null &&
            !localUser.identityPublicKey.isNullOrEmpty() &&
            localUser.signedPrekeyId != null &&
            !localUser.signedPreKey.isNullOrEmpty() &&
            !localUser.signedPreKeySignature.isNullOrEmpty()
        ) {
            return localUser
        }

        val remoteUser = fetchUserDetails(userId)
        // When the fetch yields null, the incomplete local record is returned, or null if there
        // was none.
        return remoteUser ?: localUser
    }

    fun sendTypingIndicator(threadId: Long, messageThreadId: String) {
        // The flag is checked and set under the same lock, so two concurrent calls cannot both
        // start a send.
        synchronized(this) {
            // Only one typing notification is sent at a time
            if (isForegroundActive) {
                return
            }
            // A threadId of -1 sends nothing and leaves the flag clear.
            if (threadId != -1L) {
                isForegroundActive = true
                lifecycleScope.launch(dispatcher) {

                    val currentUser = currentUser
                    val thread = conversationRepository.getThreadById(threadId)

                    val message =
                        MessageDetails(
                            messageType = "typing",
                            userId = currentUser.userId!!
                        )

                    if (thread == null) {
                        // The flag must be cleared on every exit from this coroutine, or every
                        // later typing indicator is dropped.
                        isForegroundActive = false
                        return@launch
                    }

                    //Adding user thread id
                    message.messageThreadId = messageThreadId

                    //Adding typing notification group id if present
                    if (thread.groupId.isNotEmpty()) {
                        message.groupId = thread.groupId
                    }

                    if (thread.groupId.isNotEmpty()) {
                        // Group threads get one group-wide message and return before the per-user
                        // fan-out.
                        mqttHandler?.sendGroupTyping(
                            thread.groupId,
                            message.messageId,
                            gson.toJson(message),
                            thread.groupCategory == "large"
                        )
                        isForegroundActive = false
                        return@launch
                    }
                    thread.userIds.forEach { userId ->
                        val user = userRepository.getUserById(userId)
                        user?.linkId?.let { linkId ->
                            if (linkId.isNotEmpty() && linkId != currentUser.linkId) {
                                FileLogger.d("sendTypingIndicator") { "linkId: $linkId" }
                                userRepository.getLinkIds(linkId).forEach { linkedUserId ->
                                    FileLogger.d("sendTypingIndicator") { "Sending typing to $linkedUserId" }
                                    mqttHandler?.sendTyping(
                                        linkedUserId,
                                        message.messageId,
                                        gson.toJson(message)
                                    )
                                }
                            }
                        }
                    }
                    isForegroundActive = false
                }
            }
        }
    }

    suspend fun updateThreadUsers(
        conversationThread: ConversationThread?,
        newUserList: List<Long>
    ) {
        FileLogger.d("updateThreadUsers") { "newUserList: $newUserList" }
        // A null thread makes this a no-op.
        if (conversationThread == null) return

        val removeIds = mutableListOf<Long>()
        val addIds = mutableListOf<Long>()

        // Old [1,2,3] and new [2,4] give remove [1,3] and add [4]. Ids in both lists are left
        // untouched.
        for (userId in conversationThread.userIds) {
            if (userId !in newUserList) {
                removeIds.add(userId)
            }
        }

        for (newUserId in newUserList) {
            if (newUserId !in conversationThread.userIds) {
                addIds.add(newUserId)
            }
        }

        FileLogger.d("updateThreadUsers") { "Removing $removeIds, Adding $addIds" }

        conversationRepository.removeThreadMembers(conversationThread.id, removeIds)
        conversationRepository.addThreadMembers(conversationThread.id, addIds)
    }

    fun flushQueue() {
        callRoomSync.flush()
    }


    fun getMessageService(): UserRepository {
        return databaseHolder.value
    }

    suspend fun sendGroupAction(
        action: String,
        targetUserIds: ArrayList<String>,
        groupMemberNameList: ArrayList<GroupMemberName>,
        newThreadId: Long,
        id: String?
    ) {
        if (targetUserIds.isEmpty()) return

        val targetNames = buildTargetNames(targetUserIds, groupMemberNameList)
        // No message is posted when no names could be built for the targets.
        if (targetNames.isBlank() || targetNames.isEmpty()) return

        val actionMessage = "$targetNames $action"
        ChatHelper.createConversation(
            newThreadId,
            actionMessage,
            this.conversationRepository,
            applicationContext,
            id ?: ""
        )
    }


    suspend fun onGroupInfoUpdated(
        groupInfo: GroupInfoResponseV2Success,
        groupInfoPayload: GroupUpdate,
        actionType: String,
        isCurrentUserAvailable: Boolean,
        id: String?,
        groupMembers: List<String>
    ) {

        Log.d("CONVO", "$groupInfo")
        Log.d("CONVO", "$groupInfoPayload")

        updateGroupThread(
            groupInfo,
            isCurrentUserAvailable,
            actionType,
            groupMembers
        )
        updateGroupSubscription(isCurrentUserAvailable, groupInfo)

        val (addIds, removeIds) = collectGroupMembers(groupInfoPayload, groupInfo, groupMembers)
        val thread = conversationRepository.getThreadByGroupId(groupInfo.groupId)
        updateThreadUsers(thread, removeIds)

        // "group_updated" takes the payload's own action type, or "" if it has none. A removal
        // whose payload says "member_banned" is reported as a ban.
        val updatedActionType = when {
            actionType == "group_updated" -> groupInfoPayload.actionType ?: ""
            actionType == "group_member_removed" && groupInfoPayload.actionType == "member_banned" -> "member_banned"
            else -> actionType
        }


        val targetUserIds = arrayListOf<String>().apply {
            groupInfoPayload.targetUserIdList?.let { addAll(it) }
        }
        val groupMemberNameList = arrayListOf<GroupMemberName>().apply {
            groupInfoPayload.groupMemberNameList?.let { addAll(it) }
        }

        // This branch requires updatedFields to be non-null, otherwise !! throws.
        if (updatedActionType == "field_updated") {
            updateGroupFields(
                groupInfo,
                groupInfoPayload.updatedFields!!,
                groupInfoPayload.updatedBy,
                id
            )
        } else {
            handleGroupInfoUpdate(
                groupInfo,
                updatedActionType,
                targetUserIds,
                groupMemberNameList,
                id ?: "",
                ""
            )
        }
        // The group's session entry is dropped only after the update has been handled, keyed by
        // the payload's groupId.
        groupSessions.remove(groupInfoPayload.groupId)
    }

    fun getUserPreferenceService(): UserPreferenceService {
        return userPreferenceLazy.value
    }


}
