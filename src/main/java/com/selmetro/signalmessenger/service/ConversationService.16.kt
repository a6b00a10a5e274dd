package com.selmetro.signalmessenger.service

import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import dagger.hilt.android.AndroidEntryPoint
import app.base.ConversationServiceBase
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.GroupMemberName
import com.selmetro.signalmessenger.netutils.responses.GroupUpdate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mqtt.MqttCallback
import org.json.JSONObject
import app.ui.ProgressView
import relay.RelayCallback
import time.TimeUtils
import java.util.regex.Pattern

@AndroidEntryPoint
class ConversationService : ConversationServiceBase(), MqttCallback, RelayCallback,
    ProgressView {

    private val badgeCountLiveData = MutableLiveData(0)
    private val lifecycleScope: LifecycleCoroutineScope = lifecycle.coroutineScope
    private val callDispatcher: CoroutineDispatcher = Dispatchers.IO

  inner class LocalBinder : Binder() {

        fun getService(): ConversationService {
            return this@ConversationService
        }
    }




    fun removeGroupMembers(groupId: String, removedMembers: List<GroupMemberName>) {
        getConversationRepository().getThreadByGroupId(groupId).let { conversationThread ->
            removedMembers.flatMap { it.userIdList }
                .mapNotNull { getMessageService().getUserByUserId(it)?.id }
                .let { memberIds ->
                    getConversationRepository().removeThreadMembers(conversationThread.id, memberIds)
                }
        }
    }

    override fun resetState() {
        // postValue allows a call from any thread; observers then see -1 rather than the initial
        // 0.
        badgeCountLiveData.postValue(-1)
    }

    private suspend fun fetchUserDetails2(userId: String): User? {
        return try {
            val contactDetails = getCurrentUser()
            val contactDetailsResponse = getUserService().getUserDetailInfoV2(userId, true)
            val details: ContactDetails? = contactDetailsResponse.response
            val user = User(
                details?.fullName, details?.userId, details?.phone, details?.email,
                details?.photo
            ).apply {
                createdAt = TimeUtils.currentTime()
                modifiedAt = TimeUtils.currentTime()
                regId = details?.regId
                identityPublicKey = details?.identityPublicKey
                signedPrekeyId = details?.signedPreKeyId
                signedPreKey = details?.signedPreKey
                signedPreKeySignature = details?.signedPreKeySignature
                preKeys = details?.preKey
                device_id = details?.deviceId
                // Stored as 1 or 0; a missing flag counts as 0.
                isMuted = if (details?.isMute == true) 1 else 0
                blocked = if (details?.isBlocked == true) 1 else 0
                linkId = details?.linkId
                serverName = details?.fullName
                userAnnouncement = details?.userAnnouncement
                // Web accounts are not counted as signed up
                signedUp = if (details?.phone?.startsWith("web") == true) 0 else 1
                profileVideoList = details?.profileVideos
            }

            getMessageService().saveUser(user)
            details?.let { setMuteNotifications(user, contactDetails, it.isMute) }
            getMessageStore().syncAllContacts()
            user
        } catch (e: Exception) {
            handleUserLookupError(e, userId)
            null
        }
    }






    private fun handleGroupUpdate(payload: JSONObject, actionType: String, id: String?) {
        // Runs on the IO dispatcher and is tied to the service lifecycle, so it stops when that
        // lifecycle ends.
        lifecycleScope.launch(callDispatcher) {
            try {
                val groupUpdate = jsonParser.o(payload.toString(), GroupUpdate::class.java)

                val groupId = groupUpdate.groupId
                val response = getGroupService().getGroupInfoV2(groupId)
                val groupInfo = response.groupInfoResponseV2Success

                val currentUser = selfUser
                // A missing member list throws here; the catch below then drops the whole update.
                val groupMembers = groupUpdate.groupMemberNameList!!
                // Any list without the current user's linkId, including an empty one, is taken as
                // the current user having left the group.
                val isCurrentUserRemoved = !groupMembers.any {
                    it.linkId == currentUser.linkId
                }


                if (isCurrentUserRemoved) {
                    // A null id is passed on as an empty string.
                    launchGroupUpdate(groupUpdate, id.orEmpty(), actionType, groupInfo)
                } else {
                    val groupEntity = getConversationRepository().getThreadByGroupIdNullable(groupInfo.groupId)
                    // With no local thread, the old member list is empty and nothing is carried
                    // over to the sync.
                    val oldGroupMembers = groupEntity?.groupMembersUserId.orEmpty()
                    val currentUserId = getPreferences().currentUserId()

                    // Keep every member whose number is not the current user's
                    val memberIdsWithoutCurrent = oldGroupMembers.mapNotNull { memberId ->

                        val number = userRepository.getNumberByLinkId(memberId)
                        // A member whose number is not found gives null, which differs from a
                        // non-null current user id, so that member is kept.
                        if (number != currentUserId) {
                            memberId
                        } else null
                    }

                    syncGroupMembers(groupInfo, memberIdsWithoutCurrent)
                }

                // Runs in both branches, so member names are refreshed even after the current user
                // was removed.
                updateGroupMemberNames(groupInfo.groupId, groupMembers)
            } catch (e: Exception) {
                // A failed group update is dropped
            }
        }
    }






    companion object {
        fun getPattern(): Pattern {
            return PATTERN
        }
    }
}
