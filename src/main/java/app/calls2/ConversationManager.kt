package app.calls2

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.converter.JsonListConverter
import app.homescreen.HomeScreenThread
import app.homescreen.MessageThreadWiseUnseenCount
import app.homescreen.ThreadWiseUnseenCount
import app.prefs.MessageSequenceStore
import app.time.TimeSource
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Conversation
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.database.entities.IncomingMessages
import com.selmetro.signalmessenger.database.entities.RemoteFileThumbUrlsData
import com.selmetro.signalmessenger.models.ConversationAllMedia
import com.selmetro.signalmessenger.ui.framework.models.ContentJson
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.FileAsyncStatus
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount

/**
 * This class forwards each call to one of the AppDatabase DAOs. Most writes stamp modifiedAt with
 * TimeSource.now(). updateUnreadCount, updateMessageIndex and resetReadCounts instead take
 * modifiedAt from the caller.
 */
class ConversationManager(private val db: AppDatabase) {

    suspend fun getConversationsPage(limit: Int = -1, offset: Int = 0): List<Conversation> =
        db.conversationDao.getAllConversationList(limit, offset)

    suspend fun getConversationRecord(messageId: String): Conversation? =
        db.conversationDao.getMessageById(messageId)

    fun observeConversationsByStatus(thread: Long, statuses: List<Int>): LiveData<List<Conversation>> =
        db.conversationDao.observeMessagesByStatus(thread, statuses)

    fun observeCountByUser(thread: Long, fromUser: String, statuses: List<Int>): LiveData<Long> =
        db.conversationDao.observeUnseenCount(thread, fromUser, statuses)

    fun observeCount(thread: Long, status: String?): LiveData<Long> =
        db.conversationDao.observeMessageCount(thread, status)

    private suspend fun getLatestConversation(thread: Long): Conversation? {
        // Two separate queries are used: first the newest createdAt, then the row with that time.
        // When several messages share that createdAt, the DAO query decides which one is returned.
        val latestTime = db.conversationDao.getLatestCreatedAt(thread)
        return db.conversationDao.getMessageByCreatedAt(thread, latestTime)
    }

    fun getConversationByStatus(thread: Long, threadServerId: String?, statuses: List<Int>): Conversation? =
        db.conversationDao.getFirstMatchingMessage(thread, threadServerId, statuses)

    suspend fun updatePinnedStatusByMessageThreadId(messageThreadId: String?, status: Int): Int =
        db.userFtsDao.updatePinnedStatusByMessageThreadId(messageThreadId, status, TimeSource.now())

    suspend fun updateIncomingStatus(id: Long, status: String) {
        db.conversationFtsDao.updateFtsContent(id, status)
    }

    fun findConversation(thread: Long, threadServerId: String?, statuses: List<String>, ownerId: String): Conversation? =
        db.conversationDao.findQuoteSourceMessage(thread, threadServerId, statuses, ownerId)

    fun getThreadsByUserIds(userIds: List<Long>): List<ConversationThread> {
        // The ids are turned into their JSON text form before the query. The DAO therefore
        // compares against stored JSON text rather than a bound list.
        val json = JsonListConverter().longListToJson(userIds)
        return db.userFtsDao.getThreadsByUserIds(json)
    }

    fun addThreadMembers(threadId: Long, userIds: List<Long>) {
        db.profileVideoDao.insertVideos(userIds, threadId)
    }

    fun removeThreadMembers(threadId: Long, userIds: List<Long>) {
        db.profileVideoDao.deleteVideos(userIds, threadId)
    }

    fun deleteMessage(id: Long) {
        db.conversationFtsDao.deleteFtsRow(id)
    }

    suspend fun deleteThread(thread: ConversationThread) {
        db.userFtsDao.deleteThread(thread)
    }

    fun updateThread(conversationThread: ConversationThread) {
        // modifiedAt is written onto the caller's own object before saving, so the caller's
        // instance carries the new time after the call.
        conversationThread.modifiedAt = TimeSource.now()
        db.userFtsDao.updateThread(conversationThread)
    }

    suspend fun updateThreadMeta(groupId: String, value: String) {
        db.userFtsDao.updateJoinUrlIdAndTimestamp(groupId, value, TimeSource.now())
    }

    fun getThreadByGroupId(groupId: String): ConversationThread? =
        db.userFtsDao.getTopLevelThreadByGroupId(groupId)

    fun getThreadReplies(thread: Long, id: String, messageThreadId: String): List<Conversation> =
        db.conversationDao.getMessagesSinceId(thread, id, messageThreadId)

    /**
     * When no messageId is given, an empty string is stored rather than null.
     */
    fun insertIncoming(payload: String, lastTopic: String, topics: String, messageId: String = "") {
        db.conversationFtsDao.insert(IncomingMessages(payload, lastTopic, topics, messageId))
    }

    suspend fun getInboxMessages(): List<IncomingMessages> =
        db.conversationFtsDao.getMessagesInFolders(listOf("inbox", "ginbox"))

    suspend fun countInbox(): Int =
        db.conversationFtsDao.countInboxFolders(listOf("inbox", "ginbox"))

    suspend fun countInboxFolderMessages(): Int =
        db.conversationFtsDao.countInboxFoldersAlt(listOf("inbox", "ginbox"))

    suspend fun getAllIncomingMessages(): List<IncomingMessages> =
        db.conversationFtsDao.getAllIncoming()

    /**
     * The outbox folder name is upper case, unlike the lower-case inbox names. It has to match the
     * stored folder text exactly.
     */
    suspend fun getOutboxMessages(): List<IncomingMessages> =
        db.conversationFtsDao.getMessagesInFolders(listOf("OUTBOX"))

    suspend fun getConversationsByStatus(status: String): List<Conversation> =
        db.conversationDao.getMessagesByStatusInActiveThreads(status)

    fun getConversationsAfterMsg(thread: Long, threadServerId: String?, minId: String, minMsgId: String): List<Conversation> =
        db.conversationDao.getMessagesBetween(thread, threadServerId, minId, minMsgId)

    fun getConversationByThread(thread: Long, threadServerId: String?): Conversation? =
        db.conversationDao.getLatestMessageInThread(thread, threadServerId)

    fun observeThread(threadId: Long): LiveData<ConversationThread> =
        db.userFtsDao.getThreadLiveById(threadId)

    fun observeLatestTimestamp(): LiveData<Long>? =
        db.conversationDao.observeLastInsertRowId()

    fun observeConversations(page: Int, size: Int): LiveData<List<Conversation>> =
        db.conversationDao.observeMediaMessages(page, size)

    fun observeAllConversations(): LiveData<List<Conversation>> =
        db.conversationDao.observeAllMessages()

    fun markDelivered(messageId: String, deliveredUsers: String, readUsers: String) {
        db.conversationDao.updateDeliveryState(messageId, deliveredUsers, readUsers, TimeSource.now())
    }

    suspend fun getAllConversations(): List<Conversation> =
        db.conversationDao.getAllDoneMediaMessages()

    suspend fun getConversationById(messageId: String): Conversation? =
        db.conversationDao.getMessageByRoomId(messageId)

    suspend fun getAllPendingConversations(): List<Conversation> =
        db.conversationDao.getPendingCachedQuoteSources()

    suspend fun getConversationsByThread(thread: Long): List<Conversation> =
        db.conversationDao.getThreadMessages(thread)

    suspend fun saveIncomingMessage(conversation: Conversation, id: Long = TimeSource.now(), timestamp: Long = TimeSource.now()) {
        // Duplicates are detected by messageId. When a row already exists, nothing is written and
        // the thread's last message does not move.
        val existing = db.conversationDao.getMessageById(conversation.messageId)
        if (existing != null) {
            return
        }
        // createdAt takes the caller's timestamp, which defaults to now. modifiedAt is always set
        // to now, whatever timestamp was passed.
        conversation.createdAt = timestamp
        conversation.modifiedAt = TimeSource.now()
        db.conversationDao.updateMessage(conversation)
        // Messages with an empty fromUser or a non-zero isHidden are still stored, but they never
        // become the thread's last message.
        if (conversation.fromUser.isNotEmpty() && conversation.isHidden == 0) {
            updateThreadLastMessage(
                conversation.threadId,
                conversation.messageId,
                conversation.createdAt,
                conversation.messageThreadId,
                conversation.messageOrderId
            )
        }
    }

    // Moves the thread's (and the reply thread's) last message forward only when the new order id is newer.
    suspend fun updateThreadLastMessage(threadId: Long, messageId: String, timestamp: Long, messageThreadId: String?, messageOrderId: String) {
        // Order ids are compared as plain strings, so this orders by time only while all ids have
        // the same width. As text, "9" sorts after "10", which is why the keys built in
        // updateCreatedAtKeys zero-pad the seed to 16 digits.
        val threadOrderId = db.userFtsDao.getMessageOrderIdByThreadId(threadId)
        // A thread with no stored order id always takes the message. An equal order id does not,
        // because the test is strictly greater, so replaying the same message leaves the thread
        // untouched.
        if (threadOrderId == null || messageOrderId.compareTo(threadOrderId) > 0) {
            db.userFtsDao.updateMessageAndTimestamps(threadId, messageId, timestamp, TimeSource.now())
        }
        // Top-level messages stop here. Only a message with a non-empty messageThreadId goes on to
        // move its reply thread.
        if (messageThreadId.isNullOrEmpty()) return
        val parentOrderId = db.userFtsDao.getMessageOrderIdByMessageThreadId(messageThreadId)
        // Unlike the thread check above, a missing parent order id lets the update proceed. An
        // equal or older id returns before either write below, so the thread's last-update time is
        // left alone too.
        if (parentOrderId != null && messageOrderId.compareTo(parentOrderId) <= 0) return
        db.userFtsDao.updateMessageIdByMessageThreadId(messageId, timestamp, TimeSource.now(), messageThreadId)
        db.userFtsDao.updateLastMsgUpdateTime(TimeSource.now(), threadId)
    }

    suspend fun updateStatusPeerList(messageId: String, fromUsers: String, toPeers: String, status: Int) {
        db.conversationDao.updateTranslatedMessage(messageId, fromUsers, toPeers, status, TimeSource.now())
    }

    suspend fun updateLastReadTime(messageId: String) {
        db.conversationDao.updateModifiedAt(messageId, TimeSource.now())
    }

    suspend fun resetStuckMessages() {
        // The three values are stored as their toString() text, so the DAO compares against the
        // same text form that the other toString() writes produce.
        db.conversationDao.resetAsyncStatus(
            FileAsyncStatus.Cancelled.toString(),
            FileAsyncStatus.Pending.toString(),
            ContentType.Text.toString()
        )
    }

    suspend fun deleteOldMessages(threadId: Long) {
        db.callRoomsDao.deleteByThreadId(threadId)
    }

    suspend fun getThumbUrls(messageId: String): RemoteFileThumbUrlsData? =
        db.conversationDao.getThumbRemoteFileUrls(messageId)

    suspend fun setContentAsync(messageId: String, contentJson: String?) {
        db.conversationDao.updateContentUrls(messageId, contentJson)
    }

    suspend fun updateConversationDetails(msg: Conversation) {
        db.conversationDao.updateAttachmentAndStatus(
            msg.messageId,
            msg.contentAsyncStatus,
            msg.attachAlgo,
            msg.attachSharedKey,
            msg.attachSharedIV,
            msg.status,
            msg.attachProgress,
            msg.thumbUrls,
            msg.contentUrls,
            msg.quoteThumbUrl,
            TimeSource.now()
        )
    }

    suspend fun updateConversationStatus(msg: Conversation) {
        db.conversationDao.updateAsyncStatusAndResetProgress(msg.messageId, msg.contentAsyncStatus, TimeSource.now())
    }

    suspend fun getConversationsUpdatedAfter(thread: Long): List<Conversation> =
        db.conversationDao.getDoneMediaMessages(thread)

    suspend fun markContentStarted(messageId: String) {
        db.conversationDao.updateAsyncStatusAndResetProgress(messageId, FileAsyncStatus.Started.toString(), TimeSource.now())
    }

    suspend fun cancelAsyncContent(messageId: String) {
        db.conversationDao.updateAsyncStatusAndResetProgress(messageId, FileAsyncStatus.Cancelled.toString(), TimeSource.now())
    }

    /**
     * The statuses are passed as enum name here, while the other status writes use toString().
     * Both forms give the same text only while FileAsyncStatus does not override toString().
     */
    suspend fun updateFileStatusPair(from: FileAsyncStatus, to: FileAsyncStatus) {
        db.conversationDao.updateContentAsyncStatusBulk(from.name, to.name)
    }

    suspend fun replaceStatus(fromStatus: Int, toStatus: Int) {
        db.conversationDao.replaceStatus(fromStatus, toStatus)
    }

    suspend fun updateStatusIfChanged(messageId: String, state: Int, statusCode: Int) {
        db.conversationDao.updateStatusIfChanged(messageId, state, statusCode, TimeSource.now())
    }

    fun getConversationsByOrderIds(thread: Long, since: Long, orderIdList: List<Long>, threadServerId: String?): List<Conversation> =
        db.conversationDao.getMessagesByIdsAndStatuses(thread, since, orderIdList, threadServerId)

    fun getConversationsByThreadAndStatus(thread: Long, id: String, limit: Int, threadServerId: String?): List<Conversation> =
        db.conversationDao.getMessagesBeforeLastId(thread, id, limit, threadServerId)

    suspend fun getMessageIdsByStatuses(thread: Long, statusCodes: List<Int>): List<String> =
        db.conversationDao.getMessageIdsByStatuses(thread, statusCodes)

    suspend fun getConversationsPagedByStatus(query: String, limit: Int, offset: Int): List<Conversation> =
        db.conversationDao.searchMessagesFts(query, limit, offset)

    suspend fun getConversationsAfterTime(fromTime: String, selectedThread: Long, status: Int, excludedFilters: Int): List<Conversation> =
        db.conversationDao.searchMessages(fromTime, selectedThread, status, excludedFilters)

    fun deleteMessageById(messageId: String) {
        db.conversationFtsDao.deleteFtsByMessageId(messageId)
    }

    suspend fun updateUnreadCount(messageId: String, unreadCount: Int, modifiedAt: Long) {
        db.conversationDao.markMessageDeleted(messageId, unreadCount, modifiedAt)
    }

    suspend fun updateMessageIndex(messageId: String, messageThreadId: String, ackFlag: Int, modifiedAt: Long) {
        db.conversationDao.markMessageEdited(messageId, messageThreadId, ackFlag, modifiedAt)
    }

    fun getReplyCounts(messageIds: List<String>): List<MessageReplyCount> =
        db.conversationDao.getReplyCounts(messageIds)

    suspend fun getArchivedThreadIds(): List<Long> =
        db.userFtsDao.getArchivedThreadIds()

    suspend fun insertThreadAsync(thread: ConversationThread): Long {
        // The value returned to the caller is the row id that comes back from the insert.
        val id = db.userFtsDao.insertThread(thread)
        addThreadMembers(thread.id, thread.userIds)
        return id
    }

    suspend fun getRecentOneToOneThreads(): List<ConversationThread> =
        db.userFtsDao.getRecentOneToOneThreads()

    suspend fun getMessageSummary(threadId: Long, groupId: String): HomeScreenThread? =
        db.userFtsDao.getThreadInfoById(threadId, groupId)

    suspend fun getConversationStats(threadId: String, statuses: List<Int>): List<ThreadWiseUnseenCount> =
        db.conversationDao.getUnseenCountsByThread(threadId, statuses)

    fun getConversationSummaries(threadId: Long, ownerId: String, conversationStatusList: List<Int>): List<MessageThreadWiseUnseenCount> =
        db.conversationDao.getUnseenCountsByMessageThread(threadId, ownerId, conversationStatusList)

    suspend fun resetReadCounts(messageIds: List<String>, status: Int, modifiedAt: Long) {
        db.conversationDao.updateStatusForMessages(messageIds, status, modifiedAt)
    }

    suspend fun updateMessageTimestamp(messageId: String, deliveredUsers: String) {
        db.conversationDao.updateDeliveredUsers(messageId, deliveredUsers, TimeSource.now())
    }

    suspend fun updateMessageReadState(messageId: String, thumbUrl: String) {
        db.conversationDao.updateQuoteLocalThumbUrl(messageId, thumbUrl, TimeSource.now())
    }

    suspend fun insertConversationIfAbsent(conversation: Conversation) {
        val existing = db.conversationDao.getMessageById(conversation.messageId)
        if (existing != null) return
        db.conversationDao.updateMessage(conversation)
    }

    suspend fun updateReadCount(messageId: String, content: String, status: Int) {
        db.conversationDao.updateLocalAttachment(messageId, content, status, TimeSource.now())
    }

    suspend fun updateContentJson(messageId: String, contentJson: String) {
        db.conversationDao.updateContentJson(messageId, contentJson, TimeSource.now())
    }

    suspend fun getConversationsPaged(thread: Long, limit: Int): List<Conversation> =
        db.conversationDao.getLatestMessages(thread, limit)

    suspend fun hasMatchingMessage(messageId: String, content: String): Boolean {
        // An empty id returns false at once, because the pattern would otherwise be "%%", which
        // matches every row.
        if (messageId.isEmpty()) return false
        // The id is wrapped in % for a substring match. Inside a LIKE pattern, any "_" or "%" in
        // the id also acts as a wildcard, so "ab_1" matches "abX1" as well.
        val query = "%$messageId%"
        return db.conversationDao.countLocalFileReferences(query, content) > 0
    }

    suspend fun hasThread(groupId: String): Boolean =
        db.userFtsDao.countThreadsByGroupId(groupId) > 0

    fun getConversationsPageFromId(thread: Long, threadServerId: String?, minId: String, limit: Int, offset: Int): List<Conversation> =
        db.conversationDao.getMessagesBeforeFiltered(thread, threadServerId, minId, limit, offset)

    fun getConversationsInThread(thread: Long, minId: String, limit: Int, offset: Int): List<Conversation> =
        db.conversationDao.getMessagesBeforePaged(thread, minId, limit, offset)

    suspend fun updateThreadModifiedAt(threadId: Long): Int =
        db.userFtsDao.updateModifiedAt(threadId, TimeSource.now())

    suspend fun updateThreadPinnedStatus(threadId: Long, status: Int): Int =
        db.userFtsDao.updatePinnedStatusById(threadId, status, TimeSource.now())

    suspend fun updateStatusIfCurrent(messageId: String, state: Int, statusCode: Int) {
        db.conversationDao.updateStatusIfCurrent(messageId, state, statusCode, TimeSource.now())
    }

    suspend fun updateMediaSize(size: Long, messageId: String) {
        val current = db.conversationDao.getMessageById(messageId)
        val gson = Gson()
        // The stored JSON makes a full round trip through ContentJson. Gson drops any field that
        // ContentJson does not declare, so only the declared fields survive the rewrite, not just
        // size.
        val contentObj = gson.fromJson(current?.contentJson, ContentJson::class.java)
        contentObj.size = size
        val json = gson.toJson(contentObj)
        db.conversationDao.updateContentJson(messageId, json, TimeSource.now())
    }

    suspend fun updateThreadArchivedStatus(threadId: Long, status: Int): Int =
        db.userFtsDao.updateArchivedStatus(threadId, status, TimeSource.now())

    suspend fun getConversationsByStatusAndThread(thread: Long, statusCode: Int): List<Conversation> =
        db.conversationDao.getMessagesByStatus(thread, statusCode)

    suspend fun resetContentUrls(messageId: String) {
        // A reset blanks both remote ids to empty strings and sets the decryption status to 0
        // through updateContentUrls, which also stamps modifiedAt.
        updateContentUrls(messageId, "", "", 0)
    }

    suspend fun updateFileInfo(messageId: String, contentUrls: String?, thumbUrls: String) {
        db.conversationDao.updateContentStatusAndLocalUrls(messageId, contentUrls, thumbUrls, TimeSource.now())
    }

    suspend fun getActiveSmallGroupThreads(): List<ConversationThread> =
        db.userFtsDao.getActiveSmallGroupThreads()

    suspend fun getThreadInfoMessage(messageThreadId: String): ConversationThread? =
        db.userFtsDao.getThreadByMessageId(messageThreadId)

    suspend fun getPinnedThreadIds(): List<Long> =
        db.userFtsDao.getPinnedThreadIds()

    suspend fun getActiveLargeGroupThreads(): List<ConversationThread> =
        db.userFtsDao.getActiveLargeGroupThreads()

    suspend fun getAllConversationThreads(): List<ConversationThread> =
        db.userFtsDao.getThreadsAllActive()

    suspend fun getActiveSmallGroupIds(): List<String> =
        db.userFtsDao.getActiveSmallGroupIds()

    suspend fun getActiveLargeGroupIds(): List<String> =
        db.userFtsDao.getActiveLargeGroupIds()

    suspend fun getRemovedSmallGroupIds(): List<String> =
        db.userFtsDao.getRemovedSmallGroupIds()

    suspend fun getRemovedLargeGroupIds(): List<String> =
        db.userFtsDao.getRemovedLargeGroupIds()

    suspend fun getAckEnabledSmallGroupIds(): List<String> =
        db.userFtsDao.getAckEnabledSmallGroupIds()

    suspend fun getAckEnabledLargeGroupIds(): List<String> =
        db.userFtsDao.getAckEnabledLargeGroupIds()

    suspend fun getAckDisabledSmallGroupIds(): List<String> =
        db.userFtsDao.getAckDisabledSmallGroupIds()

    suspend fun getAckDisabledLargeGroupIds(): List<String> =
        db.userFtsDao.getAckDisabledLargeGroupIds()

    suspend fun getMutedThreadIds(): List<Long> =
        db.userFtsDao.getMutedThreadIds()

    suspend fun getOutbox(): List<ConversationThread> =
        db.userFtsDao.getOutboxThreads()

    suspend fun updateSendStatus(messageId: String, contentUrls: String?) {
        db.conversationDao.updateLocalContentUrls(messageId, contentUrls, TimeSource.now())
    }

    suspend fun updateConversationDelivery(messageId: String, thumbUrls: String?) {
        db.conversationDao.updateLocalThumbUrls(messageId, thumbUrls, TimeSource.now())
    }

    suspend fun updateContentUrls(messageId: String, remoteFullId: String, remoteThumbId: String, decryptionStatus: Int) {
        db.conversationDao.updateTranslation(messageId, remoteFullId, remoteThumbId, decryptionStatus, TimeSource.now())
    }

    suspend fun updateStatusRetry(messageId: String, status: Int) {
        db.conversationDao.updateTranslationFailed(messageId, status, TimeSource.now())
    }

    suspend fun updateSendAttempt(messageId: String, status: Int) {
        db.conversationDao.updateStatus(messageId, status, TimeSource.now())
    }

    suspend fun getConversationsBefore(thread: Long, threadServerId: String, limit: Int): List<Conversation> =
        db.conversationDao.getMessagesFromMinId(thread, threadServerId, limit)

    suspend fun getAllMedia(threadId: Long): List<ConversationAllMedia> =
        db.conversationDao.getAllMediaItems(threadId)

    suspend fun updateThreadStatus(groupId: String, count: Int) {
        db.userFtsDao.updateMemberCountByGroupId(groupId, count)
    }

    suspend fun getLatestRootMessage(thread: Long): Conversation? =
        db.conversationDao.getLatestRootMessage(thread)

    suspend fun updateThreadOwner(messageId: String, primaryId: String?) {
        db.conversationDao.updateThumbUrls(messageId, primaryId)
    }

    suspend fun searchConversationThreads(query: String): List<ConversationThread> =
        db.conversationDao.searchThreads(query)

    fun getChatHistoryByMessageId(messageId: String): Conversation? =
        db.conversationDao.getMessageByIdOnce(messageId)

    suspend fun getThreadInfoByThread(messageThreadId: String): ConversationThread? =
        db.userFtsDao.getThreadByMessageId(messageThreadId)

    suspend fun updateReadStatus(messageId: String, readUsers: String) {
        db.conversationDao.updateReadUsers(messageId, readUsers, TimeSource.now())
    }

    suspend fun updateJoinUrl(groupId: String, joinUrlId: String = "") {
        db.userFtsDao.updateJoinUrlIdByGroupId(groupId, joinUrlId)
    }

    suspend fun getThreadByMessageThreadId(messageThreadId: String): ConversationThread? =
        db.userFtsDao.getThreadByMessageThreadId(messageThreadId)

    // Rebuilds order ids of messages created after the given seed.
    suspend fun updateCreatedAtKeys(seedValue: Long) {
        // With a seed of 42 this gives "0000000000000042", and lastOrderId becomes
        // "0000000000000042_0000000000000000", the lowest key with that seed prefix. padStart
        // never truncates, so the seed must fit in 16 digits to keep every key the same width for
        // string ordering.
        val seedString = seedValue.toString().padStart(16, '0')
        val lastOrderId = "${seedString}_0000000000000000"
        val messages = db.conversationDao.getMessagesAfterOrderId(lastOrderId)
        for (conversation in messages) {
            // Each order id is rebuilt from the row's own createdAt plus the seed. Rows are
            // written one at a time, in the order the query returned them.
            val newOrderId = MessageSequenceStore().buildSequenceId(conversation.createdAt, seedValue)
            db.conversationDao.updateMessageOrderId(conversation.messageId, newOrderId)
        }
    }

    fun getConversationsBetween(thread: Long, since: Long, threadServerId: String?): List<Conversation> =
        db.conversationDao.getMessagesSince(thread, since, threadServerId)

    fun getConversationsBeforeMsg(thread: Long, threadServerId: String?, minId: String, minMsgId: String): List<Conversation> =
        db.conversationDao.getMessagesBeforeMsg(thread, threadServerId, minId, minMsgId)

    fun updateConversation(conversation: Conversation) {
        // As in updateThread, the caller's Conversation object is given the new modifiedAt before
        // it is written.
        conversation.modifiedAt = TimeSource.now()
        db.conversationDao.updateConversation(conversation)
    }

    fun observeThreadConversations(thread: Long, limit: Int, offset: Int): LiveData<List<Conversation>> =
        db.conversationDao.observeThreadMessages(thread, limit, offset)

    fun getConversationsAfter(thread: Long, maxId: String, limit: Int): List<Conversation> =
        db.conversationDao.getMessagesAfterId(thread, maxId, limit)

    fun getConversationsFromId(thread: Long, id: String): List<Conversation> =
        db.conversationDao.getMessagesFromId(thread, id)

    fun getAllConversationsBefore(limit: Int, offset: Int, minId: String): List<Conversation> =
        db.conversationDao.getMessagesBeforeId(limit, offset, minId)

    fun getThreadConversationsBefore(thread: Long, limit: Int, offset: Int, minId: String): List<Conversation> =
        db.conversationDao.getThreadMessagesBeforeId(thread, limit, offset, minId)

    fun getConversationsUntilId(thread: Long, id: String): List<Conversation> =
        db.conversationDao.getMessagesUntilId(thread, id)

    suspend fun getConversationsByIds(messageIds: List<String>): List<Conversation> =
        db.conversationDao.getMessagesByIds(messageIds)

    fun getMessageContent(messageId: String): String =
        db.conversationDao.getMessageContentById(messageId)

    fun getConversationByMessageId(messageId: String): Conversation? =
        db.conversationDao.findMessageById(messageId)

    suspend fun getConversationsInRange(from: Long, to: Long): List<Conversation> =
        db.conversationDao.getMessagesInRange(from, to)

    fun getMessageContentById(messageId: String): String =
        db.conversationDao.getMessageContentById(messageId)

    fun getThreadForGroup(groupId: String): ConversationThread =
        db.userFtsDao.getThreadByGroupId(groupId)

    private suspend fun updateThreadLastMessageId(conversation: Conversation) {
        db.userFtsDao.updateLastMessageId(conversation.threadId, conversation.messageId)
    }

    fun getConversation(messageId: String): Conversation =
        db.conversationDao.getMessage(messageId)

    suspend fun getConversationsByStatusCode(status: Int): List<Conversation> =
        db.conversationDao.getMessagesByStatusCode(status)

    suspend fun getThread(threadId: Long): ConversationThread? =
        db.userFtsDao.getThreadById(threadId)

    suspend fun getThreadById(threadId: Long): ConversationThread? =
        db.userFtsDao.getThreadById(threadId)

    suspend fun getThreadName(groupId: String): String? =
        db.userFtsDao.getThreadNameByGroupId(groupId)

    suspend fun updateQuoteThumbUrl(messageId: String, thumbUrl: String?) {
        db.conversationDao.updateQuoteThumbUrl(messageId, thumbUrl, TimeSource.now())
    }

    suspend fun getThreadIdByGroupId(groupId: String): Long? =
        db.userFtsDao.getThreadIdByGroupId(groupId)

    suspend fun updateThumbLocalUrl(messageId: String, url: String) {
        db.conversationDao.updateThumbLocalUrl(messageId, url)
    }

    fun observeMessageIdsByStatuses(thread: Long, threadServerId: String?, statuses: List<Int>): LiveData<List<String>> =
        db.conversationDao.observeMessageIdsByStatuses(thread, threadServerId, statuses)

    suspend fun getPendingInboxMessages(): List<IncomingMessages> =
        db.conversationFtsDao.getPendingMessagesInFolders(listOf("inbox", "ginbox"))

    suspend fun countMessagesByStatuses(thread: Long, threadServerId: String, statuses: List<Int>): Int =
        db.conversationDao.countMessagesByStatuses(thread, threadServerId, statuses)

    suspend fun saveThread(thread: ConversationThread): Long =
        db.userFtsDao.saveThread(thread)

    fun insertThreadWithMembers(conversationThread: ConversationThread): Long {
        // Members are recorded under the row id returned by the insert-or-replace, and that same
        // id is returned.
        val threadId = db.userFtsDao.insertOrReplaceThread(conversationThread)
        addThreadMembers(threadId, conversationThread.userIds)
        return threadId
    }

    /**
     * Only a flag value of exactly 1 maps to true. 0, 2 or any other value maps to false.
     */
    fun observeStatusFlag(): LiveData<Boolean> =
        db.conversationDao.observeStatusFlag().map { it == 1 }

    /**
     * Same mapping as observeStatusFlag: true only for a per-thread flag of 1.
     */
    fun observeThreadStatusFlag(thread: Long): LiveData<Boolean> =
        db.conversationDao.observeThreadStatusFlag(thread).map { it == 1 }

    suspend fun deleteThreadMessages(thread: Long) {
        // The thread's messages are removed first, then clearThreadMessages runs for the same
        // thread. The two calls are not grouped into one unit here.
        db.conversationDao.deleteMessagesByThreadId(thread)
        db.conversationDao.clearThreadMessages(thread)
    }

    fun getConversationsByIdsWithStatuses(messageIds: List<String>, statuses: List<Int>): List<Conversation> =
        db.conversationDao.getMessagesByIdsWithStatuses(messageIds, statuses)

    fun getConversationsByMessageThreadIds(messageThreadIds: List<String>): List<Conversation> =
        db.conversationDao.getMessagesByMessageThreadIds(messageThreadIds)

    fun getMessageThreadId(messageId: String): String? =
        db.conversationDao.getMessageThreadIdById(messageId)

    // Matches the thread whose member list is stored as either "[a,b]" or "[b,a]".
    suspend fun getOneToOneThread(userId: Long, otherUserId: Long): ConversationThread? {
        // No spaces are written between the ids, so only member lists stored in that exact form
        // match. Users 5 and 9 give "[5,9]" and "[9,5]".
        val userIds = "[$userId,$otherUserId]"
        val reversedUserIds = "[$otherUserId,$userId]"
        return db.userFtsDao.getThreadByUserIdPair(userIds, reversedUserIds)
    }

    suspend fun getThreadConversations(thread: Long): List<Conversation> =
        db.conversationDao.getMessagesInThread(thread)

    suspend fun getAllThreads(): List<ConversationThread> =
        db.userFtsDao.getAllThreads()

    fun getConversationsBeforeId(thread: Long, threadServerId: String?, minId: String, limit: Int, offset: Int): List<Conversation> =
        db.conversationDao.getMessagesBeforeIdFiltered(thread, threadServerId, minId, limit, offset)

    suspend fun getThreadsPage(limit: Int = -1, offset: Int = 0): List<ConversationThread> =
        db.userFtsDao.getThreadList(limit, offset)

    fun getConversationsAfterIdFiltered(thread: Long, maxId: String, limit: Int, offset: Int, threadServerId: String?): List<Conversation> =
        db.conversationDao.getMessagesAfterIdFiltered(thread, maxId, limit, offset, threadServerId)

    fun getConversationsAfterIdPaged(thread: Long, maxId: String, limit: Int, offset: Int): List<Conversation> =
        db.conversationDao.getMessagesAfterIdPaged(thread, maxId, limit, offset)

    companion object {
        const val TAG = "ConversationManager"
    }
}
