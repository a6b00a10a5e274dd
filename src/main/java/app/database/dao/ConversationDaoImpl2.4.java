package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads conversation rows through Room's pooled statements and cursors. A query here acquires a
 * statement, binds its arguments by 1-based index, and closes the cursor and releases the
 * statement in a finally block.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
    /**
     * Shared by every row of every call. It turns the JSON text of to_users and message_receivers
     * into lists after the raw string has been read.
     */
    public final JsonListConverter __converters = new JsonListConverter();
    public final RoomDatabase __db;

    // Reads the visible, non-reaction messages of a thread whose order id lies in [minMsgId, minId),
    // newest first; to_users and message_receivers are converted from their stored JSON lists.
    @Override
    public List<Conversation> getMessagesBefore(final long threadId,
            final String messageThreadId, final String minId, final String minMsgId) {
        // Any comparison with NULL yields NULL and drops the row. So results never hold a NULL
        // message_order_id or content_type, and thread_id always equals threadId. The IS test on
        // message_thread_id is the one exception: binding null there matches rows whose
        // message_thread_id is NULL, where = would match none.
        final String query = "select * from conversation where thread_id = ? and message_order_id < ? and message_order_id >= ? and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS ? order by message_order_id desc";
        // The count of 4 must match the four placeholders in the query. The statement is taken
        // from Room's shared pool and is handed back by release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(query, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        // minId is the exclusive upper bound. A null here makes the < test NULL for every row, so
        // the method returns an empty list rather than an unbounded page. Both bounds are bound as
        // strings. If the column holds text, the comparison is lexical, e.g. '9' sorts after '10',
        // so callers must pass ids that sort as strings in the intended order.
        _argIndex = 2;
        if (minId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, minId);
        }
        // minMsgId is the inclusive lower bound, and a null here also empties the result. If it
        // does not sort below minId, no row can pass both tests and the list is empty.
        _argIndex = 3;
        if (minMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, minMsgId);
        }
        // Slots follow the placeholders, not the parameter list. messageThreadId comes first in
        // the signature but fills the last slot, where it is paired with IS.
        _argIndex = 4;
        if (messageThreadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageThreadId);
        }
        // Throws if the calling thread is inside a suspending Room transaction, rather than
        // running this blocking query there.
        __db.assertNotSuspendingTransaction();
        // false returns the cursor as it is, without copying it into memory first; null means the
        // query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved once, by name, before any row is read. Because the
            // query is select *, a column missing from the table throws IllegalArgumentException
            // here, so a renamed column must be renamed in these lookups too.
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
            final int _cursorIndexOfContentAsyncUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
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
            final int _cursorIndexOfEncType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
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
            // Pre-sized from the row count. A query with no matches yields an empty list, never
            // null.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // Rows arrive by descending message_order_id and are appended in that order, so index
            // 0 holds the highest order id in the range.
            while(_cursor.moveToNext()) {
                final Conversation _item;
                // Primitive fields are read without an isNull check. A NULL stored in id,
                // created_at, thread_id or another primitive column therefore comes back as the
                // cursor's default, 0 on SQLite cursors, instead of failing.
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
                // attach_progress is the only boxed Integer. The isNull check is what keeps a
                // missing progress as null, since getInt alone turns NULL into 0, which cannot be
                // told apart from zero progress.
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
                // Booleans are stored as integers and any non-zero value reads as true: 1 and 2
                // both give true, and only 0 gives false.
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
                // Never null and never 'Reaction' here, because the WHERE clause rejects both.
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
                final String _tmpContentAsyncUrls;
                if (_cursor.isNull(_cursorIndexOfContentAsyncUrls)) {
                    _tmpContentAsyncUrls = null;
                } else {
                    _tmpContentAsyncUrls = _cursor.getString(_cursorIndexOfContentAsyncUrls);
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
                // Always 0 in this method's results, since the query keeps only rows with
                // is_hidden = 0.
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
                final String _tmpToUsers;
                if (_cursor.isNull(_cursorIndexOfToUsers)) {
                    _tmpToUsers = null;
                } else {
                    _tmpToUsers = _cursor.getString(_cursorIndexOfToUsers);
                }
                // The converter runs even when to_users is NULL, so whatever it returns for null
                // becomes the entity's list. Only the converted list reaches the entity, not the
                // raw JSON text.
                final List<Long> _tmpToUsers_1;
                _tmpToUsers_1 = __converters.stringToLongList(_tmpToUsers);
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
                final String _tmpEncType;
                if (_cursor.isNull(_cursorIndexOfEncType)) {
                    _tmpEncType = null;
                } else {
                    _tmpEncType = _cursor.getString(_cursorIndexOfEncType);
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
                // Always equal to messageThreadId, including null, because of the IS match in the
                // query.
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                final String _tmpMessageReceivers;
                if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
                    _tmpMessageReceivers = null;
                } else {
                    _tmpMessageReceivers = _cursor.getString(_cursorIndexOfMessageReceivers);
                }
                // Same conversion as for to_users. Only the list is passed on, and a NULL column
                // still goes through the converter.
                final List<String> _tmpMessageReceivers_1;
                _tmpMessageReceivers_1 = __converters.stringToStringList(_tmpMessageReceivers);
                final String _tmpFromUserLinkId;
                if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
                    _tmpFromUserLinkId = null;
                } else {
                    _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
                }
                final long _tmpMessageSequenceId;
                _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
                // Read back as a string, the same type the bounds were bound with. Never null in
                // these results, since NULL order ids fail both range tests.
                final String _tmpMessageOrderId;
                if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
                    _tmpMessageOrderId = null;
                } else {
                    _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
                }
                final long _tmpAckFetchTime;
                _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
                // Arguments are positional and must follow the Conversation constructor's
                // parameter order exactly. Many neighbours share a type (String, int, long), so
                // swapping two of them still compiles and quietly moves data between fields.
                _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncUrls,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers_1,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers_1,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
