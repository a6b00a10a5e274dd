package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.JsonListConverter;

import com.selmetro.signalmessenger.database.entities.Conversation;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO implementation for the conversation table. The read below blocks the calling thread.
 * Each write is handed to Room's coroutine executor and runs inside its own transaction.
 */
public final class ConversationDaoImpl implements ConversationDao {

    /**
     * Turns the text columns to_users and message_receivers into lists when a row is read.
     */
    public final JsonListConverter converters = new JsonListConverter();

    public final RoomDatabase __db;
    public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

    /**
     * Shared statements are compiled once and reused across calls. Every acquire() must be matched
     * by a release(), or later callers cannot get the statement back.
     */
    public final SharedSQLiteStatement __preparedStmtOfDelete;

    public final SharedSQLiteStatement __preparedStmtOfDeleteElement;

    public final SharedSQLiteStatement __preparedStmtOfUpdateOperation;

    public final SharedSQLiteStatement __preparedStmtOfUpdateElement;

    public final SharedSQLiteStatement __preparedStmtOfUpdateConversation;

    public final SharedSQLiteStatement __preparedStmtOfUpdateTranslationFailed;

    public final SharedSQLiteStatement __preparedStmtOfUpdateModifiedAt;

    // Returns the newest visible, non-reaction message of the given thread, or null when there is none.
    @Override
    public Conversation getLatestMessageInThread(long threadId, String messageThreadId) {
        // "IS ?" is used rather than "= ?" so that a null messageThreadId matches rows whose
        // message_thread_id is NULL. With "=" a NULL comparison is never true, so no row would
        // match. Rows with a NULL content_type are also dropped, because NULL != 'Reaction' gives
        // NULL rather than true.
        final String _sql = "select * from conversation "
                + "where thread_id = ? "
                + " and is_hidden = 0"
                + " and content_type != 'Reaction'"
                + " and message_thread_id IS ? "
                + " order by message_order_id desc limit 1";
        // The 2 is the number of bind arguments and must equal the count of '?' placeholders in
        // the SQL. The query object comes from a shared pool and is handed back in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Bind positions are 1-based and follow the placeholder order in the SQL: thread_id first,
        // then message_thread_id.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        if (messageThreadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageThreadId);
        }
        // Throws IllegalStateException when called from a coroutine context inherited from a
        // suspending transaction, because this blocking read could not run inside that
        // transaction.
        __db.assertNotSuspendingTransaction();
        // false keeps the cursor as returned rather than copying it into memory. null means the
        // query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before reading. A column missing from
            // the result throws IllegalArgumentException, so renaming a column in the entity
            // without a matching schema change fails here.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeliveredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
            final int _cursorIndexOfReadUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            final int _cursorIndexOfLocalAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "local_attachment");
            final int _cursorIndexOfAttachName = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_name");
            final int _cursorIndexOfAttachProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_progress");
            final int _cursorIndexOfAttachThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_thumb");
            final int _cursorIndexOfAttachMime = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_mime");
            final int _cursorIndexOfAttachAlgo = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_algo");
            final int _cursorIndexOfAttachSharedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_key");
            final int _cursorIndexOfAttachSharedIv = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
            final int _cursorIndexOfRefMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
            final int _cursorIndexOfRefUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
            final int _cursorIndexOfIsMessageEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
            final int _cursorIndexOfIsMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
            final int _cursorIndexOfRefMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
            final int _cursorIndexOfContentJsonType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
            final int _cursorIndexOfContentJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
            final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
            final int _cursorIndexOfContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
            final int _cursorIndexOfLocalContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
            final int _cursorIndexOfThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_urls");
            final int _cursorIndexOfLocalThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_thumb_urls");
            final int _cursorIndexOfQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_thumb_url");
            final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_local_thumb_url");
            final int _cursorIndexOfQuoteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_json");
            final int _cursorIndexOfHeaderText = CursorUtil.getColumnIndexOrThrow(_cursor, "header_text");
            final int _cursorIndexOfHeaderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
            final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
            final int _cursorIndexOfTranslationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
            final int _cursorIndexOfHeaderIconStr = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
            final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
            final int _cursorIndexOfToUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
            final int _cursorIndexOfContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "content_remote_file_ids");
            final int _cursorIndexOfThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_remote_file_ids");
            final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
            final int _cursorIndexOfIsTranslationFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_translation_failed");
            final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
            final int _cursorIndexOfSenderAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
            final int _cursorIndexOfMentionUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "mention_users");
            final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
            final int _cursorIndexOfMessageThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfMessageReceivers = CursorUtil.getColumnIndexOrThrow(_cursor, "message_receivers");
            final int _cursorIndexOfFromUserLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_link_id");
            final int _cursorIndexOfMessageSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sequence_id");
            final int _cursorIndexOfMessageOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_order_id");
            final int _cursorIndexOfAckFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_fetch_time");
            final Conversation _result;
            // "limit 1" means at most one row comes back. An empty result skips the whole block
            // and the method returns null.
            if(_cursor.moveToFirst()) {
                // Primitive columns are read without a null check. A NULL stored in id, created_at
                // or modified_at would come back as 0.
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final long _tmpModifiedAt;
                _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                final String _tmpFromUser;
                if (_cursor.isNull(_cursorIndexOfFromUser)) {
                    _tmpFromUser = null;
                } else {
                    _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final long _tmpThreadId;
                _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpDeliveredUsers;
                if (_cursor.isNull(_cursorIndexOfDeliveredUsers)) {
                    _tmpDeliveredUsers = null;
                } else {
                    _tmpDeliveredUsers = _cursor.getString(_cursorIndexOfDeliveredUsers);
                }
                final String _tmpReadUsers;
                if (_cursor.isNull(_cursorIndexOfReadUsers)) {
                    _tmpReadUsers = null;
                } else {
                    _tmpReadUsers = _cursor.getString(_cursorIndexOfReadUsers);
                }
                final int _tmpMessageType;
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpAttachment;
                if (_cursor.isNull(_cursorIndexOfAttachment)) {
                    _tmpAttachment = null;
                } else {
                    _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
                }
                final String _tmpLocalAttachment;
                if (_cursor.isNull(_cursorIndexOfLocalAttachment)) {
                    _tmpLocalAttachment = null;
                } else {
                    _tmpLocalAttachment = _cursor.getString(_cursorIndexOfLocalAttachment);
                }
                final String _tmpAttachName;
                if (_cursor.isNull(_cursorIndexOfAttachName)) {
                    _tmpAttachName = null;
                } else {
                    _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
                }
                // attach_progress is kept as Integer so that NULL stays null instead of turning
                // into 0.
                final Integer _tmpAttachProgress;
                if (_cursor.isNull(_cursorIndexOfAttachProgress)) {
                    _tmpAttachProgress = null;
                } else {
                    _tmpAttachProgress = _cursor.getInt(_cursorIndexOfAttachProgress);
                }
                final String _tmpAttachThumb;
                if (_cursor.isNull(_cursorIndexOfAttachThumb)) {
                    _tmpAttachThumb = null;
                } else {
                    _tmpAttachThumb = _cursor.getString(_cursorIndexOfAttachThumb);
                }
                final String _tmpAttachMime;
                if (_cursor.isNull(_cursorIndexOfAttachMime)) {
                    _tmpAttachMime = null;
                } else {
                    _tmpAttachMime = _cursor.getString(_cursorIndexOfAttachMime);
                }
                final String _tmpAttachAlgo;
                if (_cursor.isNull(_cursorIndexOfAttachAlgo)) {
                    _tmpAttachAlgo = null;
                } else {
                    _tmpAttachAlgo = _cursor.getString(_cursorIndexOfAttachAlgo);
                }
                final String _tmpAttachSharedKey;
                if (_cursor.isNull(_cursorIndexOfAttachSharedKey)) {
                    _tmpAttachSharedKey = null;
                } else {
                    _tmpAttachSharedKey = _cursor.getString(_cursorIndexOfAttachSharedKey);
                }
                final String _tmpAttachSharedIv;
                if (_cursor.isNull(_cursorIndexOfAttachSharedIv)) {
                    _tmpAttachSharedIv = null;
                } else {
                    _tmpAttachSharedIv = _cursor.getString(_cursorIndexOfAttachSharedIv);
                }
                final String _tmpRefMessageId;
                if (_cursor.isNull(_cursorIndexOfRefMessageId)) {
                    _tmpRefMessageId = null;
                } else {
                    _tmpRefMessageId = _cursor.getString(_cursorIndexOfRefMessageId);
                }
                final String _tmpRefUserId;
                if (_cursor.isNull(_cursorIndexOfRefUserId)) {
                    _tmpRefUserId = null;
                } else {
                    _tmpRefUserId = _cursor.getString(_cursorIndexOfRefUserId);
                }
                // Booleans are stored as integers. Any non-zero value reads as true, so 2 or -1
                // also count as edited.
                final boolean _tmpIsMessageEdited;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsMessageEdited);
                _tmpIsMessageEdited = _tmp != 0;
                final boolean _tmpIsMessageDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsMessageDeleted);
                _tmpIsMessageDeleted = _tmp_1 != 0;
                final String _tmpRefMessageBody;
                if (_cursor.isNull(_cursorIndexOfRefMessageBody)) {
                    _tmpRefMessageBody = null;
                } else {
                    _tmpRefMessageBody = _cursor.getString(_cursorIndexOfRefMessageBody);
                }
                final String _tmpContentJsonType;
                if (_cursor.isNull(_cursorIndexOfContentJsonType)) {
                    _tmpContentJsonType = null;
                } else {
                    _tmpContentJsonType = _cursor.getString(_cursorIndexOfContentJsonType);
                }
                final String _tmpContentJsonData;
                if (_cursor.isNull(_cursorIndexOfContentJsonData)) {
                    _tmpContentJsonData = null;
                } else {
                    _tmpContentJsonData = _cursor.getString(_cursorIndexOfContentJsonData);
                }
                final String _tmpContentJson;
                if (_cursor.isNull(_cursorIndexOfContentJson)) {
                    _tmpContentJson = null;
                } else {
                    _tmpContentJson = _cursor.getString(_cursorIndexOfContentJson);
                }
                final String _tmpContentType;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _tmpContentType = null;
                } else {
                    _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
                }
                final String _tmpContentUrls;
                if (_cursor.isNull(_cursorIndexOfContentUrls)) {
                    _tmpContentUrls = null;
                } else {
                    _tmpContentUrls = _cursor.getString(_cursorIndexOfContentUrls);
                }
                final String _tmpContentAsyncStatus;
                if (_cursor.isNull(_cursorIndexOfContentAsyncStatus)) {
                    _tmpContentAsyncStatus = null;
                } else {
                    _tmpContentAsyncStatus = _cursor.getString(_cursorIndexOfContentAsyncStatus);
                }
                final String _tmpLocalContentUrls;
                if (_cursor.isNull(_cursorIndexOfLocalContentUrls)) {
                    _tmpLocalContentUrls = null;
                } else {
                    _tmpLocalContentUrls = _cursor.getString(_cursorIndexOfLocalContentUrls);
                }
                final String _tmpThumbUrls;
                if (_cursor.isNull(_cursorIndexOfThumbUrls)) {
                    _tmpThumbUrls = null;
                } else {
                    _tmpThumbUrls = _cursor.getString(_cursorIndexOfThumbUrls);
                }
                final String _tmpLocalThumbUrls;
                if (_cursor.isNull(_cursorIndexOfLocalThumbUrls)) {
                    _tmpLocalThumbUrls = null;
                } else {
                    _tmpLocalThumbUrls = _cursor.getString(_cursorIndexOfLocalThumbUrls);
                }
                final String _tmpQuoteThumbUrl;
                if (_cursor.isNull(_cursorIndexOfQuoteThumbUrl)) {
                    _tmpQuoteThumbUrl = null;
                } else {
                    _tmpQuoteThumbUrl = _cursor.getString(_cursorIndexOfQuoteThumbUrl);
                }
                final String _tmpQuoteLocalThumbUrl;
                if (_cursor.isNull(_cursorIndexOfQuoteLocalThumbUrl)) {
                    _tmpQuoteLocalThumbUrl = null;
                } else {
                    _tmpQuoteLocalThumbUrl = _cursor.getString(_cursorIndexOfQuoteLocalThumbUrl);
                }
                final String _tmpQuoteJson;
                if (_cursor.isNull(_cursorIndexOfQuoteJson)) {
                    _tmpQuoteJson = null;
                } else {
                    _tmpQuoteJson = _cursor.getString(_cursorIndexOfQuoteJson);
                }
                final String _tmpHeaderText;
                if (_cursor.isNull(_cursorIndexOfHeaderText)) {
                    _tmpHeaderText = null;
                } else {
                    _tmpHeaderText = _cursor.getString(_cursorIndexOfHeaderText);
                }
                // header_icon, is_hidden and is_translation_failed are passed to the entity as raw
                // ints, not booleans. A NULL in any of them reads as 0.
                final int _tmpHeaderIcon;
                _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
                final int _tmpIsHidden;
                _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                final String _tmpTranslatedMessage;
                if (_cursor.isNull(_cursorIndexOfTranslatedMessage)) {
                    _tmpTranslatedMessage = null;
                } else {
                    _tmpTranslatedMessage = _cursor.getString(_cursorIndexOfTranslatedMessage);
                }
                final String _tmpTranslationLanguage;
                if (_cursor.isNull(_cursorIndexOfTranslationLanguage)) {
                    _tmpTranslationLanguage = null;
                } else {
                    _tmpTranslationLanguage = _cursor.getString(_cursorIndexOfTranslationLanguage);
                }
                final String _tmpHeaderIconStr;
                if (_cursor.isNull(_cursorIndexOfHeaderIconStr)) {
                    _tmpHeaderIconStr = null;
                } else {
                    _tmpHeaderIconStr = _cursor.getString(_cursorIndexOfHeaderIconStr);
                }
                final String _tmpRoomId;
                if (_cursor.isNull(_cursorIndexOfRoomId)) {
                    _tmpRoomId = null;
                } else {
                    _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
                }
                // to_users is read as text first, and the converter builds the List<Long> from it.
                // A NULL column hands null to the converter.
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfToUsers)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
                }
                final List<Long> _tmpToUsers;
                _tmpToUsers = this.converters.toLongList(_tmp_2);
                final String _tmpContentRemoteFileIds;
                if (_cursor.isNull(_cursorIndexOfContentRemoteFileIds)) {
                    _tmpContentRemoteFileIds = null;
                } else {
                    _tmpContentRemoteFileIds = _cursor.getString(_cursorIndexOfContentRemoteFileIds);
                }
                final String _tmpThumbRemoteFileIds;
                if (_cursor.isNull(_cursorIndexOfThumbRemoteFileIds)) {
                    _tmpThumbRemoteFileIds = null;
                } else {
                    _tmpThumbRemoteFileIds = _cursor.getString(_cursorIndexOfThumbRemoteFileIds);
                }
                final String _tmpEncryptionType;
                if (_cursor.isNull(_cursorIndexOfEncryptionType)) {
                    _tmpEncryptionType = null;
                } else {
                    _tmpEncryptionType = _cursor.getString(_cursorIndexOfEncryptionType);
                }
                final int _tmpIsTranslationFailed;
                _tmpIsTranslationFailed = _cursor.getInt(_cursorIndexOfIsTranslationFailed);
                final String _tmpSenderName;
                if (_cursor.isNull(_cursorIndexOfSenderName)) {
                    _tmpSenderName = null;
                } else {
                    _tmpSenderName = _cursor.getString(_cursorIndexOfSenderName);
                }
                final String _tmpSenderAvatar;
                if (_cursor.isNull(_cursorIndexOfSenderAvatar)) {
                    _tmpSenderAvatar = null;
                } else {
                    _tmpSenderAvatar = _cursor.getString(_cursorIndexOfSenderAvatar);
                }
                final String _tmpMentionUsers;
                if (_cursor.isNull(_cursorIndexOfMentionUsers)) {
                    _tmpMentionUsers = null;
                } else {
                    _tmpMentionUsers = _cursor.getString(_cursorIndexOfMentionUsers);
                }
                final String _tmpTarget;
                if (_cursor.isNull(_cursorIndexOfTarget)) {
                    _tmpTarget = null;
                } else {
                    _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
                }
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                // message_receivers follows the same two steps as to_users, but the converter
                // builds a List<String>.
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
                }
                final List<String> _tmpMessageReceivers;
                _tmpMessageReceivers = this.converters.toStringList(_tmp_3);
                final String _tmpFromUserLinkId;
                if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                    _tmpFromUserLinkId = null;
                } else {
                    _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                }
                final long _tmpMessageSequenceId;
                _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                // message_order_id is read as a String, even though the query above sorts by it.
                final String _tmpMessageOrderId;
                if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                    _tmpMessageOrderId = null;
                } else {
                    _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                }
                final long _tmpAckFetchTime;
                _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                // Arguments are positional and must follow the Conversation constructor's
                // parameter order exactly. Most are Strings, so swapping two of them still
                // compiles and silently stores values in the wrong fields.
                _result = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Kotlin suspend method as seen from Java. The Object result is either Unit or the
     * coroutine-suspended marker, and the continuation receives the outcome.
     */
    @Override
    public Object updateTranslationFailed(final String messageThreadId, final int isTranslationFailed,
                                           final long id, final kotlin.coroutines.Continuation<? super kotlin.Unit> p3) {
        // true asks Room to run the block through its transaction executor, so the write stays off
        // the caller's thread.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTranslationFailed.acquire();
                int _argIndex = 1;
                // Bind positions follow the placeholder order of the prepared update, not the
                // method's parameter order. Here that means isTranslationFailed, then id, then
                // messageThreadId.
                _stmt.bindLong(_argIndex, isTranslationFailed);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, id);
                _argIndex = 3;
                // A null messageThreadId is bound as SQL NULL, not as the text "null".
                if (messageThreadId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, messageThreadId);
                }
                // The statement is bound before the transaction opens. Only binding happens
                // outside the transaction, and it touches no rows.
                __db.beginTransaction();
                try {
                    // The row count returned here is discarded, so an update that matches no rows
                    // completes without any sign to the caller.
                    _stmt.executeUpdateDelete();
                    // Reached only if the update did not throw. Otherwise endTransaction rolls the
                    // change back and the exception reaches the coroutine.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // The statement is released after the transaction ends, so it is returned to
                    // the shared slot even when the update throws.
                    __preparedStmtOfUpdateTranslationFailed.release(_stmt);
                }
            }
        }, p3);
    }

    /**
     * Writes through the insertion adapter rather than through an update statement. What happens
     * when a row with the same key already exists is decided by that adapter's conflict handling.
     */
    @Override
    public Object updateMessage(final Conversation conversation,
                                 final kotlin.coroutines.Continuation<? super kotlin.Unit> p2) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The insert runs inside its own transaction, so a failure leaves the table
                // unchanged.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfConversation.insert(conversation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, p2);
    }

    /**
     * Suspending update of modified_at for rows selected by messageThreadId. It uses the same
     * acquire, bind, transaction and release pattern as updateTranslationFailed.
     */
    @Override
    public Object updateModifiedAt(final String messageThreadId, final long modifiedAt,
                                    final kotlin.coroutines.Continuation<? super kotlin.Unit> p3) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateModifiedAt.acquire();
                int _argIndex = 1;
                // modifiedAt is bound first and messageThreadId second, matching the placeholder
                // order of the prepared statement.
                _stmt.bindLong(_argIndex, modifiedAt);
                _argIndex = 2;
                // A null messageThreadId is bound as SQL NULL. Which rows that selects depends on
                // how the prepared statement compares the column.
                if (messageThreadId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, messageThreadId);
                }
                __db.beginTransaction();
                try {
                    // As in updateTranslationFailed, the affected-row count is dropped, so no
                    // matching row is not reported.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released only after endTransaction, on both the success and the failure
                    // path.
                    __preparedStmtOfUpdateModifiedAt.release(_stmt);
                }
            }
        }, p3);
    }

}
