package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

// Room-backed implementation of ConversationDao: message lookups by thread, message id and local file path.
public final class ConversationDaoImpl2 implements ConversationDao {
    /**
     * Every query here runs against this database.
     */
    public final RoomDatabase database;

    /**
     * Decodes the JSON list columns to_users and message_receivers when rows are read.
     */
    public final JsonListConverter converters = new JsonListConverter();

    public final EntityInsertionAdapter<Conversation> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public final SharedSQLiteStatement deleteConversationStatement;

    public final SharedSQLiteStatement deleteByIdStatement2;

    @Override
    public List<Conversation> getMessagesFromMinId(long threadId, String maxId, int limit) {
        final String _sql = "select * from conversation \n" +
                "               WHERE content_type!='" + "Reaction" + "' \n" +
                "               AND thread_id=? \n" +
                "               AND message_order_id>=? \n" +
                "               order by message_order_id ASC LIMIT ?";
        // The argument count of 3 must match the three ? placeholders. The statement comes from a
        // shared pool and must be released exactly once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        // A null maxId binds NULL, and "message_order_id>=NULL" is never true, so the result is an
        // empty list.
        if (maxId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, maxId);
        }
        _argIndex = 3;
        // SQLite treats a negative LIMIT as no limit, and LIMIT 0 returns no rows.
        _statement.bindLong(_argIndex, limit);
        // Room throws here if this blocking call is made from inside a suspending transaction on a
        // thread that does not own it.
        database.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null means this query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are resolved once, before the row loop. getColumnIndexOrThrow
            // throws if the table lacks any named column, so the names must track the Conversation
            // schema.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeliverUser = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
            final int _cursorIndexOfReadUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
            final int _cursorIndexOfAttachUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
            final int _cursorIndexOfLocalAttachUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "local_attachment");
            final int _cursorIndexOfAttachName = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_name");
            final int _cursorIndexOfAttachProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_progress");
            final int _cursorIndexOfAttachThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_thumb");
            final int _cursorIndexOfAttachMime = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_mime");
            final int _cursorIndexOfAttachAlgo = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_algo");
            final int _cursorIndexOfAttachSharedKey = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_key");
            final int _cursorIndexOfAttachSharedIv = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
            final int _cursorIndexOfRefMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
            final int _cursorIndexOfRefUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
            final int _cursorIndexOfMessageEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
            final int _cursorIndexOfMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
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
            // The list is presized from the cursor's row count. That count is at most limit
            // whenever limit is non-negative.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Conversation _item;
                // Primitive columns are read without an isNull check, so a NULL stored there comes
                // back as 0 rather than failing.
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
                final String _tmpDeliverUser;
                if (_cursor.isNull(_cursorIndexOfDeliverUser)) {
                    _tmpDeliverUser = null;
                } else {
                    _tmpDeliverUser = _cursor.getString(_cursorIndexOfDeliverUser);
                }
                final String _tmpReadUsers;
                if (_cursor.isNull(_cursorIndexOfReadUsers)) {
                    _tmpReadUsers = null;
                } else {
                    _tmpReadUsers = _cursor.getString(_cursorIndexOfReadUsers);
                }
                final int _tmpMessageType;
                _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
                final String _tmpAttachUrl;
                if (_cursor.isNull(_cursorIndexOfAttachUrl)) {
                    _tmpAttachUrl = null;
                } else {
                    _tmpAttachUrl = _cursor.getString(_cursorIndexOfAttachUrl);
                }
                final String _tmpLocalAttachUrl;
                if (_cursor.isNull(_cursorIndexOfLocalAttachUrl)) {
                    _tmpLocalAttachUrl = null;
                } else {
                    _tmpLocalAttachUrl = _cursor.getString(_cursorIndexOfLocalAttachUrl);
                }
                final String _tmpAttachName;
                if (_cursor.isNull(_cursorIndexOfAttachName)) {
                    _tmpAttachName = null;
                } else {
                    _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
                }
                // attach_progress is nullable, so it goes through an isNull check and is kept as a
                // boxed Integer.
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
                // Booleans are stored as integers, so any non-zero value reads as true and 0 or
                // NULL reads as false.
                final boolean _tmpMessageEdited;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMessageEdited);
                _tmpMessageEdited = _tmp != 0;
                final boolean _tmpMessageDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfMessageDeleted);
                _tmpMessageDeleted = _tmp_1 != 0;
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
                final List<Long> _tmpToUsers;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfToUsers)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
                }
                // to_users holds a JSON array of longs. The raw string, which may be null, is
                // handed to the converter unchanged.
                _tmpToUsers = converters.jsonToLongList(_tmp_2);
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
                final List<String> _tmpMessageReceivers;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
                }
                // message_receivers holds a JSON array of strings, decoded by the same converter
                // instance as to_users.
                _tmpMessageReceivers = converters.jsonToStringList(_tmp_3);
                final String _tmpFromUserLinkId;
                if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                    _tmpFromUserLinkId = null;
                } else {
                    _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                }
                final long _tmpMessageSequenceId;
                _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                final String _tmpMessageOrderId;
                if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                    _tmpMessageOrderId = null;
                } else {
                    _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                }
                final long _tmpAckFetchTime;
                _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                // The arguments are positional, so their order must match the Conversation
                // constructor exactly. Adding or reordering a column needs a matching change here
                // and in the index lookups above.
                _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliverUser,_tmpReadUsers,_tmpMessageType,_tmpAttachUrl,_tmpLocalAttachUrl,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpMessageEdited,_tmpMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement in finally keeps both from
            // leaking when a column lookup or conversion throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getMessageOrderIdValue(String message_id) {
        final String _sql = "SELECT message_order_id FROM conversation WHERE message_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null message_id binds NULL, which "= ?" never matches, so the result is 0.
        if (message_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, message_id);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // There is no ORDER BY, so if several rows share this message_id, which row is read
            // first is not defined.
            if (_cursor.moveToFirst()) {
                // getLong converts whatever is stored in message_order_id to a long.
                long _result = _cursor.getLong(0);
                return _result;
            }else{
                long _result = 0;
                return _result;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object countLocalFileReferences(String filepath,String currentMessageId, Continuation<? super Integer> continuation) {
        // The same filepath is bound to all three LIKE placeholders, so a message counts if any of
        // its three local path columns matches. Because LIKE is used, any % or _ in filepath acts
        // as a wildcard, and SQLite's default LIKE ignores ASCII case. A bare path with no
        // wildcards matches only a column whose whole value equals it.
        final String _sql = "SELECT COUNT(*) FROM conversation WHERE (local_content_urls LIKE ? OR local_thumb_urls LIKE ? OR quote_local_thumb_url LIKE ?) AND message_id<>?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (filepath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filepath);
        }
        _argIndex = 2;
        if (filepath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filepath);
        }
        _argIndex = 3;
        if (filepath == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, filepath);
        }
        _argIndex = 4;
        // If currentMessageId is null, "message_id<>NULL" is never true, so the count is always 0.
        // Rows whose own message_id is NULL are never counted either.
        if (currentMessageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, currentMessageId);
        }
        // This signal is handed to CoroutinesRoom.execute so that cancelling the calling coroutine
        // can also cancel the running query.
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        // This runs outside a transaction (false), on Room's query executor, and suspends the
        // caller. The Object return value is the Kotlin suspend result, and the Integer arrives
        // through the continuation.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) always yields exactly one row, so the 0 branch is only a fallback
                    // for an empty cursor.
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The statement is released here rather than in the outer method because it
                    // must stay bound until the callable has run on the executor.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public String getMessageThreadId(String messageId) {
        final String _sql = "SELECT message_thread_id from conversation where message_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null messageId binds NULL, which never matches, so the result is null.
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final String _result;
            // Only the first matching row is read. With duplicate message_ids and no ORDER BY,
            // which one that is is not defined.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
