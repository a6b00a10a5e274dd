package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import androidx.lifecycle.MutableLiveData
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.webhooks.relay.RelayMessageType
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import app.backup.DataHelper
import pong.PongStore
import relay.RelayCallback
import s9.e_2
import app.homescreen.MessageStatusData
import app.ui.ProgressView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), e_2, RelayCallback, ProgressView {

    private val serviceScope: ExecutorCoroutineDispatcher
    private val userService by lazy { RetrofitHelperV2.getUserV2ServiceWithToken() }
    private var active = false
    var ringtonePlayer: MediaPlayer? = null
    val typingLiveData = MutableLiveData<MessageTypingData>()
    val statusLiveData = MutableLiveData<MessageStatusData>()
    var pongHolder: PongStore? = null
    var mediaPlayer: MediaPlayer? = null

    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    companion object {
        /**
         * Matches keys such as "is_12_video_call".
         */
        val pattern = "is_\\d+_(video|audio)_call".toPattern()
        const val ANY_K = 50
    }

    /**
     * Queued messages are sent in order, and the queue is cleared only after all have been sent.
     */
    fun flushRelayMessages() {
        if (pongHolder?.pongQueue?.isNotEmpty() == true) {
            pongHolder?.pongQueue?.forEach {
                (application as MyApp).listenerRegistry.sendRelayMessage(msg = it)
            }
            pongHolder?.pongQueue?.clear()
        }
    }

    /**
     * Resolves group members to local users in batches. Returns the ids of targeted users, then
     * all stored member ids.
     */
    private suspend fun fetchGroupMemberUsers(
        groupInfoPayload: GroupUpdate,
        groupInfo: GroupInfoResponseV2Success,
        groupMembers: List<String>
    ): Pair<ArrayList<Long>, ArrayList<Long>> {
        val usersToInsert = ArrayList<User>()
        val userIdsToNotify = ArrayList<String>()
        val newNotifiedIds = ArrayList<Long>()
        val finalUserIds = ArrayList<Long>()
        userIdsToNotify.addAll(groupInfoPayload.targetUserIdList ?: emptyList())
        var pointer = 0
        var processed = 0
        // First batch size is the smaller of the member count and ANY_K. For example, 120 members
        // are stored in batches of 50, 50 and 20.
        var k = if (groupMembers.size < ANY_K) groupMembers.size else ANY_K
        groupMembers.forEach { id ->
            // A failing member is skipped and the next one is processed
            runCatching {
                // Counted before any lookup, so a member whose lookup fails still fills its batch
                // slot.
                pointer++
                val existingUsers = messageService.getUsersForUser(id)
                if (existingUsers.isNotEmpty()) {
                    val existingUser = existingUsers[0]
                    usersToInsert.add(existingUser)
                    // Removing the id stops the lookup after the loop from adding this user a
                    // second time.
                    if (userIdsToNotify.contains(id)) {
                        newNotifiedIds.add(existingUser.id)
                        userIdsToNotify.remove(id)
                    }
                } else {
                    if (groupMembers.size <= 200) {
                        // Unknown members are fetched from the server only for groups of up to 200
                        @Suppress("UNCHECKED_CAST")
                        val detail = userService.getUserDetailInfoV2(id, false) as SucceedResponse<ContactDetails>
                        val details = detail.response
                        if (details != null) {
                            val user = DataHelper.userFromContact(
                                details, messageStore
                            )
                            messageService.saveUser(user)
                            usersToInsert.add(user)
                            if (userIdsToNotify.contains(id)) {
                                newNotifiedIds.add(user.id)
                                userIdsToNotify.remove(id)
                            }
                            (application as MyApp).listenerRegistry.sendRelay(
                                RelayMessageType.USERS,
                                user
                            )
                        }
                    }
                }
                processed++
                // Each completed batch is stored on the group thread
                if (pointer == k) {
                    // finalUserIds grows across batches, so each thread update holds every user
                    // stored so far, not just this batch.
                    finalUserIds.addAll(DataHelper.getUserIds(users = usersToInsert))
                    val groupThread = conversationRepository.getThreadByGroupId(groupInfo.groupId)
                    groupThread.userIds = finalUserIds
                    conversationRepository.updateThread(groupThread)
                    usersToInsert.clear()
                    pointer = 0
                    // The next batch is the smaller of ANY_K and the members not yet processed, so
                    // the last, shorter batch still reaches pointer == k and is stored.
                    k = if (groupMembers.size - processed < ANY_K) groupMembers.size - processed else ANY_K
                }
                groupInfoPayload.targetUserIdList?.forEach { tuId ->
                    if (tuId == id) {
                        val tempUser = messageService.getUserByUserId(tuId)
                        if (tempUser != null) {
                            (application as MyApp).listenerRegistry.sendRelay(
                                RelayMessageType.USERS,
                                tempUser
                            )
                        }
                    }
                }
            }
        }
        // Targeted ids not met among the members are looked up only in local storage here. Ids
        // with no local user are left out.
        userIdsToNotify.forEach { tuId ->
            @Suppress("DEPRECATION")
            val tmpUsers = messageService.getUsersForUser(tuId)
            if (tmpUsers.isNotEmpty()) {
                newNotifiedIds.add(tmpUsers[0].id)
            }
        }
        return Pair(newNotifiedIds, finalUserIds)
    }

    private fun removeDeletedConnections() {
        // Runs in serviceScope. A failure in the fetch or in any deletion skips the remaining
        // steps.
        CoroutineScope(serviceScope).launch {
            runCatching {
                val deletedConnections =
                    userService.getDeletedConnections().success.users
                deletedConnections.forEach { contactId ->
                    deleteUserAccount(contactId)
                }
                onDeletedConnectionsRemoved()
                refreshAfterConnectionSync()
                notifyAfterConnectionSync()
            }
        }
    }

}
