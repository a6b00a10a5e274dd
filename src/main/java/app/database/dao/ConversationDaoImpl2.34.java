package app.database.dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.JsonListConverter;

import com.selmetro.signalmessenger.database.entities.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the conversation table. Every read maps all 59 columns into one
 * Conversation, so a column added to the entity has to be added to both the index lookups and the
 * constructor call.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  /**
   * Turns the JSON text in to_users and message_receivers into lists; every other column is read
   * as stored.
   */
  public final JsonListConverter __converters = new JsonListConverter();

  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  /**
   * Each shared statement is compiled once and handed out by acquire(); the caller must release()
   * it so the next acquire() can reuse it.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSender;

  public final SharedSQLiteStatement __preparedStmtOfMarkReadStatus;

  public final SharedSQLiteStatement __preparedStmtOfDeleteMessageWithMsgId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteMessageWithThreadId;

  public final SharedSQLiteStatement __preparedStmtOfDeletePendingMessage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateQuoteLocalThumbUrl;

  /**
   * Emits the full table as a list and re-runs the query whenever the conversation table is
   * invalidated by a write. Rows come in whatever order SQLite returns them, since the query has
   * no ORDER BY.
   */
  @Override
  public LiveData<List<Conversation>> observeAllMessages() {
    final String _sql = "select * from conversation";
    // The query takes no bind arguments, hence 0. This one object is reused by every re-run of the
    // callable below and released only in finalize().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name given here must match the table the query reads, or writes will not refresh
    // observers. The false flag means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        // The null cancellation signal means a running query cannot be cancelled; the cursor is
        // closed in the finally block even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run, not once per row. A column missing from
          // the result makes the lookup throw instead of reading the wrong column.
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
          // Sized to the row count so the list does not grow while filling; an empty table yields
          // an empty list, never null.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            // Columns read into primitives (id, times, status, types, flags, sequence id) have no
            // null check, so they must not hold NULL.
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpFromUser;
            // Nullable text columns keep SQL NULL as Java null instead of reading it as a string.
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
            // Boxed so that NULL progress stays distinct from a progress of 0.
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
            // Stored as an integer: any nonzero value, for example 2, reads as true, and only 0
            // reads as false.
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
            // header_icon, is_hidden and is_translation_failed stay as raw ints and are not
            // converted to booleans, so values other than 0 and 1 reach the entity unchanged.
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
            // The raw JSON text, or null when the column is NULL, is handed to the converter. The
            // list it returns is what Conversation receives.
            final List<Long> _tmpToUsers;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfToUsers)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
            }
            _tmpToUsers = __converters.jsonToLongList(_tmp_2);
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
            // Same pattern as to_users, but parsed as a list of strings.
            final List<String> _tmpMessageReceivers;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
            }
            _tmpMessageReceivers = __converters.jsonToStringList(_tmp_3);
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
            // Arguments are positional and must follow the Conversation constructor's parameter
            // order exactly. Swapping two arguments of the same type, such as two strings, would
            // still compile but fill the wrong fields.
            _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the acquired query to Room's pool once the callable itself is collected, because
      // the LiveData may re-run the query at any time until then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Coroutine entry point: the work runs on Room's executor and the result resumes the given
   * continuation. The number of rows changed is discarded, so a call that matches no row completes
   * the same way as one that does.
   */
  @Override
  public Object updateQuoteLocalThumbUrl(final String userId, final String messageId,
      final long threadId, final Continuation<? super Unit> continuation) {
    // The true flag tells Room this work runs in a transaction, so it is scheduled with the other
    // write work.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuoteLocalThumbUrl.acquire();
        // Bind indexes are 1-based and follow the placeholder order of the shared statement, not
        // the parameter order. userId is the first parameter but binds last, at 3.
        int _argIndex = 1;
        // A null messageId is bound as SQL NULL and not as text.
        if (messageId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 2;
        // threadId is a primitive, so it is always bound as a number.
        _stmt.bindLong(_argIndex, threadId);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        // Starting the transaction after binding keeps bind errors outside it. If
        // executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
        // the change back.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction comes before release so the statement goes back to the pool only after
          // the transaction is finished. Both run on every path, so a failed update neither leaves
          // a transaction open nor keeps the statement checked out.
          __db.endTransaction();
          __preparedStmtOfUpdateQuoteLocalThumbUrl.release(_stmt);
        }
      }
    }, continuation);
  }

}
