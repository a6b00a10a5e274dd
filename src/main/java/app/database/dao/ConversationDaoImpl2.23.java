package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the conversation table. Both reads select every column and build a full
 * Conversation per row, so their column lists and constructor calls must stay in step with each
 * other and with the table.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  /**
   * This one converter instance handles the list-valued columns (to_users, message_receivers) for
   * every row read by this class.
   */
  public final JsonListConverter converters = new JsonListConverter();
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<Conversation> insertionAdapter;
  public final EntityDeletionOrUpdateAdapter<Conversation> deletionOrUpdateAdapter;
  public final SharedSQLiteStatement primarySharedStatement;
  public final SharedSQLiteStatement secondarySharedStatement;

  /**
   * Blocking lookup of a single conversation row by message_id. It returns null when no row
   * matches, including when messageId is null.
   */
  @Override
  @SuppressWarnings("unchecked")
  public com.selmetro.signalmessenger.database.entities.Conversation getMessageByIdOnce(final String messageId) {
    final String _sql = "select * from conversation where message_id = ?";
    // The statement comes from Room's pool and is sized for exactly one bind argument, matching
    // the single placeholder. It must be released once reading is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null messageId is bound as SQL NULL, and "message_id = NULL" is never true in SQL. A null
    // argument therefore matches no row, and the method returns null rather than the rows whose
    // message_id is null.
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // This is a blocking read on the calling thread. Room makes this call fail at once if it is
    // made from inside a suspending transaction on this database, instead of letting it run
    // outside that transaction.
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed and the cursor is read directly. The whole result is
    // consumed before the cursor is closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before any row is read, so the per-row code below
      // works by index only. Each lookup throws if the column is missing from the "select *"
      // result. Renaming or dropping a column in the table therefore fails here at the first
      // query, not at compile time.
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
      // These three column names are camelCase while the rest are snake_case. The lookup string
      // must match the table's column name exactly, so do not "tidy" them unless the column names
      // change too.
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
      // Assigned on both branches below, so the method returns either a fully built row or null,
      // never a partly filled object.
      final com.selmetro.signalmessenger.database.entities.Conversation _result;
      // Only the first row is used. message_id is not made unique by this query and there is no
      // ORDER BY. If several rows share a message_id, which one comes back is up to SQLite, and
      // the rest are ignored. An empty cursor gives null.
      if (_cursor.moveToFirst()) {
        // Columns read with getLong or getInt have no null check, unlike the String columns. They
        // are expected never to hold SQL NULL.
        final long _tmpId;
        // The primary key is read without a null check. Every row returned here is expected to
        // carry an id.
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
        // attach_progress is the one integer column read into a nullable Integer. SQL NULL stays
        // null and is kept distinct from a stored 0.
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
        // Stored as an integer. Any non-zero value reads as true, so a stored 2 gives true just as
        // 1 does, and only 0 gives false.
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
        final int _tmpHeaderIcon;
        _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
        // is_hidden is read as a plain int, not converted to boolean. Whatever integer is stored
        // passes through to Conversation unchanged.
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
        // to_users is stored as text and turned into List<Long> by the converter. A SQL NULL is
        // handed to the converter as a null String, so the converter decides what a missing list
        // becomes.
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfToUserIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfToUserIds);
        }
        final List<Long> _tmpToUserIds;
        // The converter's result goes straight into the constructor. Whether a null or malformed
        // text value gives null, an empty list or an exception is decided by JsonListConverter.
        _tmpToUserIds = converters.jsonToLongList(_tmp_2);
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
        // Like is_hidden, this flag stays an int, so values other than 0 and 1 are not folded to
        // true or false here.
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
        // message_receivers is stored as text and converted to List<String>. As with to_users, a
        // SQL NULL reaches the converter as null.
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
        }
        final List<String> _tmpMessageReceivers;
        // As with to_users, the converter alone decides what a null or unparsable
        // message_receivers value becomes.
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
        // ack_fetch_time is read as a long with no null check, like the other numeric columns.
        final long _tmpAckFetchTime;
        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
        // Arguments are passed by position, so this order must match the Conversation constructor
        // exactly. Several neighbours share a type (many Strings, several longs and ints), so a
        // swap would compile and silently put values in the wrong fields. A new column needs its
        // index lookup, its read and its argument added here and in the same place in
        // getMessagesByStatus.
        _result = new com.selmetro.signalmessenger.database.entities.Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspend lookup of every row in one thread with the given status, oldest created_at first. It
   * returns an empty list when none match.
   */
  @Override
  public Object getMessagesByStatus(final long threadId, final int status, final Continuation<? super List<com.selmetro.signalmessenger.database.entities.Conversation>> continuation) {
    // Rows come back in ascending created_at order. Rows with equal created_at have no defined
    // order between them, so callers that need a stable order cannot rely on the sequence among
    // ties.
    final String _sql = "select * from conversation where status = ? and thread_id = ?  order by created_at";
    // Pooled statement sized for the two placeholders; its release happens inside the Callable,
    // not in this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bind slots follow the order of the placeholders in the SQL, not the order of the method
    // parameters. Status goes into slot 1 and threadId into slot 2. Swapping them would still run
    // without error but would filter on the wrong columns.
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, threadId);
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // The Object return lets a suspend caller get back either the list or the coroutine suspension
    // marker. The Callable runs on Room's query executor rather than the caller's thread. false
    // means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<com.selmetro.signalmessenger.database.entities.Conversation>>() {
      @Override
      public List<com.selmetro.signalmessenger.database.entities.Conversation> call() throws Exception {
        // The statement is captured by the Callable and is read and released inside call(), not
        // before this method returns. Binding must be complete before execute is reached, and
        // _statement must not be used outside call().
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same column set and lookup rules as in getMessageByIdOnce. A column missing from the
          // table throws here, inside the Callable, and the exception reaches the suspended
          // caller.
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
          // The list is sized from the row count up front. A thread with no rows of this status
          // gives an empty list, never null, unlike getMessageByIdOnce, which gives null when
          // nothing matches.
          final List<com.selmetro.signalmessenger.database.entities.Conversation> _result = new ArrayList<com.selmetro.signalmessenger.database.entities.Conversation>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances the cursor and
          // ends the loop once the rows run out.
          while (_cursor.moveToNext()) {
            final com.selmetro.signalmessenger.database.entities.Conversation _item;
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
            // Nullable Integer, so a missing progress value stays null rather than becoming 0.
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
            // Same integer-to-boolean rule as the single-row read: non-zero is true, 0 is false.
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
            // Text form of to_users, converted to List<Long> just below. A null column value is
            // passed through to the converter as null.
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfToUserIds)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfToUserIds);
            }
            final List<Long> _tmpToUserIds;
            _tmpToUserIds = converters.jsonToLongList(_tmp_2);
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
            // Text form of message_receivers, converted to List<String> just below.
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
            }
            final List<String> _tmpMessageReceivers;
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
            // Same positional constructor call as in getMessageByIdOnce. The two must be kept
            // identical whenever Conversation's columns or constructor change, or the two queries
            // will build differently shaped objects from the same row.
            _item = new com.selmetro.signalmessenger.database.entities.Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when mapping a row throws partway
          // through the list.
          _cursor.close();
          // The statement is released here, inside the Callable, because the query runs after
          // getMessagesByStatus has already returned its suspension result. Releasing it earlier
          // would hand a pooled statement back while it is still needed.
          _statement.release();
        }
      }
    }, continuation);
  }
}
