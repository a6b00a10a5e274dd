/*
 * Reads and writes the quotes table through Room, where one column, type, holds either a delivery
 * or read status string or the literal 'Reaction'. Rows are addressed mostly by source_message_id
 * together with sender_id, and many status queries add type!='Reaction' so that changing a
 * message's status leaves reaction rows alone. Methods that take a Continuation are Kotlin suspend
 * functions to be called from a coroutine, LiveData methods re-emit when the table changes, and
 * the rest run as blocking calls. Several counting queries group rows by thread or message thread
 * to give unseen totals.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selmetro.signalmessenger.database.entities.Quotes;
import com.selmetro.signalmessenger.ui.framework.models.Reaction;
import com.selmetro.signalmessenger.ui.framework.models.ReactionInfo;

import app.homescreen.MessageThreadWiseUnseenCount;
import app.homescreen.ThreadWiseUnseenCount;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface QuoteDao {

    /**
     * Returns the number of rows changed, so 0 means no non-reaction row exists for that message
     * and sender.
     */
    @Query("UPDATE quotes SET type = :status where source_message_id=:messageId and sender_id =:senderId and type!='Reaction'")
    int updateStatusForSender(@NonNull String status, @NonNull String messageId, @NonNull String senderId);

    /**
     * If several rows match, Room returns the first one's type, and it returns null when none
     * match.
     */
    @Query("SELECT type FROM quotes where sender_id= :senderId and source_message_id=:sourceMsgId and type != 'Reaction'")
    String getStatusForSender(@NonNull String senderId, @NonNull String sourceMsgId);

    /**
     * Works like compare-and-set: only rows still holding oldStatus change, so replaceStatus("B",
     * "m1", "A") leaves a row already at "C" untouched. Reaction rows are not excluded here.
     */
    @Query("UPDATE quotes SET type = :newStatus where source_message_id=:messageId and type=:oldStatus")
    void replaceStatus(@NonNull String newStatus, @NonNull String messageId, @NonNull String oldStatus);

    @Query("UPDATE quotes SET type = :newStatus where source_message_id=:messageId and sender_id = :senderId and type=:oldStatus")
    void replaceStatusForSender(@NonNull String newStatus, @NonNull String messageId, @NonNull String senderId, @NonNull String oldStatus);

    /**
     * Moves every row for the message and sender to newStatus unless its current type is in
     * oldStatus. With oldStatus ["Read"], a "Delivered" row becomes newStatus and a "Read" row
     * stays, which keeps a status from moving backwards.
     */
    @Query("UPDATE quotes SET type = :newStatus where source_message_id=:sourceMsgId and sender_id=:senderId and type not in(:oldStatus)")
    int updateStatusExcluding(@NonNull String newStatus, @NonNull String sourceMsgId, @NonNull String senderId, @NonNull List<String> oldStatus);

    /**
     * With IGNORE, a conflicting row is skipped and the returned row id is -1 instead of a new id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Object insertQuote(@NonNull Quotes quotes, @NonNull Continuation<? super Long> continuation);

    /**
     * IS NOT is a null-safe comparison, so rows whose type is NULL are returned as well, which !=
     * would drop.
     */
    @Query("select * from quotes where type IS NOT :type and source_message_id in(:messageIdList) ")
    Object getQuotesNotOfType(@NonNull List<String> messageIdList, @NonNull String type, @NonNull Continuation<? super List<Quotes>> continuation);

    @Query("select source_message_id from quotes where type=:type")
    @NonNull
    List<String> getMessageIdsByType(@NonNull String type);

    /**
     * IS matches a NULL source_message_id only when the argument is null, so a non-null id behaves
     * like =.
     */
    @Query("SELECT * FROM quotes where source_message_id IS :messageId and type!='Reaction'")
    List<Quotes> getQuotesForMessage(@NonNull String messageId);

    /**
     * last_insert_rowid() gives the connection's latest insert rowid from any table, and selecting
     * it FROM quotes yields one such row per quotes row, and no row when the table is empty.
     */
    @Query("select last_insert_rowid() from quotes")
    LiveData<Long> getLastInsertedRowId();

    /**
     * Using IS for message_thread_id lets a null argument select the rows that have no message
     * thread, which = would never match.
     */
    @Query("select source_message_id from quotes where type IN(:statuses) and sender_id=:senderId and thread_id = :threadId and message_thread_id IS :messageThreadId")
    LiveData<List<String>> observeMessageIds(@NonNull String senderId, @NonNull List<String> statuses, long threadId, @Nullable String messageThreadId);

    /**
     * Gives one count per message thread in the given thread. Rows without a message thread are
     * skipped, and a thread with no matching status produces no entry rather than a 0.
     */
    @Query("SELECT message_thread_id as messageThreadId, COUNT(type) as unseenCount FROM quotes WHERE thread_id = :threadId and sender_id= :ownerId and message_thread_id NOT NULL and type IN (:conversationStatusList) GROUP BY message_thread_id ")
    List<MessageThreadWiseUnseenCount> getUnseenCountsByMessageThread(
            long threadId,
            String ownerId,
            List<String> conversationStatusList
    );

    /**
     * Sets the status on every non-reaction row of the message, whoever the sender is.
     */
    @Query("UPDATE quotes SET type = :newStatus where source_message_id=:messageId and type!='Reaction'")
    void updateStatusByMessage(@NonNull String newStatus, @NonNull String messageId);

    /**
     * Counts only rows that belong to a message thread, so top-level rows of the thread are not
     * included.
     */
    @Query("SELECT COUNT(type) FROM quotes WHERE thread_id = :threadId and message_thread_id not null  and sender_id = :fromUser and type IN (:statuses)")
    LiveData<Long> observeUnseenCountInThread(long threadId, @NonNull String fromUser,@NonNull List<String> statuses);

    @Query("select * from quotes where source_message_id IN(:messageIds) and type IN(:statuses) and sender_id=:senderId")
    List<Quotes> getQuotesForMessages(@NonNull List<String> messageIds, @NonNull List<String> statuses,@NonNull String senderId);

    /**
     * Groups reaction rows per message and text: count is how many rows share that text, and
     * isSelf sums is_self. For rows id 3 (text A, is_self 1), id 5 (B, 0) and id 7 (A, 0), the
     * result is A with count 2 and isSelf 1, then B with count 1, ordered by each group's smallest
     * id (3, then 5).
     */
    @Query("select text,count(id) as count,sum(is_self) as isSelf,type,source_message_id from quotes where type IS :type and  source_message_id in(:messageIdList) group by source_message_id,type,text order by min(id)")
    Object getReactionSummaries(@NonNull List<String> messageIdList, @NonNull String type, @NonNull Continuation<? super List<Reaction>> continuation);

    /**
     * Writes the status and the read count in one statement, so the two cannot drift apart within
     * a row.
     */
    @Query("UPDATE quotes SET type = :status, count =:readUserCount  where source_message_id=:messageId and sender_id =:senderId and type!='Reaction'")
    int updateStatusAndReadCount(@NonNull String status, @NonNull String messageId, @NonNull String senderId, long readUserCount);

    /**
     * Reaction rows of the message survive this delete.
     */
    @Query("Delete from quotes where source_message_id=:sourceMsgId and type!='Reaction'")
    Object deleteNonReactionQuotes(@NonNull String sourceMsgId, @NonNull Continuation<? super Unit> continuation);

    @Query("select source_message_id from quotes where type IN(:statuses) and sender_id=:senderId and thread_id = :threadId")
    @NonNull
    List<String> getMessageIdsByStatuses(@NonNull String senderId, @NonNull List<String> statuses, long threadId);

    /**
     * The inner join leaves out any reaction whose sender has no row in user.
     */
    @Query("select q.text, q.is_self, q.message_id, q.source_message_id, u.name, u.picture from quotes q join user u on q.sender_id = u.user_id where source_message_id= :sourceMsgId and type IS 'Reaction'")
    @NonNull LiveData<List<ReactionInfo>> observeReactionInfo(@NonNull String sourceMsgId);

    @Query("SELECT type from quotes where source_message_id = :messageId and sender_id = :senderId")
    @NonNull
    String getStatusOfMessage(@NonNull String messageId, @NonNull String senderId);

    @Query("DELETE from quotes where thread_id =:threadId")
    void deleteQuotesByThread(long threadId);

    /**
     * Unlike the status updates, this touches every row for the sender and message, reaction rows
     * included.
     */
    @Query("Update quotes set count = :ackCount where sender_id = :senderId and source_message_id = :sourceMessageId")
    int updateAckCount(@NonNull String senderId, @NonNull String sourceMessageId, long ackCount);

    /**
     * Has no message, sender or thread filter, so it rewrites matching rows across the whole
     * table.
     */
    @Query("UPDATE  quotes set type=:newStatus where type=:oldStatus")
    void replaceStatusGlobally(@NonNull String newStatus, @NonNull String oldStatus);

    @Query("Delete from quotes where thread_id= :threadId")
    Object deleteQuotesByThreadAsync(long threadId, @NonNull Continuation<? super Unit> continuation);

    @Query("select * from quotes where source_message_id = :sourceMsgId and sender_id = :senderId")
    @NonNull
    List<Quotes> getQuotesForMessageAndSender(@NonNull String sourceMsgId, @NonNull String senderId);

    @Query("UPDATE quotes SET type = :newStatus, count = :deliveredUserCount where source_message_id=:sourceMsgId and sender_id=:senderId and type not in(:oldStatus)")
    int updateDeliveredStatus(@NonNull String newStatus, @NonNull String sourceMsgId, @NonNull String senderId, @NonNull List<String> oldStatus, long deliveredUserCount);

    /**
     * Threads with no row in statusList are absent from the result, not reported as 0.
     */
    @Query("SELECT thread_id as threadId, COUNT(type) as unseenCount FROM  quotes where sender_id=:ownerId and type IN (:statusList) GROUP BY thread_id")
    @NonNull
    List<ThreadWiseUnseenCount> getUnseenCountsByThread(@NonNull String ownerId, @NonNull List<String> statusList);

    /**
     * Compares message_thread_id with =, so a null messageThreadId matches no row and the count is
     * 0, unlike the IS comparison in observeMessageIds.
     */
    @Query("SELECT COUNT(type) FROM quotes WHERE sender_id= :ownerId and message_thread_id=:messageThreadId and type IN (:conversationStatusList) ")
    Object countMessageThreadStatuses(@NonNull String ownerId, @NonNull List<String> conversationStatusList, @Nullable String messageThreadId, @NonNull Continuation<? super Integer> continuation);

    @Query("SELECT COUNT(type) FROM quotes WHERE sender_id =:ownerId and thread_id=:threadId and type in(:statuses)")
    int countByThreadAndStatuses(long threadId, @NonNull String ownerId, @NonNull List<String> statuses);

    @Query("Delete from quotes where message_id= :msgId")
    Object deleteQuoteById(@NonNull String msgId, @NonNull Continuation<? super Unit> continuation);

    /**
     * Returns null when no row has this exact text for the message and sender.
     */
    @Query("select message_id from quotes where source_message_id=:sourceMsgId and sender_id=:senderId and text=:text")
    @Nullable
    String getMessageIdByText(@NonNull String sourceMsgId, @NonNull String senderId, @NonNull String text);

    @Query("select * from quotes where type=:status and sender_id=:senderId")
    @NonNull
    List<Quotes> getQuotesByStatus(@NonNull String status, @NonNull String senderId);

    /**
     * Bulk form of updateStatusExcluding: each listed message is raised to status unless its
     * current type is in oldStatus.
     */
    @Query("UPDATE quotes SET type= :status where sender_id= :senderId and source_message_id in (:unreadMessageIdList) and type not in(:oldStatus)")
    void updateStatusForMessages(@NonNull List<String> unreadMessageIdList, @NonNull String status, @NonNull String senderId, @NonNull List<String> oldStatus);

    /**
     * Conflicting rows in the list are skipped one by one, while the rest are still inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Object insertQuotes(@NonNull List<Quotes> message, @NonNull Continuation<? super Unit> continuation);


    @Query("SELECT * FROM quotes where sender_id=:senderId and source_message_id=:sourceMsgId and type!='Reaction'")
    @NonNull
    Quotes getQuoteForSender(@NonNull String senderId, @NonNull String sourceMsgId);

}
