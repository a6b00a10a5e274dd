package app.database.dao;

import android.database.Cursor;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

// Reads the conversations of a thread that come after a given id, and converts each row into a
// Conversation.
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase __db;

  /**
   * One converter instance serves every row and every call on this DAO.
   */
  public final JsonListConverter __jsonListConverter = new JsonListConverter();

  /**
   * This returns the visible, non-reaction rows of one thread and one message thread whose id is
   * above maxId. Rows come newest-first by message_order_id, not by id.
   */
  @Override
  public List<Conversation> getMessagesSinceId(final long threadId, final long maxId,
      final String messageThreadId) {
    // IS rather than = lets a null messageThreadId match rows whose message_thread_id is NULL,
    // since = NULL never matches. Rows whose content_type is NULL also drop out, because NULL !=
    // 'Reaction' is not true.
    final String _sql = "select * from conversation where thread_id = ? and id > ? and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS ? order by message_order_id DESC";
    // The argument count must equal the number of placeholders in _sql, which is three. A
    // statement taken from acquire must reach release, which the finally block ensures.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind indexes start at 1 and follow the placeholders' order: thread_id, then id, then
    // message_thread_id.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // The comparison is strictly greater, so the row whose id equals maxId is left out. For
    // example, maxId = 5 returns ids 6 and up.
    _statement.bindLong(_argIndex, maxId);
    _argIndex = 3;
    // A null thread id is bound as SQL NULL, which works only because the query compares with IS.
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    // A blocking query must not run inside a suspending transaction, and this check throws instead
    // of letting that happen.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop, and any name missing from select *
      // throws at once. A column renamed in the table must be renamed here too.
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
      // The list is presized from the row count. An empty result gives an empty list, never null.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final long _tmpId;
        // Primitive reads like this one have no null check, so a NULL in these columns cannot come
        // back as null.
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
        // The WHERE clause requires thread_id to equal the bound threadId, so this value always
        // equals the threadId argument.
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
        // The isNull check keeps a NULL progress as null. A plain getInt cannot return null, so
        // the missing value would come back as a number.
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
        // Flags are stored as integers, and any nonzero value counts as true. For example, 1 or 2
        // gives true and 0 gives false.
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
        // The WHERE clause requires is_hidden = 0, so every row read here carries 0.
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
        // This holds the raw to_users text from the column, and the next step turns it into the
        // list the entity takes.
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfToUsers)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfToUsers);
        }
        final List<Long> _tmpToUsers;
        // The stored text becomes a List<Long> here, and whatever the converter returns for null
        // or bad text is passed on unchanged.
        _tmpToUsers = __jsonListConverter.toLongList(_tmp);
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
        // This holds the raw message_receivers text from the column, which is turned into a list
        // of strings below.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMessageReceivers);
        }
        final List<String> _tmpMessageReceivers;
        // The stored text becomes a List<String>, and each row gets whatever list the converter
        // produces.
        _tmpMessageReceivers = __jsonListConverter.toStringList(_tmp_1);
        final String _tmpFromUserLinkId;
        if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
          _tmpFromUserLinkId = null;
        } else {
          _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
        }
        final long _tmpMessageSequenceId;
        _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
        // message_order_id is kept as a String, and SQLite has already done the DESC ordering on
        // the stored values. If the column holds text, the comparison is textual, so "10" sorts
        // before "9".
        final String _tmpMessageOrderId;
        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
          _tmpMessageOrderId = null;
        } else {
          _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
        }
        final long _tmpAckFetchTime;
        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
        // Arguments are passed by position, so this order must follow the Conversation constructor
        // exactly. Many neighbours are Strings, so swapping two of them still compiles and
        // silently fills the wrong fields.
        _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here, and releasing the statement below, runs even when a column lookup or a
      // converter throws. This keeps cursors from leaking and returns the pooled statement.
      _cursor.close();
      // After release the statement may be reused by another query, so it must not be touched
      // again.
      _statement.release();
    }
  }

}
