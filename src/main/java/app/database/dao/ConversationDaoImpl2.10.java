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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase __db;

  // Turns the JSON text in to_users and message_receivers into lists while rows are mapped.
  public final JsonListConverter __jsonListConverter = new JsonListConverter();

  // Loads up to `limit` messages at or before the given order id and up to `limit` after it,
  // returned in ascending order.
  @Override
  public List<Conversation> getMessageWindow(long threadId, String fromSeqId, int limit,
      String messageThreadId) {
    // Suppose limit is 20 and the anchor has 50 older and 5 newer matching rows. The result holds
    // the 20 nearest at or before the anchor plus the 5 after it, 25 rows in all. Reactions are
    // filtered out of both halves, so they never count toward either limit.
    final String _sql = "\n"
            + "        select * from (select * from\n"
            + "            (select * from conversation\n"
            + "            WHERE content_type!='Reaction'\n"
            + "            AND thread_id = ?\n"
            + "            AND message_thread_id IS ?\n"
            + "            AND message_order_id<= ?\n"
            + "            order by  message_order_id DESC\n"
            + "            LIMIT ?) \n"
            + "\n"
            + "            UNION ALL\n"
            + "\n"
            + "            select * from (select * from conversation\n"
            + "                WHERE content_type!='Reaction'\n"
            + "            AND thread_id = ?\n"
            + "            AND message_thread_id IS ?\n"
            + "            AND message_order_id >  ?\n"
            + "            order by message_order_id ASC\n"
            + "            LIMIT ?) )\n"
            + "            order by message_order_id ASC\n"
            + "            ";
    // Must equal the number of ? placeholders in _sql. The eight are the four filter values of the
    // first half followed by the same four for the second half.
    final int _argCount = 8;
    // acquire takes a statement from a shared pool sized for _argCount arguments. The finally
    // block below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Each placeholder is bound on its own even when the value repeats, so indices 5 to 8 mirror 1
    // to 4. Changing a condition in one half means checking the binding at both indices.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // A null messageThreadId binds NULL here and at index 6. The IS comparison in the query then
    // matches rows that have no message thread id.
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    _argIndex = 3;
    // A null fromSeqId binds NULL. That makes both order-id comparisons unknown for every row, so
    // the method returns an empty list.
    if (fromSeqId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromSeqId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 6;
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    _argIndex = 7;
    if (fromSeqId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromSeqId);
    }
    _argIndex = 8;
    _statement.bindLong(_argIndex, limit);
    // Throws when this blocking query runs on a coroutine context inherited from a suspending
    // transaction instead of on that transaction's own thread.
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first, so it stays open on the
    // database and must be closed below. The null cancellation signal means the query cannot be
    // cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column is looked up by name once, before the loop. A missing column throws here,
      // before any row is read. The select * subqueries keep the table's column names, so renaming
      // a table column breaks this lookup.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfFromUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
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
      final int _cursorIndexOfRefMid = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
      final int _cursorIndexOfRefUid = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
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
      // getCount sizes the list to the exact number of result rows, so it never has to grow while
      // rows are added.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final long _tmpId;
        // Columns read with getLong or getInt and no isNull check come back as 0 when the stored
        // value is NULL. A NULL there is indistinguishable from a stored 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        final String _tmpFrom;
        if (_cursor.isNull(_cursorIndexOfFromUserId)) {
          _tmpFrom = null;
        } else {
          _tmpFrom = _cursor.getString(_cursorIndexOfFromUserId);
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
        // Integer rather than int keeps a NULL progress distinct from a progress of 0.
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
        final String _tmpRefMid;
        if (_cursor.isNull(_cursorIndexOfRefMid)) {
          _tmpRefMid = null;
        } else {
          _tmpRefMid = _cursor.getString(_cursorIndexOfRefMid);
        }
        final String _tmpRefUid;
        if (_cursor.isNull(_cursorIndexOfRefUid)) {
          _tmpRefUid = null;
        } else {
          _tmpRefUid = _cursor.getString(_cursorIndexOfRefUid);
        }
        final boolean _tmpIsMessageEdited;
        // Any non-zero integer in the column counts as true, not only 1.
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
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfToUsers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
        }
        final List<Long> _tmpToUsers;
        // The raw JSON text goes to the converter, or null when the column is NULL. What the list
        // holds in either case is decided by the converter alone.
        _tmpToUsers = __jsonListConverter.jsonToLongList(_tmp_2);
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
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
        }
        final List<String> _tmpMessageReceivers;
        _tmpMessageReceivers = __jsonListConverter.jsonToStringList(_tmp_3);
        final String _tmpFromUserLinkId;
        if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
          _tmpFromUserLinkId = null;
        } else {
          _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
        }
        final long _tmpMessageSequenceId;
        _tmpMessageSequenceId = _cursor.getLong(_cursorIndexOfMessageSequenceId);
        // message_order_id is read as text, while message_sequence_id above is read as a long. The
        // query compares message_order_id against the text-bound fromSeqId.
        final String _tmpMessageOrderId;
        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
          _tmpMessageOrderId = null;
        } else {
          _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
        }
        final long _tmpAckFetchTime;
        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
        // Arguments are positional and most of them are String, so swapping two string values
        // still compiles but puts data in the wrong fields. The order must follow the Conversation
        // constructor exactly.
        _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFrom,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMid,_tmpRefUid,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws, so the cursor is always closed and the statement goes
      // back to the RoomSQLiteQuery pool. _statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }


}
