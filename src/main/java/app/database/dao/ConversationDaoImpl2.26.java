package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements ConversationDao with one read of pending conversation rows and two updates keyed by
 * message_id and id. Each method takes a Continuation and hands its work to d5.j_2 as a Callable,
 * so the SQL runs inside call(), not when the method is entered.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Conversation> insertionAdapter;

    /**
     * One converter instance serves every row of every call. It turns the JSON text in to_users
     * and message_receivers into lists.
     */
    public final JsonListConverter converters = new JsonListConverter();

    public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement deleteStatement;

    public final SharedSQLiteStatement updateStatusStatement;

    public final SharedSQLiteStatement clearHiddenStatement;

    public final SharedSQLiteStatement clearStatement4;

    public final SharedSQLiteStatement senderUpdateStatement;

    @Override
    public Object getPendingCachedQuoteSources(
            final Continuation<? super List<Conversation>> continuation) {
        // Selects conversation rows whose message_id is the source of at least one quote of type
        // 'CACHED', and only while content_async_status is exactly 'Pending'. The IN test matches
        // a row at most once, however many quotes share the same source. Rows with a NULL
        // message_id or a NULL status never match. Results come oldest first by created_at.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from conversation where message_id in(select source_message_id from quotes where type='CACHED' group by source_message_id) and content_async_status = 'Pending' order by created_at", 0);
        // A new signal is made on each call and passed along with the query callable, so one
        // call's signal never reaches another call.
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.b();
        return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // The cursor is opened inside call(), so each run of the callable queries the
                // table afresh.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                int _cursorIndexOfId;
                final List<Conversation> _result;
                try {
                    // Column positions are looked up by name once, before the loop, and reused for
                    // every row. Each name must match a column of conversation, since the query
                    // selects *.
                    _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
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
                    // Sized from the row count up front. With no matching rows the loop never runs
                    // and the method returns an empty list, not null.
                    _result = new ArrayList<Conversation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Conversation _item;
                        final long _tmpId;
                        // id, created_at, modified_at and thread_id are read as primitives with no
                        // isNull check, so a NULL in them cannot come through as null.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        final long _tmpModifiedAt;
                        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                        final String _tmpFromUser;
                        // Text columns check isNull first, so SQL NULL reaches Conversation as a
                        // Java null and not as a string.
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
                        // attach_progress is boxed, so NULL stays distinct from 0 here, unlike the
                        // int columns around it.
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
                        // The two flags are stored as integers, and any non-zero value reads as
                        // true. A stored 2 gives true, and only 0 gives false.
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
                        // header_icon, is_hidden and, further down, is_translation_failed stay
                        // plain ints, not booleans. No NULL check is made for them.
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
                        // The raw to_users text, null included, goes straight to the converter.
                        // The list it returns is what Conversation receives.
                        final String _tmpRaw;
                        if (_cursor.isNull(_cursorIndexOfToUsers)) {
                            _tmpRaw = null;
                        } else {
                            _tmpRaw = _cursor.getString(_cursorIndexOfToUsers);
                        }
                        final List<Long> _tmpToUsers = converters.jsonToLongList(_tmpRaw);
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
                        final String _tmpRaw_1;
                        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                            _tmpRaw_1 = null;
                        } else {
                            _tmpRaw_1 = _cursor.getString(_cursorIndexOfMessageReceivers);
                        }
                        // message_receivers goes through the same converter instance as to_users,
                        // but is parsed as a list of strings.
                        final List<String> _tmpMessageReceivers = converters.jsonToStringList(_tmpRaw_1);
                        final String _tmpFromUserLinkId;
                        if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                            _tmpFromUserLinkId = null;
                        } else {
                            _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                        }
                        // message_sequence_id and ack_fetch_time are read as longs with no NULL
                        // check, like the other numeric columns.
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
                        // The arguments follow the parameter order of the Conversation
                        // constructor, not the column order above. Many neighbours are Strings, so
                        // swapping two of them still compiles and silently puts values in the
                        // wrong fields.
                        _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                        _result.add(_item);
                    }
                } finally {
                    // The cursor is closed and the statement released even when a read or a
                    // converter throws mid-loop. In that case the partial list is dropped and the
                    // exception propagates.
                    _cursor.close();
                    // _statement is created per method call and released here, so a later call
                    // builds its own.
                    _statement.release();
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Binds status at index 1, id at 2 and messageId at 3. This differs from the Java parameter
     * order, where messageId comes first, so keep both in step when changing either.
     */
    @Override
    public Object updateStatus(final String messageId, final int status, final long id,
            final Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement comes from the deleteAllStatement field and goes back to that same
                // field in the finally block.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.b();
                int _argIndex = 1;
                _stmt.U3(_argIndex, status);
                _argIndex = 2;
                _stmt.U3(_argIndex, id);
                _argIndex = 3;
                // A null messageId takes the F4 branch instead of being passed to q3.
                if (messageId == null) {
                    _stmt.F4(_argIndex);
                } else {
                    _stmt.q3(_argIndex, messageId);
                }
                // Binding happens before e(), so the lines from e() to k() cover only M0 and Q.
                database.e();
                try {
                    // If M0 throws, Q is skipped and the exception leaves call(), but k and h
                    // still run in the finally block.
                    _stmt.M0();
                    // Q runs only after M0 returns normally, and Unit is returned only on that
                    // path.
                    database.Q();
                    return Unit.INSTANCE;
                } finally {
                    // k runs before the statement is handed back with h, on both the normal and
                    // the throwing path.
                    database.k();
                    deleteAllStatement.h(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Binds deliveredUsers at index 1, id at 2 and messageId at 3. As in updateStatus, the Java
     * parameter order differs from the bind order.
     */
    @Override
    public Object updateDeliveredUsers(final String messageId,
            final String deliveredUsers, final long id,
            final Continuation<? super Unit> continuation) {
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Every call takes its statement from senderUpdateStatement and gives it back to
                // that field in the finally block.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = senderUpdateStatement.b();
                int _argIndex = 1;
                // A null deliveredUsers goes through the F4 branch rather than q3, and so does a
                // null messageId below.
                if (deliveredUsers == null) {
                    _stmt.F4(_argIndex);
                } else {
                    _stmt.q3(_argIndex, deliveredUsers);
                }
                _argIndex = 2;
                _stmt.U3(_argIndex, id);
                _argIndex = 3;
                if (messageId == null) {
                    _stmt.F4(_argIndex);
                } else {
                    _stmt.q3(_argIndex, messageId);
                }
                // Everything is bound before e(), so a failure while binding skips e, M0, Q and k.
                // It also skips h, because the try has not yet been entered.
                database.e();
                try {
                    _stmt.M0();
                    // Reached only when M0 did not throw. A failed M0 leaves through the finally
                    // block without Q.
                    database.Q();
                    return Unit.INSTANCE;
                } finally {
                    // k and then h run on every exit from the try, in that order.
                    database.k();
                    senderUpdateStatement.h(_stmt);
                }
            }
        }, continuation);
    }
}
