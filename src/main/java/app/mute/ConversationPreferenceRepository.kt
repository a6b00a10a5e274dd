/*
 * Pushes combined archive-and-mute preferences for conversation threads to a server preference
 * service and mirrors each confirmed change into the local thread database. Every dependency is
 * built lazily from the Application cast to MyApp on first use. Each per-thread operation targets
 * the group when the thread has a non-empty groupId, otherwise the other member found by
 * setUserPreference, and every request goes through updateUserPreference. Local rows and the
 * archiver change only after the server confirms, so a failed request leaves local state as it
 * was. Mute checks and toggles are delegated to ConversationThreadMuteModule.
 */
package app.mute

import android.app.Application
import androidx.lifecycle.LiveData
import app.calls2.ConversationManager
import app.calls2.ConversationThreadRepository
import app.calls2.UserRepository
import app.config.AppHolder
import app.homescreen.ConversationUpdate
import app.homescreen.HomeScreenThread
import app.logging.FileLogger
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceService
import com.selmetro.signalmessenger.netutils.interfaces.UserPreferenceTargetType
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceData
import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody

/**
 * Synchronizes local thread state with server-side user preferences.
 */
class ConversationPreferenceRepository(app: Application) : AppHolder(app) {

    /**
     * These lazy casts run on first access, so the first use of any dependency throws
     * ClassCastException if the Application is not a MyApp.
     */
    private val networkService by lazy { (app as MyApp).networkService }
    private val threadDao by lazy { ConversationThreadRepository((app as MyApp).database) }
    private val conversationDao by lazy { ConversationManager((app as MyApp).database) }
    private val userPreferenceService by lazy {
        networkService.createService(UserPreferenceService::class.java) as UserPreferenceService
    }
    private val threadPolicy by lazy {
        ConversationThreadMuteModule(
            threadDao,
            userPreferenceService,
            (app as MyApp).listenerRegistry
        )
    }
    private val membershipDao by lazy {
        ConversationThreadArchiver(threadDao, (app as MyApp).listenerRegistry)
    }
    private val ownerStorage by lazy { (app as MyApp).persistenceStorage }

    /** Sends the preference to the server; true only when the server confirms the update. */
    suspend fun updateUserPreference(
        type: UserPreferenceTargetType,
        targetId: String,
        body: UserPreferenceRequestBody
    ): Boolean {
        return try {
            val response = userPreferenceService.updateUserPreference(type, targetId, body)
            // Success depends on an exact match of the message text, so any other wording returns
            // false even when the call itself does not throw.
            response.userPreferenceSuccessInfo.message == "User preferences updated successfully"
        } catch (exception: Exception) {
            // Every exception is logged and turned into false, so callers never see a thrown error
            // and cannot tell it apart from a rejection.
            FileLogger.d("ConversationUtil") { "updateUserPreference: $exception" }
            exception.printStackTrace()
            false
        }
    }

    suspend fun fetchThreadsForOwner(): List<HomeScreenThread> {
        // The owner's link id is passed as the name search term.
        return threadDao.searchThreadsByThreadName(ownerStorage.ownerLinkId)
    }

    fun observeThreads(): LiveData<List<ConversationThread>> = threadDao.getArchivedConversationThreads()

    fun isThreadAllowed(thread: ConversationThread): Boolean = threadPolicy.isMuted(thread)

    fun areThreadsAllowed(threadList: List<HomeScreenThread>): Boolean = threadPolicy.areAllMuted(threadList)

    suspend fun setGroupPreference(groupId: String, enabled: Boolean): Boolean {
        // Archived and muted are always sent with the same value, so a single call changes both
        // flags together.
        val requestData = UserPreferenceRequestBody(
            userPreferenceData = UserPreferenceData(
                archived = enabled,
                muted = enabled
            )
        )
        return updateUserPreference(UserPreferenceTargetType.GROUP, groupId, requestData)
    }

    /** Sends the preference for the first member of the thread who is not the current user. */
    suspend fun setUserPreference(threadId: Long, userRepository: UserRepository, enabled: Boolean): Boolean {
        val thread = conversationDao.getThreadById(threadId)
        val currentUser = userRepository.getOwnerUser()
        if (thread != null) {
            // The return inside this inline lambda exits setUserPreference itself, so at most one
            // request is sent. For example, with userIds [owner, B], the owner is skipped and only
            // B is sent. If a user lookup returns null before a match, the call returns false
            // without sending anything.
            thread.userIds.forEach { id ->
                val otherUser = userRepository.getUserById(id) ?: return false
                // The owner's linkId is compared with the member's userId. If there is no owner
                // user, the first member that resolves is used.
                if (currentUser?.linkId != otherUser.userId) {
                    val requestData = UserPreferenceRequestBody(
                        userPreferenceData = UserPreferenceData(
                            archived = enabled,
                            muted = enabled
                        )
                    )
                    val result = updateUserPreference(
                        UserPreferenceTargetType.USER,
                        otherUser.userId!!,
                        requestData
                    )
                    return result
                }
            }
            // This is reached when the list is empty or every member resolves to the owner.
            return false
        }
        return false
    }

    suspend fun evaluateThread(userRepository: UserRepository, threadId: Long): ConversationUpdate {
        return threadPolicy.toggleMuteById(userRepository, threadId)
    }

    suspend fun evaluateThreads(
        userRepository: UserRepository,
        threads: List<HomeScreenThread>
    ): ConversationUpdate {
        return threadPolicy.toggleMuteSummaries(userRepository, threads)
    }

    /** Enables the preference on the server for a thread, then updates it locally. */
    suspend fun refreshConversation(userRepository: UserRepository, threadId: Long): Int {
        // An unknown thread returns 0 before any network call is made.
        val thread = threadDao.getThreadById(threadId) ?: return 0
        val updated = when {
            thread.groupId.isNotEmpty() -> setGroupPreference(thread.groupId, true)
            else -> setUserPreference(threadId, userRepository, true)
        }
        if (updated) {
            // This runs only after the server confirms. It clears the notification flag, sets the
            // archive status to 1 and then tells the archiver about the thread.
            threadDao.updateShowNotificationByMsgThreadId(thread.id, 0)
            threadDao.updateArchiveStatusByRootId(threadId, 1)
            membershipDao.archiveThreadId(threadId)
            return 1
        }
        return 0
    }

    /** Does the same as [refreshConversation] for each summary and returns how many were updated. */
    suspend fun refreshConversations(userRepository: UserRepository, threads: List<HomeScreenThread>): Int {
        var updatedCount = 0
        threads.forEach { item ->
            val updated = if (item.groupId.isEmpty()) {
                setUserPreference(item.id, userRepository, true)
            } else {
                setGroupPreference(item.groupId, true)
            }
            if (updated) {
                threadDao.updateShowNotificationByMsgThreadId(item.id, 0)
                threadDao.updateArchiveStatusByRootId(item.id, 1)
                membershipDao.archiveThreadOf(item)
                updatedCount += 1
            }
        }
        // Threads are handled one by one and failures are not rolled back. For example, with three
        // summaries where only the second fails, the result is 2.
        return updatedCount
    }

    /** Disables the preference on the server for a thread, then updates it locally. */
    suspend fun refreshThreadMembership(userRepository: UserRepository, threadId: Long): Int {
        val thread = threadDao.getThreadById(threadId) ?: return 0
        val updated = when {
            thread.groupId.isNotEmpty() -> setGroupPreference(thread.groupId, false)
            else -> setUserPreference(threadId, userRepository, false)
        }
        if (updated) {
            // The notification flag is set back to 1, but unlike refreshConversation the archive
            // status column is not changed here.
            threadDao.updateShowNotificationByMsgThreadId(thread.id, 1)
            membershipDao.archiveById(threadId)
            return 1
        }
        return 0
    }

}
