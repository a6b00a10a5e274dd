package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style DAO over the conversation table. Each query maps result rows by column name into
 * Conversation objects, one constructor call per row.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  /**
   * One converter instance serves every row of every query on this DAO.
   */
  public final JsonListConverter __converters = new JsonListConverter();

  public final RoomDatabase __db;

  public final SharedSQLiteStatement insertionAdapter2;

  // Pages through the visible messages of a thread that come before the given message order id,
  // newest first.
  @Override
  public List<Conversation> getMessagesBeforePaged(final long threadId, final String minId,
      final int offset, final int limit) {
    // The offset counts only rows that pass all three filters, so it skips visible messages
    // ordered before minId, never hidden ones. Paging with a fixed minId and a growing offset
    // relies on no such rows being added or unhidden between calls. Otherwise later pages shift,
    // and rows repeat or are skipped. In SQLite a negative LIMIT means no upper bound.
    final String _sql = "select * from conversation where thread_id = ? and message_order_id < ? and is_hidden = 0 order by message_order_id DESC LIMIT ? OFFSET ?";
    // The 4 must equal the number of ? placeholders in _sql. The acquired statement is handed back
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // A null minId is bound as SQL NULL. "message_order_id < NULL" is never true, so the query
    // then returns an empty list, not the whole thread.
    if (minId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, minId);
    }
    _argIndex = 3;
    // LIMIT is the third placeholder and OFFSET the fourth, so limit is bound before offset even
    // though the method takes offset first. Swapping the two indexes still runs but returns the
    // wrong page. With offset 20 and limit 20, the call returns the 21st to 40th newest rows that
    // pass the filters.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column position is resolved once before the loop, so each row only reads values. The
      // mapping goes by column name, so it does not depend on the order of columns in the table.
      final int _cursorIndexOfId = CursorUtil.e(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.e(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.e(_cursor, "modified_at");
      final int _cursorIndexOfFromUser = CursorUtil.e(_cursor, "from_user");
      final int _cursorIndexOfMessageId = CursorUtil.e(_cursor, "message_id");
      final int _cursorIndexOfThreadId = CursorUtil.e(_cursor, "thread_id");
      final int _cursorIndexOfMessage = CursorUtil.e(_cursor, "message");
      final int _cursorIndexOfStatus = CursorUtil.e(_cursor, "status");
      final int _cursorIndexOfDeliveredUsers = CursorUtil.e(_cursor, "delivered_users");
      final int _cursorIndexOfReadUsers = CursorUtil.e(_cursor, "read_users");
      final int _cursorIndexOfMessageType = CursorUtil.e(_cursor, "message_type");
      final int _cursorIndexOfAttachment = CursorUtil.e(_cursor, "attachment");
      final int _cursorIndexOfLocalAttachment = CursorUtil.e(_cursor, "local_attachment");
      final int _cursorIndexOfAttachName = CursorUtil.e(_cursor, "attach_name");
      final int _cursorIndexOfAttachProgress = CursorUtil.e(_cursor, "attach_progress");
      final int _cursorIndexOfAttachThumb = CursorUtil.e(_cursor, "attach_thumb");
      final int _cursorIndexOfAttachMime = CursorUtil.e(_cursor, "attach_mime");
      final int _cursorIndexOfAttachAlgo = CursorUtil.e(_cursor, "attach_algo");
      final int _cursorIndexOfAttachSharedKey = CursorUtil.e(_cursor, "attach_shared_key");
      final int _cursorIndexOfAttachSharedIv = CursorUtil.e(_cursor, "attach_shared_iv");
      final int _cursorIndexOfRefMessageId = CursorUtil.e(_cursor, "ref_message_id");
      final int _cursorIndexOfRefUserId = CursorUtil.e(_cursor, "ref_user_id");
      final int _cursorIndexOfMessageEdited = CursorUtil.e(_cursor, "isMessageEdited");
      final int _cursorIndexOfMessageDeleted = CursorUtil.e(_cursor, "isMessageDeleted");
      final int _cursorIndexOfRefMessageBody = CursorUtil.e(_cursor, "refMessageBody");
      final int _cursorIndexOfContentJsonType = CursorUtil.e(_cursor, "content_json_type");
      final int _cursorIndexOfContentJsonData = CursorUtil.e(_cursor, "content_json_data");
      final int _cursorIndexOfContentJson = CursorUtil.e(_cursor, "content_json");
      final int _cursorIndexOfContentType = CursorUtil.e(_cursor, "content_type");
      final int _cursorIndexOfContentUrls = CursorUtil.e(_cursor, "content_urls");
      final int _cursorIndexOfContentAsyncStatus = CursorUtil.e(_cursor, "content_async_status");
      final int _cursorIndexOfLocalContentUrls = CursorUtil.e(_cursor, "local_content_urls");
      final int _cursorIndexOfThumbUrls = CursorUtil.e(_cursor, "thumb_urls");
      final int _cursorIndexOfLocalThumbUrls = CursorUtil.e(_cursor, "local_thumb_urls");
      final int _cursorIndexOfQuoteThumbUrl = CursorUtil.e(_cursor, "quote_thumb_url");
      final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.e(_cursor, "quote_local_thumb_url");
      final int _cursorIndexOfQuoteJson = CursorUtil.e(_cursor, "quote_json");
      final int _cursorIndexOfHeaderText = CursorUtil.e(_cursor, "header_text");
      final int _cursorIndexOfHeaderIcon = CursorUtil.e(_cursor, "header_icon");
      final int _cursorIndexOfIsHidden = CursorUtil.e(_cursor, "is_hidden");
      final int _cursorIndexOfTranslatedMessage = CursorUtil.e(_cursor, "translated_message");
      final int _cursorIndexOfTranslationLanguage = CursorUtil.e(_cursor, "translation_language");
      final int _cursorIndexOfHeaderIconStr = CursorUtil.e(_cursor, "header_icon_str");
      final int _cursorIndexOfRoomId = CursorUtil.e(_cursor, "room_id");
      final int _cursorIndexOfToUsers = CursorUtil.e(_cursor, "to_users");
      final int _cursorIndexOfContentRemoteFileIds = CursorUtil.e(_cursor, "content_remote_file_ids");
      final int _cursorIndexOfThumbRemoteIds = CursorUtil.e(_cursor, "thumb_remote_file_ids");
      final int _cursorIndexOfEncryptionType = CursorUtil.e(_cursor, "encryption_type");
      final int _cursorIndexOfIsTranslationFailed = CursorUtil.e(_cursor, "is_translation_failed");
      final int _cursorIndexOfSenderName = CursorUtil.e(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatar = CursorUtil.e(_cursor, "sender_avatar");
      final int _cursorIndexOfMentionUsers = CursorUtil.e(_cursor, "mention_users");
      final int _cursorIndexOfTarget = CursorUtil.e(_cursor, "target");
      final int _cursorIndexOfMessageThreadId = CursorUtil.e(_cursor, "message_thread_id");
      final int _cursorIndexOfMessageReceivers = CursorUtil.e(_cursor, "message_receivers");
      final int _cursorIndexOfFromUserLinkId = CursorUtil.e(_cursor, "from_user_link_id");
      final int _cursorIndexOfMessageSequenceId = CursorUtil.e(_cursor, "message_sequence_id");
      final int _cursorIndexOfMessageOrderId = CursorUtil.e(_cursor, "message_order_id");
      final int _cursorIndexOfAckFetchTime = CursorUtil.e(_cursor, "ack_fetch_time");
      // Pre-sized from the cursor's row count, which the LIMIT caps at limit when limit is
      // non-negative.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final long _tmpId;
        // Primitive columns such as id, created_at and thread_id are read without a null check,
        // straight into long or int locals.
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
        // attach_progress is the only numeric column read into a boxed Integer with a null check,
        // so a missing progress stays null instead of turning into 0.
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
        _tmp = _cursor.getInt(_cursorIndexOfMessageEdited);
        // Any non-zero stored value counts as edited, not only 1. The deleted flag below follows
        // the same rule.
        _tmpIsMessageEdited = _tmp != 0;
        final boolean _tmpIsMessageDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMessageDeleted);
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
        // is_hidden is kept as an int, not converted to a boolean. Because of the WHERE clause,
        // every row this method returns has 0 here.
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
        final List<Long> _tmpToUserIds;
        // to_users is stored as JSON text, and only the converted List<Long> reaches Conversation.
        // The raw string is not kept. When the column is NULL, the converter receives null.
        _tmpToUserIds = __converters.jsonToLongList(_tmpToUsers);
        final String _tmpContentRemoteFileIds;
        if (_cursor.isNull(_cursorIndexOfContentRemoteFileIds)) {
          _tmpContentRemoteFileIds = null;
        } else {
          _tmpContentRemoteFileIds = _cursor.getString(_cursorIndexOfContentRemoteFileIds);
        }
        final String _tmpThumbRemoteIds;
        if (_cursor.isNull(_cursorIndexOfThumbRemoteIds)) {
          _tmpThumbRemoteIds = null;
        } else {
          _tmpThumbRemoteIds = _cursor.getString(_cursorIndexOfThumbRemoteIds);
        }
        final String _tmpEncryptionType;
        if (_cursor.isNull(_cursorIndexOfEncryptionType)) {
          _tmpEncryptionType = null;
        } else {
          _tmpEncryptionType = _cursor.getString(_cursorIndexOfEncryptionType);
        }
        // is_translation_failed is likewise passed on as the raw int, with no conversion to
        // boolean.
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
        final String _tmpMessageReceivers;
        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
          _tmpMessageReceivers = null;
        } else {
          _tmpMessageReceivers = _cursor.getString(_cursorIndexOfMessageReceivers);
        }
        final List<String> _tmpMessageReceiverIds;
        // message_receivers is likewise stored as JSON text and handed on only as a List<String>.
        // A NULL column reaches the converter as null.
        _tmpMessageReceiverIds = __converters.jsonToStringList(_tmpMessageReceivers);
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
        // The arguments are positional, and many neighbouring ones share the type String. A change
        // to this list or to the Conversation constructor that reorders them still compiles but
        // fills the wrong fields.
        _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpThumbRemoteIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceiverIds,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This runs on every path, including when mapping a row throws, so the cursor is always
      // closed and the statement always released.
      _cursor.close();
      _statement.release();
    }
  }
}
