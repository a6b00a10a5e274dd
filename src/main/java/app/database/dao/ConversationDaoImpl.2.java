package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.database.entities.RemoteFileContentUrlsData;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.converter.JsonListConverter;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of the conversation queries.
 */
public final class ConversationDaoImpl implements ConversationDao {
    /**
     * This converts the JSON text columns to_users and message_receivers into lists as rows are
     * read. One instance serves every query of this DAO.
     */
    public final JsonListConverter converters = new JsonListConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Conversation> insertionAdapterOfConversation;
    public final EntityDeletionOrUpdateAdapter<Conversation> deletionOrUpdateAdapterOfConversation;
    public final SharedSQLiteStatement firstSharedStatement;
    public final SharedSQLiteStatement secondSharedStatement;
    public final SharedSQLiteStatement thirdSharedStatement;

    /**
     * This suspends until the newest root message of threadId is loaded, and resumes with null
     * when the thread has none. The Object return type and the Continuation parameter follow the
     * Kotlin suspend-function calling convention.
     */
    @Override
    public Object getLatestRootMessage(final long threadId, final Continuation<? super Conversation> continuation) {
        // This picks the newest top-level message of the thread. Rows that have a
        // message_thread_id are left out, and "desc limit 1" keeps only the row with the highest
        // message_order_id. In SQLite a NULL message_order_id sorts last under desc, so such a row
        // comes back only when the thread has no other root message.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from conversation where thread_id = ? and message_thread_id is NULL order by message_order_id desc limit 1",
                1);
        query.bindLong(1, threadId);
        CancellationSignal signal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        // CoroutinesRoom.execute runs the Callable and suspends the caller until it finishes. The
        // false argument means no transaction wraps this single read. The signal lets cancelling
        // the calling coroutine cancel the query.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Conversation>() {
            @Override
            public Conversation call() throws Exception {
                // The cursor comes straight from the pooled query. It stays valid only until the
                // finally block below closes it.
                Cursor cursor = DBUtil.query(ConversationDaoImpl.this.database, query, false, null);
                Conversation conversation;
                try {
                    // Indices are looked up by name because "select *" returns columns in table
                    // order. If a column is renamed or dropped, getColumnIndexOrThrow throws and
                    // fails the whole query before any row is read.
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
                    // Only the first row is read, and "limit 1" allows at most one. When there is
                    // no row, the result stays null.
                    if (cursor.moveToFirst()) {
                        // Non-null columns are read without an isNull check. On Android a SQL NULL
                        // read through getLong or getInt comes back as 0, so such a row still
                        // builds a Conversation with 0 in that field.
                        long id = cursor.getLong(idIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        long modifiedAt = cursor.getLong(modifiedAtIndex);
                        String fromUser = cursor.isNull(fromUserIndex) ? null : cursor.getString(fromUserIndex);
                        String messageId = cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex);
                        // This is named rowThreadId so it does not shadow the threadId parameter.
                        // The WHERE clause makes it equal to that parameter.
                        long rowThreadId = cursor.getLong(threadIdIndex);
                        String message = cursor.isNull(messageIndex) ? null : cursor.getString(messageIndex);
                        int status = cursor.getInt(statusIndex);
                        String deliveredUsers = cursor.isNull(deliveredUsersIndex) ? null : cursor.getString(deliveredUsersIndex);
                        String readUsers = cursor.isNull(readUsersIndex) ? null : cursor.getString(readUsersIndex);
                        int messageType = cursor.getInt(messageTypeIndex);
                        String attachment = cursor.isNull(attachmentIndex) ? null : cursor.getString(attachmentIndex);
                        String localAttachment = cursor.isNull(localAttachmentIndex) ? null : cursor.getString(localAttachmentIndex);
                        String attachName;
                        if (cursor.isNull(attachNameIndex)) {
                            attachName = null;
                        } else {
                            attachName = cursor.getString(attachNameIndex);
                        }
                        Integer attachProgress;
                        if (cursor.isNull(attachProgressIndex)) {
                            attachProgress = null;
                        } else {
                            // attach_progress is the only numeric column kept nullable, so "no
                            // progress" (null) stays distinct from a progress of 0.
                            attachProgress = cursor.getInt(attachProgressIndex);
                        }
                        String attachThumb;
                        if (cursor.isNull(attachThumbIndex)) {
                            attachThumb = null;
                        } else {
                            attachThumb = cursor.getString(attachThumbIndex);
                        }
                        String attachMime;
                        if (cursor.isNull(attachMimeIndex)) {
                            attachMime = null;
                        } else {
                            attachMime = cursor.getString(attachMimeIndex);
                        }
                        String attachAlgo;
                        if (cursor.isNull(attachAlgoIndex)) {
                            attachAlgo = null;
                        } else {
                            attachAlgo = cursor.getString(attachAlgoIndex);
                        }
                        String attachSharedKey;
                        if (cursor.isNull(attachSharedKeyIndex)) {
                            attachSharedKey = null;
                        } else {
                            attachSharedKey = cursor.getString(attachSharedKeyIndex);
                        }
                        String attachSharedIv;
                        if (cursor.isNull(attachSharedIvIndex)) {
                            attachSharedIv = null;
                        } else {
                            attachSharedIv = cursor.getString(attachSharedIvIndex);
                        }
                        String refMessageId;
                        if (cursor.isNull(refMessageIdIndex)) {
                            refMessageId = null;
                        } else {
                            refMessageId = cursor.getString(refMessageIdIndex);
                        }
                        String refUserId;
                        if (cursor.isNull(refUserIdIndex)) {
                            refUserId = null;
                        } else {
                            refUserId = cursor.getString(refUserIdIndex);
                        }
                        boolean isMessageEdited;
                        // Booleans are stored as integers. Any non-zero value reads as true, not
                        // only 1.
                        if (cursor.getInt(isMessageEditedIndex) != 0) {
                            isMessageEdited = true;
                        } else {
                            isMessageEdited = false;
                        }
                        boolean isMessageDeleted;
                        if (cursor.getInt(isMessageDeletedIndex) != 0) {
                            isMessageDeleted = true;
                        } else {
                            isMessageDeleted = false;
                        }
                        String refMessageBody;
                        if (cursor.isNull(refMessageBodyIndex)) {
                            refMessageBody = null;
                        } else {
                            refMessageBody = cursor.getString(refMessageBodyIndex);
                        }
                        String contentJsonType;
                        if (cursor.isNull(contentJsonTypeIndex)) {
                            contentJsonType = null;
                        } else {
                            contentJsonType = cursor.getString(contentJsonTypeIndex);
                        }
                        String contentJsonData;
                        if (cursor.isNull(contentJsonDataIndex)) {
                            contentJsonData = null;
                        } else {
                            contentJsonData = cursor.getString(contentJsonDataIndex);
                        }
                        String contentJson;
                        if (cursor.isNull(contentJsonIndex)) {
                            contentJson = null;
                        } else {
                            contentJson = cursor.getString(contentJsonIndex);
                        }
                        String contentType;
                        if (cursor.isNull(contentTypeIndex)) {
                            contentType = null;
                        } else {
                            contentType = cursor.getString(contentTypeIndex);
                        }
                        String contentUrls;
                        if (cursor.isNull(contentUrlsIndex)) {
                            contentUrls = null;
                        } else {
                            contentUrls = cursor.getString(contentUrlsIndex);
                        }
                        String contentAsyncStatus;
                        if (cursor.isNull(contentAsyncStatusIndex)) {
                            contentAsyncStatus = null;
                        } else {
                            contentAsyncStatus = cursor.getString(contentAsyncStatusIndex);
                        }
                        String localContentUrls;
                        if (cursor.isNull(localContentUrlsIndex)) {
                            localContentUrls = null;
                        } else {
                            localContentUrls = cursor.getString(localContentUrlsIndex);
                        }
                        String thumbUrls;
                        if (cursor.isNull(thumbUrlsIndex)) {
                            thumbUrls = null;
                        } else {
                            thumbUrls = cursor.getString(thumbUrlsIndex);
                        }
                        String localThumbUrls;
                        if (cursor.isNull(localThumbUrlsIndex)) {
                            localThumbUrls = null;
                        } else {
                            localThumbUrls = cursor.getString(localThumbUrlsIndex);
                        }
                        String quoteThumbUrl;
                        if (cursor.isNull(quoteThumbUrlIndex)) {
                            quoteThumbUrl = null;
                        } else {
                            quoteThumbUrl = cursor.getString(quoteThumbUrlIndex);
                        }
                        String quoteLocalThumbUrl;
                        if (cursor.isNull(quoteLocalThumbUrlIndex)) {
                            quoteLocalThumbUrl = null;
                        } else {
                            quoteLocalThumbUrl = cursor.getString(quoteLocalThumbUrlIndex);
                        }
                        String quoteJson;
                        if (cursor.isNull(quoteJsonIndex)) {
                            quoteJson = null;
                        } else {
                            quoteJson = cursor.getString(quoteJsonIndex);
                        }
                        String headerText;
                        if (cursor.isNull(headerTextIndex)) {
                            headerText = null;
                        } else {
                            headerText = cursor.getString(headerTextIndex);
                        }
                        // headerIcon, isHidden and, further down, isTranslationFailed are passed
                        // on as the raw stored ints, not turned into booleans.
                        int headerIcon = cursor.getInt(headerIconIndex);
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
                        // The isNull check keeps a NULL column as null rather than handing the
                        // converter a value the cursor made up.
                        String toUsersJson = cursor.isNull(toUsersIndex) ? null : cursor.getString(toUsersIndex);
                        // to_users holds a JSON list. The text goes to the shared converter
                        // unchanged, null included, so a NULL column yields whatever toLongList
                        // returns for null.
                        List<Long> toUsers = ConversationDaoImpl.this.converters.toLongList(toUsersJson);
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
                        String messageReceiversJson = cursor.isNull(messageReceiversIndex) ? null : cursor.getString(messageReceiversIndex);
                        // message_receivers is handled like to_users: the raw text, or null, goes
                        // to toStringList unchanged.
                        List<String> messageReceivers = ConversationDaoImpl.this.converters.toStringList(messageReceiversJson);
                        String fromUserLinkId;
                        if (cursor.isNull(fromUserLinkIdIndex)) {
                            fromUserLinkId = null;
                        } else {
                            fromUserLinkId = cursor.getString(fromUserLinkIdIndex);
                        }
                        long messageSequenceId = cursor.getLong(messageSequenceIdIndex);
                        // message_order_id is the sort key of the query above. It is read back as
                        // a String and is null when the column is NULL.
                        String messageOrderId = cursor.isNull(messageOrderIdIndex) ? null : cursor.getString(messageOrderIdIndex);
                        long ackFetchTime = cursor.getLong(ackFetchTimeIndex);
                        // Conversation is built positionally from 59 values, and many neighbours
                        // are Strings. A swapped pair still compiles and quietly stores one column
                        // in another's field. Keep this list in the exact order of the
                        // constructor's parameters whenever a column is added, removed or moved.
                        conversation = new Conversation(id, createdAt, modifiedAt, fromUser, messageId, rowThreadId, message, status,
                                deliveredUsers, readUsers, messageType, attachment, localAttachment, attachName,
                                attachProgress, attachThumb, attachMime, attachAlgo, attachSharedKey, attachSharedIv,
                                refMessageId, refUserId, isMessageEdited, isMessageDeleted, refMessageBody, contentJsonType,
                                contentJsonData, contentJson, contentType, contentUrls, contentAsyncStatus,
                                localContentUrls, thumbUrls, localThumbUrls, quoteThumbUrl, quoteLocalThumbUrl, quoteJson,
                                headerText, headerIcon, isHidden, translatedMessage, translationLanguage, headerIconStr,
                                roomId, toUsers, contentRemoteFileIds, thumbRemoteFileIds, encryptionType,
                                isTranslationFailed, senderName, senderAvatar, mentionUsers, target, messageThreadId,
                                messageReceivers, fromUserLinkId, messageSequenceId, messageOrderId, ackFetchTime);
                    } else {
                        conversation = null;
                    }
                } finally {
                    // Closing the cursor and releasing the query run even when reading throws.
                    // release hands the pooled RoomSQLiteQuery back, so it must not be touched
                    // after this block; each call acquires a fresh one.
                    cursor.close();
                    query.release();
                }
                return conversation;
            }
        }, continuation);
    }

    /**
     * This loads the remote file ids and the content URLs of one message, and resumes with null
     * when no row has that message_id. Either field may be null when its column is NULL.
     */
    @Override
    public Object getRemoteFileContentUrls(final String messageId, final Continuation<? super RemoteFileContentUrlsData> continuation) {
        // There is no ORDER BY or LIMIT here. If several rows share a message_id, only the first
        // row the cursor returns is used, and which row that is is not fixed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT content_remote_file_ids, content_urls from conversation WHERE message_id = ?", 1);
        // A null messageId is bound as SQL NULL. Since "message_id = NULL" is never true in SQL, a
        // null argument always resolves to null; it does not match rows whose message_id is NULL.
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        CancellationSignal signal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        // This is the same execution path as getLatestRootMessage: no surrounding transaction, and
        // the signal is tied to the caller's cancellation.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<RemoteFileContentUrlsData>() {
            @Override
            public RemoteFileContentUrlsData call() throws Exception {
                RoomDatabase db = ConversationDaoImpl.this.database;
                RoomSQLiteQuery statement = query;
                // missing is always null, so a NULL content_urls column yields a null contentUrls,
                // the same as the first column.
                String missing = null;
                RemoteFileContentUrlsData data = null;
                Cursor cursor = DBUtil.query(db, statement, false, null);
                try {
                    // When no row matches, data stays null and the coroutine resumes with null.
                    if (cursor.moveToFirst()) {
                        // Columns are read by position. Indices 0 and 1 follow the order of the
                        // SELECT list, so reordering that list swaps the two fields without any
                        // error.
                        String contentRemoteFileIds = cursor.isNull(0) ? null : cursor.getString(0);
                        String contentUrls = !cursor.isNull(1) ? cursor.getString(1) : missing;
                        data = new RemoteFileContentUrlsData(contentRemoteFileIds, contentUrls);
                    }
                } finally {
                    // The cursor is closed before the query is released, and both happen even when
                    // reading throws. The pooled query must not be used after this point.
                    cursor.close();
                    query.release();
                }
                return data;
            }
        }, continuation);
    }
}
