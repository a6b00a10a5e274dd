package app.calls2

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import app.homescreen.HomeScreenThread
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount
import time.TimeSource

/**
 * Thread reads and writes, all issued through userFtsDao; each method is a single DAO call, with
 * the extra filtering noted below.
 */
class ConversationThreadRepository(private val db: AppDatabase) {

    suspend fun updateThreadPicture(group_id: String, picture: String) {

        db.userFtsDao.updatePictureByGroupId(group_id, picture)
    }

    fun updateThreadName(msgThreadId: String, newName: String) {
        db.userFtsDao.updateNameByMessageThreadId(msgThreadId, newName)

    }

    fun getThreadName(group_id: Long): LiveData<String?> {
        return db.userFtsDao.getGroupAnnouncement(group_id)
    }

    fun observeThreadText(id: Long): LiveData<String?> {
        return db.userFtsDao.getThreadTextLive(id)
    }

    fun updateThread(conversationThread: ConversationThread) {

        // Stamps the caller's object in place before the write, so the caller also sees the new
        // modifiedAt.
        conversationThread.modifiedAt = TimeSource.clock.now()

        db.userFtsDao.updateThread(conversationThread)
    }

    @WorkerThread
    suspend fun updateArchiveStatusByRootId(rootId: Long, isArchived: Int): Int? {

        // One timestamp is read per call and handed to the DAO as the row's modifiedAt.
        val modifiedAt = TimeSource.clock.now()
        return db.userFtsDao.updateArchivedStatusByRootThreadId(
            rootId = rootId,
            isArchived = isArchived,
            modifiedAt = modifiedAt,
        )
    }

    @WorkerThread
    suspend fun updateShowNotificationByMsgThreadId(
        msgThrId: Long,
        showNotification: Int
    ): Int? {
        val modifiedAt = TimeSource.clock.now()
        return db.userFtsDao.updateShowNotification(
            msgThrId,
            showNotification,
            modifiedAt
        )
    }

    @WorkerThread
    suspend fun updateArchivedStatus(msgThrId: Long, isArchived: Int): Int? {

        val modifiedAt = TimeSource.clock.now()
        return db.userFtsDao.updateArchivedStatus(msgThrId, isArchived, modifiedAt)

    }

    @WorkerThread
    suspend fun updateBackgroundImageAndFilePathByGroupId(
        msgThrId: String,
        path: String,
        url: String
    ) {
        db.userFtsDao.updateBackgroundImage(msgThrId, path, url)
    }

    @WorkerThread
    suspend fun updateBackgroundFilePathByGroupId(msgThrId: String, path: String) {
        db.userFtsDao.updateBackgroundFilePathByGroupId(msgThrId, path)
    }

    @WorkerThread
    suspend fun getAckEnabledByMessageThreadId(msgThrId: String): Long? {
        return db.userFtsDao.getAckEnabled(msgThrId)
    }

    @WorkerThread
    suspend fun getByMessageThreadId(msgThrId: String): ConversationThread?{
        return db.userFtsDao.getThreadByMessageThreadId(msgThrId)
    }

    @WorkerThread
    suspend fun getByThreadKey(threadKey: String): ConversationThread? {
        return db.userFtsDao.getThreadByKey(threadKey)
    }

    @WorkerThread
    suspend fun updatePictureByLinkId(linkId: String, url: String){
        db.userFtsDao.updatePictureByLinkId(linkId, url)
    }

    fun getAvailableThreads(): LiveData<List<ConversationThread>> {
        return db.userFtsDao.getAvailableThreadsLive()
    }

    suspend fun getNamedAvailableThreads(
        limit: Int,
        offset: Int
    ): List<HomeScreenThread> {
        // Rows with a null or empty lastMessageContentTypeValue are dropped after paging, so a
        // page may hold fewer than limit entries while offset still counts the dropped rows.
        return db.userFtsDao.getSubThreadInfos(limit, offset).filter {
            it.lastMessageContentTypeValue.isNullOrEmpty().not()
        }
    }

    suspend fun getNamedThreadsById(id: Long): List<HomeScreenThread> {
        return db.userFtsDao.getThreadInfosById(id).filter {
            it.lastMessageContentTypeValue.isNullOrEmpty().not()
        }
    }

    fun getActiveConversationThreads(): LiveData<List<ConversationThread>> {
        return db.userFtsDao.getSubThreadsLive()
    }

    suspend fun searchActiveConversationThreadsWithContact(query: String): List<HomeScreenThread> {
        // Threads with a groupKey are always kept. Ungrouped threads stay only if they have a last
        // message type or some thread has them as root; that root check is one query per ungrouped
        // row.
        return db.userFtsDao.getActiveThreadInfos(query)
            .filter {
                (it.groupKey.isEmpty()
                        && (it.lastMessageContentTypeValue.isNullOrEmpty().not()
                        || db.userFtsDao.getThreadByRootThreadId(it.id) != null)
                        ) || it.groupKey.isNotEmpty()
            }

    }

    suspend fun searchThreadsByThreadName(query: String): List<HomeScreenThread> {
        return db.userFtsDao.getArchivedThreadInfos(query)
            .filter {
                // Same message-type rule as the active search, but without the root-thread check.
                it.groupKey.isNotEmpty() || it.lastMessageContentTypeValue.isNullOrEmpty().not()
            }
    }

    fun getArchivedConversationThreads(): LiveData<List<ConversationThread>> {
        return db.userFtsDao.getArchivedThreadsLive()
    }

    @WorkerThread
    fun getThreadByRootThreadId(rootId: Long): LiveData<ConversationThread?>? {
        return db.userFtsDao.getThreadLiveByRootThreadId(rootId)
    }

    @WorkerThread
    suspend fun getThreadById(id: Long): ConversationThread?{
        return db.userFtsDao.getThreadById(id)
    }

    @WorkerThread
    suspend fun getGroupNameById(id: Long?): String? {
        return db.userFtsDao.getThreadNameById(id)
    }

    @WorkerThread
    suspend fun getGroupThreadsPageFtsSearch(
        query: String,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThreadInfoWithMembersCount> {
        return db.userFtsDao.getGroupThreadsPageFtsSearch(query, limit, offset)
    }

    @WorkerThread
    suspend fun getThreadPageFtsSearch(
        query: String,
        isAvailable: Int = Int.MAX_VALUE,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThread> {

        // Int.MAX_VALUE is a mode flag, not a filter value: it selects the available-thread
        // search, and any other value selects the active-thread search. The value itself never
        // reaches the DAO.
        return when (isAvailable) {
            Int.MAX_VALUE -> db.userFtsDao.searchAllAvailableConversationThreadByName(
                query,
                limit,
                offset
            )

            else -> db.userFtsDao.searchAllActiveConversationThreadByName(
                query,
                limit,
                offset
            )
        }

    }

    /**
     * Despite the name, this returns the value read by getShowNotificationByMessageThreadId for
     * the thread.
     */
    @WorkerThread
    suspend fun getThreadTotalCount(msgThrId: String?): Int? {
        return db.userFtsDao.getShowNotificationByMessageThreadId(
            msgThrId
        )
    }

    @WorkerThread
    suspend fun getThreadPage(
        isAvailable: Int = Int.MAX_VALUE,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThread> {
        // Same Int.MAX_VALUE switch as getThreadPageFtsSearch.
        return when (isAvailable) {
            Int.MAX_VALUE -> db.userFtsDao.getAvailableThreadsPage(
                limit, offset
            )

            else -> db.userFtsDao.getAllActiveConversationThread(limit, offset)
        }
    }

}
