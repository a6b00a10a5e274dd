package app.database.dao;

import android.database.Cursor;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the conversation table. The shared statements are reused across calls: each method
 * acquires one, binds it, and releases it in a finally block. List columns are stored as text and
 * turned back into lists through the converter.
 */
public final class ConversationDaoImpl implements ConversationDao {
    public final JsonListConverter converter = new JsonListConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Conversation> insertionAdapterOfConversation;
    public final SharedSQLiteStatement sharedStatement;
    public final SharedSQLiteStatement otherSharedStatement;
    public final SharedSQLiteStatement longStatement;
    public final SharedSQLiteStatement valuesStatement;

    @Override
    public List<Conversation> findAllByMessageIds(final List<String> messageIds) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select * from conversation where message_id in(");
        int size = messageIds.size();
        // One placeholder per id, so three ids give "in(?,?,?)" and a bind count of three.
        StringUtil.appendPlaceholders(builder, size);
        // The argument count must equal the placeholder count. The pooled query is handed back in
        // the finally block below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size + 0);
        // SQLite bind indexes start at 1, not 0.
        int argIndex = 1;
        for (String messageId : messageIds) {
            if (messageId == null) {
                query.bindNull(argIndex);
            } else {
                query.bindString(argIndex, messageId);
            }
            argIndex++;
        }
        // This is a blocking read, so it fails fast when called from inside a suspending Room
        // transaction.
        database.assertNotSuspendingTransaction();
        // The cursor is not copied and no cancellation signal is passed. The rows are read
        // straight from this cursor, which must be closed below.
        Cursor cursor = DBUtil.query(database, query, false, null);
        ArrayList<Conversation> list;
        // The finally block runs even if a column lookup throws, so the cursor and the pooled
        // query are always released.
        try {
            // Columns are looked up by name, so the order of "select *" is not relied on. Any
            // missing column throws before a single row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
            int modifiedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "modified_at");
            int fromUserIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            int messageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_id");
            int threadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int deliveredUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delivered_users");
            int readUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_users");
            int messageTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_type");
            int attachmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attachment");
            int localAttachmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_attachment");
            int attachNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_name");
            int attachProgressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_progress");
            int attachThumbIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_thumb");
            int attachMimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_mime");
            int attachAlgoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_algo");
            int attachSharedKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_shared_key");
            int attachSharedIvIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attach_shared_iv");
            int refMessageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ref_message_id");
            int refUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ref_user_id");
            int isMessageEditedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMessageEdited");
            int isMessageDeletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isMessageDeleted");
            int refMessageBodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refMessageBody");
            int contentJsonTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_json_type");
            int contentJsonDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_json_data");
            int contentJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_json");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
            int contentUrlsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_urls");
            int contentAsyncStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_async_status");
            int localContentUrlsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_content_urls");
            int thumbUrlsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_urls");
            int localThumbUrlsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_thumb_urls");
            int quoteThumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quote_thumb_url");
            int quoteLocalThumbUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quote_local_thumb_url");
            int quoteJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quote_json");
            int headerTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "header_text");
            int headerIconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "header_icon");
            int isHiddenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_hidden");
            int translatedMessageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translated_message");
            int translationLanguageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "translation_language");
            int headerIconStrIndex = CursorUtil.getColumnIndexOrThrow(cursor, "header_icon_str");
            int roomIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "room_id");
            int toUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "to_users");
            int contentRemoteFileIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_remote_file_ids");
            int thumbRemoteFileIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumb_remote_file_ids");
            int encryptionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "encryption_type");
            int isTranslationFailedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_translation_failed");
            int senderNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_name");
            int senderAvatarIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sender_avatar");
            int mentionUsersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mention_users");
            int targetIndex = CursorUtil.getColumnIndexOrThrow(cursor, "target");
            int messageThreadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_thread_id");
            int messageReceiversIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_receivers");
            int fromUserLinkIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_user_link_id");
            int messageSequenceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_sequence_id");
            int messageOrderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message_order_id");
            int ackFetchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ack_fetch_time");
            // The list is sized to the row count up front.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Numeric columns are read directly. Only nullable columns go through an isNull
                // check.
                long id = cursor.getLong(idIndex);
                long createdAt = cursor.getLong(createdAtIndex);
                long modifiedAt = cursor.getLong(modifiedAtIndex);
                String fromUser = cursor.isNull(fromUserIndex) ? null : cursor.getString(fromUserIndex);
                String messageId = cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex);
                long threadId = cursor.getLong(threadIdIndex);
                String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                int status = cursor.getInt(statusIndex);
                String deliveredUsers = cursor.isNull(deliveredUsersIndex) ? null : cursor.getString(deliveredUsersIndex);
                String readUsers = cursor.isNull(readUsersIndex) ? null : cursor.getString(readUsersIndex);
                int messageType = cursor.getInt(messageTypeIndex);
                String attachment = cursor.isNull(attachmentIndex) ? null : cursor.getString(attachmentIndex);
                String localAttachment;
                if (cursor.isNull(localAttachmentIndex)) {
                    localAttachment = null;
                } else {
                    localAttachment = cursor.getString(localAttachmentIndex);
                }
                String attachName = cursor.isNull(attachNameIndex) ? null : cursor.getString(attachNameIndex);
                // Progress is boxed so that a missing value stays null and is not confused with 0.
                Integer attachProgress = cursor.isNull(attachProgressIndex) ? null : Integer.valueOf(cursor.getInt(attachProgressIndex));
                String attachThumb = cursor.isNull(attachThumbIndex) ? null : cursor.getString(attachThumbIndex);
                String attachMime = cursor.isNull(attachMimeIndex) ? null : cursor.getString(attachMimeIndex);
                String attachAlgo = cursor.isNull(attachAlgoIndex) ? null : cursor.getString(attachAlgoIndex);
                String attachSharedKey = cursor.isNull(attachSharedKeyIndex) ? null : cursor.getString(attachSharedKeyIndex);
                String attachSharedIv = cursor.isNull(attachSharedIvIndex) ? null : cursor.getString(attachSharedIvIndex);
                String refMessageId = cursor.isNull(refMessageIdIndex) ? null : cursor.getString(refMessageIdIndex);
                String refUserId = cursor.isNull(refUserIdIndex) ? null : cursor.getString(refUserIdIndex);
                // Flags are stored as integers, and any non-zero value reads as true.
                boolean isMessageEdited = cursor.getInt(isMessageEditedIndex) != 0;
                boolean isMessageDeleted = cursor.getInt(isMessageDeletedIndex) != 0;
                String refMessageBody = cursor.isNull(refMessageBodyIndex) ? null : cursor.getString(refMessageBodyIndex);
                String contentJsonType = cursor.isNull(contentJsonTypeIndex) ? null : cursor.getString(contentJsonTypeIndex);
                String contentJsonData = cursor.isNull(contentJsonDataIndex) ? null : cursor.getString(contentJsonDataIndex);
                String contentJson = cursor.isNull(contentJsonIndex) ? null : cursor.getString(contentJsonIndex);
                String contentType = cursor.isNull(contentTypeIndex) ? null : cursor.getString(contentTypeIndex);
                String contentUrls = cursor.isNull(contentUrlsIndex) ? null : cursor.getString(contentUrlsIndex);
                String contentAsyncStatus = cursor.isNull(contentAsyncStatusIndex) ? null : cursor.getString(contentAsyncStatusIndex);
                String localContentUrls = cursor.isNull(localContentUrlsIndex) ? null : cursor.getString(localContentUrlsIndex);
                String thumbUrls = cursor.isNull(thumbUrlsIndex) ? null : cursor.getString(thumbUrlsIndex);
                String localThumbUrls = cursor.isNull(localThumbUrlsIndex) ? null : cursor.getString(localThumbUrlsIndex);
                String quoteThumbUrl = cursor.isNull(quoteThumbUrlIndex) ? null : cursor.getString(quoteThumbUrlIndex);
                String quoteLocalThumbUrl = cursor.isNull(quoteLocalThumbUrlIndex) ? null : cursor.getString(quoteLocalThumbUrlIndex);
                String quoteJson = cursor.isNull(quoteJsonIndex) ? null : cursor.getString(quoteJsonIndex);
                String headerText = cursor.isNull(headerTextIndex) ? null : cursor.getString(headerTextIndex);
                int headerIcon = cursor.getInt(headerIconIndex);
                // These flags stay as the raw stored int and are not turned into booleans.
                int isHidden = cursor.getInt(isHiddenIndex);
                String translatedMessage;
                if (cursor.isNull(translatedMessageIndex)) {
                    translatedMessage = null;
                } else {
                    translatedMessage = cursor.getString(translatedMessageIndex);
                }
                String translationLanguage;
                if (cursor.isNull(translationLanguageIndex)) {
                    translationLanguage = null;
                } else {
                    translationLanguage = cursor.getString(translationLanguageIndex);
                }
                String headerIconStr;
                if (cursor.isNull(headerIconStrIndex)) {
                    headerIconStr = null;
                } else {
                    headerIconStr = cursor.getString(headerIconStrIndex);
                }
                String roomId;
                if (cursor.isNull(roomIdIndex)) {
                    roomId = null;
                } else {
                    roomId = cursor.getString(roomIdIndex);
                }
                String toUsersJson;
                if (cursor.isNull(toUsersIndex)) {
                    toUsersJson = null;
                } else {
                    toUsersJson = cursor.getString(toUsersIndex);
                }
                // stored as serialized text, converted back into a list of user ids
                List<Long> toUsers = converter.stringToLongList(toUsersJson);
                String contentRemoteFileIds;
                if (cursor.isNull(contentRemoteFileIdsIndex)) {
                    contentRemoteFileIds = null;
                } else {
                    contentRemoteFileIds = cursor.getString(contentRemoteFileIdsIndex);
                }
                String thumbRemoteFileIds;
                if (cursor.isNull(thumbRemoteFileIdsIndex)) {
                    thumbRemoteFileIds = null;
                } else {
                    thumbRemoteFileIds = cursor.getString(thumbRemoteFileIdsIndex);
                }
                String encryptionType;
                if (cursor.isNull(encryptionTypeIndex)) {
                    encryptionType = null;
                } else {
                    encryptionType = cursor.getString(encryptionTypeIndex);
                }
                int isTranslationFailed = cursor.getInt(isTranslationFailedIndex);
                String senderName;
                if (cursor.isNull(senderNameIndex)) {
                    senderName = null;
                } else {
                    senderName = cursor.getString(senderNameIndex);
                }
                String senderAvatar;
                if (cursor.isNull(senderAvatarIndex)) {
                    senderAvatar = null;
                } else {
                    senderAvatar = cursor.getString(senderAvatarIndex);
                }
                String mentionUsers;
                if (cursor.isNull(mentionUsersIndex)) {
                    mentionUsers = null;
                } else {
                    mentionUsers = cursor.getString(mentionUsersIndex);
                }
                String target;
                if (cursor.isNull(targetIndex)) {
                    target = null;
                } else {
                    target = cursor.getString(targetIndex);
                }
                String messageThreadId;
                if (cursor.isNull(messageThreadIdIndex)) {
                    messageThreadId = null;
                } else {
                    messageThreadId = cursor.getString(messageThreadIdIndex);
                }
                String messageReceiversJson;
                if (cursor.isNull(messageReceiversIndex)) {
                    messageReceiversJson = null;
                } else {
                    messageReceiversJson = cursor.getString(messageReceiversIndex);
                }
                // Receivers are kept as serialized text and converted back into a list of strings,
                // the same way toUsers is.
                List<String> messageReceivers = converter.stringToStringList(messageReceiversJson);
                String fromUserLinkId;
                if (cursor.isNull(fromUserLinkIdIndex)) {
                    fromUserLinkId = null;
                } else {
                    fromUserLinkId = cursor.getString(fromUserLinkIdIndex);
                }
                long messageSequenceId = cursor.getLong(messageSequenceIdIndex);
                String messageOrderId;
                if (cursor.isNull(messageOrderIdIndex)) {
                    messageOrderId = null;
                } else {
                    messageOrderId = cursor.getString(messageOrderIdIndex);
                }
                long ackFetchTime = cursor.getLong(ackFetchTimeIndex);
                // Arguments are positional and must follow the Conversation constructor order
                // exactly. A new column needs its index lookup, its read and its argument added at
                // matching positions.
                list.add(new Conversation(id, createdAt, modifiedAt, fromUser, messageId, threadId, message, status,
                        deliveredUsers, readUsers, messageType, attachment, localAttachment, attachName, attachProgress,
                        attachThumb, attachMime, attachAlgo, attachSharedKey, attachSharedIv, refMessageId, refUserId,
                        isMessageEdited, isMessageDeleted, refMessageBody, contentJsonType, contentJsonData, contentJson,
                        contentType, contentUrls, contentAsyncStatus, localContentUrls, thumbUrls, localThumbUrls,
                        quoteThumbUrl, quoteLocalThumbUrl, quoteJson, headerText, headerIcon, isHidden, translatedMessage,
                        translationLanguage, headerIconStr, roomId, toUsers, contentRemoteFileIds, thumbRemoteFileIds,
                        encryptionType, isTranslationFailed, senderName, senderAvatar, mentionUsers, target,
                        messageThreadId, messageReceivers, fromUserLinkId, messageSequenceId, messageOrderId,
                        ackFetchTime));
            }
        } finally {
            // The cursor is closed before the query goes back to the pool.
            cursor.close();
            query.release();
        }
        return list;
    }

    // Binds firstValue, secondValue and thirdValue to arguments 1, 2 and 3 of the shared statement.
    @Override
    public Object runValuesStatement(final String thirdValue, final String firstValue, final long secondValue,
            final Continuation<? super Unit> continuation) {
        // The update runs as a suspending call on Room's transaction path, and the result is
        // delivered through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is shared. It is acquired per call and must be released so that
                // the next caller can reuse it.
                SupportSQLiteStatement statement = ConversationDaoImpl.this.valuesStatement.acquire();
                // Argument 1 is firstValue even though it is the second parameter. Callers must
                // keep the parameter order and the bind order apart.
                String first = firstValue;
                if (first == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, first);
                }
                statement.bindLong(2, secondValue);
                String third = thirdValue;
                if (third == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, third);
                }
                // Binding happens before the transaction opens, so the transaction only covers
                // execution.
                ConversationDaoImpl.this.database.beginTransaction();
                try {
                    // The affected row count is discarded, so matching no rows is not an error.
                    statement.executeUpdateDelete();
                    // Success is marked only after the update returns. If it throws,
                    // endTransaction rolls the change back.
                    ConversationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is ended before the statement is released. Both happen in
                    // finally, so the shared statement is returned even after a failure.
                    ConversationDaoImpl.this.database.endTransaction();
                    ConversationDaoImpl.this.valuesStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object runLongStatement(final long value, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = ConversationDaoImpl.this.longStatement.acquire();
                statement.bindLong(1, value);
                ConversationDaoImpl.this.database.beginTransaction();
                try {
                    // The number of rows changed is not checked, so a value that matches nothing
                    // completes normally.
                    statement.executeUpdateDelete();
                    ConversationDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The statement is released after the transaction ends, including when the
                    // update throws.
                    ConversationDaoImpl.this.database.endTransaction();
                    ConversationDaoImpl.this.longStatement.release(statement);
                }
            }
        }, continuation);
    }
}
