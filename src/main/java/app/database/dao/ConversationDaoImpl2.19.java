package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.models.ConversationAllMedia;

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

/**
 * Room DAO for the conversation table. The suspend methods run through CoroutinesRoom, while
 * updateDeliveredAndReadUsers blocks its caller.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Conversation> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

  public final SharedSQLiteStatement deleteStatement;

  public final SharedSQLiteStatement deleteAllStatement;

  public final SharedSQLiteStatement updateStatusStatement;

  public final SharedSQLiteStatement clearHiddenStatement;

  public final SharedSQLiteStatement clearStatement4;

  public final SharedSQLiteStatement markReadStatement3;

  public final SharedSQLiteStatement clearStatement;

  /**
   * A single converter instance is shared by every mapping that turns a stored list column back
   * into a List.
   */
  public final JsonListConverter converters = new JsonListConverter();

  @Override
  public Object updateMessageDeleted(final String messageId, final int messageDelete, final long modifiedAt,
      final Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable inside a transaction, so binding, execution and
    // release happen together. The values bound are the final parameters captured by the callable.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Placeholders are bound as 1 = modifiedAt, 2 = messageDelete, 3 = messageId, and this
        // order must match the statement's SQL. A null messageId is bound as SQL NULL rather than
        // throwing.
        final SupportSQLiteStatement _stmt = clearHiddenStatement.b();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, modifiedAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, messageDelete);
        _argIndex = 3;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageId);
        }
        database.e();
        try {
          _stmt.M0();
          database.Q();
          return Unit.INSTANCE;
        } finally {
          database.k();
          clearHiddenStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateContentType(final String messageId, final String contentType, final long modifiedAt,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Placeholders are bound as 1 = contentType, 2 = modifiedAt, 3 = messageId. A null
        // contentType or messageId is bound as SQL NULL.
        final SupportSQLiteStatement _stmt = markReadStatement3.b();
        int _argIndex = 1;
        if (contentType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, contentType);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, modifiedAt);
        _argIndex = 3;
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageId);
        }
        // Execution and the shared-statement release below follow the same finally pattern as
        // updateMessageDeleted.
        database.e();
        try {
          _stmt.M0();
          database.Q();
          return Unit.INSTANCE;
        } finally {
          database.k();
          markReadStatement3.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Unlike the two suspend updates above, this method does not go through CoroutinesRoom. It does
   * all its work on the calling thread and blocks until the write finishes.
   */
  @Override
  public void updateDeliveredAndReadUsers(final String messageId, final String deliveredUsers,
      final String readUsers, final long modifiedAt) {
    database.d();
    // Four placeholders are bound in order: 1 = deliveredUsers, 2 = readUsers, 3 = modifiedAt, 4 =
    // messageId. Either user string may be null and is then stored as NULL.
    final SupportSQLiteStatement _stmt = clearStatement.b();
    int _argIndex = 1;
    if (deliveredUsers == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deliveredUsers);
    }
    _argIndex = 2;
    if (readUsers == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readUsers);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, modifiedAt);
    _argIndex = 4;
    if (messageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageId);
    }
    database.e();
    try {
      _stmt.M0();
      database.Q();
    } finally {
      database.k();
      clearStatement.release(_stmt);
    }
  }

  // Loads the conversation with the given message order id, or null when there is none.
  @Override
  public Object getByMessageOrderId(final String id,
      final Continuation<? super Conversation> $completion) {
    // A null id binds NULL, and an equality test against NULL is never true in SQL. So a null id
    // returns null even when rows with a NULL message_order_id exist.
    final String _sql = "select * from conversation where message_order_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The cancellation signal lets a cancelled coroutine abort the running query. Passing false
    // below means this read runs without a transaction.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Conversation>() {
      @Override
      public Conversation call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indices are looked up by column name because the query selects *. The table's column
          // order therefore does not matter here, but every named column must exist.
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
          final int _cursorIndexOfIsMessageEdited = CursorUtil.e(_cursor, "isMessageEdited");
          final int _cursorIndexOfIsMessageDeleted = CursorUtil.e(_cursor, "isMessageDeleted");
          final int _cursorIndexOfRefMessageBody = CursorUtil.e(_cursor, "refMessageBody");
          final int _cursorIndexOfContentJsonType = CursorUtil.e(_cursor, "content_json_type");
          final int _cursorIndexOfContentJsonData = CursorUtil.e(_cursor, "content_json_data");
          final int _cursorIndexOfContentJson = CursorUtil.e(_cursor, "content_json");
          final int _cursorIndexOfContentText = CursorUtil.e(_cursor, "content_type");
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
          final int _cursorIndexOfThumbRemoteFileIds = CursorUtil.e(_cursor, "thumb_remote_file_ids");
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
          final int _cursorIndexOfAcknowlegeFetchTime = CursorUtil.e(_cursor, "ack_fetch_time");
          final Conversation _result;
          // Only the first row is mapped. If several rows share the same order id, the others are
          // ignored, and an empty result gives null.
          if(_cursor.moveToFirst()) {
            // Columns read straight into primitives have no null check. A NULL in one of them
            // comes back as a number rather than null.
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
            // attach_progress is the integer column kept nullable, so a missing progress stays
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
            // Flags are stored as integers, and any nonzero value reads as true.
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
            final String _tmpContentText;
            if (_cursor.isNull(_cursorIndexOfContentText)) {
              _tmpContentText = null;
            } else {
              _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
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
            // The raw to_users text, including null, is passed unchanged to the converter. The
            // converter alone decides what a missing or empty list becomes.
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfToUsers)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
            }
            final List<Long> _tmpToUsers = converters.stringToLongList(_tmp_2);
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
            // message_receivers follows the same path as to_users, but it is converted to a list
            // of strings instead of longs.
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
            }
            final List<String> _tmpMessageReceivers = converters.stringToStringList(_tmp_3);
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
            _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAcknowlegeFetchTime);
            // Arguments are positional and many share a type, so this list must follow the
            // Conversation constructor's parameter order exactly. Swapping two String or long
            // values still compiles and silently puts data in the wrong field.
            _result = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentText,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query in finally frees both even when
          // mapping throws. The query object must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists the media entries of a thread, newest first.
  @Override
  public Object getAllMedia(final long threadId,
      final Continuation<? super List<ConversationAllMedia>> $completion) {
    // Only rows whose content_type is one of the listed literals count as media. Rows come newest
    // first by created_at, and rows with equal created_at have no defined order.
    final String _sql = "SELECT message_id as messageId, local_content_urls as localContentUrls ,local_thumb_urls as localThumbUrls , content_type as contentType FROM conversation WHERE content_type in('Image','Video','Camera','Audio','Voice','File','Document','Giphy') AND thread_id = ? order by created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<ConversationAllMedia>>() {
      @Override
      public List<ConversationAllMedia> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The list is presized from the row count. A thread with no media yields an empty list,
          // never null.
          final List<ConversationAllMedia> _result = new ArrayList<ConversationAllMedia>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ConversationAllMedia _item;
            final String _tmpMessageId;
            // Columns are read by position 0 to 3, which matches the order of the SELECT list and
            // its aliases. Reordering or adding columns in the query without changing these
            // indices misreads fields.
            if (_cursor.isNull(0)) {
              _tmpMessageId = null;
            } else {
              _tmpMessageId = _cursor.getString(0);
            }
            final String _tmpLocalContentUrls;
            if (_cursor.isNull(1)) {
              _tmpLocalContentUrls = null;
            } else {
              _tmpLocalContentUrls = _cursor.getString(1);
            }
            final String _tmpLocalThumbUrls;
            if (_cursor.isNull(2)) {
              _tmpLocalThumbUrls = null;
            } else {
              _tmpLocalThumbUrls = _cursor.getString(2);
            }
            final String _tmpContentType;
            if (_cursor.isNull(3)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(3);
            }
            _item = new ConversationAllMedia(_tmpMessageId,_tmpLocalContentUrls,_tmpLocalThumbUrls,_tmpContentType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Same cleanup rule as the single-row query: the cursor is closed and the pooled query
          // released whether mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
