package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteCompat;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Implements ConversationDao over one RoomDatabase. Every reader here maps all columns of the
 * conversation table by name, so the column list, the local variables and the Conversation
 * constructor call must all change together.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    /**
     * One converter instance is shared by every reader to decode the JSON list columns to_users
     * and message_receivers.
     */
    public final JsonListConverter __jsonListConverter = new JsonListConverter();
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;
    public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    public final SharedSQLiteStatement __preparedStmtOfDeleteMessageByMessageId;
    public final SharedSQLiteStatement __preparedStmtOfMarkAllForwardedMessageAsRead;

    @Override
    public Object getMessagesByStatusInActiveThreads(final int status, final Continuation<? super List<Conversation>> continuation) {
        // The subquery keeps only message_order_id values that have at least one row in a thread
        // whose conversation_thread row has isRemoved = 0. A row in a removed thread still matches
        // if another row with the same message_order_id sits in an active thread. Rows whose
        // message_order_id is NULL never match IN. Rows with equal created_at come back in no
        // fixed order.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from conversation where message_order_id in " +
                "( select conversation.message_order_id from conversation join conversation_thread on " +
                "(conversation.thread_id = conversation_thread.id and isRemoved = 0)) " +
                "and status =? order by created_at", 1);
        // Bind indexes start at 1. This query has a single placeholder, for status.
        query.bindLong(1, status);
        // The signal is handed to CoroutinesRoom so that cancelling the calling coroutine can
        // abort the running query.
        CancellationSignal signal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
        // The false runs the read outside a transaction. The callable runs on Room's query
        // executor and its result resumes the continuation.
        return CoroutinesRoom.execute(this.__db, false, signal, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // The false is passed on to DBUtil.query as its maybeCopy flag. The cursor must be
                // closed on every path, which the finally block below does.
                Cursor cursor = DBUtil.query(ConversationDaoImpl2.this.__db, query, false, null);
                ArrayList<Conversation> result;
                try {
                    // Indexes are looked up by name, so column order in "select *" does not
                    // matter. A renamed or dropped column throws an IllegalArgumentException here
                    // instead of returning bad data.
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int colModifiedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
                    int colFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
                    int colMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int colThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
                    int colMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int colStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int colDeliveredUsers = CursorUtil.getColumnIndexOrThrow(cursor, "delivered_users");
                    int colReadUsers = CursorUtil.getColumnIndexOrThrow(cursor, "read_users");
                    int colMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "message_type");
                    int colAttachment = CursorUtil.getColumnIndexOrThrow(cursor, "attachment");
                    int colLocalAttachment = CursorUtil.getColumnIndexOrThrow(cursor, "local_attachment");
                    int colAttachName = CursorUtil.getColumnIndexOrThrow(cursor, "attach_name");
                    int colAttachProgress = CursorUtil.getColumnIndexOrThrow(cursor, "attach_progress");
                    int colAttachThumb = CursorUtil.getColumnIndexOrThrow(cursor, "attach_thumb");
                    int colAttachMime = CursorUtil.getColumnIndexOrThrow(cursor, "attach_mime");
                    int colAttachAlgo = CursorUtil.getColumnIndexOrThrow(cursor, "attach_algo");
                    int colAttachSharedKey = CursorUtil.getColumnIndexOrThrow(cursor, "attach_shared_key");
                    int colAttachSharedIv = CursorUtil.getColumnIndexOrThrow(cursor, "attach_shared_iv");
                    int colRefMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "ref_message_id");
                    int colRefUserId = CursorUtil.getColumnIndexOrThrow(cursor, "ref_user_id");
                    int colIsMessageEdited = CursorUtil.getColumnIndexOrThrow(cursor, "isMessageEdited");
                    int colIsMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "isMessageDeleted");
                    int colRefMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "refMessageBody");
                    int colContentJsonType = CursorUtil.getColumnIndexOrThrow(cursor, "content_json_type");
                    int colContentJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "content_json_data");
                    int colContentJson = CursorUtil.getColumnIndexOrThrow(cursor, "content_json");
                    int colContentType = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
                    int colContentUrls = CursorUtil.getColumnIndexOrThrow(cursor, "content_urls");
                    int colContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(cursor, "content_async_status");
                    int colLocalContentUrls = CursorUtil.getColumnIndexOrThrow(cursor, "local_content_urls");
                    int colThumbUrls = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_urls");
                    int colLocalThumbUrls = CursorUtil.getColumnIndexOrThrow(cursor, "local_thumb_urls");
                    int colQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "quote_thumb_url");
                    int colQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "quote_local_thumb_url");
                    int colQuoteJson = CursorUtil.getColumnIndexOrThrow(cursor, "quote_json");
                    int colHeaderText = CursorUtil.getColumnIndexOrThrow(cursor, "header_text");
                    int colHeaderIcon = CursorUtil.getColumnIndexOrThrow(cursor, "header_icon");
                    int colIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
                    int colTranslatedMessage = CursorUtil.getColumnIndexOrThrow(cursor, "translated_message");
                    int colTranslationLanguage = CursorUtil.getColumnIndexOrThrow(cursor, "translation_language");
                    int colHeaderIconStr = CursorUtil.getColumnIndexOrThrow(cursor, "header_icon_str");
                    int colRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
                    int colToUsers = CursorUtil.getColumnIndexOrThrow(cursor, "to_users");
                    int colContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(cursor, "content_remote_file_ids");
                    int colThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_remote_file_ids");
                    int colEncryptionType = CursorUtil.getColumnIndexOrThrow(cursor, "encryption_type");
                    int colIsTranslationFailed = CursorUtil.getColumnIndexOrThrow(cursor, "is_translation_failed");
                    int colSenderName = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                    int colSenderAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "sender_avatar");
                    int colMentionUsers = CursorUtil.getColumnIndexOrThrow(cursor, "mention_users");
                    int colTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
                    int colMessageThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "message_thread_id");
                    int colMessageReceivers = CursorUtil.getColumnIndexOrThrow(cursor, "message_receivers");
                    int colFromUserLinkId = CursorUtil.getColumnIndexOrThrow(cursor, "from_user_link_id");
                    int colMessageSequenceId = CursorUtil.getColumnIndexOrThrow(cursor, "message_sequence_id");
                    int colMessageOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "message_order_id");
                    int colAckFetchTime = CursorUtil.getColumnIndexOrThrow(cursor, "ack_fetch_time");
                    // Sized from the row count up front. The list stays empty when no row matches.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The primitive reads have no isNull check. Android's cursor returns 0 for
                        // a NULL in these columns, so a NULL cannot be told apart from 0 here.
                        long id = cursor.getLong(colId);
                        long createdAt = cursor.getLong(colCreatedAt);
                        long modifiedAt = cursor.getLong(colModifiedAt);
                        String fromUser = cursor.isNull(colFromUser) ? null : cursor.getString(colFromUser);
                        String messageId = cursor.isNull(colMessageId) ? null : cursor.getString(colMessageId);
                        long threadId = cursor.getLong(colThreadId);
                        String message = cursor.isNull(colMessage) ? null : cursor.getString(colMessage);
                        // This always equals the bound status, because of the where clause.
                        int status = cursor.getInt(colStatus);
                        String deliveredUsers = cursor.isNull(colDeliveredUsers) ? null : cursor.getString(colDeliveredUsers);
                        String readUsers = cursor.isNull(colReadUsers) ? null : cursor.getString(colReadUsers);
                        int messageType = cursor.getInt(colMessageType);
                        String attachment = cursor.isNull(colAttachment) ? null : cursor.getString(colAttachment);
                        String localAttachment = cursor.isNull(colLocalAttachment) ? null : cursor.getString(colLocalAttachment);
                        String attachName = cursor.isNull(colAttachName) ? null : cursor.getString(colAttachName);
                        // Boxed so that a NULL progress stays null instead of turning into 0.
                        Integer attachProgress = cursor.isNull(colAttachProgress) ? null : Integer.valueOf(cursor.getInt(colAttachProgress));
                        String attachThumb = cursor.isNull(colAttachThumb) ? null : cursor.getString(colAttachThumb);
                        String attachMime = cursor.isNull(colAttachMime) ? null : cursor.getString(colAttachMime);
                        String attachAlgo = cursor.isNull(colAttachAlgo) ? null : cursor.getString(colAttachAlgo);
                        String attachSharedKey = cursor.isNull(colAttachSharedKey) ? null : cursor.getString(colAttachSharedKey);
                        String attachSharedIv = cursor.isNull(colAttachSharedIv) ? null : cursor.getString(colAttachSharedIv);
                        String refMessageId = cursor.isNull(colRefMessageId) ? null : cursor.getString(colRefMessageId);
                        String refUserId = cursor.isNull(colRefUserId) ? null : cursor.getString(colRefUserId);
                        // Stored as an integer. Any non-zero value reads as true.
                        boolean isMessageEdited = cursor.getInt(colIsMessageEdited) != 0;
                        boolean isMessageDeleted = cursor.getInt(colIsMessageDeleted) != 0;
                        String refMessageBody = cursor.isNull(colRefMessageBody) ? null : cursor.getString(colRefMessageBody);
                        String contentJsonType = cursor.isNull(colContentJsonType) ? null : cursor.getString(colContentJsonType);
                        String contentJsonData = cursor.isNull(colContentJsonData) ? null : cursor.getString(colContentJsonData);
                        String contentJson = cursor.isNull(colContentJson) ? null : cursor.getString(colContentJson);
                        String contentType = cursor.isNull(colContentType) ? null : cursor.getString(colContentType);
                        String contentUrls = cursor.isNull(colContentUrls) ? null : cursor.getString(colContentUrls);
                        String contentAsyncStatus = cursor.isNull(colContentAsyncStatus) ? null : cursor.getString(colContentAsyncStatus);
                        String localContentUrls = cursor.isNull(colLocalContentUrls) ? null : cursor.getString(colLocalContentUrls);
                        String thumbUrls = cursor.isNull(colThumbUrls) ? null : cursor.getString(colThumbUrls);
                        String localThumbUrls = cursor.isNull(colLocalThumbUrls) ? null : cursor.getString(colLocalThumbUrls);
                        String quoteThumbUrl = cursor.isNull(colQuoteThumbUrl) ? null : cursor.getString(colQuoteThumbUrl);
                        String quoteLocalThumbUrl = cursor.isNull(colQuoteLocalThumbUrl) ? null : cursor.getString(colQuoteLocalThumbUrl);
                        String quoteJson = cursor.isNull(colQuoteJson) ? null : cursor.getString(colQuoteJson);
                        String headerText = cursor.isNull(colHeaderText) ? null : cursor.getString(colHeaderText);
                        int headerIcon = cursor.getInt(colHeaderIcon);
                        // is_hidden and, further down, is_translation_failed are passed on as raw
                        // ints, unlike the two flags above that become booleans.
                        int isHidden = cursor.getInt(colIsHidden);
                        String translatedMessage = cursor.isNull(colTranslatedMessage) ? null : cursor.getString(colTranslatedMessage);
                        String translationLanguage = cursor.isNull(colTranslationLanguage) ? null : cursor.getString(colTranslationLanguage);
                        String headerIconStr = cursor.isNull(colHeaderIconStr) ? null : cursor.getString(colHeaderIconStr);
                        String roomId = cursor.isNull(colRoomId) ? null : cursor.getString(colRoomId);
                        String toUsersJson = cursor.isNull(colToUsers) ? null : cursor.getString(colToUsers);
                        // to_users holds a JSON list that becomes List<Long>. The converter is
                        // called even when the column is NULL, so its handling of null decides
                        // what the entity gets.
                        List<Long> toUsers = ConversationDaoImpl2.this.__jsonListConverter.jsonToLongList(toUsersJson);
                        String contentRemoteFileIds = cursor.isNull(colContentRemoteFileIds) ? null : cursor.getString(colContentRemoteFileIds);
                        String thumbRemoteFileIds = cursor.isNull(colThumbRemoteFileIds) ? null : cursor.getString(colThumbRemoteFileIds);
                        String encryptionType = cursor.isNull(colEncryptionType) ? null : cursor.getString(colEncryptionType);
                        int isTranslationFailed = cursor.getInt(colIsTranslationFailed);
                        String senderName = cursor.isNull(colSenderName) ? null : cursor.getString(colSenderName);
                        String senderAvatar = cursor.isNull(colSenderAvatar) ? null : cursor.getString(colSenderAvatar);
                        String mentionUsers = cursor.isNull(colMentionUsers) ? null : cursor.getString(colMentionUsers);
                        String target = cursor.isNull(colTarget) ? null : cursor.getString(colTarget);
                        String messageThreadId = cursor.isNull(colMessageThreadId) ? null : cursor.getString(colMessageThreadId);
                        String messageReceiversJson = cursor.isNull(colMessageReceivers) ? null : cursor.getString(colMessageReceivers);
                        // message_receivers holds a JSON list that becomes List<String>, and it
                        // goes through the same null path as to_users.
                        List<String> messageReceivers = ConversationDaoImpl2.this.__jsonListConverter.jsonToStringList(messageReceiversJson);
                        String fromUserLinkId = cursor.isNull(colFromUserLinkId) ? null : cursor.getString(colFromUserLinkId);
                        long messageSequenceId = cursor.getLong(colMessageSequenceId);
                        String messageOrderId = cursor.isNull(colMessageOrderId) ? null : cursor.getString(colMessageOrderId);
                        long ackFetchTime = cursor.getLong(colAckFetchTime);
                        // Arguments are positional, and many neighbours share the type String.
                        // Swapping two of them still compiles but stores values in the wrong
                        // fields, so keep this order in step with the Conversation constructor.
                        result.add(new Conversation(id, createdAt, modifiedAt, fromUser, messageId, threadId, message, status,
                                deliveredUsers, readUsers, messageType, attachment, localAttachment, attachName, attachProgress,
                                attachThumb, attachMime, attachAlgo, attachSharedKey, attachSharedIv, refMessageId, refUserId,
                                isMessageEdited, isMessageDeleted, refMessageBody, contentJsonType, contentJsonData, contentJson,
                                contentType, contentUrls, contentAsyncStatus, localContentUrls, thumbUrls, localThumbUrls,
                                quoteThumbUrl, quoteLocalThumbUrl, quoteJson, headerText, headerIcon, isHidden, translatedMessage,
                                translationLanguage, headerIconStr, roomId, toUsers, contentRemoteFileIds, thumbRemoteFileIds,
                                encryptionType, isTranslationFailed, senderName, senderAvatar, mentionUsers, target,
                                messageThreadId, messageReceivers, fromUserLinkId, messageSequenceId, messageOrderId, ackFetchTime));
                    }
                } finally {
                    // Closed even if a column lookup or a JSON conversion throws partway through
                    // the rows.
                    cursor.close();
                    // This query runs once, so it goes back to Room's shared pool right after use.
                    // It must not be touched after this point. The cursor is closed first because
                    // it was produced from this query.
                    query.release();
                }
                // The list is fully built before the cursor closes, so it is safe to hand on after
                // the finally block.
                return result;
            }
        }, continuation);
    }

    @Override
    public LiveData<List<Conversation>> observeMessagesByStatus(final long threadId, final List<Integer> statuses) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select * from conversation where thread_id = ");
        builder.append("?");
        // NULL != 'Reaction' is NULL in SQL, not true, so rows whose content_type is NULL are left
        // out as well as reactions. Add an explicit "content_type IS NULL OR" if those rows should
        // be kept.
        builder.append(" AND content_type != 'Reaction' " + " AND status IN (");
        int size = statuses.size();
        StringUtil.appendPlaceholders(builder, size);
        // message_order_id is read back as a string. If it is stored as text, this order is by
        // text comparison, so "10" sorts before "9".
        builder.append(") order by message_order_id");
        // One argument for the thread id plus one per status. For example, statuses [1, 3] give
        // "status IN (?,?)", 3 arguments, the thread id at index 1 and the statuses at 2 and 3. A
        // null list throws here at size(). An empty list leaves "IN ()", which SQLite accepts and
        // which matches no row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), size + 1);
        query.bindLong(1, threadId);
        // Index 1 already holds the thread id, so statuses start at 2.
        int index = 2;
        for (Integer status : statuses) {
            // Unboxing a null element of statuses throws a NullPointerException while the query is
            // being built, before any LiveData exists.
            query.bindLong(index, status.intValue());
            index++;
        }
        // Only writes to the conversation table invalidate this LiveData. Changes to other tables
        // do not re-run the query. The false means the query is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // Each invalidation runs the same bound query again and gets a fresh cursor, which
                // is closed below.
                Cursor cursor = DBUtil.query(ConversationDaoImpl2.this.__db, query, false, null);
                ArrayList<Conversation> result;
                try {
                    // Indexes are looked up by name, so column order in "select *" does not
                    // matter. A missing column throws an IllegalArgumentException on every re-run
                    // of the LiveData.
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int colModifiedAt = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
                    int colFromUser = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
                    int colMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
                    int colThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
                    int colMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
                    int colStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    int colDeliveredUsers = CursorUtil.getColumnIndexOrThrow(cursor, "delivered_users");
                    int colReadUsers = CursorUtil.getColumnIndexOrThrow(cursor, "read_users");
                    int colMessageType = CursorUtil.getColumnIndexOrThrow(cursor, "message_type");
                    int colAttachment = CursorUtil.getColumnIndexOrThrow(cursor, "attachment");
                    int colLocalAttachment = CursorUtil.getColumnIndexOrThrow(cursor, "local_attachment");
                    int colAttachName = CursorUtil.getColumnIndexOrThrow(cursor, "attach_name");
                    int colAttachProgress = CursorUtil.getColumnIndexOrThrow(cursor, "attach_progress");
                    int colAttachThumb = CursorUtil.getColumnIndexOrThrow(cursor, "attach_thumb");
                    int colAttachMime = CursorUtil.getColumnIndexOrThrow(cursor, "attach_mime");
                    int colAttachAlgo = CursorUtil.getColumnIndexOrThrow(cursor, "attach_algo");
                    int colAttachSharedKey = CursorUtil.getColumnIndexOrThrow(cursor, "attach_shared_key");
                    int colAttachSharedIv = CursorUtil.getColumnIndexOrThrow(cursor, "attach_shared_iv");
                    int colRefMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "ref_message_id");
                    int colRefUserId = CursorUtil.getColumnIndexOrThrow(cursor, "ref_user_id");
                    int colIsMessageEdited = CursorUtil.getColumnIndexOrThrow(cursor, "isMessageEdited");
                    int colIsMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "isMessageDeleted");
                    int colRefMessageBody = CursorUtil.getColumnIndexOrThrow(cursor, "refMessageBody");
                    int colContentJsonType = CursorUtil.getColumnIndexOrThrow(cursor, "content_json_type");
                    int colContentJsonData = CursorUtil.getColumnIndexOrThrow(cursor, "content_json_data");
                    int colContentJson = CursorUtil.getColumnIndexOrThrow(cursor, "content_json");
                    int colContentType = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
                    int colContentUrls = CursorUtil.getColumnIndexOrThrow(cursor, "content_urls");
                    int colContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(cursor, "content_async_status");
                    int colLocalContentUrls = CursorUtil.getColumnIndexOrThrow(cursor, "local_content_urls");
                    int colThumbUrls = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_urls");
                    int colLocalThumbUrls = CursorUtil.getColumnIndexOrThrow(cursor, "local_thumb_urls");
                    int colQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "quote_thumb_url");
                    int colQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(cursor, "quote_local_thumb_url");
                    int colQuoteJson = CursorUtil.getColumnIndexOrThrow(cursor, "quote_json");
                    int colHeaderText = CursorUtil.getColumnIndexOrThrow(cursor, "header_text");
                    int colHeaderIcon = CursorUtil.getColumnIndexOrThrow(cursor, "header_icon");
                    int colIsHidden = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
                    int colTranslatedMessage = CursorUtil.getColumnIndexOrThrow(cursor, "translated_message");
                    int colTranslationLanguage = CursorUtil.getColumnIndexOrThrow(cursor, "translation_language");
                    int colHeaderIconStr = CursorUtil.getColumnIndexOrThrow(cursor, "header_icon_str");
                    int colRoomId = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
                    int colToUsers = CursorUtil.getColumnIndexOrThrow(cursor, "to_users");
                    int colContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(cursor, "content_remote_file_ids");
                    int colThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_remote_file_ids");
                    int colEncryptionType = CursorUtil.getColumnIndexOrThrow(cursor, "encryption_type");
                    int colIsTranslationFailed = CursorUtil.getColumnIndexOrThrow(cursor, "is_translation_failed");
                    int colSenderName = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
                    int colSenderAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "sender_avatar");
                    int colMentionUsers = CursorUtil.getColumnIndexOrThrow(cursor, "mention_users");
                    int colTarget = CursorUtil.getColumnIndexOrThrow(cursor, "target");
                    int colMessageThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "message_thread_id");
                    int colMessageReceivers = CursorUtil.getColumnIndexOrThrow(cursor, "message_receivers");
                    int colFromUserLinkId = CursorUtil.getColumnIndexOrThrow(cursor, "from_user_link_id");
                    int colMessageSequenceId = CursorUtil.getColumnIndexOrThrow(cursor, "message_sequence_id");
                    int colMessageOrderId = CursorUtil.getColumnIndexOrThrow(cursor, "message_order_id");
                    int colAckFetchTime = CursorUtil.getColumnIndexOrThrow(cursor, "ack_fetch_time");
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(colId);
                        long createdAt = cursor.getLong(colCreatedAt);
                        long modifiedAt = cursor.getLong(colModifiedAt);
                        String fromUser = cursor.isNull(colFromUser) ? null : cursor.getString(colFromUser);
                        String messageId = cursor.isNull(colMessageId) ? null : cursor.getString(colMessageId);
                        // Named apart from the threadId argument. It always equals that argument
                        // because of the where clause.
                        long rowThreadId = cursor.getLong(colThreadId);
                        String message = cursor.isNull(colMessage) ? null : cursor.getString(colMessage);
                        int status = cursor.getInt(colStatus);
                        String deliveredUsers = cursor.isNull(colDeliveredUsers) ? null : cursor.getString(colDeliveredUsers);
                        String readUsers = cursor.isNull(colReadUsers) ? null : cursor.getString(colReadUsers);
                        int messageType = cursor.getInt(colMessageType);
                        String attachment = cursor.isNull(colAttachment) ? null : cursor.getString(colAttachment);
                        String localAttachment = cursor.isNull(colLocalAttachment) ? null : cursor.getString(colLocalAttachment);
                        String attachName = cursor.isNull(colAttachName) ? null : cursor.getString(colAttachName);
                        Integer attachProgress = cursor.isNull(colAttachProgress) ? null : Integer.valueOf(cursor.getInt(colAttachProgress));
                        String attachThumb = cursor.isNull(colAttachThumb) ? null : cursor.getString(colAttachThumb);
                        String attachMime = cursor.isNull(colAttachMime) ? null : cursor.getString(colAttachMime);
                        String attachAlgo = cursor.isNull(colAttachAlgo) ? null : cursor.getString(colAttachAlgo);
                        String attachSharedKey = cursor.isNull(colAttachSharedKey) ? null : cursor.getString(colAttachSharedKey);
                        String attachSharedIv = cursor.isNull(colAttachSharedIv) ? null : cursor.getString(colAttachSharedIv);
                        String refMessageId = cursor.isNull(colRefMessageId) ? null : cursor.getString(colRefMessageId);
                        String refUserId = cursor.isNull(colRefUserId) ? null : cursor.getString(colRefUserId);
                        boolean isMessageEdited = cursor.getInt(colIsMessageEdited) != 0;
                        boolean isMessageDeleted = cursor.getInt(colIsMessageDeleted) != 0;
                        String refMessageBody = cursor.isNull(colRefMessageBody) ? null : cursor.getString(colRefMessageBody);
                        String contentJsonType = cursor.isNull(colContentJsonType) ? null : cursor.getString(colContentJsonType);
                        String contentJsonData = cursor.isNull(colContentJsonData) ? null : cursor.getString(colContentJsonData);
                        String contentJson = cursor.isNull(colContentJson) ? null : cursor.getString(colContentJson);
                        String contentType = cursor.isNull(colContentType) ? null : cursor.getString(colContentType);
                        String contentUrls = cursor.isNull(colContentUrls) ? null : cursor.getString(colContentUrls);
                        String contentAsyncStatus = cursor.isNull(colContentAsyncStatus) ? null : cursor.getString(colContentAsyncStatus);
                        String localContentUrls = cursor.isNull(colLocalContentUrls) ? null : cursor.getString(colLocalContentUrls);
                        String thumbUrls = cursor.isNull(colThumbUrls) ? null : cursor.getString(colThumbUrls);
                        String localThumbUrls = cursor.isNull(colLocalThumbUrls) ? null : cursor.getString(colLocalThumbUrls);
                        String quoteThumbUrl = cursor.isNull(colQuoteThumbUrl) ? null : cursor.getString(colQuoteThumbUrl);
                        String quoteLocalThumbUrl = cursor.isNull(colQuoteLocalThumbUrl) ? null : cursor.getString(colQuoteLocalThumbUrl);
                        String quoteJson = cursor.isNull(colQuoteJson) ? null : cursor.getString(colQuoteJson);
                        String headerText = cursor.isNull(colHeaderText) ? null : cursor.getString(colHeaderText);
                        int headerIcon = cursor.getInt(colHeaderIcon);
                        int isHidden = cursor.getInt(colIsHidden);
                        String translatedMessage = cursor.isNull(colTranslatedMessage) ? null : cursor.getString(colTranslatedMessage);
                        String translationLanguage = cursor.isNull(colTranslationLanguage) ? null : cursor.getString(colTranslationLanguage);
                        String headerIconStr = cursor.isNull(colHeaderIconStr) ? null : cursor.getString(colHeaderIconStr);
                        String roomId = cursor.isNull(colRoomId) ? null : cursor.getString(colRoomId);
                        String toUsersJson = cursor.isNull(colToUsers) ? null : cursor.getString(colToUsers);
                        // to_users holds a JSON list that becomes List<Long>. The converter is
                        // called even when the column is NULL.
                        List<Long> toUsers = ConversationDaoImpl2.this.__jsonListConverter.jsonToLongList(toUsersJson);
                        String contentRemoteFileIds = cursor.isNull(colContentRemoteFileIds) ? null : cursor.getString(colContentRemoteFileIds);
                        String thumbRemoteFileIds = cursor.isNull(colThumbRemoteFileIds) ? null : cursor.getString(colThumbRemoteFileIds);
                        String encryptionType = cursor.isNull(colEncryptionType) ? null : cursor.getString(colEncryptionType);
                        int isTranslationFailed = cursor.getInt(colIsTranslationFailed);
                        String senderName = cursor.isNull(colSenderName) ? null : cursor.getString(colSenderName);
                        String senderAvatar = cursor.isNull(colSenderAvatar) ? null : cursor.getString(colSenderAvatar);
                        String mentionUsers = cursor.isNull(colMentionUsers) ? null : cursor.getString(colMentionUsers);
                        String target = cursor.isNull(colTarget) ? null : cursor.getString(colTarget);
                        String messageThreadId = cursor.isNull(colMessageThreadId) ? null : cursor.getString(colMessageThreadId);
                        String messageReceiversJson = cursor.isNull(colMessageReceivers) ? null : cursor.getString(colMessageReceivers);
                        List<String> messageReceivers = ConversationDaoImpl2.this.__jsonListConverter.jsonToStringList(messageReceiversJson);
                        String fromUserLinkId = cursor.isNull(colFromUserLinkId) ? null : cursor.getString(colFromUserLinkId);
                        long messageSequenceId = cursor.getLong(colMessageSequenceId);
                        String messageOrderId = cursor.isNull(colMessageOrderId) ? null : cursor.getString(colMessageOrderId);
                        long ackFetchTime = cursor.getLong(colAckFetchTime);
                        // Arguments are positional, and many neighbours share the type String.
                        // Swapping two of them still compiles, so keep this order in step with the
                        // Conversation constructor and with the call in the other reader.
                        result.add(new Conversation(id, createdAt, modifiedAt, fromUser, messageId, rowThreadId, message, status,
                                deliveredUsers, readUsers, messageType, attachment, localAttachment, attachName, attachProgress,
                                attachThumb, attachMime, attachAlgo, attachSharedKey, attachSharedIv, refMessageId, refUserId,
                                isMessageEdited, isMessageDeleted, refMessageBody, contentJsonType, contentJsonData, contentJson,
                                contentType, contentUrls, contentAsyncStatus, localContentUrls, thumbUrls, localThumbUrls,
                                quoteThumbUrl, quoteLocalThumbUrl, quoteJson, headerText, headerIcon, isHidden, translatedMessage,
                                translationLanguage, headerIconStr, roomId, toUsers, contentRemoteFileIds, thumbRemoteFileIds,
                                encryptionType, isTranslationFailed, senderName, senderAvatar, mentionUsers, target,
                                messageThreadId, messageReceivers, fromUserLinkId, messageSequenceId, messageOrderId, ackFetchTime));
                    }
                } finally {
                    // Unlike the one-shot reader, the query is not released here. The same bound
                    // statement is re-run on every invalidation.
                    cursor.close();
                }
                // The list is fully built before the cursor closes, so it outlives the cursor and
                // is what the LiveData emits.
                return result;
            }

            // The query is re-run on every invalidation, so it is only released once the callable is collected.
            @Override
            public void finalize() {
                // Runs only when the garbage collector reclaims this callable, so the pooled query
                // is held for as long as the LiveData is reachable.
                query.release();
            }
        });
    }
}
