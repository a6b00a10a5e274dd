package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;

import androidx.room.EntityInsertionAdapter;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the conversation table. It maps every column of a row into a Conversation and
 * writes attachment and status updates through shared statements.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  /**
   * Turns list columns stored as text into Java lists when rows are read.
   */
  public final JsonListConverter __converters = new JsonListConverter();

  public final SharedSQLiteStatement __updateAttachmentFields;

  public final SharedSQLiteStatement __updateStatus;

  public final SharedSQLiteStatement __clearMessage;

  public final SharedSQLiteStatement __markRead;

  public final SharedSQLiteStatement __deleteByMessageId;

  // Oldest non-reaction message of a thread whose status is one of the given ones.
  @Override
  public Conversation getFirstMatchingMessage(final long chatThreadId,
      final String messageThreadId, final List<Integer> statuses) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select*from conversation where thread_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and status IN (");
    final int _inputSize = statuses.size();
    // The placeholder count must equal statuses.size(), because the loop below binds one value per
    // element. A null list throws at size() before any SQL is built. An empty list gives "IN ()",
    // which SQLite treats as false, so the method returns null.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // IS rather than = so that a null messageThreadId matches rows whose message_thread_id is
    // NULL. With =, a NULL comparison is never true and a null argument would never find a row.
    _stringBuilder.append(") and content_type != 'Reaction' and message_thread_id IS ");
    _stringBuilder.append("?");
    _stringBuilder.append(" order by message_order_id asc limit 1");
    final String _sql = _stringBuilder.toString();
    // One slot for thread_id, one per status and one for message_thread_id. For example, 3
    // statuses give 1 + 3 + 1 = 5 arguments, and message_thread_id binds at index 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatThreadId);
    _argIndex = 2;
    for (Integer _item : statuses) {
      // Each Integer is unboxed here, so a null element in statuses throws NullPointerException.
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Position right after the last status placeholder. This must stay in step with the SQL text
    // above, or message_thread_id lands on a status slot.
    _argIndex = 1 + _inputSize + 1;
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    // This is a blocking query. It must not run on a thread that is inside a coroutine-based Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookups throw if the name is missing from the result set. A renamed column in the
      // Conversation table must be renamed here too.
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
      final int _cursorIndexOfIsEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
      final int _cursorIndexOfRefBody = CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
      final int _cursorIndexOfContentValue = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
      final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
      final int _cursorIndexOfContentKind = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
      final int _cursorIndexOfContentUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
      final int _cursorIndexOfContentLocalUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
      final int _cursorIndexOfThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_urls");
      final int _cursorIndexOfThumbLocalUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_thumb_urls");
      final int _cursorIndexOfQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_thumb_url");
      final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_local_thumb_url");
      final int _cursorIndexOfQuoteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_json");
      final int _cursorIndexOfHeaderTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "header_text");
      final int _cursorIndexOfHeaderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon");
      final int _cursorIndexOfHeaderHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
      final int _cursorIndexOfTranslationLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
      final int _cursorIndexOfHeaderIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
      final int _cursorIndexOfToUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "to_users");
      final int _cursorIndexOfContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "content_remote_file_ids");
      final int _cursorIndexOfThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_remote_file_ids");
      final int _cursorIndexOfEncryptionType = CursorUtil.getColumnIndexOrThrow(_cursor, "encryption_type");
      final int _cursorIndexOfIsTranslationFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "is_translation_failed");
      final int _cursorIndexOfSenderName = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_name");
      final int _cursorIndexOfSenderAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_avatar");
      final int _cursorIndexOfMentionedUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "mention_users");
      final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
      final int _cursorIndexOfTargetThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
      final int _cursorIndexOfTargetUseres = CursorUtil.getColumnIndexOrThrow(_cursor, "message_receivers");
      final int _cursorIndexOfActualSender = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_link_id");
      final int _cursorIndexOfMessageOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sequence_id");
      final int _cursorIndexOfTimeOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_order_id");
      final int _cursorIndexOfLatestFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_fetch_time");
      final Conversation _result;
      // Only the first row is read. With order by message_order_id asc limit 1, that is the lowest
      // ordered match. No match yields null, not an exception.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
        final String _tmpFromUser;
        // Nullable text columns are checked with isNull before reading. Columns read straight into
        // long or int are not checked for NULL.
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMessageId);
        }
        final long _tmpChatThreadId;
        _tmpChatThreadId = _cursor.getLong(_cursorIndexOfThreadId);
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
        // Read as Integer so that a NULL progress stays null instead of becoming 0.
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
        // Booleans are stored as integers. Any non-zero value reads as true.
        final boolean _tmpIsEdited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEdited);
        _tmpIsEdited = _tmp != 0;
        final boolean _tmpIsDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_1 != 0;
        final String _tmpRefBody;
        if (_cursor.isNull(_cursorIndexOfRefBody)) {
          _tmpRefBody = null;
        } else {
          _tmpRefBody = _cursor.getString(_cursorIndexOfRefBody);
        }
        final String _tmpContentType;
        if (_cursor.isNull(_cursorIndexOfContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
        }
        final String _tmpContentValue;
        if (_cursor.isNull(_cursorIndexOfContentValue)) {
          _tmpContentValue = null;
        } else {
          _tmpContentValue = _cursor.getString(_cursorIndexOfContentValue);
        }
        final String _tmpContentJson;
        if (_cursor.isNull(_cursorIndexOfContentJson)) {
          _tmpContentJson = null;
        } else {
          _tmpContentJson = _cursor.getString(_cursorIndexOfContentJson);
        }
        final String _tmpContentKind;
        if (_cursor.isNull(_cursorIndexOfContentKind)) {
          _tmpContentKind = null;
        } else {
          _tmpContentKind = _cursor.getString(_cursorIndexOfContentKind);
        }
        final String _tmpContentUrls;
        if (_cursor.isNull(_cursorIndexOfContentUrls)) {
          _tmpContentUrls = null;
        } else {
          _tmpContentUrls = _cursor.getString(_cursorIndexOfContentUrls);
        }
        final String _tmpContentUploadStatus;
        if (_cursor.isNull(_cursorIndexOfContentUploadStatus)) {
          _tmpContentUploadStatus = null;
        } else {
          _tmpContentUploadStatus = _cursor.getString(_cursorIndexOfContentUploadStatus);
        }
        final String _tmpContentLocalUrls;
        if (_cursor.isNull(_cursorIndexOfContentLocalUrls)) {
          _tmpContentLocalUrls = null;
        } else {
          _tmpContentLocalUrls = _cursor.getString(_cursorIndexOfContentLocalUrls);
        }
        final String _tmpThumbUrls;
        if (_cursor.isNull(_cursorIndexOfThumbUrls)) {
          _tmpThumbUrls = null;
        } else {
          _tmpThumbUrls = _cursor.getString(_cursorIndexOfThumbUrls);
        }
        final String _tmpThumbLocalUrls;
        if (_cursor.isNull(_cursorIndexOfThumbLocalUrls)) {
          _tmpThumbLocalUrls = null;
        } else {
          _tmpThumbLocalUrls = _cursor.getString(_cursorIndexOfThumbLocalUrls);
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
        final String _tmpHeaderTitle;
        if (_cursor.isNull(_cursorIndexOfHeaderTitle)) {
          _tmpHeaderTitle = null;
        } else {
          _tmpHeaderTitle = _cursor.getString(_cursorIndexOfHeaderTitle);
        }
        final int _tmpHeaderIcon;
        _tmpHeaderIcon = _cursor.getInt(_cursorIndexOfHeaderIcon);
        final int _tmpHeaderHidden;
        _tmpHeaderHidden = _cursor.getInt(_cursorIndexOfHeaderHidden);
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
        final String _tmpHeaderIconUrl;
        if (_cursor.isNull(_cursorIndexOfHeaderIconUrl)) {
          _tmpHeaderIconUrl = null;
        } else {
          _tmpHeaderIconUrl = _cursor.getString(_cursorIndexOfHeaderIconUrl);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        // to_users holds a serialized list. The raw text, possibly null, is passed to the
        // converter to become List<Long>.
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfToUserIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfToUserIds);
        }
        final List<Long> _tmpToUserIds;
        _tmpToUserIds = __converters.toLongList(_tmp_2);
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
        final String _tmpSenderAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfSenderAvatarUrl)) {
          _tmpSenderAvatarUrl = null;
        } else {
          _tmpSenderAvatarUrl = _cursor.getString(_cursorIndexOfSenderAvatarUrl);
        }
        final String _tmpMentionedUsers;
        if (_cursor.isNull(_cursorIndexOfMentionedUsers)) {
          _tmpMentionedUsers = null;
        } else {
          _tmpMentionedUsers = _cursor.getString(_cursorIndexOfMentionedUsers);
        }
        final String _tmpTarget;
        if (_cursor.isNull(_cursorIndexOfTarget)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
        }
        final String _tmpTargetThreadId;
        if (_cursor.isNull(_cursorIndexOfTargetThreadId)) {
          _tmpTargetThreadId = null;
        } else {
          _tmpTargetThreadId = _cursor.getString(_cursorIndexOfTargetThreadId);
        }
        // message_receivers is a serialized list, converted to List<String> the same way.
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfTargetUseres)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfTargetUseres);
        }
        final List<String> _tmpTargetUserIds;
        _tmpTargetUserIds = __converters.toStringList(_tmp_3);
        final String _tmpActualSender;
        if (_cursor.isNull(_cursorIndexOfActualSender)) {
          _tmpActualSender = null;
        } else {
          _tmpActualSender = _cursor.getString(_cursorIndexOfActualSender);
        }
        final long _tmpMessageOrder;
        _tmpMessageOrder = _cursor.getLong(_cursorIndexOfMessageOrder);
        final String _tmpTimeOrderId;
        if (_cursor.isNull(_cursorIndexOfTimeOrderId)) {
          _tmpTimeOrderId = null;
        } else {
          _tmpTimeOrderId = _cursor.getString(_cursorIndexOfTimeOrderId);
        }
        final long _tmpLatestFetchTime;
        _tmpLatestFetchTime = _cursor.getLong(_cursorIndexOfLatestFetchTime);
        // Arguments are positional. Their order must match the Conversation constructor's
        // parameter order exactly, or values land in the wrong fields without any compile error
        // where types coincide.
        _result = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMsgId,_tmpChatThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsEdited,_tmpIsDeleted,_tmpRefBody,_tmpContentType,_tmpContentValue,_tmpContentJson,_tmpContentKind,_tmpContentUrls,_tmpContentUploadStatus,_tmpContentLocalUrls,_tmpThumbUrls,_tmpThumbLocalUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderTitle,_tmpHeaderIcon,_tmpHeaderHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconUrl,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatarUrl,_tmpMentionedUsers,_tmpTarget,_tmpTargetThreadId,_tmpTargetUserIds,_tmpActualSender,_tmpMessageOrder,_tmpTimeOrderId,_tmpLatestFetchTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the arguments to the shared update statement and runs it in a transaction.
  @Override
  public Object updateAttachmentAndStatus(final String id, final String attachment,
      final String algo, final String thumb, final String mime, final int status,
      final Integer progress, final String sharedKey, final String sharedIv,
      final String name, final long modified, final Continuation<? super Unit> continuation) {
    // The Callable runs through Room's coroutine support with inTransaction set to true. The
    // returned Object is the suspend-function result for the given continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is reused across calls. It must be released after every acquire,
        // which the finally block below does.
        final SupportSQLiteStatement _stmt = __updateAttachmentFields.acquire();
        // Indices 1 to 10 are the new column values and 11 is the id. Positions must follow the
        // placeholder order of the statement's SQL.
        int _argIndex = 1;
        if (attachment == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, attachment);
        }
        _argIndex = 2;
        if (algo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, algo);
        }
        _argIndex = 3;
        if (thumb == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, thumb);
        }
        _argIndex = 4;
        if (mime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, mime);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 6;
        // A null progress is stored as NULL, not 0, so readers can tell "no progress" apart from
        // zero.
        if (progress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, progress);
        }
        _argIndex = 7;
        if (sharedKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sharedKey);
        }
        _argIndex = 8;
        if (sharedIv == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, sharedIv);
        }
        _argIndex = 9;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 10;
        // The modified timestamp is bound as given. No current time is taken here.
        _stmt.bindLong(_argIndex, modified);
        _argIndex = 11;
        // A null id binds NULL.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        // The update runs in an explicit transaction. setTransactionSuccessful is reached only if
        // executeUpdateDelete returns without throwing, so a failure ends the transaction without
        // committing. The affected row count is ignored.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction runs before the statement is released, on success or failure.
          __db.endTransaction();
          __updateAttachmentFields.release(_stmt);
        }
      }
    }, continuation);
  }
}
