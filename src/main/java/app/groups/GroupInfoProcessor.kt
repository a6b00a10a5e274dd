/*
 * Brings a local conversation thread in line with a group's state on the server. refreshGroupInfo
 * fetches the group profile and member list from GroupService, and saveGroupThread inserts a
 * thread only if none exists yet for that group id. The later getThreadByGroupId lookup depends on
 * that insert having happened first. The server fields are then copied onto the thread and saved,
 * and the acknowledgement setting is sent to subscribeAckToggle. Any exception, including one from
 * the `!!` null checks, is logged and swallowed, so callers see no failure.
 */
package app.groups

import android.content.Context
import app.call.status.ChatHelper.Companion.subscribeAckToggle
import app.calls2.ConversationManager
import app.calls2.QuotesRepository
import app.logging.FileLogger
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.netutils.interfaces.GroupService
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success
import conversation.group.GroupThreadFactory

class GroupInfoProcessor (private val currentUser: String, private val groupService: GroupService,
                      private val conversationManager: ConversationManager,
                      private val context: Context) {


    /**
     * The context must be a MyApp instance, or the cast throws on first access.
     */
    val conversationDatabase by lazy { QuotesRepository((context as MyApp).database) }

    companion object {
        const val TAG = "GroupInfoProcessorHelper"
    }


    fun getContext(): Context {
        return context
    }


    fun getConversationManager(): ConversationManager {
        return conversationManager
    }

    fun getCurrentUser(): String {
        return currentUser
    }

    fun getGroupService(): GroupService {
        return groupService
    }

    private suspend fun saveGroupThread(response: GroupInfoResponseV2Success, isGroupActive: Boolean, members: List<String>?) {
        // Because of this early return, the mute and removed flags below are set only when the
        // thread is created. An existing thread keeps its old values.
        if (getConversationManager().hasThread(response.groupId)) {
            return
        }

        val thread = GroupThreadFactory.createGroupThreadV2(
            ArrayList(),
            response,
            response.memberCount
        )
            if (response.userPreferences?.muted != null) {
                // muted=true gives 0 and muted=false gives 1. A null preference leaves the
                // factory's default in place.
                thread.showNotification = if (!response.userPreferences.muted) 1 else 0
            }

            /**
             * Threads of groups the user is no longer in are marked removed so they stay hidden on the UI.
             */
            if (!isGroupActive) {
                thread.isRemoved = 1
                FileLogger.d(TAG, "group removed set is true")
            } else {
                thread.isDeleted = 0
                thread.isRemoved = 0
            }

            getConversationManager().insertThreadWithMembers(thread)
    }

    suspend fun refreshGroupInfo(groupId: String) {
        try {
            val groupProfile =
                getGroupService().getGroupInfoV2(groupId).groupInfoResponseV2Success
            val groupMembers =
                getGroupService().getGroupMembers(groupId, 0L)!!
                    .groupMembersSuccess
            // Active membership means only that the current user's id appears in the fetched
            // member list.
            val isActiveMember = groupMembers.groupMembers.contains(
                getCurrentUser()
            )

            saveGroupThread(groupProfile, isActiveMember, groupMembers.groupMembers)

            val thread =
                getConversationManager().getThreadByGroupId(groupProfile.groupId)!!
            val oldAckEnabled = thread.ackEnabled
            // A missing ackEnabled counts as enabled: null gives 1, true gives 1, and false gives
            // 0.
            var ackEnabled =
                (if (groupProfile.ackEnabled == null || groupProfile.ackEnabled) 1 else 0)
            thread.memberCount = groupProfile.memberCount
            // A null share id is stored as an empty string.
            thread.joinUrlId = if (groupProfile.shareUrlId == null) "" else groupProfile.shareUrlId
            thread.groupMembersUserId = groupMembers.groupMembers
            thread.groupVersion = groupMembers.groupVersion
            thread.groupBannedMembers = groupProfile.bannedMembers
            thread.groupInformation = if (groupProfile.groupInformation == null) "" else groupProfile.groupInformation
            thread.ackEnabled = ackEnabled
            getConversationManager().updateThread(thread)
            // This changes only the value sent to the subscription. For a removed thread with ack
            // enabled on the server, the stored value stays 1 but 0 is subscribed.
            if (thread.isRemoved == 1) {
                ackEnabled = 0
            }
            subscribeAckToggle(getContext(), groupProfile.groupId, ackEnabled)

            // This compares against the value read before the update. Because of that, the
            // removed-thread override above never triggers the deletion.
            if (thread.ackEnabled != oldAckEnabled) {
                // Ack mode changed in the background: drop the thread's old messages
                conversationDatabase.deleteBefore(thread.id)
            }
        } catch (ex: Exception) {
            // Errors stop the rest of the refresh but are not rethrown.
            ex.printStackTrace()
            FileLogger.logException(ex)
        }
    }
}
