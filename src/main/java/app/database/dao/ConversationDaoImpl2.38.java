package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;

import com.selmetro.signalmessenger.database.entities.Conversation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteCompat;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Room-backed implementation of ConversationDao that reads and updates conversation rows.
public final class ConversationDaoImpl2 implements ConversationDao {
    /**
     * Converts the JSON text in the to_users and message_receivers columns into lists while rows
     * are read back.
     */
    public final JsonListConverter __converters = new JsonListConverter();

    public final RoomDatabase __db;

    public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

    public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

    public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAllByThreadId;

    public final SharedSQLiteStatement __preparedStmtOfUpdateContent;

    public final SharedSQLiteStatement __preparedStmtOfReset;

    public final SharedSQLiteStatement __fifthSharedStatement;

    public final SharedSQLiteStatement __sixthSharedStatement;

    public final SharedSQLiteStatement __seventhSharedStatement;

    @Override
    public Object getMessagesBeforeLastId(final long threadId, final String lastID, final int limit,
            final Continuation<? super List<Conversation>> continuation) {
        // The LIMIT is applied after the ascending created_at sort, so a page holds the oldest
        // matching rows of the thread rather than the ones just before lastID. message_order_id is
        // compared against a bound string, so the comparison follows SQLite's rules for the
        // column's stored type.
        final String _sql = "select * from conversation where thread_id = ? and message_order_id<? order by created_at LIMIT ? ";
        // The argument count must match the three placeholders in the query; binding indexes are
        // 1-based.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        // A null lastID binds SQL NULL, and "message_order_id < NULL" is never true, so the call
        // then returns an empty list rather than the whole thread.
        if (lastID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lastID);
        }
        _argIndex = 3;
        // SQLite treats a LIMIT of 0 as no rows and a negative LIMIT as no upper bound.
        _statement.bindLong(_argIndex, limit);
        // Lets cancelling the calling coroutine abort the running query instead of reading every
        // row to the end.
        final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
        // Runs off the caller's thread without a transaction; the callable executes the query
        // once, so the statement can be released when it finishes.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Conversation>>() {
            @Override
            public List<Conversation> call() throws Exception {
                // Index lookups below go by column name, so the SELECT * column order does not
                // matter, only that every named column exists.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are resolved once before the loop. getColumnIndexOrThrow fails the
                    // whole call if a column is missing, for example after a schema change that
                    // dropped or renamed it.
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
                    final int _cursorIndexOfAttachSharedIV = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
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
                    // Sized from the cursor's row count, which is at most the bound limit when
                    // that limit is positive.
                    final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Conversation _item;
                        final long _tmpId;
                        // Primitive columns are read without a null check; a SQL NULL in these
                        // columns comes back as 0 from the cursor.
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
                        // The only numeric column kept nullable, so a missing progress stays
                        // distinct from 0.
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
                        final String _tmpAttachSharedIV;
                        if (_cursor.isNull(_cursorIndexOfAttachSharedIV)) {
                            _tmpAttachSharedIV = null;
                        } else {
                            _tmpAttachSharedIV = _cursor.getString(_cursorIndexOfAttachSharedIV);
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
                        // Stored as an integer; any nonzero value reads as true and NULL reads as
                        // false.
                        _tmpIsMessageEdited = _cursor.getInt(_cursorIndexOfIsMessageEdited) != 0;
                        final boolean _tmpIsMessageDeleted;
                        _tmpIsMessageDeleted = _cursor.getInt(_cursorIndexOfIsMessageDeleted) != 0;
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
                        // is_hidden and is_translation_failed are passed on as raw ints, not
                        // booleans, so values other than 0 and 1 reach the entity unchanged.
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
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfToUsers)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfToUsers);
                        }
                        final List<Long> _tmpToUsers;
                        // The raw column text, null included, is handed to the converter; the
                        // list's contents depend entirely on JsonListConverter.
                        _tmpToUsers = __converters.jsonToLongList(_tmp);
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
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfMessageReceivers);
                        }
                        final List<String> _tmpMessageReceivers;
                        // Same conversion as to_users, but into string elements.
                        _tmpMessageReceivers = __converters.jsonToStringList(_tmp_1);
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
                        // Arguments are positional and must follow the Conversation constructor's
                        // parameter order exactly; several neighbouring String parameters would
                        // accept a swapped value without a compile error.
                        _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIV,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor and the pooled query are released even when reading a row throws;
                    // the statement must not be used again after release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<Long> observeMessageCount(final long threadId, final String messageThreadId) {
        // "IS" rather than "=" makes a null messageThreadId match rows whose message_thread_id is
        // NULL; with "=", a NULL comparison would match nothing and the count would be 0.
        final String _sql = "SELECT COUNT(id) FROM conversation WHERE thread_id = ? and message_thread_id IS ?";
        // Two placeholders, bound as thread id then message thread id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        if (messageThreadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageThreadId);
        }
        // The LiveData re-runs the callable whenever the conversation table is invalidated, so the
        // same bound statement is executed many times. For that reason it is not released after
        // each query, only in finalize below.
        return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    // COUNT always yields exactly one row, so the 0 fallback only applies if the
                    // cursor comes back empty. COUNT(id) skips rows whose id is NULL.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getLong(0);
                    } else {
                        _result = 0L;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; closing the statement at this point would
                    // break later re-runs triggered by table changes.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The pooled statement returns to the pool only when this callable is
                // garbage-collected, since the LiveData may query again at any time before that.
                _statement.release();
            }
        });
    }

    /**
     * Updates the matching row only when it still has expectedStatus. The affected-row count is
     * discarded, so a caller cannot tell whether any row matched.
     */
    @Override
    public Object updateStatusIfCurrent(final String messageThreadId, final int newStatus,
            final int expectedStatus, final long threadId, final Continuation<? super Unit> continuation) {
        // The true flag runs the work inside a transaction context; the explicit beginTransaction
        // below nests within it.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is compiled once and reused across calls; acquire hands out
                // the instance to bind and must be paired with release.
                final SupportSQLiteStatement _stmt = __preparedStmtOfReset.acquire();
                int _argIndex = 1;
                // Bind order is newStatus, threadId, messageThreadId, expectedStatus, which
                // differs from the parameter order. The SQL text behind __preparedStmtOfReset must
                // list its placeholders in this same order, or values land in the wrong columns.
                _stmt.bindLong(_argIndex, newStatus);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, threadId);
                _argIndex = 3;
                // A null messageThreadId binds SQL NULL; whether that matches NULL rows depends on
                // whether the statement compares with "=" or "IS".
                if (messageThreadId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, messageThreadId);
                }
                _argIndex = 4;
                _stmt.bindLong(_argIndex, expectedStatus);
                // Binding happens before the transaction starts, so only the execute step is
                // inside it.
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    // Marked successful before returning; if executeUpdateDelete throws,
                    // endTransaction rolls back instead.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction ends before the statement goes back for reuse, and both
                    // steps run on every path, including when the update throws.
                    __db.endTransaction();
                    __preparedStmtOfReset.release(_stmt);
                }
            }
        }, continuation);
    }
}
