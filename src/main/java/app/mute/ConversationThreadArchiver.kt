/*
 * Passes archived-status values for threads to updateArchivedStatus on the repository inherited
 * from ConversationThreadAction. archiveThreadId, archiveThreads and archiveThreadOf all reduce
 * their input to a list of ids and go through archiveThreadIds, which sends 1. archiveThread goes
 * through archiveById, which sends 0.
 */
package app.mute

import app.calls2.ConversationThreadRepository
import app.homescreen.HomeScreenThread
import com.selmetro.signalmessenger.database.entities.ConversationThread
import app.relay.RelayListenerRegistry as AppSession

class ConversationThreadArchiver(
    conversationManager: ConversationThreadRepository,
    private val webHooksManager: AppSession
    ) : ConversationThreadAction(conversationManager) {

    suspend fun archiveThreadId(threadId: Long): Int {
        return archiveThreadIds(listOf(threadId))
    }

    suspend fun archiveThreads(selectedThreads: List<HomeScreenThread>): Int {
        return archiveThreadIds(toThreadIds(selectedThreads))
    }

    suspend fun archiveThreadOf(thread: HomeScreenThread): Int {
        return archiveThreadIds(listOf(thread.id))
    }

    /**
     * Always returns 1, whatever the number of ids, even for an empty list. Each thread is passed
     * to updateArchivedStatus with 1.
     */
    @JvmName("archiveConversationThreadListLong")
    suspend fun archiveThreadIds(threadIds: List<Long>): Int {

        // Each update is awaited before the next, in list order, so if one call throws, the later
        // ids are not updated.
        threadIds.forEach {
            conversationThreadManager.updateArchivedStatus(it, 1)
        }

        return 1
    }

    /**
     * Copies ids in list order, so the updates keep the order of selectedThreads.
     */
    fun toThreadIds(selectedThreads: List<HomeScreenThread>): List<Long> {
        val ids = ArrayList<Long>()

        selectedThreads.forEach {
            ids.add(it.id)
        }

        return ids
    }

    /**
     * Passes 0 to updateArchivedStatus, unlike archiveThreadIds, which passes 1.
     */
    suspend fun archiveById(archiveThreadId: Long) {
        conversationThreadManager.updateArchivedStatus(archiveThreadId, 0)
    }

    suspend fun archiveThread(threadToArchive: ConversationThread) {
        archiveById(threadToArchive.id)
    }
}
