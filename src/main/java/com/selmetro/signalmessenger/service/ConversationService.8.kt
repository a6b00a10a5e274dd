package com.selmetro.signalmessenger.service

import android.os.Binder
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleCoroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.google.gson.reflect.TypeToken
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.selmetro.signalmessenger.netutils.responses.MessageSequenceSuccess
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponseInfo
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceUpdate
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import kotlinx.coroutines.launch
import mqtt.MqttCallback
import app.prefs.MessageSequenceStore
import relay.RelayCallback
import app.homescreen.MessageStatusData
import app.ui.ProgressView
import java.lang.reflect.Type
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback, ProgressView {

    companion object {
        const val EXTRA_FOREGROUND_ACTION = "extra_foreground_action"

        fun getPattern(): Pattern = compilePattern()
    }

    /**
     * Live data to send status updates from ConversationService.
     * */
    @JvmField
    val statusLiveData = MutableLiveData<MessageStatusData>()

    @JvmField
    val serviceScope: LifecycleCoroutineScope

    inner class LocalBinder : Binder() {

        fun getService(): ConversationService = this@ConversationService

    }

    /**
     * Fetches the server's message sequence and stores it; when the local sequence is ahead,
     * passes the server's value to the conversation repository.
     * */
    fun syncMessageSequence() {
        serviceScope.launch {
            try {
                val sequenceStore = MessageSequenceStore()
                val localSequence = sequenceStore.loadSequence(this@ConversationService)

                val messageResponse =
                    messageRoutingOf(this@ConversationService).getServerMessageSequence(
                        localSequence.toString()
                    )

                // Any response other than MessageSequenceSuccess throws here and is swallowed by
                // the catch below, so nothing is stored and no keys are updated.
                val serverSequence = (messageResponse as MessageSequenceSuccess).response.sequenceId

                // The server value is stored before the comparison, and the comparison uses the
                // earlier local value kept in localSequence.
                sequenceStore.setSequence(applicationContext, serverSequence)

                // Keys are updated only when the local sequence is ahead, e.g. local 120 and
                // server 100 passes 100.
                if (localSequence > serverSequence)
                    conversationRepository.updateCreatedAtKeys(serverSequence)
            } catch (e: Throwable) {}
        }
    }

    /**
     * Use to mark message read.
     * */
    suspend fun markMessageRead(messageDetails: MessageDetails, fromUserLinkId: String, conversationThread: ConversationThread, readCount: Long) {

        // up to three attempts
        val localAttemptNumber = 0 + 3

        // Each attempt tries to update an existing read status first and inserts only when no row
        // was updated. The loop stops at the first success and returns quietly after three
        // failures.
        for (attempt in 1..localAttemptNumber) {

            // to store the quotes data.
            if (quoteStore.updateStatusAt(
                    messageDetails.messageId,
                    fromUserLinkId,
                    ConversationStatusEnum.READ.name,
                    readCount
                ) == 1
            )
                break
            else if (quoteStore.saveQuote(
                    Quotes(
                        fromUserLinkId,
                        messageDetails.messageId,
                        ConversationStatusEnum.READ.name,
                        messageDetails.messageThreadId,
                        conversationThread.id,
                        readCount
                    )
                ).toInt() == 1
            )
                break

        }
    }

    /**
     * Use to get sender details provide message.
     * */
    suspend fun getSenderUser(messageDetails: MessageDetails): User =
        getUserWithKeys(messageDetails.from) ?: createUserFromMessage(messageDetails)

    /**
     * Applies a user preference update to the thread shared with the target user.
     * */
    suspend fun handleUserPreferenceUpdate(
        userPreferenceUpdate: UserPreferenceUpdate,
        eventId: String,
    ) {
        try {
            // A missing targetId throws here and ends in the catch below, the same as any other
            // failure in this method.
            val targetUserId = userPreferenceUpdate.targetId!!

            val targetUser: User? = getUserWithKeys(targetUserId)

            val ownerUser: User? = messageService.getUserByUserId(storage.ownerLinkId)

            // This return comes before ownerUser is dereferenced, so an unknown target never
            // reaches the owner lookup.
            if (targetUser == null) {
                return
            }

            val threadList = conversationRepository.getThreadsByUserIds(mutableListOf(ownerUser!!.id, targetUser.id))

            if (threadList.isNullOrEmpty()) {
                return
            }

            // Only the first thread shared by the owner and the target receives the update.
            val conversationThread = threadList[0]

            val responseInfo: UserPreferenceGetResponseInfo =
                userPreferenceUpdate.userPreferenceData

            applyPreferenceResponse(responseInfo, conversationThread)

            val blocked = responseInfo.blocked
            // A null blocked value leaves the block state untouched. Otherwise true maps to 1 and
            // false to 0.
            blocked?.let {
                val blockedValue = if (it) 1 else 0
                applyBlockedState(targetUser, blockedValue, conversationThread.id, eventId)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Adds the sender to the message's delivered users and updates its delivery state.
     * */
    suspend fun updateDeliveredUsers(messageDetails: MessageDetails) {
        val conversation = conversationRepository.getConversationByMsgId(messageDetails.messageId)
        if (conversation == null) {
            return
        }

        if (!TextUtils.isEmpty(messageDetails.groupId)) {
            val conversationThread = conversationRepository.getThreadByGroupId(messageDetails.groupId)
            try {
                // The TypeToken keeps the element type, which would otherwise be erased, so Gson
                // can parse a list of strings.
                val type: Type = object : TypeToken<List<String?>?>() {}.type
                val deliveredUsers: MutableList<String?> = ArrayList()
                val deliveredUsersJson = gson.fromJson<MutableList<String>>(
                    conversation.deliveredUsers,
                    type
                )
                deliveredUsers.addAll(deliveredUsersJson)

                // Skipping duplicates makes the list size count distinct receivers, so repeated
                // receipts do not inflate it.
                if (!deliveredUsers.contains(messageDetails.from)) {
                    deliveredUsers.add(messageDetails.from)
                }
                conversation.deliveredUsers = gson.toJson(deliveredUsers)
                conversationRepository.saveConversation(conversation)

                // When every other member has received it and the current user sent it, update the delivery state
                if (deliveredUsers.size >= conversationThread.memberCount - 1 && conversation.fromUser == getCurrentUser().userId) {
                    conversationRepository.updateDeliveryState(
                        messageDetails.messageId,
                        2,
                        3
                    )
                }
            } catch (exception: Exception) {
            }
        } else {
            // This branch has no try, so a failure while parsing or saving here reaches the
            // caller.
            val type: Type = object : TypeToken<List<String?>?>() {}.type
            val deliveredUsers: MutableList<String?> = ArrayList()
            val deliveredUsersJson = gson.fromJson<MutableList<String>>(
                conversation.deliveredUsers,
                type
            )
            deliveredUsers.addAll(deliveredUsersJson)

            if (!deliveredUsers.contains(messageDetails.from)) {
                deliveredUsers.add(messageDetails.from)
            }
            conversation.deliveredUsers = gson.toJson(deliveredUsers)
            conversationRepository.updateMessageTimestamp(conversation.messageId, conversation.deliveredUsers)
            // For a one-to-one thread the first receipt updates the delivery state, with no member
            // count check.
            conversationRepository.updateDeliveryState(
                messageDetails.messageId,
                2, 3
            )
        }
    }

}
