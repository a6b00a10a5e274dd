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

import app.converter.JsonListConverter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteCompat;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Turns JSON text columns into Java lists. It is used for to_users and message_receivers.
  public final JsonListConverter converters = new JsonListConverter();

  public final SharedSQLiteStatement __preparedStmtOfClearConversationThreadsWithId;

  // This is the Java form of a suspend function. The Continuation carries the result, and the
  // Object return type allows the coroutine suspension marker to come back instead of a
  // Conversation.
  @Override
  public Object getMessageByCreatedAt(final long threadID, final long maxCreateTime,
      final Continuation<? super Conversation> arg3) {
    // created_at is matched with plain equality, so the caller must pass the exact stored
    // timestamp; a nearby value finds nothing.
    final String _sql = "SELECT * from conversation where thread_id =? and created_at =?";
    // The argument count of 2 must match the number of "?" placeholders. Binding indices start at
    // 1, so thread_id is bound at 1 and created_at at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxCreateTime);
    // Passed to CoroutinesRoom.execute below so that cancelling the coroutine can also cancel the
    // running query.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // The second argument false means the read does not run inside a transaction. The Callable
    // runs on Room's executor, not the caller's thread, and the cancellation signal lets Room stop
    // the query when the coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        // maybeCopy is false, so rows are read straight from the live cursor without copying them
        // into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in the table does not matter. Each
          // lookup throws IllegalArgumentException if SELECT * does not return that column, so
          // renaming or dropping any of these columns fails here at runtime, not at compile time.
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
          // Only the first row is read. The query has no ORDER BY, so if several rows share
          // thread_id and created_at, SQLite decides which one comes back. When no row matches,
          // the result is null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            // Non-null primitive columns are read without an isNull check. A SQL NULL in any of
            // these reads back as 0.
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
            // attach_progress is read into an Integer, not an int, so a NULL column stays null
            // instead of turning into 0.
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
            // Booleans are stored as integers. Any non-zero value counts as true, so 1 or 2 gives
            // true, and 0 or NULL (which reads as 0) gives false.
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
            // header_icon is kept as a raw int, so NULL reads as 0.
            final int _tmpHeaderIcon;
            _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
            // is_hidden is passed on as a raw int, not turned into a boolean, so values other than
            // 0 and 1 reach Conversation unchanged.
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
            // to_users is stored as JSON text and becomes a List<Long> through the converter. The
            // converter gets null when the column is NULL, and what comes back in that case is up
            // to the converter.
            final List<Long> _tmpToUsers;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfToUsers)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
            }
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
            // is_translation_failed is also kept as an int, unlike isMessageEdited and
            // isMessageDeleted, which are turned into booleans above.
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
            // message_receivers works the same way as to_users, but is read into a List<String>.
            final List<String> _tmpMessageReceivers;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
            }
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
            // Arguments are passed by position, so their order must match the Conversation
            // constructor exactly. Most of them are Strings, so swapping two neighbours still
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
    }, arg3);
  }
}
