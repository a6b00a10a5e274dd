/*
 * Routes reads and writes for messages, conversation threads and the incoming-message queue from
 * the rest of the app to the DAOs of one AppDatabase, and holds no state besides that database.
 * Most methods are single DAO calls. Many writes stamp TimeSource.now() as the modification time,
 * while others, such as updateLastSeen, updateThreadOwner, updateJoinUrl and replaceStatus, pass
 * no time at all. The methods with logic of their own follow a fixed order of steps.
 * saveIncomingMessage stores a message once and then calls updateThreadLastMessage, which moves
 * the thread's last-message pointer forward by order id. updateCreatedAtKeys rewrites order ids
 * from a seed, and the thread-insert methods add members only once the new thread id is known.
 * Reads come back as suspend lists, plain non-suspend calls or LiveData streams, depending on the
 * DAO method behind them.
 */
package app.calls2

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.converter.JsonListConverter
import app.homescreen.HomeScreenThread
import app.homescreen.MessageThreadWiseUnseenCount
import app.homescreen.ThreadWiseUnseenCount
import app.prefs.MessageSequenceStore
import time.TimeSource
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
 * Every method reaches storage through db and keeps no cache. Two calls therefore read the
 * database twice, and they see any write made between them.
 */
class ConversationManager(private val db: AppDatabase) {

    /**
     * The defaults, limit -1 and offset 0, are handed to the DAO unchanged, so what "no limit"
     * means is settled by the DAO's query. getThreadsPage uses the same pair.
     */
    suspend fun getConversationsPage(limit: Int = -1, offset: Int = 0): List<Conversation> =
        db.getConversationDao().getAllConversationList(limit, offset)

    suspend fun getConversationRecord(messageId: String): Conversation? =
        db.getConversationDao().getMessageById(messageId)

    fun observeConversationsByStatus(thread: Long, statuses: List<Int>): LiveData<List<Conversation>> =
        db.getConversationDao().observeMessagesByStatus(thread, statuses)

    fun observeCountByUser(thread: Long, fromUser: String, statuses: List<Int>): LiveData<Long> =
        db.getConversationDao().observeUnseenCount(thread, fromUser, statuses)

    fun observeCount(thread: Long, status: String?): LiveData<Long> =
        db.getConversationDao().observeMessageCount(thread, status)

    /**
     * Takes two separate reads: first the newest createdAt in the thread, then the row with
     * exactly that time. A message written between the two reads is not seen. If several rows
     * share that time, which row comes back depends on the DAO query.
     */
    suspend fun getLatestConversation(thread: Long): Conversation? {
        val latestTime = db.getConversationDao().getLatestCreatedAt(thread)
        return db.getConversationDao().getMessageByCreatedAt(thread, latestTime)
    }

    fun getConversationByStatus(thread: Long, threadServerId: String?, statuses: List<Int>): Conversation? =
        db.getConversationDao().getFirstMatchingMessage(thread, threadServerId, statuses)

    /**
     * Returns the DAO's Int result unchanged, and stamps now as the thread's modification time.
     */
    suspend fun updatePinnedStatusByMessageThreadId(messageThreadId: String?, status: Int): Int =
        db.getConversationThreadDao().updatePinnedStatusByMessageThreadId(messageThreadId, status, TimeSource.now())

    suspend fun updateIncomingStatus(id: Long, status: String) {
        db.getIncomingMessagesDao().updateDecryptedPayload(id, status)
    }

    /**
     * Unlike observeConversationsByStatus, this one takes its statuses as strings, and also takes
     * the owner id.
     */
    fun findConversation(thread: Long, threadServerId: String?, statuses: List<String>, ownerId: String): Conversation? =
        db.getConversationDao().getFirstQuotedMessage(thread, threadServerId, statuses, ownerId)

    /**
     * The ids are serialised by JsonListConverter into one string before the DAO sees them. The
     * result therefore depends on the order of userIds: [3,7] and [7,3] give different strings.
     * getOneToOneThread, by contrast, tries both orders.
     */
    fun getThreadsByUserIds(userIds: List<Long>): List<ConversationThread> {
        val json = JsonListConverter().longListToJson(userIds)
        return db.getConversationThreadDao().getThreadsByUserIds(json)
    }

    fun addThreadMembers(threadId: Long, userIds: List<Long>) {
        db.getConversationThreadRefDao().addMembers(userIds, threadId)
    }

    fun removeThreadMembers(threadId: Long, userIds: List<Long>) {
        db.getConversationThreadRefDao().removeMembers(userIds, threadId)
    }

    fun deleteMessage(id: Long) {
        db.getIncomingMessagesDao().deleteById(id)
    }

    suspend fun deleteThread(thread: ConversationThread) {
        db.getConversationThreadDao().deleteThread(thread)
    }

    /**
     * Sets modifiedAt on the caller's own object before writing it. The caller's instance carries
     * the new time after the call.
     */
    fun updateThread(conversationThread: ConversationThread) {
        conversationThread.modifiedAt = TimeSource.now()
        db.getConversationThreadDao().updateThread(conversationThread)
    }

    /**
     * Writes value through the DAO's join-url-id update for the group, together with now as the
     * timestamp.
     */
    suspend fun updateThreadMeta(groupId: String, value: String) {
        db.getConversationThreadDao().updateJoinUrlIdAndTimestamp(value, groupId, TimeSource.now())
    }

    fun getThreadByGroupId(groupId: String): ConversationThread? =
        db.getConversationThreadDao().getTopLevelThreadByGroupId(groupId)

    fun getThreadReplies(thread: Long, id: String, messageThreadId: String): List<Conversation> =
        db.getConversationDao().getMediaMessages(thread, id, messageThreadId)

    /**
     * messageId defaults to an empty string when the caller has none.
     */
    fun insertIncoming(payload: String, lastTopic: String, topics: String, messageId: String = "") {
        db.getIncomingMessagesDao().insert(IncomingMessages(payload, lastTopic, topics, messageId))
    }

    /**
     * The topic list "inbox" and "ginbox" is shared with countInbox, countInboxFolderMessages and
     * getPendingInboxMessages. Changing it here without changing the others would make the counts
     * disagree with the lists.
     */
    suspend fun getInboxMessages(): List<IncomingMessages> =
        db.getIncomingMessagesDao().getMessagesInTopics(listOf("inbox", "ginbox"))

    suspend fun countInbox(): Int =
        db.getIncomingMessagesDao().countInTopics(listOf("inbox", "ginbox"))

    /**
     * Counts rows outside the two inbox topics. That is the same set getPendingInboxMessages
     * reads, not the inbox itself.
     */
    suspend fun countInboxFolderMessages(): Int =
        db.getIncomingMessagesDao().countNotInTopics(listOf("inbox", "ginbox"))

    suspend fun getAllIncomingMessages(): List<IncomingMessages> =
        db.getIncomingMessagesDao().getAllMessages()

    /**
     * "OUTBOX" is the only topic asked for here. It is written in upper case, unlike the inbox
     * topics.
     */
    suspend fun getOutboxMessages(): List<IncomingMessages> =
        db.getIncomingMessagesDao().getMessagesInTopics(listOf("OUTBOX"))

    /**
     * The status string is passed as the order-id bound to the same DAO query updateCreatedAtKeys
     * uses.
     */
    suspend fun getConversationsByStatus(status: String): List<Conversation> =
        db.getConversationDao().getMessagesAfterOrderId(status)

    fun getConversationsAfterMsg(thread: Long, threadServerId: String?, minId: String, minMsgId: String): List<Conversation> =
        db.getConversationDao().getMessagesBetween(thread, threadServerId, minId, minMsgId)

    fun getConversationByThread(thread: Long, threadServerId: String?): Conversation? =
        db.getConversationDao().getLatestMessageInThread(thread, threadServerId)

    fun observeThread(threadId: Long): LiveData<ConversationThread> =
        db.getConversationThreadDao().getThreadLiveById(threadId)

    /**
     * May return null, as the DAO's declared type allows, so callers must check before observing.
     */
    fun observeLatestTimestamp(): LiveData<Long>? =
        db.getConversationDao().observeLastInsertRowId()

    fun observeConversations(page: Int, size: Int): LiveData<List<Conversation>> =
        db.getConversationDao().observeMediaMessages(page, size)

    fun observeAllConversations(): LiveData<List<Conversation>> =
        db.getConversationDao().getAllMessagesLD()

    /**
     * Writes both user lists in one call and stamps now as the modification time.
     */
    fun markDelivered(messageId: String, deliveredUsers: String, readUsers: String) {
        db.getConversationDao().updateDeliveryState(messageId, deliveredUsers, readUsers, TimeSource.now())
    }

    suspend fun getAllConversations(): List<Conversation> =
        db.getConversationDao().getAllDoneMediaMessages()

    suspend fun getConversationById(messageId: String): Conversation? =
        db.getConversationDao().getMessageByRoomId(messageId)

    suspend fun getAllPendingConversations(): List<Conversation> =
        db.getConversationDao().getPendingCachedQuoteSources()

    suspend fun getConversationsByThread(thread: Long): List<Conversation> =
        db.getConversationDao().getThreadMessages(thread)

    /**
     * A message whose messageId is already stored is skipped entirely, so a repeated delivery
     * neither overwrites the row nor moves the thread. Both time defaults read TimeSource.now()
     * separately at call time, so they can differ by a few milliseconds.
     */
    suspend fun saveIncomingMessage(conversation: Conversation, id: Long = TimeSource.now(), timestamp: Long = TimeSource.now()) {
        val existing = db.getConversationDao().getMessageById(conversation.messageId)
        if (existing != null) {
            return
        }
        // createdAt takes the caller's timestamp, while modifiedAt always takes the current time.
        // A backdated message therefore keeps its send time but shows a fresh modification.
        conversation.createdAt = timestamp
        conversation.modifiedAt = TimeSource.now()
        // The row is written through the DAO's updateMessage, and this happens before the thread
        // pointer moves. updateThreadLastMessage can then point at a row that already exists.
        db.getConversationDao().updateMessage(conversation)
        // Messages with an empty sender, or with isHidden other than 0, are stored but never
        // become a thread's last message.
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
        // Order ids are compared as strings, so the result follows numeric order only while their
        // numeric parts have the same width. For example, "0000000000000012_…" sorts after
        // "0000000000000005_…" because of the zero padding. A thread with no order id yet is
        // always updated. An equal id is not, because the test is strict.
        val threadOrderId = db.getConversationThreadDao().getMessageOrderIdByThreadId(threadId)
        if (threadOrderId == null || messageOrderId.compareTo(threadOrderId) > 0) {
            db.getConversationThreadDao().updateMessageAndTimestamps(threadId, messageId, timestamp, TimeSource.now())
        }
        // A message outside any reply thread stops here, so lastMsgUpdateTime is left unchanged
        // for it.
        if (messageThreadId.isNullOrEmpty()) return
        val parentOrderId = db.getConversationThreadDao().getMessageOrderIdByMessageThreadId(messageThreadId)
        // A reply thread with no stored order id is always updated. An id equal to or older than
        // the stored one leaves it untouched.
        if (parentOrderId != null && messageOrderId.compareTo(parentOrderId) <= 0) return
        // The reply thread's last message is set first. The parent thread's lastMsgUpdateTime is
        // then stamped, with a separate now() reading.
        db.getConversationThreadDao().updateMessageIdByMessageThreadId(messageId, timestamp, TimeSource.now(), messageThreadId)
        db.getConversationThreadDao().updateLastMsgUpdateTime(threadId, TimeSource.now())
    }

    suspend fun updateStatusPeerList(messageId: String, fromUsers: String, toPeers: String, status: Int) {
        db.getConversationDao().updateTranslatedMessage(messageId, fromUsers, toPeers, status, TimeSource.now())
    }

    suspend fun updateLastReadTime(messageId: String) {
        db.getConversationDao().updateModifiedAt(messageId, TimeSource.now())
    }

    /**
     * The statuses are passed as toString() text, while updateFileStatusPair uses name. The two
     * give the same text only while FileAsyncStatus does not override toString.
     */
    suspend fun resetStuckMessages() {
        db.getConversationDao().resetAsyncStatus(
            FileAsyncStatus.Cancelled.toString(),
            FileAsyncStatus.Pending.toString(),
            ContentType.Text.toString()
        )
    }

    /**
     * Works only through the quote DAO. The thread's conversation rows are not touched by this
     * call.
     */
    suspend fun deleteOldMessages(threadId: Long) {
        db.getQuoteDao().deleteQuotesByThreadAsync(threadId)
    }

    suspend fun getThumbUrls(messageId: String): RemoteFileThumbUrlsData? =
        db.getConversationDao().getThumbRemoteFileUrls(messageId)

    suspend fun setContentAsync(messageId: String, contentJson: String?) {
        db.getConversationDao().updateContentUrls(messageId, contentJson)
    }

    /**
     * Copies only the attachment, status, progress and URL fields of msg into the stored row, with
     * now as the modification time. Other changed fields of msg are not written here; use
     * updateConversation for a whole-row write.
     */
    suspend fun updateConversationDetails(msg: Conversation) {
        db.getConversationDao().updateAttachmentState(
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
        // Uses the same DAO call as markContentStarted and cancelAsyncContent, but with the status
        // already held on msg.
        db.getConversationDao().updateAsyncStatusAndResetProgress(msg.messageId, msg.contentAsyncStatus, TimeSource.now())
    }

    suspend fun getConversationsUpdatedAfter(thread: Long): List<Conversation> =
        db.getConversationDao().getDoneMediaMessages(thread)

    suspend fun markContentStarted(messageId: String) {
        db.getConversationDao().updateAsyncStatusAndResetProgress(messageId, FileAsyncStatus.Started.toString(), TimeSource.now())
    }

    suspend fun cancelAsyncContent(messageId: String) {
        db.getConversationDao().updateAsyncStatusAndResetProgress(messageId, FileAsyncStatus.Cancelled.toString(), TimeSource.now())
    }

    /**
     * Works in bulk on every row holding from, and no timestamp is passed.
     */
    suspend fun updateFileStatusPair(from: FileAsyncStatus, to: FileAsyncStatus) {
        db.getConversationDao().updateContentAsyncStatusBulk(from.name, to.name)
    }

    suspend fun replaceStatus(fromStatus: Int, toStatus: Int) {
        db.getConversationDao().replaceStatus(fromStatus, toStatus)
    }

    /**
     * Paired with updateStatusIfCurrent below. Both pass the same arguments to different
     * conditional DAO updates, so the condition lies in each DAO query.
     */
    suspend fun updateStatusIfChanged(messageId: String, state: Int, statusCode: Int) {
        db.getConversationDao().updateStatusIfChanged(messageId, state, statusCode, TimeSource.now())
    }

    fun getConversationsByOrderIds(thread: Long, since: Long, orderIdList: List<Long>, threadServerId: String?): List<Conversation> =
        db.getConversationDao().getModifiedMessagesByIds(thread, since, orderIdList, threadServerId)

    fun getConversationsByOwnerAndStatus(thread: Long, id: String, limit: Int, threadServerId: String?): List<Conversation> =
        db.getConversationDao().getMessageWindow(thread, id, limit, threadServerId)

    suspend fun getMessageIdsByStatuses(thread: Long, statusCodes: List<Int>): List<String> =
        db.getConversationDao().getMessageIdsByStatuses(thread, statusCodes)

    suspend fun getConversationsPagedByStatus(query: String, limit: Int, offset: Int): List<Conversation> =
        db.getConversationDao().searchMessagesFts(query, limit, offset)

    /** The chat search's page: its caller passes the offset before the page size. */
    suspend fun getConversationsAfterTime(term: String, selectedThread: Long, offset: Int, limit: Int): List<Conversation> =
        db.getConversationDao().searchMessages(term, selectedThread, limit, offset)

    fun deleteMessageById(messageId: String) {
        db.getIncomingMessagesDao().deleteByMessageId(messageId)
    }

    /**
     * Delegates to the DAO's markMessageDeleted, with the caller's own modifiedAt rather than now.
     */
    suspend fun updateUnreadCount(messageId: String, unreadCount: Int, modifiedAt: Long) {
        db.getConversationDao().markMessageDeleted(messageId, unreadCount, modifiedAt)
    }

    /**
     * Delegates to the DAO's markMessageEdited. Like the method above, it takes the modification
     * time from the caller.
     */
    suspend fun updateMessageIndex(messageId: String, messageThreadId: String, ackFlag: Int, modifiedAt: Long) {
        db.getConversationDao().markMessageEdited(messageId, messageThreadId, ackFlag, modifiedAt)
    }

    fun getReplyCounts(messageIds: List<String>): List<MessageReplyCount> =
        db.getConversationDao().getReplyCounts(messageIds)

    suspend fun getArchivedThreadIds(): List<Long> =
        db.getConversationThreadDao().getArchivedThreadIds()

    /**
     * The member rows need the id returned by the insert, so the thread is written first. The two
     * writes are separate calls, with no transaction around them here.
     */
    suspend fun insertThreadAsync(thread: ConversationThread): Long {
        val id = db.getConversationThreadDao().insertThread(thread)
        addThreadMembers(id, thread.userIds)
        return id
    }

    /**
     * A null result from the DAO becomes an empty list, so callers never see null.
     */
    suspend fun getRecentOneToOneThreads(): List<ConversationThread> =
        db.getConversationThreadDao().getRecentOneToOneThreads().orEmpty()

    suspend fun getMessageSummary(threadId: Long, groupId: String): HomeScreenThread? =
        db.getConversationThreadDao().getThreadInfoById(threadId, groupId)

    suspend fun getConversationStats(threadId: String, statuses: List<Int>): List<ThreadWiseUnseenCount> =
        db.getConversationDao().getThreadWiseUnseenCounts(threadId, statuses)

    fun getConversationSummaries(threadId: Long, ownerId: String, conversationStatusList: List<Int>): List<MessageThreadWiseUnseenCount> =
        db.getConversationDao().getUnseenCountsByMessageThread(threadId, ownerId, conversationStatusList)

    /**
     * Sets one status and one modification time on every listed message in a single call.
     */
    suspend fun resetReadCounts(messageIds: List<String>, status: Int, modifiedAt: Long) {
        db.getConversationDao().updateStatusForMessages(messageIds, status, modifiedAt)
    }

    suspend fun updateMessageTimestamp(messageId: String, deliveredUsers: String) {
        db.getConversationDao().updateDeliveredUsers(messageId, deliveredUsers, TimeSource.now())
    }

    /**
     * Passes thumbUrl through as is, null included. updateQuoteThumbUrl calls the same DAO method
     * but turns null into an empty string.
     */
    suspend fun updateMessageReadState(messageId: String, thumbUrl: String?) {
        db.getConversationDao().updateQuoteLocalThumbUrl(messageId, thumbUrl, TimeSource.now())
    }

    /**
     * Shares the duplicate check of saveIncomingMessage. It leaves createdAt and modifiedAt as the
     * caller set them and never moves a thread pointer.
     */
    suspend fun insertConversationIfAbsent(conversation: Conversation) {
        val existing = db.getConversationDao().getMessageById(conversation.messageId)
        if (existing != null) return
        db.getConversationDao().updateMessage(conversation)
    }

    suspend fun updateReadCount(messageId: String, content: String, status: Int) {
        db.getConversationDao().updateLocalAttachment(messageId, content, status, TimeSource.now())
    }

    suspend fun updateContentJson(messageId: String, contentJson: String) {
        db.getConversationDao().updateContentJson(messageId, contentJson, TimeSource.now())
    }

    suspend fun getConversationsPaged(thread: Long, limit: Int): List<Conversation> =
        db.getConversationDao().getLatestMessages(thread, limit)

    suspend fun hasMatchingMessage(messageId: String, content: String): Boolean {
        // An empty id would give the pattern "%%", which matches every row under LIKE, so it is
        // answered false before any query.
        if (messageId.isEmpty()) return false
        // The % wrapping lets the id be found anywhere inside the stored text, for example "%abc%"
        // matches "x/abc.jpg".
        val query = "%$messageId%"
        return db.getConversationDao().countLocalFileReferences(query, content) > 0
    }

    suspend fun hasThread(groupId: String): Boolean =
        db.getConversationThreadDao().countThreadsByGroupId(groupId) > 0

    /**
     * Takes offset before limit and hands them to the DAO as limit then offset.
     * getConversationsBeforeId makes the same DAO call with its parameters in another order.
     */
    fun getConversationsPageFromId(thread: Long, threadServerId: String?, minId: String, offset: Int, limit: Int): List<Conversation> =
        db.getConversationDao().getMessagesBeforeFiltered(thread, threadServerId, minId, limit, offset)

    fun getConversationsInThread(thread: Long, minId: String, limit: Int, offset: Int): List<Conversation> =
        db.getConversationDao().getMessagesBeforePaged(thread, minId, limit, offset)

    suspend fun updateThreadModifiedAt(threadId: Long): Int =
        db.getConversationThreadDao().updateModifiedAt(threadId, TimeSource.now())

    suspend fun updateThreadPinnedStatus(threadId: Long, status: Int): Int =
        db.getConversationThreadDao().updatePinnedStatusById(threadId, status, TimeSource.now())

    suspend fun updateStatusIfCurrent(messageId: String, state: Int, statusCode: Int) {
        db.getConversationDao().updateStatusIfCurrent(messageId, state, statusCode, TimeSource.now())
    }

    /**
     * A read-modify-write of contentJson with no lock: a write to the same row between the read
     * and the update is replaced by this one.
     */
    suspend fun updateMediaSize(size: Long, messageId: String) {
        val current = db.getConversationDao().getMessageById(messageId)
        val gson = Gson()
        // Gson maps the stored text onto ContentJson. Only fields declared on that class survive
        // the round trip back to text.
        val contentObj = gson.fromJson(current?.contentJson, ContentJson::class.java)
        contentObj.size = size
        val json = gson.toJson(contentObj)
        db.getConversationDao().updateContentJson(messageId, json, TimeSource.now())
    }

    suspend fun updateThreadArchivedStatus(threadId: Long, status: Int): Int =
        db.getConversationThreadDao().updateArchivedStatus(threadId, status, TimeSource.now())

    suspend fun getConversationsByStatusAndThread(thread: Long, statusCode: Int): List<Conversation> =
        db.getConversationDao().getThreadMessagesByStatus(thread, statusCode)

    /**
     * Clears both remote ids to empty strings and sets the decryption status to 0 through
     * updateContentUrls.
     */
    suspend fun resetContentUrls(messageId: String) {
        updateContentUrls(messageId, "", "", 0)
    }

    suspend fun updateFileInfo(messageId: String, contentUrls: String?, thumbUrls: String) {
        db.getConversationDao().updateContentStatusAndLocalUrls(messageId, contentUrls, thumbUrls, TimeSource.now())
    }

    suspend fun getActiveSmallGroupThreads(): List<ConversationThread> =
        db.getConversationThreadDao().getActiveSmallGroupThreads()

    suspend fun getThreadInfoMessage(messageThreadId: String): ConversationThread? =
        db.getConversationThreadDao().getThreadByMessageId(messageThreadId)

    suspend fun getPinnedThreadIds(): List<Long> =
        db.getConversationThreadDao().getPinnedThreadIds()

    suspend fun getActiveLargeGroupThreads(): List<ConversationThread> =
        db.getConversationThreadDao().getActiveLargeGroupThreads()

    suspend fun getAllConversationThreads(): List<ConversationThread> =
        db.getConversationThreadDao().getActiveUnremovedThreads()

    suspend fun getActiveSmallGroupIds(): List<String> =
        db.getConversationThreadDao().getActiveSmallGroupIds()

    suspend fun getActiveLargeGroupIds(): List<String> =
        db.getConversationThreadDao().getActiveLargeGroupIds()

    suspend fun getRemovedSmallGroupIds(): List<String> =
        db.getConversationThreadDao().getRemovedSmallGroupIds()

    suspend fun getRemovedLargeGroupIds(): List<String> =
        db.getConversationThreadDao().getRemovedLargeGroupIds()

    suspend fun getAckEnabledSmallGroupIds(): List<String> =
        db.getConversationThreadDao().getAckEnabledSmallGroupIds()

    suspend fun getAckEnabledLargeGroupIds(): List<String> =
        db.getConversationThreadDao().getAckEnabledLargeGroupIds()

    suspend fun getAckDisabledSmallGroupIds(): List<String> =
        db.getConversationThreadDao().getAckDisabledSmallGroupIds()

    suspend fun getAckDisabledLargeGroupIds(): List<String> =
        db.getConversationThreadDao().getAckDisabledLargeGroupIds()

    /** The threads whose unread messages count toward the total: neither archived nor deleted. */
    suspend fun getCountedThreadIds(): List<Long> =
        getAllConversationThreads().filter { it.isArchived == 0 && it.isDeleted == 0 }.map { it.id }

    suspend fun getMutedThreadIds(): List<Long> =
        db.getConversationThreadDao().getMutedThreadIds()

    suspend fun getOutbox(): List<ConversationThread> =
        db.getConversationThreadDao().getActiveUnarchivedThreads()

    suspend fun updateSendStatus(messageId: String, contentUrls: String?) {
        db.getConversationDao().updateLocalContentUrls(messageId, contentUrls, TimeSource.now())
    }

    /** Null when no row has this id (the DAO's platform type lets callers take it either way). */
    fun getConversationByMsgId(messageId: String) =
        db.getConversationDao().getMessage(messageId)

    /**
     * Unlike most writes here, no modification time is stamped.
     */
    suspend fun updateLastSeen(messageId: String, quoteThumbUrl: String) {
        db.getConversationDao().updateQuoteThumbUrl(messageId, quoteThumbUrl)
    }

    suspend fun updateConversationDelivery(messageId: String, thumbUrls: String?) {
        db.getConversationDao().updateLocalThumbUrls(messageId, thumbUrls, TimeSource.now())
    }

    /**
     * Delegates to the DAO's updateTranslation, writing both ids and the status with now.
     */
    suspend fun updateContentUrls(messageId: String, remoteFullId: String, remoteThumbId: String, decryptionStatus: Int) {
        db.getConversationDao().updateTranslation(messageId, remoteFullId, remoteThumbId, decryptionStatus, TimeSource.now())
    }

    suspend fun updateStatusRetry(messageId: String, status: Int) {
        db.getConversationDao().updateTranslationFailed(messageId, status, TimeSource.now())
    }

    suspend fun updateSendAttempt(messageId: String, status: Int) {
        db.getConversationDao().updateStatus(messageId, status, TimeSource.now())
    }

    suspend fun getConversationsBefore(thread: Long, threadServerId: String, limit: Int): List<Conversation> =
        db.getConversationDao().getMessagesBeforeLastId(thread, threadServerId, limit)

    suspend fun getAllMedia(threadId: Long): List<ConversationAllMedia> =
        db.getConversationDao().getAllMediaItems(threadId)

    suspend fun updateThreadStatus(groupId: String, count: Int) {
        // Sets the group's member count. No modification time is passed.
        db.getConversationThreadDao().updateMemberCountByGroupId(groupId, count)
    }

    suspend fun getLatestRootMessage(thread: Long): Conversation? =
        db.getConversationDao().getLatestRootMessage(thread)

    /**
     * Shares its DAO call with updateThumbLocalUrl. Neither stamps a time.
     */
    suspend fun updateThreadOwner(messageId: String, primaryId: String?) {
        db.getConversationDao().updateThumbUrls(messageId, primaryId)
    }

    suspend fun searchConversationThreads(query: String): List<ConversationThread> =
        db.getConversationDao().searchThreadsFts(query)

    fun getChatHistoryByMessageId(messageId: String): Conversation? =
        db.getConversationDao().getMessage(messageId)

    suspend fun getThreadInfoByThread(messageThreadId: String): ConversationThread? =
        db.getConversationThreadDao().getThreadByMessageId(messageThreadId)

    suspend fun updateReadStatus(messageId: String, readUsers: String) {
        db.getConversationDao().updateReadUsers(messageId, readUsers, TimeSource.now())
    }

    /**
     * The default empty string clears the group's join url id.
     */
    suspend fun updateJoinUrl(groupId: String, joinUrlId: String = "") {
        db.getConversationThreadDao().updateJoinUrlIdByGroupId(joinUrlId, groupId)
    }

    suspend fun getThreadByMessageThreadId(messageThreadId: String): ConversationThread? =
        db.getConversationThreadDao().getThreadByMessageThreadId(messageThreadId)

    // Rebuilds order ids of messages created after the given seed.
    suspend fun updateCreatedAtKeys(seedValue: Long) {
        // The seed is zero-padded to 16 digits so that the bound compares as a string in numeric
        // order. For example, 42 becomes "0000000000000042", and the bound becomes
        // "0000000000000042_0000000000000000". Seeds longer than 16 digits are left as they are by
        // padStart.
        val seedString = seedValue.toString().padStart(16, '0')
        val lastOrderId = "${seedString}_0000000000000000"
        val messages = db.getConversationDao().getMessagesAfterOrderId(lastOrderId)
        // Each message is rewritten with its own update call, and a new MessageSequenceStore is
        // built for each one. The new id comes from the message's createdAt and the same seed.
        for (conversation in messages) {
            val newOrderId = MessageSequenceStore().buildSequenceId(conversation.createdAt, seedValue)
            db.getConversationDao().updateMessageOrderId(conversation.messageId, newOrderId)
        }
    }

    fun getConversationsBetween(thread: Long, since: Long, threadServerId: String?): List<Conversation> =
        db.getConversationDao().getMessagesSinceId(thread, since, threadServerId)

    fun getConversationsBeforeMsg(thread: Long, threadServerId: String?, minId: String, minMsgId: String): List<Conversation> =
        db.getConversationDao().getMessagesBefore(thread, threadServerId, minId, minMsgId)

    /** Writes an edited message over its stored row (see updateConversation). */
    fun saveConversation(conversation: Conversation) = updateConversation(conversation)

    /** Stores a new message with its create time (see saveIncomingMessage). */
    suspend fun insertConversation(conversation: Conversation, id: Long, timestamp: Long) =
        saveIncomingMessage(conversation, id, timestamp)

    /**
     * Stamps modifiedAt on the caller's object and writes the whole row through the DAO's
     * insertMessage. Every field of conversation, not just the changed ones, ends up stored.
     */
    fun updateConversation(conversation: Conversation) {
        conversation.modifiedAt = TimeSource.now()
        db.getConversationDao().insertMessage(conversation)
    }

    fun observeThreadConversations(thread: Long, limit: Int, offset: Int): LiveData<List<Conversation>> =
        db.getConversationDao().getMediaMessagesLive(thread, limit, offset)

    fun getConversationsAfter(thread: Long, maxId: String, limit: Int): List<Conversation> =
        db.getConversationDao().getMessageWindowAscending(thread, maxId, limit)

    fun getConversationsFromId(thread: Long, id: String): List<Conversation> =
        db.getConversationDao().getRootMediaWindow(thread, id)

    fun getAllConversationsBefore(limit: Int, offset: Int, minId: String): List<Conversation> =
        db.getConversationDao().getAllMediaBefore(limit, offset, minId)

    fun getThreadConversationsBefore(thread: Long, limit: Int, offset: Int, minId: String): List<Conversation> =
        db.getConversationDao().getThreadMediaBefore(thread, limit, offset, minId)

    fun getConversationsUntilId(thread: Long, id: String): List<Conversation> =
        db.getConversationDao().getThreadMediaWindow(thread, id)

    suspend fun getConversationsByIds(messageIds: List<String>): List<Conversation> =
        db.getConversationDao().getMessagesByIds(messageIds)

    /**
     * Despite its name, this returns the message's order id. getMessageContentById below makes the
     * same call.
     */
    fun getMessageContent(messageId: String): String =
        db.getConversationDao().getMessageOrderId(messageId)

    fun getConversationByMessageId(messageId: String): Conversation? =
        db.getConversationDao().findMessageRecord(messageId)

    suspend fun getConversationsInRange(from: Long, to: Long): List<Conversation> =
        db.getConversationDao().getThreadMessagesFromUser(from, to)

    fun getMessageContentById(messageId: String): String =
        db.getConversationDao().getMessageOrderId(messageId)

    /**
     * Declares a non-null result for the same DAO call that getThreadByGroupId treats as nullable.
     * Use it only for a group known to be stored.
     */
    fun getThreadForGroup(groupId: String): ConversationThread =
        db.getConversationThreadDao().getTopLevelThreadByGroupId(groupId)

    private suspend fun updateThreadLastMessageId(conversation: Conversation) {
        db.getConversationThreadDao().updateMessageIdById(conversation.threadId, conversation.messageId)
    }

    /**
     * Declares a non-null result over the DAO call that getConversationByMsgId leaves to the
     * caller's choice. Use it only for a message known to exist.
     */
    fun getConversation(messageId: String): Conversation =
        db.getConversationDao().getMessage(messageId)

    suspend fun getConversationsByStatusCode(status: Int): List<Conversation> =
        db.getConversationDao().getMessagesByStatusInActiveThreads(status)

    suspend fun getThread(threadId: Long): ConversationThread? =
        db.getConversationThreadDao().getThreadById(threadId)

    suspend fun getThreadById(threadId: Long): ConversationThread? =
        db.getConversationThreadDao().getThreadById(threadId)

    suspend fun getThreadName(groupId: String): String? =
        db.getConversationThreadDao().getThreadNameByGroupId(groupId)

    suspend fun updateQuoteThumbUrl(messageId: String, thumbUrl: String?) {
        // Null becomes an empty string before the write, so the stored column never receives null
        // from this path.
        db.getConversationDao().updateQuoteLocalThumbUrl(messageId, thumbUrl.orEmpty(), TimeSource.now())
    }

    /**
     * Null when no thread has the group id. Otherwise only the thread's id is kept.
     */
    suspend fun getThreadIdByGroupId(groupId: String): Long? =
        db.getConversationThreadDao().getThreadByGroupIdAsync(groupId)?.id

    suspend fun updateThumbLocalUrl(messageId: String, url: String) {
        db.getConversationDao().updateThumbUrls(messageId, url)
    }

    fun observeMessageIdsByStatuses(thread: Long, threadServerId: String?, statuses: List<Int>): LiveData<List<String>> =
        db.getConversationDao().observeMessageIdsByStatus(thread, threadServerId, statuses)

    suspend fun getPendingInboxMessages(): List<IncomingMessages> =
        db.getIncomingMessagesDao().getMessagesNotInTopics(listOf("inbox", "ginbox"))

    suspend fun countMessagesByStatuses(thread: Long, threadServerId: String, statuses: List<Int>): Int =
        db.getConversationDao().getUnseenCountForSender(thread, threadServerId, statuses)

    suspend fun saveThread(thread: ConversationThread): Long =
        db.getConversationThreadDao().upsertThreadAsync(thread)

    /**
     * Adds members with whatever id the upsert returns. saveThread makes a similar upsert but adds
     * no members.
     */
    fun insertThreadWithMembers(conversationThread: ConversationThread): Long {
        val threadId = db.getConversationThreadDao().upsertThread(conversationThread)
        addThreadMembers(threadId, conversationThread.userIds)
        return threadId
    }

    /**
     * Only a DAO value of exactly 1 maps to true. For example, 0 and 2 both give false. The mapped
     * LiveData emits each time the source does.
     */
    fun observeStatusFlag(): LiveData<Boolean> =
        db.getConversationDao().observeHasMediaDone().map { it == 1 }

    fun observeThreadStatusFlag(thread: Long): LiveData<Boolean> =
        db.getConversationDao().observeHasDoneMedia(thread).map { it == 1 }

    /**
     * The thread's messages are deleted before the thread row, through two separate DAO calls.
     */
    suspend fun deleteThreadMessages(thread: Long) {
        db.getConversationDao().deleteThreadMessages(thread)
        db.getConversationDao().deleteThread(thread)
    }

    fun getConversationsByIdsWithStatuses(messageIds: List<String>, statuses: List<Int>): List<Conversation> =
        db.getConversationDao().getMessagesByIdsAndStatuses(messageIds, statuses)

    /**
     * Hands the message thread ids to the same DAO query that getConversationsByIds uses.
     */
    fun getConversationsByMessageThreadIds(messageThreadIds: List<String>): List<Conversation> =
        db.getConversationDao().getMessagesByIds(messageThreadIds)

    /** The media around a message (order id [orderId]) across all chats: five up to it and five after. */
    suspend fun getConversationsByGroup(orderId: String): List<Conversation> =
        db.getConversationDao().getMediaAroundMessage(orderId)

    /** The message a reply thread hangs from, found by the thread's message thread id. */
    suspend fun getConversationForMessage(messageThreadId: String): Conversation? =
        getThreadByMessageThreadId(messageThreadId)?.let { db.getConversationDao().findMessageRecord(it.messageId) }

    fun getMessageThreadId(messageId: String): String? =
        db.getConversationDao().getMessageThreadId(messageId)

    // Matches the thread whose member list is stored as either "[a,b]" or "[b,a]".
    suspend fun getOneToOneThread(userId: Long, otherUserId: Long): ConversationThread? {
        // For example, users 3 and 7 give "[3,7]" and "[7,3]", written without spaces. The DAO is
        // asked for a thread stored with either string.
        val userIds = "[$userId,$otherUserId]"
        val reversedUserIds = "[$otherUserId,$userId]"
        return db.getConversationThreadDao().getOneToOneThread(userIds, reversedUserIds)
    }

    suspend fun getThreadConversations(thread: Long): List<Conversation> =
        db.getConversationDao().getThreadMessages(thread)

    suspend fun getAllThreads(): List<ConversationThread> =
        db.getConversationThreadDao().getAllConversationThreadData()

    /**
     * Same DAO call as getConversationsPageFromId, taking threadServerId last here.
     */
    fun getConversationsBeforeId(thread: Long, minId: String, offset: Int, limit: Int, threadServerId: String?): List<Conversation> =
        db.getConversationDao().getMessagesBeforeFiltered(thread, threadServerId, minId, limit, offset)

    suspend fun getThreadsPage(limit: Int = -1, offset: Int = 0): List<ConversationThread> =
        db.getConversationThreadDao().getAllConversationThreadData(limit, offset)

    /**
     * Passes limit before offset, in the order the DAO takes them. threadServerId narrows the
     * result as in the other filtered queries.
     */
    fun getConversationsAfterIdFiltered(thread: Long, maxId: String, limit: Int, offset: Int, threadServerId: String?): List<Conversation> =
        db.getConversationDao().getPagedMessagesDesc(thread, maxId, limit, offset, threadServerId)

    fun getConversationsAfterIdPaged(thread: Long, maxId: String, limit: Int, offset: Int): List<Conversation> =
        db.getConversationDao().getMessagesAfterPaged(thread, maxId, limit, offset)

    companion object {
        // Tag text for log output from this manager.
        const val TAG = "ConversationManager"
    }

    /** True when the thread is stored: a group by its group id, a direct chat by its members. */
    fun isSaved(thread: ConversationThread): Boolean =
        if (thread.groupId.isNotEmpty()) db.getConversationThreadDao().countThreadsByGroupId(thread.groupId) > 0
        else getThreadsByUserIds(thread.userIds).isNotEmpty()

    /** Writes a message's header text over its stored row. */
    fun updateHeaderText(messageId: String, headerText: String) {
        // Returns without writing when no message has this id.
        val conversation: Conversation = getConversationByMsgId(messageId) ?: return
        conversation.headerText = headerText
        // Goes through updateConversation, so the whole row is rewritten with a fresh modifiedAt.
        // Fields other than headerText keep the values just read.
        updateConversation(conversation)
    }
}
