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

    suspend fun setReadTimestamp(time: Long, senderId: String) {
        database.getConversationDao().setLastReadTime(time, senderId)
    }

    /** Updates the READ and ACK_DELIVERED receipts of a message, inserting each one that does not exist yet. */
    suspend fun insertOrIgnoreReadReceipt(senderId: String, messageId: Long, deliveredTime: Long, readTime: Long) {
        // The READ receipt is updated first and inserted only when no row matched, so a repeated
        // receipt for the same message and sender moves the time instead of adding a second row.
        // Row ids take the form "<messageId>_READ", for example "42_READ".
        val id = "${messageId}_READ"
        val r = database.getQuoteDao().updateQuoteTime(id, senderId, readTime)
        if (r < 1) database.getQuoteDao().insertQuote(Quotes(id, senderId, ConversationStatusEnum.READ.name, null, messageId, readTime))

        // The delivery receipt follows the same update-then-insert rule under the id
        // "<messageId>_ACK_DELIVERED". It keeps deliveredTime even when that is later than
        // readTime.
        val id2 = "${messageId}_ACK_DELIVERED"
        val r2 = database.getQuoteDao().updateQuoteTime(id2, senderId, deliveredTime)
        if (r2 < 1) database.getQuoteDao().insertQuote(Quotes(id2, senderId, ConversationStatusEnum.ACK_DELIVERED.name, null, messageId, deliveredTime))

        // This stamps the wall-clock time, not readTime, as the sender's last read time.
        setReadTimestamp(System.currentTimeMillis(), senderId)
    }

    /**
     * This does not remove any rows. It sets the conversation's updated time for owner to
     * TimeSource.getCustomTime().
     */
    suspend fun deleteByOwner(owner: String) {
        database.getConversationDao().setUpdatedTime(owner, TimeSource.getCustomTime())
    }

    fun countStatus(messageId: String, senderId: String, status: String): Int {
        return database.getQuoteDao().updateStatusBySender(messageId, senderId, status)
    }

    fun updateStatusAt(
        messageId: String,
        senderId: String,
        status: String,
        t: Long
    ): Int {
        return database.getQuoteDao().updateStatusAndTime(messageId, senderId, status, t)
    }

    fun updateReactionStatus(
        sourceMsgId: String,
        senderId: String,
        newStatus: String,
        oldStatus: MutableList<String>,
        appId: Long
    ): Int {
        // This changes the caller's list. Passing ["READ"] leaves it as ["READ", "Reaction"], and
        // reusing the same list adds "Reaction" again on each call.
        oldStatus.add("Reaction")
        return database.getQuoteDao().updateSourceStatusAndTime(sourceMsgId, senderId, newStatus, oldStatus, appId)
    }

    fun getConversationList(
        threadId: Long,
        ownerId: String,
        conversationStatusList: List<String>
    ): List<MessageThreadWiseUnseenCount> {
        return database.getQuoteDao().getMessageThreadWiseUnseenCounts(threadId, ownerId, conversationStatusList)
    }

    fun updateStatus(messageId: String, newStatus: String, oldStatus: String) {
        return database.getQuoteDao().replaceMessageStatus(messageId, newStatus, oldStatus)
    }

    fun updateStatusWithSender(messageId: String, senderId: String, newStatus: String, oldStatus: String) {
        return database.getQuoteDao().replaceMessageStatusBySender(messageId, senderId, newStatus, oldStatus)
    }

    fun setMessageStatus(messageId: String, newStatus: String) {
        return database.getQuoteDao().setStatus(messageId, newStatus)
    }

    fun updateReactionStatusIfPresent(
        sourceMsgId: String,
        senderId: String,
        newStatus: String,
        oldStatus: MutableList<String>
    ): Int {
        // Like updateReactionStatus, this appends "Reaction" to the caller's list before passing
        // it on.
        oldStatus.add("Reaction")
        return database.getQuoteDao().updateSourceStatus(sourceMsgId, senderId, newStatus, oldStatus)
    }

    /**
     * The last argument is always READ plus "Reaction", whatever status is passed in.
     */
    fun markMessagesRead(unreadMessageIdList: List<String>, status: String, senderId: String) {
        return database.getQuoteDao().updateStatusForMessages(
            unreadMessageIdList,
            status,
            senderId,
            listOf(ConversationStatusEnum.READ.name, "Reaction")
        )
    }

    /**
     * The quote is inserted before the conversation keyed by its sourceMessageId gets its updated
     * time set. The DAO's insert result is returned unchanged.
     */
    suspend fun saveQuote(quote: Quotes): Long {
        val id = database.getQuoteDao().insertQuote(quote)
        deleteByOwner(quote.sourceMessageId)
        return id
    }

    fun observeUnreadCount(): LiveData<Long>? {
        return database.getQuoteDao().getLastInsertedRowId()
    }

    fun observeMessageIds(
        senderId: String,
        statuses: List<String>,
        customTime: Long,
        messageThreadId: String?
    ): LiveData<List<String>> {
        return database.getQuoteDao().observeMessageIds(senderId, statuses, customTime, messageThreadId)
    }

    fun getQuotesByIds(
        messageIds: List<String>,
        statuses: List<String>,
        senderId: String
    ): List<Quotes> {
        return database.getQuoteDao().getQuotesByIds(messageIds, statuses, senderId)
    }

    fun deleteBefore(threadId: Long) {
        database.getQuoteDao().deleteOlderThan(threadId)
    }

    /**
     * Rows for conversationId are removed first. The updated time is then set on the conversation
     * keyed by messageId, not by conversationId.
     */
    suspend fun archiveConversation(conversationId: String, messageId: String) {
        database.getQuoteDao().removeByConversationId(conversationId)
        deleteByOwner(messageId)
    }

    suspend fun deleteMessage(messageId: String) {
        database.getQuoteDao().deleteByMessageId(messageId)
    }

    fun observeReactions(sourceMsgId: String): LiveData<List<ReactionInfo>> {
        return database.getQuoteDao().observeReactions(sourceMsgId)
    }

    fun getQuotesByStatus(status: String, senderId: String): List<Quotes> {
        return database.getQuoteDao().getQuotesByStatus(status, senderId)
    }

    fun getStatusFor(messageId: String, senderId: String): String {
        return database.getQuoteDao().getStatus(messageId, senderId)
    }

    fun findQuoteText(sourceMsgId: String, senderId: String, text: String): String? {
        return database.getQuoteDao().findQuoteText(sourceMsgId, senderId, text)
    }

    /**
     * Rows are filtered by the literal type "Reaction", the same value appended to the status
     * lists above.
     */
    suspend fun getReactions(messageIds: List<String>): List<Reaction>? {
        return database.getQuoteDao().getReactions(messageIds, "Reaction")
    }

    suspend fun countPending(onlyMessage: String, messageText: List<String>, messageThreadId: String?): Int? {
        return database.getQuoteDao().countPending(onlyMessage, messageText, messageThreadId)
    }

    fun getMessageIdsByType(type: String): List<String> {
        return database.getQuoteDao().getMessageIdsByType(type)
    }

    fun getMessageIds(senderId: String, statuses: List<String>, time: Long): List<String> {
        return database.getQuoteDao().getMessageIds(senderId, statuses, time)
    }

    fun getQuoteStatus(senderId: String, sourceMsgId: String): String {
        return database.getQuoteDao().getQuoteStatus(senderId, sourceMsgId)
    }

    fun getQuote(senderId: String, sourceMsgId: String): Quotes {
        return database.getQuoteDao().getQuote(senderId, sourceMsgId)
    }

    suspend fun getReactionQuotes(messageIds: List<String>): List<Quotes>? {
        return database.getQuoteDao().getReactionQuotes(messageIds, "Reaction")
    }

    fun getQuotesForMessage(messageId: String): List<Quotes> {
        return database.getQuoteDao().getQuotesForMessage(messageId)
    }

    fun getConversationStatuses(ownerId: String, statusList: List<String>): List<ThreadWiseUnseenCount> {
        return database.getQuoteDao().getThreadWiseUnseenCounts(ownerId, statusList)
    }

    fun countConversationStatuses(threadId: Long, ownerId: String, statuses: List<String>): Int {
        return database.getQuoteDao().countByStatuses(threadId, ownerId, statuses)
    }

    fun observeCountFrom(time: Long, fromUser: String, statuses: List<String>): LiveData<Long> {
        return database.getQuoteDao().observeCountFrom(time, fromUser, statuses)
    }

    /**
     * The whole batch is inserted before the conversation keyed by messageId gets its updated
     * time, so a failing insert skips that update.
     */
    suspend fun insertQuotes(quotes: List<Quotes>, messageId: String) {
        database.getQuoteDao().insertQuotes(quotes)
        deleteByOwner(messageId)
    }

    fun replaceStatus(newStatus: String, oldStatus: String) {
        database.getQuoteDao().replaceStatus(newStatus, oldStatus)
    }
}
