/*
 * Declares the Room data-access interface over the conversation table, plus a few statements on
 * conversation_thread, the quotes and user tables, and their full-text indexes. Rows are selected
 * by thread_id, message_id, row id or message_order_id. Root messages and replies are kept apart
 * through message_thread_id, which is NULL for a root and holds the parent message_id for a reply.
 * Methods come in three forms: blocking calls, LiveData observers that Room re-runs when the table
 * changes, and Kotlin suspend functions that take a trailing Continuation. Most per-message
 * updates also stamp modified_at, which is what getMessagesModifiedAfter and
 * getModifiedMessagesByIds rely on to find changed rows.
 */
package app.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.database.entities.ConversationThread;
import com.selmetro.signalmessenger.database.entities.RemoteFileContentUrlsData;
import com.selmetro.signalmessenger.database.entities.RemoteFileThumbUrlsData;
import com.selmetro.signalmessenger.models.ConversationAllMedia;
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount;

import app.homescreen.MessageThreadWiseUnseenCount;
import app.homescreen.ThreadWiseUnseenCount;

import androidx.room.Insert;
import androidx.room.SkipQueryVerification;
import androidx.room.Update;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Room generates the implementation. Methods returning Object with a Continuation are suspend
 * functions seen from Java; they return either the result or the coroutine-suspended marker, so
 * Java callers must not cast the return value directly.
 */
@Dao
public interface ConversationDao {
    /**
     * Filters on the integer row id, not on message_order_id, so "since" means rows inserted after
     * maxId. Because the filter uses IS, a null messageThreadId selects root messages and a
     * non-null one selects replies under that parent. Hidden rows and reactions are dropped, and
     * results come newest first by message_order_id.
     */
    @Query("select * from conversation where thread_id = :threadId and id > :maxId and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id DESC")
    @NotNull
    List<Conversation> getMessagesSinceId(long threadId, long maxId, @Nullable String messageThreadId);

    /**
     * Returns the newest root message by message_order_id. Hidden rows and reactions are not
     * excluded here, unlike getLatestMessageInThread; the result is null when the thread has no
     * root rows.
     */
    @Query("select * from conversation where thread_id = :threadId and message_thread_id is NULL order by message_order_id desc limit 1")
    Object getLatestRootMessage(long threadId, @NotNull Continuation<? super Conversation> continuation);

    /**
     * With SkipQueryVerification, Room does not check this SQL at build time, so a wrong FTS table
     * or column name only fails at runtime. MATCH against the table name searches every indexed
     * column, across all threads, skipping rows whose from_user is the empty string.
     */
    @SkipQueryVerification
    @Query("SELECT * FROM conversation JOIN conversationFts ON (conversation.id = conversationFts.docid) WHERE conversationFts MATCH :term and from_user != '' order by created_at DESC LIMIT :limit OFFSET :offset")
    Object searchMessagesFts(@NotNull String term, int limit, int offset, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Looks rows up by the public message_id. Ids with no row are silently absent, and the result
     * is in table order rather than list order.
     */
    @Query("SELECT * from conversation where message_id in (:messageThreadIds)")
    @NotNull
    List<Conversation> getMessagesByIds(@NotNull List<String> messageThreadIds);

    @Query("select * from conversation where message_id = :messageId")
    Object getMessageById(@NotNull String messageId, @NotNull Continuation<? super Conversation> continuation);

    /**
     * Live list of message_ids in one thread and message-thread level, filtered to the given
     * status codes and ordered oldest first by message_order_id. It is re-emitted whenever the
     * conversation table changes.
     */
    @Query("select message_id from conversation where thread_id = :threadId AND content_type != 'Reaction' AND message_thread_id IS :messageThreadId AND status IN (:statuses) order by message_order_id")
    @NotNull
    LiveData<List<String>> observeMessageIdsByStatus(long threadId, @Nullable String messageThreadId, @NotNull List<Integer> statuses);

    /**
     * The subquery keeps only messages whose thread row exists with isRemoved = 0. A message whose
     * conversation_thread row is missing is excluded even when its id and status match.
     */
    @Query("select * from conversation where message_order_id in ( select conversation.message_order_id from conversation join conversation_thread on (conversation.thread_id = conversation_thread.id and isRemoved = 0)) and message_id IN(:messageIds) and status IN(:statuses)")
    @NotNull
    List<Conversation> getMessagesByIdsAndStatuses(@NotNull List<String> messageIds, @NotNull List<Integer> statuses);

    /**
     * Same active-thread restriction as getMessagesByIdsAndStatuses, but it matches one status
     * across all threads, oldest created first.
     */
    @Query("select * from conversation where message_order_id in ( select conversation.message_order_id from conversation join conversation_thread on (conversation.thread_id = conversation_thread.id and isRemoved = 0)) and status =:status order by created_at")
    Object getMessagesByStatusInActiveThreads(int status, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * message_order_id is bound as a String here. Comparisons against that column therefore follow
     * SQLite's type-affinity rules for the column.
     */
    @Query("select * from conversation where message_order_id = :id")
    Object getMessageByOrderId(@NotNull String id, @NotNull Continuation<? super Conversation> continuation);

    /**
     * Oldest message (lowest message_order_id) at one thread and message-thread level whose status
     * is in the list, reactions excluded. It returns null when nothing matches, and it is a
     * blocking call.
     */
    @Query("select*from conversation where thread_id=:threadId and status IN (:statuses) and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id asc limit 1")
    @Nullable
    Conversation getFirstMatchingMessage(long threadId, @Nullable String messageThreadId, @NotNull List<Integer> statuses);

    /**
     * Finds the earliest message quoted by ownerId whose quote type is in the list; the list holds
     * quote type strings, not status codes. The quote row must also match this thread_id and
     * message_thread_id level.
     */
    @Query("select * from conversation where message_id in (select source_message_id from quotes where sender_id=:ownerId and  type in(:statuses) and message_thread_id IS :messageThreadId and thread_id =:threadId) order by message_order_id asc limit 1")
    @Nullable
    Conversation getFirstQuotedMessage(long threadId, @Nullable String messageThreadId, @NotNull List<String> statuses, @NotNull String ownerId);

    /**
     * MAX over no rows yields SQL NULL, so the boxed Long result is null for an empty thread
     * rather than zero.
     */
    @Query("SELECT MAX(created_at) FROM conversation where thread_id =:threadId")
    Object getLatestCreatedAt(long threadId, @NotNull Continuation<? super Long> continuation);

    /**
     * Every row of the thread, including hidden ones, reactions and replies, ordered oldest
     * created first.
     */
    @Query("select * from conversation where thread_id = :threadId order by created_at")
    Object getThreadMessages(long threadId, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * from_user is bound as a long here, while other methods compare it with String owner ids.
     * SQLite compares these by the column's affinity.
     */
    @Query("select * from conversation where thread_id = :threadId and from_user = :fromUser order by created_at")
    Object getThreadMessagesFromUser(long threadId, long fromUser, @NotNull Continuation<? super List<Conversation>> continuation);

    @Query("select * from conversation where status = :status and thread_id = :threadId  order by created_at")
    Object getThreadMessagesByStatus(long threadId, int status, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Includes the row whose message_order_id equals messageId. Results run newest created first,
     * so the boundary row comes last.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id >= :messageId order by created_at desc")
    Object getMessagesFromOrderId(long threadId, @NotNull String messageId, @NotNull Continuation<? super List<Conversation>> continuation);

    @Query("select * from conversation where thread_id = :threadId order by created_at desc")
    Object getThreadMessagesDesc(long threadId, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Newest `limit` rows of the thread by created_at, with no filter on hidden rows, reactions or
     * replies.
     */
    @Query("select * from conversation where thread_id = :threadId order by created_at desc LIMIT :limit ")
    Object getLatestMessages(long threadId, int limit, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Paging newer than maxId, newest first. OFFSET applies after the bound, so page n uses offset
     * n*limit with the same maxId. Reactions and replies are not filtered out here.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id > :maxId and is_hidden = 0 order by message_order_id DESC LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getMessagesAfterPaged(long threadId, @NotNull String maxId, int limit, int offset);

    /**
     * Ascending counterpart that starts just after minId, with reactions dropped and the
     * root/reply level chosen by messageThreadId through IS.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id > :minId and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id asc LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getMessagesAfterFiltered(long threadId, @Nullable String messageThreadId, @NotNull String minId, int limit, int offset);

    /**
     * Older-than-minId page, newest first, so the first row is the one nearest minId; replies and
     * reactions are kept.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id < :minId and is_hidden = 0 order by message_order_id DESC LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getMessagesBeforePaged(long threadId, @NotNull String minId, int limit, int offset);

    /**
     * Ordered ascending by created_at before LIMIT, so it returns the earliest-created `limit`
     * rows below lastID, not the ones nearest lastID.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id<:lastID order by created_at LIMIT :limit ")
    Object getMessagesBeforeLastId(long threadId, @NotNull String lastID, int limit, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Closed-open range: minMsgId is included and minId is excluded, newest first, with no LIMIT.
     * For example, bounds 10 and 20 return orders 19 down to 10.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id < :minId and message_order_id >= :minMsgId and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id desc")
    @NotNull
    List<Conversation> getMessagesBefore(long threadId, @Nullable String messageThreadId, @NotNull String minId, @NotNull String minMsgId);

    /**
     * Same filters as getMessagesBefore, but unbounded below and paged with LIMIT/OFFSET, newest
     * first.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id < :minId and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id DESC LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getMessagesBeforeFiltered(long threadId, @Nullable String messageThreadId, @NotNull String minId, int limit, int offset);

    /**
     * Rows newer than maxId, newest first. With offset 0 and limit 50, it returns the 50 newest
     * rows above maxId, not the 50 nearest to it.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id > :maxId and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id DESC LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getPagedMessagesDesc(long threadId, @NotNull String maxId, int limit, int offset, @Nullable String messageThreadId);


    /**
     * Open-closed range: minId is excluded and minMsgId is included, ascending. Bounds 10 and 20
     * return orders 11 through 20. This is the mirror of getMessagesBefore.
     */
    @Query("select * from conversation where thread_id = :threadId and message_order_id > :minId and message_order_id <= :minMsgId and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId order by message_order_id asc")
    @NotNull
    List<Conversation> getMessagesBetween(long threadId, @Nullable String messageThreadId, @NotNull String minId, @NotNull String minMsgId);

    /**
     * Refresh query for rows already on screen: it keeps those row ids whose modified_at is later
     * than the given stamp. Matching message_id against messageThreadId as well lets a reply view
     * also pick up its parent message.
     */
    @Query("select * from conversation where thread_id = :threadId and id IN (:orderIdList) and modified_at > :modified_at and is_hidden = 0 and content_type!='Reaction' and (message_thread_id IS :messageThreadId OR message_id IS :messageThreadId) order by message_order_id ASC")
    @NotNull
    List<Conversation> getModifiedMessagesByIds(long threadId, long modified_at, @NotNull List<Long> orderIdList, @Nullable String messageThreadId);

    @Query("select last_insert_rowid() from conversation")
    @Nullable
    LiveData<Long> observeLastInsertRowId();


    //************MEDIA Window Functions************

    @Query("select * from conversation \n        WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n        AND content_json NOT LIKE '%.mov%' \n        AND content_json NOT LIKE '%.MOV%'  \n        AND content_json NOT LIKE '%video\\\\/quicktime%'\n        AND content_json NOT LIKE '%video/quicktime%'\n        AND thread_id = :threadId\n        AND (\n        (local_content_urls IS NOT NULL AND local_content_urls <> '')\n        OR (local_thumb_urls IS NOT NULL AND local_thumb_urls <> '')\n        )\n        And message_order_id < :minId\n        order by message_order_id DESC\n         LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getThreadMediaBefore(long threadId, int limit, int offset, @NotNull String minId);

    /**
     * Same media filter as getThreadMediaBefore but across every thread: Image, Video or Camera,
     * no QuickTime markers in content_json, and a non-empty local content or thumb url.
     */
    @Query("select * from conversation \n        WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n        AND content_json NOT LIKE '%.mov%' \n        AND content_json NOT LIKE '%.MOV%'  \n        AND content_json NOT LIKE '%video\\\\/quicktime%'\n        AND content_json NOT LIKE '%video/quicktime%'\n        AND (\n        (local_content_urls IS NOT NULL AND local_content_urls <> '')\n        OR (local_thumb_urls IS NOT NULL AND local_thumb_urls <> '')\n        )\n        And message_order_id < :minId\n        order by message_order_id DESC\n         LIMIT :limit OFFSET :offset")
    @NotNull
    List<Conversation> getAllMediaBefore(int limit, int offset, @NotNull String minId);


    /**
     * Live, fixed page of one thread's media, newest first. Changing the page means calling again
     * with a new offset.
     */
    @Query("select * from conversation \n        WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n        AND content_json NOT LIKE '%.mov%' \n        AND content_json NOT LIKE '%.MOV%'  \n        AND content_json NOT LIKE '%video\\\\/quicktime%'\n        AND content_json NOT LIKE '%video/quicktime%'\n        AND thread_id = :threadId \n         AND (\n        (local_content_urls IS NOT NULL AND local_content_urls <> '')\n        OR (local_thumb_urls IS NOT NULL AND local_thumb_urls <> '')\n        )\n        order by message_order_id DESC\n         LIMIT :limit OFFSET :offset")
    @NotNull
    LiveData<List<Conversation>> getMediaMessagesLive(long threadId, int limit, int offset);

    /**
     * Up to five root media rows at or before id, newest first, plus up to five after id taken
     * ascending. UNION ALL then reorders everything descending. With 3 qualifying rows up to id
     * and 8 after it, the result holds 3 + 5 = 8 rows.
     */
    @Query(" select * from \n            (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND thread_id = :threadId \n            AND message_order_id <= :id\n            AND (message_thread_id is NULL)\n             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id DESC\n            LIMIT 5)\n            \n            UNION ALL\n            \n            select * from (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND thread_id = :threadId \n            AND message_order_id > :id\n            AND (message_thread_id is NULL)\n             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id ASC\n            LIMIT 5)\n            order by message_order_id DESC\n            ")
    @NotNull
    List<Conversation> getRootMediaWindow(long threadId, @NotNull String id);

    /**
     * Same ten-row window as getRootMediaWindow, limited to replies under messageThreadId. The
     * plain = never matches NULL, which is why root media needs the separate method.
     */
    @Query(" select * from \n            (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND thread_id = :threadId \n            AND message_order_id <= :id\n            AND message_thread_id = :messageThreadId\n             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id DESC\n            LIMIT 5)\n            \n            UNION ALL\n            \n            select * from (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND thread_id = :threadId \n            AND message_order_id > :id\n            AND message_thread_id = :messageThreadId\n             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id ASC\n            LIMIT 5)\n            order by message_order_id DESC\n            ")
    @NotNull
    List<Conversation> getMediaMessages(long threadId, @NotNull String id, @NotNull String messageThreadId);

    /**
     * Window of up to ten media rows around id across all threads and reply levels. Because of the
     * IS NOT NULL check just before it, IS NOT '' acts like <> ''.
     */
    @Query("select * from \n         (select * from conversation \n         WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n         AND content_json NOT LIKE '%.mov%' \n        AND content_json NOT LIKE '%.MOV%'  \n        AND content_json NOT LIKE '%video\\\\/quicktime%'\n        AND content_json NOT LIKE '%video/quicktime%'\n         AND message_order_id <= :id\n         AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n         order by message_order_id DESC\n         LIMIT 5)\n         \n         UNION ALL\n         \n         select * from (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND message_order_id > :id\n            AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id ASC\n            LIMIT 5)\n        order by message_order_id DESC\n         ")
    Object getMediaAroundMessage(@NotNull String id, @NotNull Continuation<? super List<Conversation>> continuation);


    /**
     * Returns null when no row has this message_id.
     */
    @Query("select * from conversation where message_id = :messageId")
    @Nullable
    Conversation findMessageRecord(@NotNull String messageId);

    /**
     * Reads the order id as text; getMessageOrderIdValue reads the same column as a long.
     */
    @Query("SELECT message_order_id FROM conversation WHERE message_id = :message_id")
    @NotNull
    String getMessageOrderId(@NotNull String message_id);

    /**
     * Live page of media across all threads, using the same filter as getAllMediaBefore but
     * without an order bound.
     */
    @Query("select * from conversation \n        WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n        AND content_json NOT LIKE '%.mov%' \n        AND content_json NOT LIKE '%.MOV%'  \n        AND content_json NOT LIKE '%video\\\\/quicktime%'\n        AND content_json NOT LIKE '%video/quicktime%'\n        AND (\n        (local_content_urls IS NOT NULL AND local_content_urls <> '')\n        OR (local_thumb_urls IS NOT NULL AND local_thumb_urls <> '')\n        )\n        order by message_order_id DESC\n         LIMIT :limit OFFSET :offset")
    @NotNull
    LiveData<List<Conversation>> observeMediaMessages(int limit, int offset);

    /**
     * Uses the ack time as the modified_at stamp too, so incremental readers treat the
     * acknowledgement as a change made at that instant.
     */
    @Query("UPDATE conversation SET ack_fetch_time =:ackFetchTime , modified_at = :ackFetchTime where message_id =:messageId")
    Object updateAckFetchTime(long ackFetchTime, @NotNull String messageId, @NotNull Continuation<? super Unit> continuation);

    /**
     * An UPDATE with no matching message_id, including a null id, changes nothing and reports no
     * error.
     */
    @Query("UPDATE conversation SET local_content_urls = :newLocalContentUrls, modified_at=:modifiedAt WHERE message_id=:messageId")
    Object updateLocalContentUrls(@NotNull String newLocalContentUrls, @Nullable String messageId, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET quote_local_thumb_url = :newQuoteLocalThumbUrls, modified_at=:modifiedAt WHERE message_id=:messageId")
    Object updateQuoteLocalThumbUrl(@NotNull String newQuoteLocalThumbUrls, @Nullable String messageId, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET local_thumb_urls = :newLocalThumbUrls, modified_at=:modifiedAt WHERE message_id=:messageId")
    Object updateLocalThumbUrls(@NotNull String newLocalThumbUrls, @Nullable String messageId, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    /**
     * Unlike the local-url setters, this does not touch modified_at, so getMessagesModifiedAfter
     * does not see the change.
     */
    @Query("UPDATE conversation SET thumb_urls = :newThumbUrls WHERE message_id = :messageId")
    Object updateThumbUrls(@NotNull String newThumbUrls, @Nullable String messageId, @NotNull Continuation<? super Unit> continuation);


    /**
     * This also leaves modified_at unchanged.
     */
    @Query("UPDATE conversation SET content_urls = :newContentUrls WHERE message_id = :messageId")
    Object updateContentUrls(@NotNull String newContentUrls, @Nullable String messageId, @NotNull Continuation<? super Unit> continuation);

    /**
     * Rewrites the sort key. Every paging, window and range query orders or bounds on this column,
     * so a changed value moves the row within those results.
     */
    @Query("UPDATE conversation SET message_order_id =:messageOrderId where message_id=:messageId")
    Object updateMessageOrderId(@NotNull String messageId, @NotNull String messageOrderId, @NotNull Continuation<? super Unit> continuation);

    /**
     * The aliases match the field names of ConversationAllMedia so Room can map the projection.
     * The set of types is wider than the image/video filter, including audio, voice, files,
     * documents and Giphy.
     */
    @Query("SELECT message_id as messageId, local_content_urls as localContentUrls ,local_thumb_urls as localThumbUrls , content_type as contentType FROM conversation WHERE content_type in('Image','Video','Camera','Audio','Voice','File','Document','Giphy') AND thread_id = :threadId order by created_at DESC")
    Object getAllMediaItems(long threadId, @NotNull Continuation<? super List<ConversationAllMedia>> continuation);


    /**
     * Room maps the two selected columns onto RemoteFileContentUrlsData by name. The result is
     * null when no row has this message_id.
     */
    @Query("SELECT content_remote_file_ids, content_urls from conversation WHERE message_id = :messageId")
    Object getContentRemoteFileUrls(@NotNull String messageId, @NotNull Continuation<? super RemoteFileContentUrlsData> continuation);

    @Query("SELECT thumb_remote_file_ids, thumb_urls from conversation WHERE message_id = :messageId")
    Object getThumbRemoteFileUrls(@NotNull String messageId, @NotNull Continuation<? super RemoteFileThumbUrlsData> continuation);

    @Query("SELECT quote_thumb_url from conversation WHERE message_id = :messageId")
    Object getQuoteThumbUrl(@NotNull String messageId, @NotNull Continuation<? super String> continuation);

    /**
     * It does not stamp modified_at.
     */
    @Query("UPDATE conversation SET quote_thumb_url = :newQuoteThumbUrlStr WHERE message_id = :messageId")
    Object updateQuoteThumbUrl(@NotNull String newQuoteThumbUrlStr, @NotNull String messageId, @NotNull Continuation<? super Unit> continuation);

    /**
     * Overwrites every listed column at once. A null argument writes SQL NULL, so callers must
     * pass the current value of any field they mean to keep.
     */
    @Query("UPDATE conversation SET content_async_status = :contentAsyncStatus,\n                    attach_algo=:attachAlgo, attach_shared_key= :attachSharedKey,\n                    attach_shared_iv = :attachSharedIV, status=:status,\n                    attach_progress=:attachProgress, thumb_urls=:thumbUrls,\n                    content_urls=:contentUrls, quote_thumb_url=:quoteThumbUrl,\n                    modified_at=:modifiedAt WHERE message_id=:messageId")
    Object updateAttachmentState(@NotNull String messageId, @Nullable String contentAsyncStatus, @Nullable String attachAlgo,
                                 @Nullable String attachSharedKey, @Nullable String attachSharedIV, int status,
                                 @Nullable Integer attachProgress, @Nullable String thumbUrls, @Nullable String contentUrls,
                                 @Nullable String quoteThumbUrl, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    /**
     * Newest-modified first across all threads. DefaultImpls below supplies limit -1 and offset 0
     * when Kotlin callers omit them.
     */
    @Query("select * from conversation order by modified_at DESC LIMIT :limit OFFSET :offset")
    Object getAllConversationList(int limit, int offset, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Normally paired with getLatestCreatedAt. If several rows share that created_at, only the
     * first row Room reads is returned.
     */
    @Query("SELECT * from conversation where thread_id =:threadID and created_at =:maxCreateTime")
    Object getMessageByCreatedAt(long threadID, long maxCreateTime, @NotNull Continuation<? super Conversation> continuation);


    /**
     * Rows are grouped by parent id and counted, reactions excluded. A parent with no replies
     * produces no row, so callers should treat a missing entry as zero.
     */
    @Query("SELECT message_thread_id as messageId, count(message_thread_id) as replyCount from conversation where message_thread_id in(:messageIds) and content_type != 'Reaction' group By message_thread_id")
    @NotNull
    List<MessageReplyCount> getReplyCounts(@Nullable List<String> messageIds);

    /**
     * Per reply chain, it counts replies in one thread from anyone other than ownerId whose status
     * is in the list. Root messages are excluded by the NOT NULL test, and COUNT(status) skips
     * rows with a NULL status.
     */
    @Query("SELECT message_thread_id as messageThreadId, COUNT(status) as unseenCount FROM conversation WHERE thread_id = :threadId and from_user <> :ownerId and message_thread_id NOT NULL and status IN (:conversationStatusList) and content_type != 'Reaction' GROUP BY message_thread_id ")
    @NotNull
    List<MessageThreadWiseUnseenCount> getUnseenCountsByMessageThread(long threadId, @NotNull String ownerId, @NotNull List<Integer> conversationStatusList);

    /**
     * One row per thread with at least one match: other users' visible, non-reaction messages
     * whose status is in the list. Threads with nothing unseen are absent.
     */
    @Query("SELECT thread_id as threadId, COUNT(status) as unseenCount FROM conversation WHERE from_user <> :ownerId and status IN (:conversationStatusList) and is_hidden = 0 and content_type!='Reaction' GROUP BY thread_id")
    Object getThreadWiseUnseenCounts(@NotNull String ownerId, @NotNull List<Integer> conversationStatusList, @NotNull Continuation<? super List<ThreadWiseUnseenCount>> continuation);

    /**
     * Counts only replies (message_thread_id not null) in the thread. Unlike
     * getUnseenCountForSender, root messages are not included.
     */
    @Query("SELECT COUNT(status) FROM conversation WHERE thread_id = :threadId and message_thread_id not null  and from_user <> :fromUser and status IN (:statuses) and is_hidden = 0 and content_type != 'Reaction'")
    @NotNull
    LiveData<Long> observeUnseenCount(long threadId, @NotNull String fromUser, @NotNull List<Integer> statuses);

    /**
     * Counts root messages and replies together, excluding the sender's own, hidden rows and
     * reactions.
     */
    @Query("SELECT COUNT(status) FROM conversation WHERE thread_id = :threadId and from_user <> :fromUser and status IN (:statuses) and is_hidden = 0 and content_type != 'Reaction'")
    Object getUnseenCountForSender(long threadId, @NotNull String fromUser, @NotNull List<Integer> statuses, @NotNull Continuation<? super Integer> continuation);

    /**
     * Counts by row id at one level chosen through IS, including hidden rows and reactions.
     */
    @Query("SELECT COUNT(id) FROM conversation WHERE thread_id = :threadId and message_thread_id IS :messageThreadId")
    @NotNull
    LiveData<Long> observeMessageCount(long threadId, @Nullable String messageThreadId);

    @Query("UPDATE conversation SET local_attachment = :localAttachment, modified_at = :modified_at, attach_progress = :attachProgress WHERE message_id = :messageId")
    Object updateLocalAttachment(@NotNull String localAttachment, @NotNull String messageId, int attachProgress, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * A bulk status change that also stamps modified_at. Ids without rows are skipped.
     */
    @Query("UPDATE conversation SET status =:status , modified_at =:modified_at  WHERE message_id in (:items)")
    Object updateStatusForMessages(@Nullable List<String> items, int status, long modified_at, @NotNull Continuation<? super Unit> continuation);

    @Update(entity = Conversation.class)
    void insertMessage(@NotNull Conversation message);

    /**
     * Removes only the message rows; the conversation_thread row is handled by deleteThread.
     */
    @Query("DELETE FROM conversation WHERE thread_id = :threadId")
    Object deleteThreadMessages(long threadId, @NotNull Continuation<? super Unit> continuation);

    /**
     * Strictly greater than: a row stamped exactly at lastModifiedTime is not returned again.
     */
    @Query("select * from conversation WHERE modified_at > :lastModifiedTime")
    Object getMessagesModifiedAfter(long lastModifiedTime, @NotNull Continuation<? super List<Conversation>> continuation);

    @Query("select * from conversation where message_order_id > :messageOrderId")
    Object getMessagesAfterOrderId(@NotNull String messageOrderId, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Sets the async status and local url in one statement, so observers never see one changed
     * without the other.
     */
    @Query("UPDATE conversation SET content_async_status = :contentAsyncStatus,local_content_urls = :localContentUrls, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateContentStatusAndLocalUrls(@NotNull String contentAsyncStatus, @Nullable String localContentUrls, @NotNull String messageId, long modified_at, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET content_async_status = :contentAsyncStatus, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateContentAsyncStatus(@NotNull String contentAsyncStatus, @NotNull String messageId, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * Puts attach_progress back to 0 together with the status change.
     */
    @Query("UPDATE conversation SET content_async_status=:contentAsyncStatus, attach_progress=0, modified_at=:modifiedAt WHERE message_id=:messageId")
    Object updateAsyncStatusAndResetProgress(@NotNull String contentAsyncStatus, @Nullable String messageId, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    /**
     * Ten-row media window in one thread with no filter on reply level, so roots and replies are
     * mixed. The split is the same five at or before id and five after.
     */
    @Query(" select * from \n            (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND thread_id = :threadId \n            AND message_order_id <= :id\n            \n             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id DESC\n            LIMIT 5)\n            \n            UNION ALL\n            \n            select * from (select * from conversation \n            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n            AND content_json NOT LIKE '%.mov%' \n            AND content_json NOT LIKE '%.MOV%'  \n            AND content_json NOT LIKE '%video\\\\/quicktime%'\n            AND content_json NOT LIKE '%video/quicktime%'\n            AND thread_id = :threadId \n            AND message_order_id > :id\n            \n             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n            order by message_order_id ASC\n            LIMIT 5)\n            order by message_order_id DESC\n            ")
    @NotNull
    List<Conversation> getThreadMediaWindow(long threadId, @NotNull String id);


    /**
     * Latest visible, non-reaction message at the chosen level, or null.
     */
    @Query("select * from conversation where thread_id = :threadId  and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS :messageThreadId  order by message_order_id desc limit 1")
    @Nullable
    Conversation getLatestMessageInThread(long threadId, @Nullable String messageThreadId);

    @Query("UPDATE conversation SET read_users = :readUsers, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateReadUsers(@NotNull String readUsers, @NotNull String messageId, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * A blocking call that writes both user lists in one statement.
     */
    @Query("UPDATE conversation SET delivered_users = :deliveredUsers, read_users = :readUsers, modified_at = :modified_at WHERE message_id = :messageId")
    void updateDeliveryState(@NotNull String deliveredUsers, @NotNull String readUsers, @NotNull String messageId, long modified_at);

    @Query("UPDATE conversation SET delivered_users = :deliveredUsers, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateDeliveredUsers(@NotNull String deliveredUsers, @NotNull String messageId, long modified_at, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET content_json = :contentJson, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateContentJson(@NotNull String contentJson, @NotNull String messageId, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * Moves rows of the given content type from the cancelled status to the pending status.
     * modified_at is not touched.
     */
    @Query("UPDATE conversation SET content_async_status=:pendingStatus WHERE content_type=:textMessageContentType AND content_async_status=:cancelledStatus")
    Object resetAsyncStatus(@NotNull String pendingStatus, @NotNull String textMessageContentType, @NotNull String cancelledStatus, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET status = :status, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateStatus(@NotNull String messageId, int status, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * Writes only when the stored status differs from currentStatus. Normally currentStatus equals
     * the new status, so an unchanged row keeps its modified_at.
     */
    @Query("UPDATE conversation SET status = :status, modified_at = :modified_at WHERE message_id = :messageId and status != :currentStatus")
    Object updateStatusIfChanged(@NotNull String messageId, int status, int currentStatus, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * Compare-and-set: the write happens only when the row still holds currentStatus. This stops a
     * later status from being overwritten by an older transition.
     */
    @Query("UPDATE conversation SET status = :status, modified_at = :modified_at WHERE message_id = :messageId and status = :currentStatus")
    Object updateStatusIfCurrent(@NotNull String messageId, int status, int currentStatus, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * A global swap of one status code for another over every row. It leaves modified_at alone.
     */
    @Query("UPDATE conversation SET status=:toStatus WHERE status=:fromStatus")
    Object replaceStatus(int toStatus, int fromStatus, @NotNull Continuation<? super Unit> continuation);

    /**
     * One-shot counterpart of observeMessageIdsByStatus, without the reaction or reply-level
     * filters.
     */
    @Query("select message_id from conversation where thread_id = :threadId AND status IN (:statuses) order by message_order_id")
    Object getMessageIdsByStatuses(long threadId, @NotNull List<Integer> statuses, @NotNull Continuation<? super List<String>> continuation);

    /**
     * EXISTS yields 0 or 1, exposed as an Integer rather than a Boolean.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM conversation WHERE content_type in('Image', 'Video', 'Camera') AND thread_id = :threadId AND content_async_status = 'Done' LIMIT 1)")
    @NotNull
    LiveData<Integer> observeHasDoneMedia(long threadId);

    @Query("SELECT EXISTS (SELECT 1 FROM conversation WHERE content_type in('Image', 'Video', 'Camera') AND content_async_status = 'Done' LIMIT 1)")
    @NotNull
    LiveData<Integer> observeHasMediaDone();

    @Query("SELECT * FROM conversation WHERE content_type in('Image', 'Video', 'Camera') AND content_async_status = 'Done' order by created_at DESC")
    Object getAllDoneMediaMessages(@NotNull Continuation<? super List<Conversation>> continuation);

    @Query("SELECT * FROM conversation WHERE content_type in('Image', 'Video', 'Camera') AND content_async_status = 'Done' AND thread_id = :threadId order by created_at DESC")
    Object getDoneMediaMessages(long threadId, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * Bulk move between async states across all rows, without stamping modified_at.
     */
    @Query("UPDATE conversation SET content_async_status = :toStatus WHERE content_async_status = :fromStatus")
    Object updateContentAsyncStatusBulk(@NotNull String toStatus, @NotNull String fromStatus, @NotNull Continuation<? super Unit> continuation);

    /**
     * Unions two id sets: messages whose text matches and messages whose sender's name matches
     * through userFts. The union is then limited to one thread and paged newest first. Room does
     * not verify this SQL at build time.
     */
    @SkipQueryVerification
    @Query("SELECT * FROM conversation WHERE id IN (SELECT conversation.id FROM conversation JOIN conversationFts ON (conversation.id = conversationFts.docid) WHERE conversationFts.message MATCH :term UNION SELECT conversation.id FROM conversation JOIN user ON (conversation.from_user = user.user_id) JOIN userFts ON (user.id = userFts.docid) WHERE userFts.name MATCH :term) and conversation.thread_id == :threadId and from_user != '' order by created_at DESC LIMIT :limit OFFSET :offset")
    Object searchMessages(@NotNull String term, long threadId, int limit, int offset, @NotNull Continuation<? super List<Conversation>> continuation);

    /**
     * A soft delete: the row stays and only the flag, status and stamp change.
     */
    @Query("UPDATE conversation SET isMessageDeleted = 1, modified_at = :modified_at, status = :status WHERE message_id = :messageId")
    Object markMessageDeleted(@NotNull String messageId, int status, long modified_at, @NotNull Continuation<? super Unit> continuation);

    /**
     * Replaces the message text and sets the edited flag. Translation columns are left unchanged.
     */
    @Query("UPDATE conversation SET isMessageEdited = 1, message = :message, modified_at = :modifiedAt, status = :status WHERE message_id = :messageId")
    Object markMessageEdited(@NotNull String message, @NotNull String messageId, int status, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET translated_message = :translatedMessage,translation_language = :translationLanguage,is_translation_failed = :isTranslationFailed, modified_at = :modified_at WHERE message_id = :messageId")
    Object updateTranslatedMessage(@NotNull String translatedMessage, @NotNull String translationLanguage, @NotNull String messageId, int isTranslationFailed, long modified_at, @NotNull Continuation<? super Unit> continuation);

    @Insert
    Object updateMessage(@NotNull Conversation message, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET modified_at= :modifiedAt where message_id=:messageId")
    Object updateModifiedAt(@NotNull String messageId, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET is_translation_failed = :isFailed, modified_at = :modifiedAt WHERE message_id = :messageId")
    Object updateTranslationFailed(@NotNull String messageId, int isFailed, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    @Query("UPDATE conversation SET translated_message = :translationMessage, translation_language = :translationLanguage, is_translation_failed = :isTranslationFailed, modified_at = :modifiedAt WHERE message_id = :messageId")
    Object updateTranslation(@NotNull String translationMessage, @NotNull String translationLanguage, @NotNull String messageId, int isTranslationFailed, long modifiedAt, @NotNull Continuation<? super Unit> continuation);

    /**
     * Source messages of cached quotes whose content is still pending, oldest first. GROUP BY in
     * the subquery collapses duplicate source ids.
     */
    @Query("select * from conversation where message_id in(select source_message_id from quotes where type='CACHED' group by source_message_id) and content_async_status = 'Pending' order by created_at")
    Object getPendingCachedQuoteSources(@NotNull Continuation<? super List<Conversation>> continuation);

    @Query("select * from conversation")
    Object getAllMessages(@NotNull Continuation<? super List<Conversation>> continuation);

    @Query("SELECT message_order_id FROM conversation WHERE message_id = :message_id")
    long getMessageOrderIdValue(@NotNull String message_id);

    /**
     * Null both for a root message and for an unknown message_id.
     */
    @Query("SELECT message_thread_id from conversation where message_id=:messageId")
    @Nullable
    String getMessageThreadId(@NotNull String messageId);

    /**
     * filepath is a LIKE pattern, so any wildcards must come from the caller. A result of zero
     * means no other message names that path in its content, thumb or quote-thumb url columns.
     */
    @Query("SELECT COUNT(*) FROM conversation WHERE (local_content_urls LIKE :filepath OR local_thumb_urls LIKE :filepath OR quote_local_thumb_url LIKE :filepath) AND message_id<>:currentMessageId")
    Object countLocalFileReferences(@NotNull String filepath, @NotNull String currentMessageId, @NotNull Continuation<? super Integer> continuation);

    /**
     * Live rows with the given statuses, oldest order first, mixing roots and replies.
     */
    @Query("select * from conversation where thread_id = :threadId AND content_type != 'Reaction'  AND status IN (:statuses) order by message_order_id")
    @NotNull
    LiveData<List<Conversation>> observeMessagesByStatus(long threadId, @NotNull List<Integer> statuses);

    @Query("select * from conversation where room_id = :roomId")
    Object getMessageByRoomId(@NotNull String roomId, @NotNull Continuation<? super Conversation> continuation);

    /**
     * Deletes the thread row and every thread row whose root_thread_id points to it. Message rows
     * are not removed by this statement.
     */
    @Query("DELETE FROM conversation_thread WHERE id = :threadId OR root_thread_id = :threadId")
    Object deleteThread(long threadId, @NotNull Continuation<? super Unit> continuation);


    //==============Conversation thread=====================//


    @Query("select * from conversation_thread where message_thread_id=:messageThreadId")
    Object getThreadByMessageThreadId(@NotNull String messageThreadId, @NotNull Continuation<? super ConversationThread> continuation);

    /**
     * Full-text search over conversation threads, newest first. Unlike the message searches it is
     * not paged.
     */
    @SkipQueryVerification
    @Query("SELECT * FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) WHERE conversationThreadFts MATCH :term order by created_at DESC")
    Object searchThreadsFts(@NotNull String term, @NotNull Continuation<? super List<ConversationThread>> continuation);

    /**
     * Up to `limit` rows at or before id, plus up to `limit` after it, returned ascending, so at
     * most 2*limit rows. With limit 20, 4 rows up to id and 30 after it, you get 4 + 20 = 24.
     */
    @Query("\n" +
            "        select * from (select * from\n" +
            "            (select * from conversation\n" +
            "            WHERE content_type!='Reaction'\n" +
            "            AND thread_id = :threadId\n" +
            "            AND message_thread_id IS :messageThreadId\n" +
            "            AND message_order_id<= :id\n" +
            "            order by  message_order_id DESC\n" +
            "            LIMIT :limit) \n" +
            "\n" +
            "            UNION ALL\n" +
            "\n" +
            "            select * from (select * from conversation\n" +
            "                WHERE content_type!='Reaction'\n" +
            "            AND thread_id = :threadId\n" +
            "            AND message_thread_id IS :messageThreadId\n" +
            "            AND message_order_id >  :id\n" +
            "            order by message_order_id ASC\n" +
            "            LIMIT :limit) )\n" +
            "            order by message_order_id ASC\n" +
            "            ")
    @NotNull
    List<Conversation> getMessageWindow(long threadId, @NotNull String id, int limit, @Nullable String messageThreadId);

    /**
     * Includes maxId itself and runs forward across every reply level.
     */
    @Query("select * from conversation \n               WHERE content_type!='Reaction' \n               AND thread_id=:threadId \n               AND message_order_id>=:maxId \n               order by message_order_id ASC LIMIT :limit")
    @NotNull
    List<Conversation> getMessageWindowAscending(long threadId, @NotNull String maxId, int limit);

    /**
     * Nullable lookup by message_id, the same query as findMessageRecord.
     */
    @Query("select * from conversation where message_id = :messageId")
    @Nullable
    Conversation getMessageFromLocalDb(@NotNull String messageId);

    @Query("select * from conversation where message_id = :messageId")
    Conversation getMessage(@NotNull String messageId);

    /**
     * Emits the whole table again on every change to conversation.
     */
    @Query("select * from conversation")
    @NotNull
    LiveData<List<Conversation>> getAllMessagesLD();

    @Query("select * from conversation where message_id in(:messageIds)")
    @NotNull
    List<Conversation> getMessagesByMessageList(@NotNull List<String> messageIds);

    /**
     * Holds the helper that Kotlin default arguments need on this interface.
     */
    final class DefaultImpls {
        // Applies the default limit (-1) and offset (0) for each argument whose mask bit is set.
        public static Object getAllConversationList$default(ConversationDao dao, int limit, int offset, Continuation continuation, int mask, Object superCall) {
            // Calls made through a super reference cannot be given default arguments here, so they
            // are rejected.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllConversationList");
            }
            // Bit 1 stands for limit and bit 2 for offset. With mask 3 the call becomes
            // getAllConversationList(-1, 0); in SQLite, LIMIT -1 means no limit, so every row is
            // returned.
            return dao.getAllConversationList((mask & 1) != 0 ? -1 : limit, (mask & 2) != 0 ? 0 : offset, continuation);
        }
    }
}
