package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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

// Room DAO implementation for the conversation table: a paged message query and
// several update statements that run inside a transaction.
public final class ConversationDaoImpl2 implements ConversationDao {
  /**
   * Turns the JSON text of the to_users and message_receivers columns into lists while rows are
   * read; one instance is shared by all reads.
   */
  public final JsonListConverter converters = new JsonListConverter();
  public final RoomDatabase __db;
  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;
  public final SharedSQLiteStatement __firstPreparedStmt;
  public final SharedSQLiteStatement __secondPreparedStmt;
  public final SharedSQLiteStatement __preparedStmtOfMarkMessageEdited;
  public final SharedSQLiteStatement __fourthPreparedStmt;
  public final SharedSQLiteStatement __preparedStmtOfUpdateContentUrls;
  public final SharedSQLiteStatement __preparedStmtOfUpdateThumbUrls;
  public final SharedSQLiteStatement __seventhPreparedStmt;
  public final SharedSQLiteStatement __eighthPreparedStmt;
  public final SharedSQLiteStatement __ninthPreparedStmt;
  public final SharedSQLiteStatement __preparedStmtOfUpdateEncryption;

  @Override
  public Object updateMessageOrderId(final String messageId, final String orderId,
      Continuation<? super Unit> $completion) {
    // Passing true makes Room run the callable as a write transaction, and the caller suspends
    // until it returns or throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A shared statement is compiled once and handed out here. It must go back through
        // release() in the finally block, including when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEncryption.acquire();
          // Slot numbers must match the placeholders of the SQL this holder prepares. Slot 1 takes
          // orderId and slot 2 messageId, the reverse of the parameter order.
          int _argIndex = 1;
          // A null Java string is bound as SQL NULL instead of failing, so a null orderId writes
          // NULL.
          if (orderId == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, orderId);
          }
          _argIndex = 2;
          // When messageId is null the slot is bound to NULL.
          if (messageId == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, messageId);
          }
        // The transaction opens only after every slot is bound, so a binding error never leaves a
        // transaction open.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // This is reached only if the update did not throw. Otherwise endTransaction() rolls the
          // write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction() must run before release(), so the statement is not reused while the
          // transaction is still open.
          __db.endTransaction();
          __preparedStmtOfUpdateEncryption.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateContentUrls(final String messageId, final String localContentUrls,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentUrls.acquire();
          // Slot 1 takes localContentUrls and slot 2 messageId, the reverse of the parameter
          // order.
          int _argIndex = 1;
          if (localContentUrls == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, localContentUrls);
          }
          _argIndex = 2;
          if (messageId == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, messageId);
          }
        // The transaction opens only after binding, for the same reason as in the other update
        // methods.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is returned even when the update throws. Without this, the next
          // acquire() could not reuse it.
          __preparedStmtOfUpdateContentUrls.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Rewrites one message's text, edited flag and modification time in a single transactional
   * update.
   */
  @Override
  public Object markMessageEdited(final String messageId, final String newMessage, final int edited,
      final long modifiedAt, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMessageEdited.acquire();
          // The bind order differs from the parameter order: messageId, modifiedAt, edited, then
          // newMessage. Each slot has to follow the placeholders of the prepared SQL.
          int _argIndex = 1;
          if (messageId == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, messageId);
          }
          _argIndex = 2;
          _stmt.bindLong(_argIndex, modifiedAt);
          _argIndex = 3;
          // The int flag is widened to a long for binding, so 1 is stored as the integer 1.
          _stmt.bindLong(_argIndex, edited);
          _argIndex = 4;
          // A null newMessage is written as SQL NULL rather than skipped.
          if (newMessage == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, newMessage);
          }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkMessageEdited.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateThumbUrls(final String messageId, final String localThumbUrls,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThumbUrls.acquire();
          // Slot 1 takes localThumbUrls and slot 2 messageId, the reverse of the parameter order.
          int _argIndex = 1;
          if (localThumbUrls == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, localThumbUrls);
          }
          _argIndex = 2;
          if (messageId == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, messageId);
          }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateThumbUrls.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns one page of visible, non-reaction messages in a thread, newest message_order_id first.
   * This call blocks, so it must not run on the main thread.
   */
  @Override
  public List<Conversation> getPagedMessagesDesc(final long threadId, final String maxId,
      final int offset, final int limit, final String messageThreadId) {
    // message_thread_id IS ? matches NULL to NULL, so a null messageThreadId returns only rows
    // without a message thread. A NULL maxId makes "> ?" unknown for every row, so the page is
    // empty. Rows with NULL content_type fail the != test and are left out too.
    final String _sql = "select * from conversation where thread_id = ? and message_order_id > ? and is_hidden = 0 and content_type != 'Reaction' and message_thread_id IS ? order by message_order_id DESC LIMIT ? OFFSET ?";
    // The 5 is the number of placeholders. It must change whenever a ? is added to or removed from
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // The bind order follows the SQL, not the signature: LIMIT (slot 4) is bound before OFFSET
    // (slot 5), although offset comes first among the parameters.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    if (maxId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, maxId);
    }
    _argIndex = 3;
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    _argIndex = 4;
    // With limit 20 and offset 40, rows 41 to 60 of the descending order come back. Limit 0
    // returns an empty list. SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    // Throws if called on the main thread, unless the database was built to allow main-thread
    // queries.
    __db.assertNotMainThread();
    // The cursor and the pooled query are both freed in the finally block below, whether mapping
    // succeeds or throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once, before the loop. Because the query is select *, a column
      // missing from the table makes this throw instead of returning partial rows.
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
      // The list is sized to the row count up front, so a full page needs no growth.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Conversation _item;
        final long _tmpId;
        // Columns read without an isNull check map to primitives in Conversation and are treated
        // as non-null.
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
        // Attach progress is kept as a boxed Integer, so a NULL column stays null instead of
        // becoming 0.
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
        // Any non-zero stored value counts as edited, not only 1.
        _tmpIsMessageEdited = _tmp != 0;
        final boolean _tmpIsMessageDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMessageDeleted);
        // Any non-zero stored value counts as deleted.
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
        // The WHERE clause keeps only is_hidden = 0, so this is always 0 for rows returned here.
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
        // The raw JSON text is read first, and NULL stays null. The converter then builds the list
        // that Conversation stores.
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfToUsers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
        }
        final List<Long> _tmpToUsers;
        // A NULL column reaches the converter as null. What comes back in that case is up to the
        // converter.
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
        // For returned rows this equals the bound messageThreadId, null included, because the
        // query compares it with IS.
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
        // Same handling as to_users, but the JSON is read as a list of strings.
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
        // message_order_id is read as text, matching the string bound for maxId.
        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
          _tmpMessageOrderId = null;
        } else {
          _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
        }
        final long _tmpAckFetchTime;
        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
        // Arguments are positional. Their order must follow the Conversation constructor exactly,
        // because adjacent String or int columns that are swapped still compile.
        _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing the query returns the RoomSQLiteQuery to
      // Room's pool. It must not be used after release().
      _cursor.close();
      _statement.release();
    }
  }
}
