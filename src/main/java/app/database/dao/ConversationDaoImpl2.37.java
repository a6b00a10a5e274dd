package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.converter.JsonListConverter;

import com.selmetro.signalmessenger.database.entities.Conversation;

import java.util.ArrayList;
import java.util.List;

// Room-backed implementation of ConversationDao.
public final class ConversationDaoImpl2 implements ConversationDao {
    public final RoomDatabase __db;

    /**
     * One converter instance is shared across all rows for to_users and message_receivers.
     */
    public final JsonListConverter __listConverter = new JsonListConverter();

    /**
     * Returns up to pageSize rows of one thread that come after messageOrderId within the same
     * message thread. Hidden rows and reactions are excluded, and rows are oldest first by
     * message_order_id. No matching rows gives an empty list, never null.
     */
    @Override
    public List<Conversation> getMessagesAfterFiltered(long threadId, String messageThreadId,
            String messageOrderId, int pageSize, int page) {
        // message_thread_id is matched with IS rather than =, so a null messageThreadId selects
        // the rows whose message_thread_id is NULL; with = it would select none. The content_type
        // != 'Reaction' test also drops rows whose content_type is NULL, because a comparison with
        // NULL is never true.
        final String _sql = "select * from conversation where thread_id = ? and message_order_id > ? and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS ? order by message_order_id asc LIMIT ? OFFSET ?";
        // The 5 must equal the number of ? placeholders in _sql. The pooled statement taken here
        // is handed back by release() in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // Bind indexes are 1-based and follow the order of the ? marks in _sql: thread_id,
        // message_order_id, message_thread_id, LIMIT, OFFSET. The method receives messageThreadId
        // before messageOrderId, so the parameter order does not match the bind order.
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        // A null messageOrderId binds NULL. Since message_order_id > NULL is never true, the
        // method then returns an empty list.
        if (messageOrderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            // The order id is bound as text. If the column holds text too, both > and ORDER BY
            // compare lexicographically, so "10" sorts before "9".
            _statement.bindString(_argIndex, messageOrderId);
        }
        _argIndex = 3;
        if (messageThreadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageThreadId);
        }
        _argIndex = 4;
        // A pageSize of 0 returns no rows. In SQLite a negative LIMIT removes the limit
        // altogether.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 5;
        // OFFSET takes page as a count of rows to skip, not as a page index. To get the third page
        // of 20 rows, a caller passes 40 here, not 2.
        _statement.bindLong(_argIndex, page);
        // This is a blocking query. Room checks here that the calling thread is not inside a
        // suspending transaction and throws if it is.
        __db.assertNotSuspendingTransaction();
        // false returns the cursor as is, without first copying its rows into memory. null means
        // the query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once, before the loop, rather than per row.
            // getColumnIndexOrThrow throws if the select * result lacks any of these names, so
            // renaming a column in the table breaks every call until this list is updated.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeliveredUser = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
            final int _cursorIndexOfReadUser = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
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
            final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
            final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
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
            final int _cursorIndexOfToUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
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
            // The list is sized from the cursor's row count, so it never grows while rows are
            // added.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            // Rows arrive in the ascending message_order_id order set by ORDER BY, and the list
            // keeps that order.
            while (_cursor.moveToNext()) {
                final Conversation _item;
                final long _tmpId;
                // Primitive columns such as id, created_at and thread_id are read without an
                // isNull check, so the code expects them never to hold NULL.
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
                final String _tmpDelivered_users;
                if (_cursor.isNull(_cursorIndexOfDeliveredUser)) {
                    _tmpDelivered_users = null;
                } else {
                    _tmpDelivered_users = _cursor.getString(_cursorIndexOfDeliveredUser);
                }
                final String _tmpRead_users;
                if (_cursor.isNull(_cursorIndexOfReadUser)) {
                    _tmpRead_users = null;
                } else {
                    _tmpRead_users = _cursor.getString(_cursorIndexOfReadUser);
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
                final String _tmpAttach_name;
                if (_cursor.isNull(_cursorIndexOfAttachName)) {
                    _tmpAttach_name = null;
                } else {
                    _tmpAttach_name = _cursor.getString(_cursorIndexOfAttachName);
                }
                // attach_progress is read through isNull into an Integer, so a NULL reaches the
                // entity as null. The int columns such as status and header_icon have no such
                // check.
                final Integer _tmpAttach_progress;
                if (_cursor.isNull(_cursorIndexOfAttachProgress)) {
                    _tmpAttach_progress = null;
                } else {
                    _tmpAttach_progress = _cursor.getInt(_cursorIndexOfAttachProgress);
                }
                final String _tmpAttach_thumb;
                if (_cursor.isNull(_cursorIndexOfAttachThumb)) {
                    _tmpAttach_thumb = null;
                } else {
                    _tmpAttach_thumb = _cursor.getString(_cursorIndexOfAttachThumb);
                }
                final String _tmpAttach_mime;
                if (_cursor.isNull(_cursorIndexOfAttachMime)) {
                    _tmpAttach_mime = null;
                } else {
                    _tmpAttach_mime = _cursor.getString(_cursorIndexOfAttachMime);
                }
                final String _tmpAttach_algo;
                if (_cursor.isNull(_cursorIndexOfAttachAlgo)) {
                    _tmpAttach_algo = null;
                } else {
                    _tmpAttach_algo = _cursor.getString(_cursorIndexOfAttachAlgo);
                }
                final String _tmpAttach_shared_key;
                if (_cursor.isNull(_cursorIndexOfAttachSharedKey)) {
                    _tmpAttach_shared_key = null;
                } else {
                    _tmpAttach_shared_key = _cursor.getString(_cursorIndexOfAttachSharedKey);
                }
                final String _tmpAttach_shared_iv;
                if (_cursor.isNull(_cursorIndexOfAttachSharedIv)) {
                    _tmpAttach_shared_iv = null;
                } else {
                    _tmpAttach_shared_iv = _cursor.getString(_cursorIndexOfAttachSharedIv);
                }
                final String _tmpRef_message_id;
                if (_cursor.isNull(_cursorIndexOfRefMessageId)) {
                    _tmpRef_message_id = null;
                } else {
                    _tmpRef_message_id = _cursor.getString(_cursorIndexOfRefMessageId);
                }
                final String _tmpRef_user_id;
                if (_cursor.isNull(_cursorIndexOfRefUserId)) {
                    _tmpRef_user_id = null;
                } else {
                    _tmpRef_user_id = _cursor.getString(_cursorIndexOfRefUserId);
                }
                // isMessageEdited and isMessageDeleted are stored as integers, and any nonzero
                // value reads as true, e.g. 2 gives true. is_hidden and is_translation_failed stay
                // ints and are passed on unconverted.
                final boolean _tmpIsMessageEdited;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEdited);
                _tmpIsMessageEdited = _tmp != 0;
                final boolean _tmpIsMessageDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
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
                final List<Long> _tmpToUserIds;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfToUserIds)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfToUserIds);
                }
                // to_users is stored as one text value and expanded into a List<Long> by the
                // converter. The isNull check above lets a NULL column reach the converter as
                // null.
                _tmpToUserIds = __listConverter.stringToLongList(_tmp_2);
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
                final String _tmpMentionedUsers;
                if (_cursor.isNull(_cursorIndexOfMentionUsers)) {
                    _tmpMentionedUsers = null;
                } else {
                    _tmpMentionedUsers = _cursor.getString(_cursorIndexOfMentionUsers);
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
                // message_receivers is stored as one text value and expanded into a List<String>
                // by the shared converter, with a NULL column passed in as null.
                _tmpMessageReceivers = __listConverter.stringToStringList(_tmp_3);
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
                // Arguments are positional and many neighbours are Strings, so the compiler cannot
                // catch two swapped values. This order must follow the Conversation constructor
                // exactly.
                _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDelivered_users,_tmpRead_users,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttach_name,_tmpAttach_progress,_tmpAttach_thumb,_tmpAttach_mime,_tmpAttach_algo,_tmpAttach_shared_key,_tmpAttach_shared_iv,_tmpRef_message_id,_tmpRef_user_id,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionedUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // After release the pooled statement may be reused by another query, so _statement
            // must not be touched past this point.
            _statement.release();
        }
    }

}
