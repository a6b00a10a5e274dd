/*
 * Wraps the conversation-thread DAO of AppDatabase so callers can read, search and update thread
 * rows. The archive and notification writes read TimeSource.clock once and pass that modifiedAt
 * into the DAO call, and updateThread stamps the entity before saving it. Reads return either
 * LiveData for observers or suspend snapshots, and several snapshot reads drop rows on the client
 * after the query runs. The paging and search methods default limit to -1 and offset to 0. An
 * isAvailable of Int.MAX_VALUE picks the available-thread query over the active one. Nothing is
 * held apart from the database handle.
 */
package app.calls2

import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.homescreen.HomeScreenThread
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount
import time.TimeSource

/**
 * Thread reads and writes, all issued through getConversationThreadDao(); each method is a single DAO call, with
 * the extra filtering noted below.
 */
class ConversationThreadRepository(private val db: AppDatabase) {

    suspend fun updateThreadPicture(group_id: String, picture: String) {

        // The DAO takes the picture first and the group id second, which is the reverse of this
        // method's parameter order.
        db.getConversationThreadDao().updatePictureByGroupId(picture, group_id)
    }

    fun updateThreadName(msgThreadId: String, newName: String) {
        db.getConversationThreadDao().updateNameByMessageThreadId(newName, msgThreadId)

    }

    fun getThreadName(group_id: Long): LiveData<String?> {
        return db.getConversationThreadDao().getGroupAnnouncement(group_id)
    }

    fun observeThreadText(id: Long): LiveData<String?> {
        return db.getConversationThreadDao().getBackgroundImageUrl(id)
    }

    fun updateThread(conversationThread: ConversationThread) {

        // The caller's entity is mutated before the write, so the caller's object keeps the new
        // timestamp after the call returns.
        conversationThread.modifiedAt = TimeSource.clock.now()

        db.getConversationThreadDao().updateThread(conversationThread)
    }

    @WorkerThread
    suspend fun updateArchiveStatusByRootId(rootId: Long, isArchived: Int): Int? {

        // The clock is read once here, so every row updated under this root gets the same
        // modifiedAt. The DAO's Int? result is returned unchanged.
        val modifiedAt = TimeSource.clock.now()
        return db.getConversationThreadDao().updateArchivedStatusByRootThreadId(
            rootThreadId = rootId,
            archivedStatus = isArchived,
            modifiedAt = modifiedAt,
        )
    }

    @WorkerThread
    suspend fun updateShowNotificationByMsgThreadId(
        msgThrId: Long,
        showNotification: Int
    ): Int? {
        // The stamp is taken here rather than in the DAO, the same way as the other archive and
        // notification writes.
        val modifiedAt = TimeSource.clock.now()
        return db.getConversationThreadDao().updateShowNotification(
            msgThrId,
            showNotification,
            modifiedAt
        )
    }

    @WorkerThread
    suspend fun updateArchivedStatus(msgThrId: Long, isArchived: Int): Int? {

        val modifiedAt = TimeSource.clock.now()
        return db.getConversationThreadDao().updateArchivedStatus(msgThrId, isArchived, modifiedAt)

    }

    @WorkerThread
    suspend fun updateBackgroundImageAndFilePathByGroupId(
        msgThrId: String,
        path: String,
        url: String
    ) {
        // The DAO expects url, then path, then id, which differs from the order of this method's
        // parameters. Swapping url and path here would store the file path as the image URL.
        db.getConversationThreadDao().updateBackgroundImage(url, path, msgThrId)
    }

    @WorkerThread
    suspend fun updateBackgroundFilePathByGroupId(msgThrId: String, path: String) {
        db.getConversationThreadDao().updateBackgroundFilePathByGroupId(path, msgThrId)
    }

    @WorkerThread
    suspend fun getAckEnabledByMessageThreadId(msgThrId: String): Long? {
        return db.getConversationThreadDao().getAckEnabled(msgThrId)
    }

    @WorkerThread
    suspend fun getByMessageThreadId(msgThrId: String): ConversationThread?{
        return db.getConversationThreadDao().getThreadByMessageThreadId(msgThrId)
    }

    @WorkerThread
    suspend fun getThreadByKey(threadKey: String): ConversationThread? {
        // The key is looked up as a group id.
        return db.getConversationThreadDao().getThreadByGroupIdAsync(threadKey)
    }

    @WorkerThread
    suspend fun updatePictureByLinkId(linkId: String, url: String){
        db.getConversationThreadDao().updatePictureByLinkId(url, linkId)
    }

    fun getAvailableThreads(): LiveData<List<ConversationThread>> {
        return db.getConversationThreadDao().getAvailableThreadsLive()
    }

    suspend fun getNamedAvailableThreads(
        limit: Int,
        offset: Int
    ): List<HomeScreenThread> {
        // Filtering runs after the page is fetched, so a page can hold fewer than limit items even
        // when more rows exist. For example, limit 20 with 3 rows lacking a lastMessageContentType
        // returns 17. Because offset counts database rows, the next page should advance by limit,
        // not by the returned size.
        return db.getConversationThreadDao().getSubThreadInfos(limit, offset).filter {
            it.lastMessageContentType.isNullOrEmpty().not()
        }
    }

    suspend fun getNamedThreadsById(id: Long): List<HomeScreenThread> {
        // This uses the same rule as the paged list: threads whose lastMessageContentType is null
        // or empty are left out.
        return db.getConversationThreadDao().getThreadInfosByRootThreadId(id).filter {
            it.lastMessageContentType.isNullOrEmpty().not()
        }
    }

    fun getActiveConversationThreads(): LiveData<List<ConversationThread>> {
        return db.getConversationThreadDao().getSubThreadsLive()
    }

    suspend fun searchActiveConversationThreadsWithContact(query: String): List<HomeScreenThread> {
        // Rows with a non-empty groupId are always kept. A row with an empty groupId is kept only
        // if it has a last message content type, or if getThreadByRootThreadId finds a thread for
        // its id. That lookup is a separate DAO query for each such row. It runs only when the
        // content type is missing, because the || short-circuits.
        return db.getConversationThreadDao().getActiveThreadInfos(query)
            .filter {
                (it.groupId.isEmpty()
                        && (it.lastMessageContentType.isNullOrEmpty().not()
                        || db.getConversationThreadDao().getThreadByRootThreadId(it.id) != null)
                        ) || it.groupId.isNotEmpty()
            }

    }

    suspend fun searchThreadsByThreadName(query: String): List<HomeScreenThread> {
        return db.getConversationThreadDao().getArchivedThreadInfos(query)
            .filter {
                // This is a lighter rule with no root-thread lookup: group rows stay, and other
                // rows need a last message content type.
                it.groupId.isNotEmpty() || it.lastMessageContentType.isNullOrEmpty().not()
            }
    }

    fun getArchivedConversationThreads(): LiveData<List<ConversationThread>> {
        return db.getConversationThreadDao().getArchivedThreadsLive()
    }

    @WorkerThread
    fun getThreadByRootThreadId(rootId: Long): LiveData<ConversationThread?>? {
        return db.getConversationThreadDao().getThreadLiveByRootThreadId(rootId)
    }

    @WorkerThread
    suspend fun getThreadById(id: Long): ConversationThread?{
        return db.getConversationThreadDao().getThreadById(id)
    }

    @WorkerThread
    suspend fun getGroupNameById(id: Long?): String? {
        return db.getConversationThreadDao().getThreadNameById(id)
    }

    @WorkerThread
    suspend fun getGroupThreadsPageFtsSearch(
        query: String,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThreadInfoWithMembersCount> {
        // A null result from the DAO becomes an empty list, so callers never receive null.
        return db.getConversationThreadDao().searchGroupThreadByName(query, limit, offset).orEmpty()
    }

    @WorkerThread
    suspend fun getThreadPageFtsSearch(
        query: String,
        isAvailable: Int = Int.MAX_VALUE,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThread> {

        // Int.MAX_VALUE is the default and chooses the available search. Any other value, such as
        // 0 or 1, chooses the active search. isAvailable only picks the query and is never passed
        // to the DAO.
        return when (isAvailable) {
            Int.MAX_VALUE -> db.getConversationThreadDao().searchAllAvailableConversationThreadByName(
                query,
                limit,
                offset
            )

            else -> db.getConversationThreadDao().searchAllActiveConversationThreadByName(
                query,
                limit,
                offset
            )
        }

    }

    @WorkerThread
    suspend fun getThreadTotalCount(msgThrId: String?): Int? {
        return db.getConversationThreadDao().getShowNotificationByMessageThreadId(
            msgThrId
        )
    }

    @WorkerThread
    suspend fun getThreadPage(
        isAvailable: Int = Int.MAX_VALUE,
        limit: Int = -1,
        offset: Int = 0
    ): List<ConversationThread> {
        // This applies the same isAvailable switch as getThreadPageFtsSearch, but to unfiltered
        // pages.
        return when (isAvailable) {
            Int.MAX_VALUE -> db.getConversationThreadDao().getAllAvailableConversationThread(
                limit, offset
            )

            else -> db.getConversationThreadDao().getAllActiveConversationThread(limit, offset)
        }
    }

    /** The thread's name, following changes to the thread. */
    fun observeThreadName(id: Long): LiveData<String> =
        db.getConversationThreadDao().getThreadLiveById(id).map { it?.name.orEmpty() }

    /** The group's announcement, the chat's status line. */
    fun observeMemberStatus(id: Long): LiveData<String> =
        db.getConversationThreadDao().getGroupAnnouncement(id).map { it.orEmpty() }

    /**
     * Run first when the service reconnects: Room re-reads the tables' versions, so the thread
     * observers (home list, chat headers) see what changed while the service was away.
     */
    fun sync() {
        // refreshVersionsAsync returns before the check is done, because Room runs it on its own
        // executor. Observers are therefore notified after sync returns, and only for tables whose
        // versions changed.
        db.invalidationTracker.refreshVersionsAsync()
    }
}
