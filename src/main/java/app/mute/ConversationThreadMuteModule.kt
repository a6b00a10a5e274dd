/*
 * Reads and changes the notification mute state of conversation threads, either for one stored
 * thread or for a batch of home-screen summaries. Each public entry first turns its input into a
 * ConversationThreadMuteInfo. setMuteForInfo then skips threads already at the target value, sends
 * a preference update to the remote service through routeMuteUpdate and, only if that succeeds,
 * writes showNotification through conversationThreadManager. Every call returns a
 * ConversationUpdate holding the requested state as 0 or 1, the number of threads considered and
 * how many ended at the requested value.
 */
package app.mute

import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.homescreen.ConversationUpdate
import app.homescreen.HomeScreenThread
import app.relay.RelayListenerRegistry as AppSession
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.User
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody

/**
 * Keeps no mutable state of its own; conversationThreadManager comes from ConversationThreadAction
 * and is shared by the lookups and the local writes.
 */
class ConversationThreadMuteModule(
    conversationThreadManager: ConversationThreadRepository,
    private val userPreferenceService: UserPreferenceService,
    private val webHooksManager: AppSession
) : ConversationThreadAction(conversationThreadManager) {

    suspend fun toggleMuteById(
        userRepository: UserRepository,
        threadId: Long
    ): ConversationUpdate {
        // A missing thread gives muteState 0, totalCount 1 and affectedCount 0, and the service is
        // never contacted.
        val thread = conversationThreadManager.getThreadById(threadId) ?: return createResult(false, false)
        // A single thread goes through the batch path, so its target value comes from isAllMuted
        // over a one-item list.
        return toggleMuteThreadInfos(userRepository, listOf(toMuteInfo(thread)))
    }

    suspend fun toggleMuteSummaries(
        userRepository: UserRepository,
        threads: List<HomeScreenThread>
    ): ConversationUpdate {
        // An empty list makes isAllMuted return true, sends nothing and gives muteState 1,
        // totalCount 0 and affectedCount 0.
        return toggleMuteThreadInfos(userRepository, toMuteInfoList(threads))
    }

    suspend fun setMuteByThreadId(
        userRepository: UserRepository,
        threadId: Long,
        shouldMute: Boolean
    ): ConversationUpdate {
        val thread = conversationThreadManager.getThreadById(threadId) ?: return createResult(false, false)
        return setMuteForThread(userRepository, thread, shouldMute)
    }

    suspend fun setMuteForSummary(
        userRepository: UserRepository,
        summary: HomeScreenThread,
        shouldMute: Boolean
    ): ConversationUpdate {
        val muteInfo = toMuteInfoFromSummary(summary)
        val updated = setMuteForInfo(userRepository, muteInfo, shouldMute)
        // The result reports the requested value, not the value the summary had before.
        return createResult(shouldMute, updated)
    }

    fun isMuted(thread: ConversationThread): Boolean {
        return isAllMuted(listOf(toMuteInfo(thread)))
    }

    fun areAllMuted(threads: List<HomeScreenThread>): Boolean {
        return isAllMuted(toMuteInfoList(threads))
    }

    @JvmName("toggleMuteConversationThreadListListConversationThreadMuteInfo")
    private suspend fun toggleMuteThreadInfos(
        userRepository: UserRepository,
        threads: List<ConversationThreadMuteInfo>
    ): ConversationUpdate {
        // One target value is chosen for the whole batch. For example, two threads that both have
        // isNotificationStateShowing false give true, while one true and one false give false.
        val shouldMute = isAllMuted(threads)
        var updatedCount = 0
        // Threads are sent one after another, and a failure does not stop the rest. If the second
        // of three fails, the result is totalCount 3 and affectedCount 2.
        threads.forEach { thread ->
            if (setMuteForInfo(userRepository, thread, shouldMute)) updatedCount++
        }
        return createCountResult(shouldMute, threads.size, updatedCount)
    }

    suspend fun setMuteForThread(
        userRepository: UserRepository,
        thread: ConversationThread,
        shouldMute: Boolean
    ): ConversationUpdate {
        val updated = setMuteForInfo(userRepository, toMuteInfo(thread), shouldMute)
        return createResult(shouldMute, updated)
    }

    private suspend fun setMuteForInfo(
        userRepository: UserRepository,
        muteInfo: ConversationThreadMuteInfo,
        shouldMute: Boolean
    ): Boolean {
        // The value written locally is 1 when shouldMute is true and 0 otherwise.
        val showNotification = if (shouldMute) 1 else 0
        val isAlreadyMuted = (muteInfo.isNotificationStateShowing == shouldMute)
        // A thread whose flag already equals shouldMute counts as a success, with no request and
        // no local write.
        if (isAlreadyMuted) return true
        val targetId = muteInfo.id
        val updated = routeMuteUpdate(userRepository, muteInfo, shouldMute)
        // The local column changes only after the remote update reports success, so a failed
        // request leaves the stored thread as it was.
        if (!updated) return false
        conversationThreadManager.updateShowNotificationByMsgThreadId(targetId, showNotification)
        return true
    }

    // Thread preference when a message thread id exists, user preference for chats without a group, group preference otherwise.
    private suspend fun routeMuteUpdate(
        userRepository: UserRepository,
        muteInfo: ConversationThreadMuteInfo,
        shouldMute: Boolean
    ): Boolean {
        return when {
            muteInfo.messageThreadId != null -> updateThreadMute(shouldMute, muteInfo)
            muteInfo.groupId.isEmpty() -> updateUserMute(userRepository, muteInfo, shouldMute)
            else -> updateGroupMute(shouldMute, muteInfo)
        }
    }

    private suspend fun updateGroupMute(
        shouldMute: Boolean,
        muteInfo: ConversationThreadMuteInfo
    ): Boolean {
        // Each payload, in this path and in the thread and user paths, carries the negation of
        // shouldMute.
        val requestBody = UserPreferenceRequestBody(UserPreferenceData(!shouldMute))
        return updatePreference(
            UserPreferenceTargetType.GROUP,
            muteInfo.groupId,
            requestBody
        )
    }

    private suspend fun updateThreadMute(
        shouldMute: Boolean,
        muteInfo: ConversationThreadMuteInfo
    ): Boolean {
        val requestBody = UserPreferenceRequestBody(UserPreferenceData(!shouldMute))
        // routeMuteUpdate only reaches this method when messageThreadId is non-null.
        val targetId = muteInfo.messageThreadId
        return updatePreference(
            UserPreferenceTargetType.THREAD,
            targetId,
            requestBody
        )
    }

    private suspend fun updateUserMute(
        userRepository: UserRepository,
        muteInfo: ConversationThreadMuteInfo,
        shouldMute: Boolean
    ): Boolean {
        // Returns false if the thread cannot be loaded. It also returns false if a participant
        // lookup fails before the partner is found, or if no participant differs from the own link
        // id.
        val thread = loadThread(muteInfo.id)
        val selfUser = userRepository.getOwnerUser()
        if (thread == null) return false
        // The first participant whose user id differs from the own link id is the chat partner.
        var targetUser: User? = null
        for (userId in thread.userIds) {
            val user = userRepository.getUserById(userId) ?: return false
            if (selfUser?.linkId != user.userId) {
                targetUser = user
                break
            }
        }
        if (targetUser == null) return false

        val requestBody = UserPreferenceRequestBody(UserPreferenceData(!shouldMute))
        val targetId = targetUser.userId!!
        return updatePreference(
            UserPreferenceTargetType.USER,
            targetId,
            requestBody
        )
    }

    private suspend fun updatePreference(
        targetType: UserPreferenceTargetType,
        targetId: String?,
        requestBody: UserPreferenceRequestBody
    ): Boolean {
        // The call succeeds only when the reply message matches this exact text. Any other
        // message, or any exception from the service, gives false after the stack trace is
        // printed.
        return try {
            val response = userPreferenceService.updateUserPreference(
                targetType,
                targetId,
                requestBody
            )
            response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (exception: Exception) {
            exception.printStackTrace()
            false
        }
    }

    @JvmName("isConversationAlreadyMutedListConversationThreadMuteInfo")
    private fun isAllMuted(threads: List<ConversationThreadMuteInfo>): Boolean {
        // Counts threads that are not showing notifications. With three threads of which two are
        // not showing, 2 does not equal 3, so the result is false.
        val mutedCount = threads.count { !it.isNotificationStateShowing }
        return mutedCount == threads.size
    }

    private fun toMuteInfo(thread: ConversationThread): ConversationThreadMuteInfo {
        // Only showNotification equal to 1 counts as showing; any other stored value counts as not
        // showing.
        return ConversationThreadMuteInfo(
            id = thread.id,
            groupId = thread.groupId,
            messageThreadId = thread.messageThreadId,
            isNotificationStateShowing = thread.showNotification == 1
        )
    }

    private fun toMuteInfoFromSummary(summary: HomeScreenThread): ConversationThreadMuteInfo {
        // A summary stores the inverse flag, so isNotificationMutedValue true maps to
        // isNotificationStateShowing false.
        return ConversationThreadMuteInfo(
            id = summary.id,
            groupId = summary.groupId,
            messageThreadId = summary.messageThreadId,
            isNotificationStateShowing = !summary.isNotificationMutedValue
        )
    }

    private fun toMuteInfoList(summaries: List<HomeScreenThread>): List<ConversationThreadMuteInfo> {
        val muteInfoList = mutableListOf<ConversationThreadMuteInfo>()
        summaries.forEach { summary -> muteInfoList.add(toMuteInfoFromSummary(summary)) }
        return muteInfoList
    }

    /**
     * totalCount is always 1 here. For example, createResult(true, false) gives muteState 1,
     * totalCount 1 and affectedCount 0.
     */
    private fun createResult(isMuted: Boolean, isSuccessful: Boolean): ConversationUpdate {
        return ConversationUpdate(
            muteState = if (isMuted) 1 else 0,
            totalCount = 1,
            affectedCount = if (isSuccessful) 1 else 0
        )
    }

    private fun createCountResult(
        isMuted: Boolean,
        totalCount: Int,
        affectedCount: Int
    ): ConversationUpdate {
        return ConversationUpdate(
            muteState = if (isMuted) 1 else 0,
            totalCount = totalCount,
            affectedCount = affectedCount
        )
    }

    companion object {
        const val TAG = "ConversationThreadModuleMute"
    }

    /**
     * Both ConversationThread and HomeScreenThread are reduced to this shape, so the mute logic
     * reads one type. id keys the local write, while groupId and messageThreadId choose the
     * preference target.
     */
    data class ConversationThreadMuteInfo(
        val id: Long,
        val groupId: String,
        val messageThreadId: String? = null,
        val isNotificationStateShowing: Boolean
    )
}
