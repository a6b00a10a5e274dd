package com.selmetro.signalmessenger.service

import android.os.Binder
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupRoleUpdateResponse
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import conversation.group.GroupThreadFactory
import app.mqtt.MqttDataHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.regex.Pattern
import mqtt.MqttCallback
import relay.RelayCallback
import app.ui.ProgressView

@AndroidEntryPoint
class ConversationService() : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {
    @JvmField
    var listener: MqttDataHandler? = null

    @JvmField
    var currentUser: User? = null

    @JvmField
    val scopeContext: ExecutorCoroutineDispatcher


    suspend fun processIncomingMessage(messageDetails: MessageDetails) {
        val conversationId = getThreadIdForGroup(messageDetails.groupId)
        // An empty fromLinkId falls back to a lookup from the raw sender.
        val senderLinkId = messageDetails.fromLinkId.ifEmpty {
            messageService.getNumberByLinkId(messageDetails.from)
        }
        val messageId = messageDetails.messageId

        // Rows already at ACK_READ or READ are excluded so a late delivery ack never moves them
        // back to ACK_DELIVERED.
        val updatedCount = quoteStore.updateReactionStatus(
            messageId = messageId,
            fromLinkId = senderLinkId,
            status = ConversationStatusEnum.ACK_DELIVERED.name,
            excludeStatuses = mutableListOf(
                ConversationStatusEnum.ACK_READ.name,
                ConversationStatusEnum.READ.name
            ),
            conversationId = conversationId
        )

        // A quote is only created when no existing one was updated or found
        if (updatedCount < 1 && quoteStore.getQuote(senderLinkId, messageId) == null) {
            // If no thread is found or created, no quote is saved, but the last read time below is
            // still updated.
            val thread = findOrCreateThread(messageDetails, getOwnerUser())
            thread?.let {
                quoteStore.saveQuote(
                    Quotes(
                        linkId = senderLinkId,
                        messageId = messageId,
                        status = ConversationStatusEnum.ACK_DELIVERED.name,
                        messageThreadId = messageDetails.messageThreadId,
                        threadId = it.id,
                        sort = conversationId
                    )
                )
            }
        }


        conversationRepository.updateLastReadTime(messageId = messageId)
    }

    fun updateGroupThread(
        groupInfo: GroupInfoResponseV2Success,
        isCurrentUserAvailable: Boolean,
        actionType: String,
        groupMembers: List<String>
    ) {
        val thread = GroupThreadFactory.createThread(
            ArrayList(),
            groupInfo,
            groupInfo.memberCount
        )

        // Muted groups store 0, meaning no notifications.
        thread.showNotification = if (groupInfo.isMute) 0 else 1

        // Branch order matters. Removal of the current user wins over "group_deleted", and in that
        // case deleted keeps whatever value the factory set.
        when {
            !isCurrentUserAvailable -> {
                thread.removed = 1
            }

            actionType == "group_deleted" -> {
                thread.deleted = 1
            }

            else -> {
                thread.deleted = 0
                thread.removed = 0
            }
        }

        conversationRepository.insertThreadWithMembers(thread)
    }


    fun getCurrentUser2(): User? {
        return messageService.getCurrentUser()
    }


    fun refreshGroupMembers(members: List<String>, subscribe: Boolean) {
        CoroutineScope(scopeContext).launch {
            // The mutex keeps concurrent refreshes from interleaving subscribe and setMembers
            // calls.
            mutex.withLock {
                val dataHandlerResult = dataHandler?.subscribeMembers(members, subscribe)
                // A null result, when no dataHandler is set, counts as success, so the listener
                // gets the full list. Only an explicit false switches to the filtered path.
                if (dataHandlerResult != false) {
                    listener?.setMembers(members.toList())
                } else {
                    // Only members known locally are passed on
                    val filtered = ArrayList<String>()
                    for (member in members) {
                        if (isUserAvailable(member) != null) {
                            filtered.add(member)
                        }
                    }
                    dataHandler?.setMembers(filtered.toList())
                }
            }
        }
    }

    suspend fun applyGroupRoleUpdate(
        conversationThreadToUpdate: ConversationThread,
        groupRolePayload: GroupRoleUpdateResponse,
        id: String?
    ) {
        conversationRepository.updateThread(conversationThreadToUpdate)
        updateGroupMemberRole(
            conversationThreadToUpdate.id,
            groupRolePayload.targetUserId,
            groupRolePayload.updatedBy,
            groupRolePayload.targetRole,
            id ?: "",
            groupRolePayload.groupMemberNameList ?: ArrayList()
        )
    }

    suspend fun recordMessageStatus(
        messageDetails: MessageDetails,
        thread: ConversationThread?
    ) {
        try {
            // With no thread or no userIds, nothing is recorded. Any exception in this block is
            // only printed, so it ends the remaining members' rows without reaching the caller.
            val userIds = thread?.userIds ?: return
            val membersInThread = getLinkIdsForUserIds(userIds)
            // Reactions count as already READ for the current user, and any other content type
            // counts as ARRIVED.
            val status = if (messageDetails.contentType == "Reaction") ConversationStatusEnum.READ.name else ConversationStatusEnum.ARRIVED.name


            membersInThread.forEach { associateUserLinkId ->
                val messageId = messageDetails.messageId
                val from = if (!messageDetails.fromLinkId.isNullOrEmpty()) {
                    messageDetails.fromLinkId
                } else {
                    messageService.getNumberByLinkId(messageDetails.from)
                }

                // The sender gets no status row for their own message.
                if (associateUserLinkId != from) {
                    // Only the current user's row takes the reaction or arrival status. Every
                    // other member is recorded as SENT. A null currentUser throws here and is
                    // caught below.
                    if (associateUserLinkId == currentUser?.linkId!!) {
                        quoteStore.saveQuote(
                            Quotes(
                                linkId = associateUserLinkId,
                                messageId = messageId,
                                status = status,
                                messageThreadId = messageDetails.messageThreadId,
                                threadId = thread.id,
                                sort = 0
                            )
                        )
                    } else {
                        quoteStore.saveQuote(
                            Quotes(
                                linkId = associateUserLinkId,
                                messageId = messageId,
                                status = ConversationStatusEnum.SENT.name,
                                messageThreadId = messageDetails.messageThreadId,
                                threadId = thread.id
                            )
                        )
                    }

                }
            }

            conversationRepository.countThreadUnread(thread.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    suspend fun getDisplayNameWithVerb(user: User, includeVerb: Boolean): String {
        return if (user.linkId == getOwnerUser().linkId) {
            if (includeVerb) "You are" else "You"
        } else {
            if (includeVerb) "${user.name} is" else user.name ?: ""
        }
    }


    companion object {
        const val EXTRA_FOREGROUND_ACTION = "extra_foreground_action"
        /**
         * The getter runs compiledPattern() on every access. The result is not stored.
         */
        val pattern: Pattern
            get() = compiledPattern()
    }


    inner class LocalBinder : Binder() {
        /**
         * Returns this same service instance to clients that bind in the same process.
         */
        fun getService(): ConversationService = this@ConversationService
    }
}
