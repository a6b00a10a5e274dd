package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;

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
 * Room-style DAO over the conversation table. Each read looks up columns by name and maps one
 * cursor row into a Conversation, decoding JSON list columns through the converter below.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    /**
     * Used to turn the to_users and message_receivers text columns into lists. Other columns are
     * passed on as raw strings.
     */
    public final JsonListConverter converters = new JsonListConverter();

    public final RoomDatabase database;

    public final EntityInsertionAdapter<Conversation> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    public final SharedSQLiteStatement deleteStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement sharedStatement;

    // Loads the first conversation row whose room_id matches, or null when there is none.
    @Override
    public Object getMessageByRoomId(final String roomId,
            final Continuation<? super Conversation> $completion) {
        // The query selects every column, so the reads below go by column name rather than
        // position. Extra columns in the table are ignored. A column that is renamed or dropped
        // makes the lookup below throw.
        final String sql = "select * from conversation where room_id = ?";
        // The statement is declared with one bind argument, matching the single placeholder. It is
        // pooled and must be released exactly once, which the finally block does after the cursor
        // is closed.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // SQLite bind positions start at 1, not 0.
        int _argIndex = 1;
        // A null roomId is bound as SQL NULL. Because "room_id = NULL" is never true in SQL, a
        // null roomId always yields no row and a null result, even if rows with a NULL room_id
        // exist.
        if (roomId == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, roomId);
        }
        // Whatever signal this yields is handed to CoroutinesRoom.execute, which can use it to
        // stop the query if the calling coroutine is cancelled.
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        // Passing false means the callable is not wrapped in a transaction. Room runs it off the
        // calling thread and resumes $completion with the returned value, or with the thrown
        // exception.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Conversation>() {
            @Override
            public Conversation call() throws Exception {
                // The last two arguments ask for no in-memory copy of the cursor and no extra
                // cancellation signal, so rows are read straight from the live cursor. That cursor
                // must be closed in the finally block.
                final Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    // All column indices are resolved once, before any row is read. If any name is
                    // missing, this throws IllegalArgumentException before any value is mapped,
                    // and the finally block still closes the cursor and releases the statement.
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
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
                    final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
                    final int _cursorIndexOfTranslationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
                    final int _cursorIndexOfHeaderIconStr = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
                    final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
                    final int _cursorIndexOfToUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
                    final int _cursorIndexOfContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "content_remote_file_ids");
                    final int _cursorIndexOfThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_remote_file_ids");
                    final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
                    final int _cursorIndexOfTranslationFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_translation_failed");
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
                    // Only the first row is mapped. The query has no ORDER BY, so when several
                    // rows share the same room_id, SQL does not fix which one comes first.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        // Primitive columns are read without a null check. A NULL stored in id,
                        // created_at, modified_at, thread_id, status, message_type, header_icon,
                        // is_hidden, is_translation_failed, message_sequence_id or ack_fetch_time
                        // would come back as 0.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpModifiedAt;
                        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                        final String _tmpFromUser;
                        // Text columns are checked with isNull first, so a SQL NULL becomes a Java
                        // null rather than an empty string.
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
                        // attach_progress is read into an Integer, not an int, so a NULL stays
                        // null and remains distinct from a stored 0.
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
                        final boolean _tmpIsMessageEdited;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsMessageEdited);
                        // Flags are stored as integers, and any nonzero value counts as true. For
                        // example, 0 gives false, while 1 or 2 both give true.
                        _tmpIsMessageEdited = _tmp != 0;
                        final boolean _tmpIsMessageDeleted;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMessageDeleted);
                        // isMessageDeleted follows the same rule: only 0 reads as false.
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
                        // header_icon is read as a plain int and passed on unchanged. It is not
                        // treated as a flag.
                        final int _tmpHeaderIcon;
                        _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
                        final int _tmpHidden;
                        // is_hidden is kept as a raw int, not converted to boolean like the two
                        // flags above, so the Conversation constructor receives the stored number
                        // as is.
                        _tmpHidden = _cursor.getInt(_cursorIndexOfHidden);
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
                        // The raw to_users text, possibly null, is read into a temporary first,
                        // because the entity field holds the decoded list rather than the string.
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfToUsers)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
                        }
                        final List<Long> _tmpToUsers;
                        // The null-or-text value goes straight to the converter. What a null or
                        // malformed string turns into is decided there, not here.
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
                        // is_translation_failed is also kept as a raw int rather than a boolean.
                        _tmpIsTranslationFailed = _cursor.getInt(_cursorIndexOfTranslationFailed);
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
                        // message_receivers goes through the same two-step read as to_users: raw
                        // text first, then decoding.
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
                        }
                        final List<String> _tmpMessageReceivers;
                        // Decoded as a list of strings, unlike to_users, which is decoded as a
                        // list of longs.
                        _tmpMessageReceivers = converters.jsonToStringList(_tmp_3);
                        final String _tmpFromUserLinkId;
                        if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                            _tmpFromUserLinkId = null;
                        } else {
                            _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                        }
                        final long _tmpMessageSequenceId;
                        // message_sequence_id is a primitive long, so a missing value reads as 0.
                        // message_order_id, just below, is text and can be null.
                        _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                        final String _tmpMessageOrderId;
                        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                            _tmpMessageOrderId = null;
                        } else {
                            _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                        }
                        final long _tmpAckFetchTime;
                        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                        // Arguments are positional and must follow the Conversation constructor's
                        // parameter order exactly. Neighbouring values of the same type, such as
                        // the many Strings or the adjacent ints header_icon and is_hidden, would
                        // compile if swapped but land in the wrong fields. Adding a column means
                        // adding its index lookup, its read, and its argument in the matching
                        // position.
                        _result = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                    } else {
                        // An empty result set is not an error: the caller receives null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the statement is released, on success and on any
                    // exception alike. Releasing returns the query object to the shared pool, so
                    // it must not be touched afterwards.
                    _cursor.close();
                    statement.release();
                }
            }
        }, $completion);
    }
}
