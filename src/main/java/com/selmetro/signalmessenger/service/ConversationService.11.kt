package com.selmetro.signalmessenger.service

import android.media.MediaPlayer
import android.os.Binder
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import app.backup.DataHelper
import app.base.ConversationServiceBase
import crash.CrashReporter
import errorlog.logError
import gb0.f
import kotlinx.coroutines.Dispatchers
import app.homescreen.MessageStatusData
import androidx.annotation.Keep
import app.logging.FileLogger
import mqtt.MqttCallback
import relay.RelayCallback
import app.ui.ProgressView
import conversation.group.GroupThreadFactory
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.models.MessageTypingData
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponseInfo
import java.util.regex.Pattern

@Keep
class ConversationService :
    ConversationServiceBase(),
    MqttCallback,
    RelayCallback,
        ProgressView {

    var active = false

    val typingLiveData = MutableLiveData<MessageTypingData>()

    private val statusLiveData = MutableLiveData<MessageStatusData>()

    private var mediaPlayer: MediaPlayer? = null

    private var ringtonePlayer: MediaPlayer? = null

    val lifecycleScope: LifecycleCoroutineScope

    /**
     * Binder class giving bound clients access to this service
     *
     * */
    inner class LocalBinder : Binder() {
        fun getService(): ConversationService = this@ConversationService
    }

    /**
     * Track notification setting
     *
     * */
    fun applyNotificationSetting(
        enable: Boolean,
    ) {
        lifecycleScope.f(Dispatchers.IO) {
            try {
                applyNotificationFlag(enable)
            }catch (ex: java.lang.Exception){
                // errors while applying the flag are ignored
            }
        }
    }

    /**
     * Update pinned if any change happen
     *
     * */
    suspend fun updatePinned(
        pinnedFromResponse: Int,
        pinnedFromDB: Int,
        threadId: Long,
    ) {
        // The repository is called only when the two values differ.
        if (pinnedFromResponse != pinnedFromDB) conversationRepository.countMessages(
            threadId,
            pinnedFromResponse,
        )
    }

    /**
     * Apply the given user preferences to the local thread of the group
     *
     * */
    private suspend fun applyGroupPreferences(
        groupId: String,
        userPreferences: UserPreferenceGetResponseInfo?,
    ) {
        if (userPreferences == null) return
        applyUserPreferences(userPreferences, conversationRepository.getThreadByGroupId(groupId))
    }

    /**
     * Sync user account and group members
     *
     * */
    private suspend fun syncGroupMembers() {
        try {
            // A null result ends the sync without touching any thread.
            val groups: List<GroupInfoResponseV2Success> = fetchGroupInfos() ?: return
            for (group in groups) {
                val users: MutableList<User> = arrayListOf()
                // A group counts as large only when its category is exactly "large".
                val category = group.category == "large"
                val threadMembers = groupService.getGroupMembers(
                    group.groupId,
                    0L,
                )
                val membersSuccess = threadMembers.groupMembersSuccess
                for (memberId in membersSuccess.groupMembers) {
                    val memberExist = messageService.findUsersById(memberId)
                    // A member already stored locally is reused without a network lookup.
                    if (memberExist.isNotEmpty()) {
                        users.add(memberExist[0])

                        continue
                    }
                    var user: ContactDetails? = null
                    // a failed lookup of one member is reported and the member skipped
                    runCatching {
                        if (category) {
                            val response = userService.getUserDetailInfoV2(memberId, !category)
                            // Any response other than SucceedResponse fails this cast, and the
                            // member is skipped like any other failed lookup.
                            val contact = (response as SucceedResponse<ContactDetails, Unit>).response
                            if (contact != null) user = contact
                        } else {
                            val response = userService.getUserDetailInfoV2(memberId, true)
                            user = (response as SucceedResponse<ContactDetails, Unit>).response
                        }
                        // This runs inside runCatching, so if it throws, the member is skipped
                        // even when the details were already fetched.
                        messageStore.syncAllContacts()
                    }.onFailure {
                        it.printStackTrace()
                        CrashReporter.getInstance().recordError(it)
                    }
                    val contactDetails = user
                    if (contactDetails != null) {
                        val _user = DataHelper.userFromContact(contactDetails, messageStore)
                        messageService.insertUser(_user)
                        users.add(_user)
                    }
                }
                val groupUser = DataHelper.createUserList(
                    users = users,
                )
                val groupThread =
                    GroupThreadFactory.createThread(groupUser, group, group.memberCount)
                // The thread must be inserted before it is read back by group id below, then
                // updated with the mute flag, members and version.
                conversationRepository.insertThreadWithMembers(groupThread)
                val groupThreadWithMembers = conversationRepository.getThreadByGroupId(
                    group.groupId,
                )
                // Muted groups get 0, all others get 1.
                groupThreadWithMembers.setShowNotification(
                    if (group.isMute()) 0 else 1,
                )
                // This keeps the full member id list from the server, including members whose
                // lookup failed and who are missing from users.
                groupThreadWithMembers.groupMembersUserId = membersSuccess.groupMembers
                groupThreadWithMembers.groupVersion = membersSuccess.groupVersion
                conversationRepository.updateThread(
                    groupThreadWithMembers,
                )
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            FileLogger.logError(ex)
        }
    }

    companion object {

        /**
         * Each read calls createPattern() again rather than returning a stored value.
         */
        val pattern: Pattern
            get() = createPattern()
    }
}
