/*
 * Passes calls through to the quote DAO of an AppDatabase, adding only fixed status literals and
 * one follow-up step. Four of the writing methods (saveQuote, archiveConversation, insertQuotes,
 * updateDeliveryStatus) end by calling deleteByOwner, which sets a conversation's modified time
 * through the conversation DAO. Reads return lists, single values or LiveData just as the DAO
 * gives them. The two reaction-status updaters append the literal "Reaction" to the caller's list
 * before the DAO call. The class keeps no state beyond the database handle.
 */
package app.calls2

import androidx.lifecycle.LiveData
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.Quotes
import com.selmetro.signalmessenger.ui.framework.models.ConversationStatusEnum
import com.selmetro.signalmessenger.ui.framework.models.Reaction
import com.selmetro.signalmessenger.ui.framework.models.ReactionInfo
import app.homescreen.MessageThreadWiseUnseenCount
import app.homescreen.ThreadWiseUnseenCount
import time.TimeSource

class QuotesRepository(private val database: AppDatabase) {

    /**
     * Writes no quote data: it asks the conversation DAO to set the modified-at value for the
     * given id to TimeSource.getCustomTime().
     */
    suspend fun deleteByOwner(owner: String) {
        database.getConversationDao().updateModifiedAt(owner, TimeSource.getCustomTime())
    }

    /**
     * Sets the status through updateStatusForSender for one message and sender pair, returning the
     * DAO's Int result unchanged.
     */
    fun countStatus(messageId: String, senderId: String, status: String): Int {
        return database.getQuoteDao().updateStatusForSender(messageId, senderId, status)
    }

    /**
     * Like countStatus, but also hands the time t to the DAO through updateStatusAndReadCount.
     */
    fun updateStatusAt(
        messageId: String,
        senderId: String,
        status: String,
        t: Long
    ): Int {
        return database.getQuoteDao().updateStatusAndReadCount(messageId, senderId, status, t)
    }

    fun updateReactionStatus(
        sourceMsgId: String,
        senderId: String,
        newStatus: String,
        oldStatus: MutableList<String>,
        appId: Long
    ): Int {
        // This adds to the caller's own list, so the list passed in is changed after the call, and
        // a list reused across calls gains the literal once per call. For example, ["SENT"]
        // becomes ["SENT", "Reaction"] before it reaches updateDeliveredStatus along with appId.
        oldStatus.add("Reaction")
        return database.getQuoteDao().updateDeliveredStatus(sourceMsgId, senderId, newStatus, oldStatus, appId)
    }

    fun getConversationList(
        threadId: Long,
        ownerId: String,
        conversationStatusList: List<String>
    ): List<MessageThreadWiseUnseenCount> {
        return database.getQuoteDao().getUnseenCountsByMessageThread(threadId, ownerId, conversationStatusList)
    }

    fun updateStatus(messageId: String, newStatus: String, oldStatus: String) {
        return database.getQuoteDao().replaceStatus(messageId, newStatus, oldStatus)
    }

    fun updateStatusWithSender(messageId: String, senderId: String, newStatus: String, oldStatus: String) {
        return database.getQuoteDao().replaceStatusForSender(messageId, senderId, newStatus, oldStatus)
    }

    fun setMessageStatus(messageId: String, newStatus: String) {
        return database.getQuoteDao().updateStatusByMessage(messageId, newStatus)
    }

    fun updateReactionStatusIfPresent(
        sourceMsgId: String,
        senderId: String,
        newStatus: String,
        oldStatus: MutableList<String>
    ): Int {
        // Same list handling as updateReactionStatus, but with no appId and through
        // updateStatusExcluding.
        oldStatus.add("Reaction")
        return database.getQuoteDao().updateStatusExcluding(sourceMsgId, senderId, newStatus, oldStatus)
    }

    fun markMessagesRead(unreadMessageIdList: List<String>, status: String, senderId: String) {
        // The fourth DAO argument is always the READ enum name plus "Reaction", whatever status
        // the caller passes.
        return database.getQuoteDao().updateStatusForMessages(
            unreadMessageIdList,
            status,
            senderId,
            listOf(ConversationStatusEnum.READ.name, "Reaction")
        )
    }

    suspend fun saveQuote(quote: Quotes): Long {
        val id = database.getQuoteDao().insertQuote(quote)
        // The conversation stamped is the one keyed by the quote's sourceMessageId. The stamp runs
        // after the insert, and the id from insertQuote is what is returned.
        deleteByOwner(quote.sourceMessageId)
        return id
    }

    fun observeUnreadCount(): LiveData<Long>? {
        // Returns the DAO's getLastInsertedRowId LiveData, which may be null, as it is.
        return database.getQuoteDao().getLastInsertedRowId()
    }

    fun observeMessageIds(
        senderId: String,
        statuses: List<String>,
        customTime: Long,
        messageThreadId: String?
    ): LiveData<List<String>> {
        // messageThreadId may be null and is passed to the DAO as given.
        return database.getQuoteDao().observeMessageIds(senderId, statuses, customTime, messageThreadId)
    }

    fun getQuotesByIds(
        messageIds: List<String>,
        statuses: List<String>,
        senderId: String
    ): List<Quotes> {
        return database.getQuoteDao().getQuotesForMessages(messageIds, statuses, senderId)
    }

    fun deleteBefore(threadId: Long) {
        // Runs deleteQuotesByThread for the thread and does not touch any conversation modified
        // time.
        database.getQuoteDao().deleteQuotesByThread(threadId)
    }

    suspend fun archiveConversation(conversationId: String, messageId: String) {
        // Deletes by conversationId first, then stamps the conversation for messageId; the two ids
        // are separate arguments.
        database.getQuoteDao().deleteQuoteById(conversationId)
        deleteByOwner(messageId)
    }

    suspend fun deleteMessage(messageId: String) {
        // Like deleteBefore, this leaves the modified time alone.
        database.getQuoteDao().deleteNonReactionQuotes(messageId)
    }

    fun observeReactions(sourceMsgId: String): LiveData<List<ReactionInfo>> {
        return database.getQuoteDao().observeReactionInfo(sourceMsgId)
    }

    fun getQuotesByStatus(status: String, senderId: String): List<Quotes> {
        return database.getQuoteDao().getQuotesByStatus(status, senderId)
    }

    fun getStatusFor(messageId: String, senderId: String): String {
        return database.getQuoteDao().getStatusOfMessage(messageId, senderId)
    }

    fun findQuoteText(sourceMsgId: String, senderId: String, text: String): String? {
        return database.getQuoteDao().getMessageIdByText(sourceMsgId, senderId, text)
    }

    suspend fun getReactions(messageIds: List<String>): List<Reaction>? {
        // Passes "Reaction" as the second argument of getReactionSummaries; a null result is
        // handed back unchanged.
        return database.getQuoteDao().getReactionSummaries(messageIds, "Reaction")
    }

    suspend fun countPending(onlyMessage: String, messageText: List<String>, messageThreadId: String?): Int? {
        // The nullable Int from countMessageThreadStatuses is returned unchanged.
        return database.getQuoteDao().countMessageThreadStatuses(onlyMessage, messageText, messageThreadId)
    }

    fun getMessageIdsByType(type: String): List<String> {
        return database.getQuoteDao().getMessageIdsByType(type)
    }

    fun getMessageIds(senderId: String, statuses: List<String>, time: Long): List<String> {
        return database.getQuoteDao().getMessageIdsByStatuses(senderId, statuses, time)
    }

    /**
     * Arguments go in senderId then sourceMsgId order, the reverse of getStatusFor.
     */
    fun getQuoteStatus(senderId: String, sourceMsgId: String): String {
        return database.getQuoteDao().getStatusForSender(senderId, sourceMsgId)
    }

    fun getQuote(senderId: String, sourceMsgId: String): Quotes {
        return database.getQuoteDao().getQuoteForSender(senderId, sourceMsgId)
    }

    suspend fun getReactionQuotes(messageIds: List<String>): List<Quotes>? {
        // Calls getQuotesNotOfType with "Reaction" as the type argument.
        return database.getQuoteDao().getQuotesNotOfType(messageIds, "Reaction")
    }

    fun getQuotesForMessage(messageId: String): List<Quotes> {
        return database.getQuoteDao().getQuotesForMessage(messageId)
    }

    fun getConversationStatuses(ownerId: String, statusList: List<String>): List<ThreadWiseUnseenCount> {
        return database.getQuoteDao().getUnseenCountsByThread(ownerId, statusList)
    }

    fun countConversationStatuses(threadId: Long, ownerId: String, statuses: List<String>): Int {
        // Returns the DAO's count for one thread, owner and status list; getConversationStatuses
        // gives the per-thread form without a thread filter.
        return database.getQuoteDao().countByThreadAndStatuses(threadId, ownerId, statuses)
    }

    fun observeCountFrom(time: Long, fromUser: String, statuses: List<String>): LiveData<Long> {
        return database.getQuoteDao().observeUnseenCountInThread(time, fromUser, statuses)
    }

    suspend fun insertQuotes(quotes: List<Quotes>, messageId: String) {
        // The whole list goes to the DAO in one call, and messageId is then stamped once rather
        // than once per quote.
        database.getQuoteDao().insertQuotes(quotes)
        deleteByOwner(messageId)
    }

    fun replaceStatus(newStatus: String, oldStatus: String) {
        // Only the two statuses are passed, with no message, sender or thread filter.
        database.getQuoteDao().replaceStatusGlobally(newStatus, oldStatus)
    }

    /**
     * The ack WebSocket's counts for a message: one row each for ACK_DELIVERED and READ, whose
     * sender id is the status itself and whose count is the number of members (the receipt
     * summaries add these counts and leave such rows out of the per-user lists).
     */
    suspend fun updateDeliveryStatus(messageId: String, threadId: Long, delivered: Int, read: Int) {
        // Two fixed pairs are handled. With delivered 3 and read 1, the loop writes an
        // ACK_DELIVERED row with count 3, then a READ row with count 1.
        for ((status, count) in listOf(ConversationStatusEnum.ACK_DELIVERED.name to delivered, ConversationStatusEnum.READ.name to read)) {
            // Each row takes the status as both its second and fifth constructor argument, and the
            // count, widened to Long, as the last one.
            database.getQuoteDao().insertQuote(Quotes(0, status, "", messageId, status, "", 0, null, threadId, count.toLong()))
            // After each insert, updateAckCount gets the same status, messageId and count.
            database.getQuoteDao().updateAckCount(status, messageId, count.toLong())
        }
        // The modified-time stamp runs once, after both statuses are written.
        deleteByOwner(messageId)
    }
}
