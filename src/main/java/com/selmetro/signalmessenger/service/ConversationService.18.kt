package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import app.call.status.ChatHelper
import com.ccp.comm.R
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import messaging.MessagingCallback
import app.ui.ProgressView
import relay.RelayCallback
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MessagingCallback, RelayCallback, ProgressView {

    var ringtonePlayer: MediaPlayer? = null


    inner class LocalBinder : Binder() {
        val service: ConversationService
            get() = this@ConversationService
    }


    override fun setPersistent(isPersistent: Boolean) {
        applyNotificationSetting(isPersistent)
    }


    /**
     * Because this is a SupervisorJob, one failed launch does not cancel the other coroutines
     * started on it.
     */
    val coroutineScope: Job = SupervisorJob()

    suspend fun handleGroupInfoUpdate(
        groupInfo: GroupInfoResponseV2Success,
        actionType: String,
        targetUserIds: ArrayList<String>?,
        groupMemberNameList: ArrayList<GroupMemberName>?,
        id: String?,
        updatedBy: String?
    ) {
        // A missing server id becomes an empty string, so every status message below is still
        // created, just without a server id.
        val msgId = id ?: ""

        // If no local thread exists for the group, the update is dropped and no status message is
        // written.
        conversationRepository.getThreadByGroupId(groupInfo.groupId)?.let { thread ->
            when (actionType) {
                "name", "name_updated" -> {
                    val groupUpdateMessage = "Group name updated to " + thread.name
                    ChatHelper.createConversation(
                        thread.id,
                        groupUpdateMessage,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "icon_updated", "profile_photo" -> {
                    val updateString = resources.getString(R.string.group_photo_update)
                    ChatHelper.createConversation(
                        thread.id,
                        updateString,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "description" -> {
                    val description = groupInfo.groupInformation
                    val messageText = if (description.isNullOrEmpty()) {
                        // Handle description removal
                        "Group info removed"
                    } else {
                        // Handle description update
                        description.toString()
                    }

                    ChatHelper.createConversation(
                        threadId = thread.id,
                        message = messageText,
                        conversationRepository = conversationRepository,
                        context = applicationContext,
                        returnServerId = msgId
                    )
                }

                "theme" -> {
                    // A theme update requires updatedBy; a null value throws here.
                    val userName = getUserWithKeys(updatedBy!!)?.name
                    var updateString = "$userName ${getString(R.string.changed_the_background)}"
                    // A missing or empty background URL counts as a removal rather than a change.
                    if (groupInfo.theme?.groupBackgroundImageUrl.isNullOrEmpty()) {
                        updateString = "$userName ${getString(R.string.removed_the_background)}"
                    }
                    ChatHelper.createConversation(
                        thread.id,
                        updateString,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "ack_enabled" -> {
                    // A null ackEnabled is treated as false and reports optimized view counts.
                    val formatter = if (groupInfo.ackEnabled == true)
                        "Enabled live view counts"
                    else
                        "Enabled optimized view counts"

                    ChatHelper.createConversation(
                        thread.id,
                        formatter,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "member_added" -> {
                    // This return leaves the whole function, so an add event with no target ids
                    // writes nothing.
                    if (targetUserIds.isNullOrEmpty())
                        return
                    val usersName = resolveMemberNames(
                        targetUserIds,
                        groupMemberNameList!!
                    )

                    // If none of the target ids resolve to a name, the member is neither added to
                    // the thread nor announced.
                    if (usersName.isBlank() || usersName.isEmpty())
                        return

                    val inviteMessage = "$usersName joined"
                    ChatHelper.logFirebaseEvent(application as MyApp,"","","",thread.groupId,"join_group")
                    // Members are added to the thread and the description update is applied before
                    // the join message is written. The raw nullable id is passed on here, not
                    // msgId.
                    addUsersToThread(targetUserIds, thread)
                    handleGroupDescriptionUpdate(groupInfo, targetUserIds, updatedBy, id)
                    ChatHelper.createConversation(
                        thread.id,
                        inviteMessage,
                        conversationRepository,
                        applicationContext,
                        msgId
                    )
                }

                "group_member_removed", "group_member_left" -> {
                    // Removal and voluntary leaving produce the same "left" text.
                    sendGroupAction(
                        "left",
                        targetUserIds!!, groupMemberNameList!!, thread.id, id
                    )
                }

                "member_banned" -> {
                    sendGroupAction(
                        "has been banned",
                        targetUserIds!!, groupMemberNameList!!, thread.id, id
                    )
                }

                "member_unbanned" -> {
                    // Without target ids, the ids are taken from the member list
                    val members: ArrayList<String> = targetUserIds ?: arrayListOf()
                    // If targetUserIds is an empty list rather than null, that same list is filled
                    // here, so the caller's list changes.
                    if (members.isEmpty()) {
                        groupMemberNameList!!.forEach { groupMemberName ->
                            groupMemberName.linkId.let {
                                members.add(it)
                            }
                        }
                    }
                    sendGroupAction(
                        "has been unbanned",
                        members, groupMemberNameList!!, thread.id, id
                    )
                }
            }
        }
    }




    // Under the lock, shows the pending conversations unless a dialog is already showing
    fun syncPendingConversations() {
        logStatus()
        CoroutineScope(coroutineScope).launch {
            MUTEX.withLock {
                // The flag is read while holding MUTEX, so overlapping syncs are handled one at a
                // time.
                if(IS_SHOWING_DIALOG) return@launch
                try {
                    val types = ConversationStatusEnum.PENDING.name
                    // The same message id can be stored more than once, so duplicates are removed
                    // before the lookup.
                    val messages = quoteStore.getMessageIdsByType(types).distinct()
                    val threads = conversationRepository.getConversationsByIds(messages)
                    if (threads.isNotEmpty()) {
                        showDialog(threads)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * The pattern accepts ASCII letters and digits only, and it also matches the empty string
         * because of "*". For example, "abc123" matches and "a b" does not.
         */
        val pattern: Pattern = Pattern.compile("^[a-zA-Z0-9]*$")
    }
}
