package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteCompat;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.database.entities.ConversationThread;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

// Conversation DAO implementation: reads messages after an order id and searches
// conversation threads by full text.
public final class ConversationDaoImpl2 implements ConversationDao {
  /**
   * One converter instance serves both queries, turning JSON list columns into Java lists.
   */
  public final JsonListConverter converters = new JsonListConverter();

  public final RoomDatabase database;

  public final EntityInsertionAdapter<Conversation> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public final SharedSQLiteStatement deleteStatement;

  public final SharedSQLiteStatement clearStatement4;

  public final SharedSQLiteStatement updateAttachmentFields;


  /**
   * Compiled form of a suspend function: the list is delivered through $completion, and the query
   * runs on Room's executor rather than on the caller's thread.
   */
  @Override
  public Object getMessagesAfterOrderId(final String orderId,
      final Continuation<? super List<Conversation>> $completion) {
    // Only rows strictly after the given order id are returned; the row holding that exact id is
    // excluded. There is no ORDER BY, so the list comes back in whatever order SQLite yields the
    // rows.
    final String _sql = "select * from conversation where message_order_id > ?";
    // Takes a pooled statement sized for one argument. SQL arguments count from 1, hence the index
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null order id binds SQL NULL. A comparison with NULL is never true, so the query then
    // returns an empty list rather than every row.
    if (orderId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderId);
    }
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal,
        new Callable<List<Conversation>>() {
          @Override
          public List<Conversation> call() throws Exception {
            // The cursor is closed in the finally below, so every value is copied out of it row by
            // row into the entity before returning.
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
              // Column positions are looked up by name once, before the loop.
              // getColumnIndexOrThrow throws when a column is missing, so the table must carry
              // every column listed here or the whole read fails.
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
              // Sized from the row count. With no matching rows the method returns an empty list,
              // never null.
              final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
              while (_cursor.moveToNext()) {
                final Conversation _item;
                final long _tmpId;
                // Primitive columns are read without a null check, so a NULL stored in one of them
                // comes back as 0.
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
                // Unlike the other int columns, attach_progress keeps NULL as null through the
                // boxed Integer, so "no progress value" stays distinct from 0.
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
                // Stored as an integer: any nonzero value reads as true, and 0 reads as false.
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
                // is_hidden is passed on as a raw int, not as a boolean, and so is
                // is_translation_failed below. Values other than 0 and 1 reach the entity
                // unchanged.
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
                // to_users is stored as JSON text. The raw string, which may be null, is handed to
                // the converter to become a List<Long>.
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfToUsers)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
                }
                final List<Long> _tmpToUsers;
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
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                  _tmpMessageThreadId = null;
                } else {
                  _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                // message_receivers is JSON text turned into a List<String>. Apart from to_users,
                // it is the only list-like column here that goes through the converter;
                // delivered_users, read_users, mention_users and the url columns stay raw strings.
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
                // Arguments are positional, and dozens of them share the type String. This list
                // has to follow the Conversation constructor's parameter order exactly, because
                // swapping two neighbouring strings still compiles and silently fills the wrong
                // fields.
                _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
              // release() hands the statement back to Room's shared pool, so it must not be used
              // after this point. Doing it in finally frees it even when mapping throws.
              _statement.release();
            }
          }
        }, $completion);
  }

  /**
   * Full-text search over conversation threads. It is also a suspend function in compiled form; it
   * reads inside a transaction and returns matching threads newest first.
   */
  @Override
  public Object searchThreadsFts(final String keyword,
      final Continuation<? super List<ConversationThread>> $completion) {
    // Threads are matched to their full-text rows through docid, so each row in
    // conversationThreadFts must carry the id of the thread it indexes. A thread whose text row is
    // missing, or stored under another docid, never appears in the results, even if its name
    // matches. Results come back newest first by created_at.
    final String _sql = "SELECT * FROM conversation_thread JOIN conversationThreadFts ON (conversation_thread.id = conversationThreadFts.docid) WHERE conversationThreadFts MATCH ? order by created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The keyword is handed to MATCH as a full-text query expression, not as a literal string.
    // Quotes and operators in it are interpreted by the full-text engine, and a malformed
    // expression makes the query throw rather than return an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // Passing true runs the callable in Room's transaction context, which matches the explicit
    // transaction opened inside. The query above passes false and has no transaction.
    return CoroutinesRoom.execute(database, true, _cancellationSignal,
        new Callable<List<ConversationThread>>() {
          @Override
          public List<ConversationThread> call() throws Exception {
            // The join is read under a single transaction. Nothing is written, so ending it
            // without success loses nothing.
            database.beginTransaction();
            try {
              final Cursor _cursor = DBUtil.query(database, _statement, false, null);
              try {
                // SELECT * over the join returns the columns of both tables, and positions are
                // looked up by name. A column name shared by conversation_thread and
                // conversationThreadFts would therefore make these lookups ambiguous.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfGroupInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "group_info");
                final int _cursorIndexOfGroupAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcement");
                final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
                final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                // Property and column names differ here. The group owner is read from group_admin,
                // while the admin list below comes from group_co_admins. Keep both sides in step
                // when renaming either one.
                final int _cursorIndexOfGroupOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "group_admin");
                final int _cursorIndexOfGroupAdmins = CursorUtil.getColumnIndexOrThrow(_cursor, "group_co_admins");
                final int _cursorIndexOfGroupMembersUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_members_userId");
                final int _cursorIndexOfGroupBannedMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "group_banned_members");
                // These flags come from camel-case columns (isArchived, isDeleted, isPinned,
                // isRemoved) into differently named values; isRemoved feeds the isHide value.
                final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
                final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
                final int _cursorIndexOfIsPin = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
                final int _cursorIndexOfIsHide = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
                final int _cursorIndexOfShowNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "showNotification");
                final int _cursorIndexOfLastMsgUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_update_time");
                final int _cursorIndexOfGroupCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "group_category");
                final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
                final int _cursorIndexOfMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "member_count");
                final int _cursorIndexOfJoinUrlId = CursorUtil.getColumnIndexOrThrow(_cursor, "join_url_id");
                final int _cursorIndexOfGroupVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "group_version");
                final int _cursorIndexOfMessageThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
                final int _cursorIndexOfParentMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_message_id");
                final int _cursorIndexOfRootThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "root_thread_id");
                final int _cursorIndexOfChatThreadBackgroundImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_thread_background_image_url");
                final int _cursorIndexOfChatThreadBackgroundFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_thread_background_file_path");
                final int _cursorIndexOfMessageRestriction = CursorUtil.getColumnIndexOrThrow(_cursor, "message_restriction");
                final int _cursorIndexOfACKEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_enabled");
                // Sized from the row count. When nothing matches the keyword, the result is an
                // empty list, never null.
                final List<ConversationThread> _result = new ArrayList<ConversationThread>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                  final ConversationThread _item;
                  final String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                  } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                  }
                  final String _tmpPicture;
                  if (_cursor.isNull(_cursorIndexOfPicture)) {
                    _tmpPicture = null;
                  } else {
                    _tmpPicture = _cursor.getString(_cursorIndexOfPicture);
                  }
                  // members is JSON text converted to List<Long>, whereas the admin, member-id and
                  // banned lists below become List<String>.
                  final String _tmp;
                  if (_cursor.isNull(_cursorIndexOfMembers)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getString(_cursorIndexOfMembers);
                  }
                  final List<Long> _tmpMembers;
                  _tmpMembers = converters.jsonToLongList(_tmp);
                  final int _tmpIsArchive;
                  _tmpIsArchive = _cursor.getInt(_cursorIndexOfIsArchive);
                  final int _tmpIsDelete;
                  _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                  final int _tmpIsPin;
                  _tmpIsPin = _cursor.getInt(_cursorIndexOfIsPin);
                  final int _tmpIsHide;
                  _tmpIsHide = _cursor.getInt(_cursorIndexOfIsHide);
                  final int _tmpShowNotification;
                  _tmpShowNotification = _cursor.getInt(_cursorIndexOfShowNotification);
                  // Only these eight values go through the constructor. Id, timestamps and every
                  // remaining column are applied through setters below, so the stored values
                  // replace anything the constructor assigns to those fields.
                  _item = new ConversationThread(_tmpName,_tmpPicture,_tmpMembers,_tmpIsArchive,_tmpIsDelete,_tmpIsPin,_tmpIsHide,_tmpShowNotification);
                  final long _tmpId;
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                  _item.setId(_tmpId);
                  final long _tmpCreatedAt;
                  _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  _item.setCreatedAt(_tmpCreatedAt);
                  final long _tmpModifiedAt;
                  _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  _item.setModifiedAt(_tmpModifiedAt);
                  final String _tmpGroupInformation;
                  if (_cursor.isNull(_cursorIndexOfGroupInformation)) {
                    _tmpGroupInformation = null;
                  } else {
                    _tmpGroupInformation = _cursor.getString(_cursorIndexOfGroupInformation);
                  }
                  _item.setGroupInformation(_tmpGroupInformation);
                  final String _tmpGroupAnnouncement;
                  if (_cursor.isNull(_cursorIndexOfGroupAnnouncement)) {
                    _tmpGroupAnnouncement = null;
                  } else {
                    _tmpGroupAnnouncement = _cursor.getString(_cursorIndexOfGroupAnnouncement);
                  }
                  _item.setGroupAnnouncement(_tmpGroupAnnouncement);
                  final String _tmpGroupId;
                  if (_cursor.isNull(_cursorIndexOfGroupId)) {
                    _tmpGroupId = null;
                  } else {
                    _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                  }
                  _item.setGroupId(_tmpGroupId);
                  final String _tmpMessageId;
                  if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                  } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                  }
                  _item.setMessageId(_tmpMessageId);
                  final String _tmpGroupOwner;
                  if (_cursor.isNull(_cursorIndexOfGroupOwner)) {
                    _tmpGroupOwner = null;
                  } else {
                    _tmpGroupOwner = _cursor.getString(_cursorIndexOfGroupOwner);
                  }
                  _item.setGroupOwner(_tmpGroupOwner);
                  final String _tmp_1;
                  if (_cursor.isNull(_cursorIndexOfGroupAdmins)) {
                    _tmp_1 = null;
                  } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfGroupAdmins);
                  }
                  final List<String> _tmpGroupAdmins;
                  _tmpGroupAdmins = converters.jsonToStringList(_tmp_1);
                  _item.setGroupAdmins(_tmpGroupAdmins);
                  final String _tmp_2;
                  if (_cursor.isNull(_cursorIndexOfGroupMembersUserId)) {
                    _tmp_2 = null;
                  } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfGroupMembersUserId);
                  }
                  final List<String> _tmpGroupMembersUserId;
                  _tmpGroupMembersUserId = converters.jsonToStringList(_tmp_2);
                  _item.setGroupMembersUserId(_tmpGroupMembersUserId);
                  final String _tmp_3;
                  if (_cursor.isNull(_cursorIndexOfGroupBannedMembers)) {
                    _tmp_3 = null;
                  } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfGroupBannedMembers);
                  }
                  final List<String> _tmpGroupBannedMembers;
                  _tmpGroupBannedMembers = converters.jsonToStringList(_tmp_3);
                  _item.setGroupBannedMembers(_tmpGroupBannedMembers);
                  final long _tmpLastMsgUpdateTime;
                  _tmpLastMsgUpdateTime = _cursor.getLong(_cursorIndexOfLastMsgUpdateTime);
                  _item.setLastMsgUpdateTime(_tmpLastMsgUpdateTime);
                  final String _tmpGroupCategory;
                  if (_cursor.isNull(_cursorIndexOfGroupCategory)) {
                    _tmpGroupCategory = null;
                  } else {
                    _tmpGroupCategory = _cursor.getString(_cursorIndexOfGroupCategory);
                  }
                  _item.setGroupCategory(_tmpGroupCategory);
                  final String _tmpCustomData;
                  if (_cursor.isNull(_cursorIndexOfCustomData)) {
                    _tmpCustomData = null;
                  } else {
                    _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
                  }
                  _item.setCustomData(_tmpCustomData);
                  final int _tmpMemberCount;
                  _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
                  _item.setMemberCount(_tmpMemberCount);
                  final String _tmpJoinUrlId;
                  if (_cursor.isNull(_cursorIndexOfJoinUrlId)) {
                    _tmpJoinUrlId = null;
                  } else {
                    _tmpJoinUrlId = _cursor.getString(_cursorIndexOfJoinUrlId);
                  }
                  _item.setJoinUrlId(_tmpJoinUrlId);
                  final long _tmpGroupVersion;
                  _tmpGroupVersion = _cursor.getLong(_cursorIndexOfGroupVersion);
                  _item.setGroupVersion(_tmpGroupVersion);
                  final String _tmpMessageThreadId;
                  if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                  } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                  }
                  _item.setMessageThreadId(_tmpMessageThreadId);
                  final String _tmpParentMessageId;
                  if (_cursor.isNull(_cursorIndexOfParentMessageId)) {
                    _tmpParentMessageId = null;
                  } else {
                    _tmpParentMessageId = _cursor.getString(_cursorIndexOfParentMessageId);
                  }
                  _item.setParentMessageId(_tmpParentMessageId);
                  // root_thread_id keeps NULL as null through the boxed Long, so a thread without
                  // a root stays distinct from one whose root id is 0.
                  final Long _tmpRootThreadId;
                  if (_cursor.isNull(_cursorIndexOfRootThreadId)) {
                    _tmpRootThreadId = null;
                  } else {
                    _tmpRootThreadId = _cursor.getLong(_cursorIndexOfRootThreadId);
                  }
                  _item.setRootThreadId(_tmpRootThreadId);
                  final String _tmpChatThreadBackgroundImageUrl;
                  if (_cursor.isNull(_cursorIndexOfChatThreadBackgroundImageUrl)) {
                    _tmpChatThreadBackgroundImageUrl = null;
                  } else {
                    _tmpChatThreadBackgroundImageUrl = _cursor.getString(_cursorIndexOfChatThreadBackgroundImageUrl);
                  }
                  _item.setChatThreadBackgroundImageUrl(_tmpChatThreadBackgroundImageUrl);
                  final String _tmpChatThreadBackgroundFilePath;
                  if (_cursor.isNull(_cursorIndexOfChatThreadBackgroundFilePath)) {
                    _tmpChatThreadBackgroundFilePath = null;
                  } else {
                    _tmpChatThreadBackgroundFilePath = _cursor.getString(_cursorIndexOfChatThreadBackgroundFilePath);
                  }
                  _item.setChatThreadBackgroundFilePath(_tmpChatThreadBackgroundFilePath);
                  final String _tmpMessageRestriction;
                  if (_cursor.isNull(_cursorIndexOfMessageRestriction)) {
                    _tmpMessageRestriction = null;
                  } else {
                    _tmpMessageRestriction = _cursor.getString(_cursorIndexOfMessageRestriction);
                  }
                  _item.setMessageRestriction(_tmpMessageRestriction);
                  final int _tmpACKEnabled;
                  _tmpACKEnabled = _cursor.getInt(_cursorIndexOfACKEnabled);
                  _item.setAckEnabled(_tmpACKEnabled);
                  _result.add(_item);
                }
                // Marked successful only after every row has been mapped. An exception while
                // mapping skips this line, and endTransaction then ends the transaction
                // unsuccessfully.
                database.setTransactionSuccessful();
                return _result;
              } finally {
                // The cursor is closed and the statement released in the inner finally, before the
                // transaction ends, so both are freed on success and on failure alike.
                _cursor.close();
                _statement.release();
              }
            } finally {
              // Runs even when the query or a column lookup throws, so the transaction is never
              // left open on this thread.
              database.endTransaction();
            }
          }
        }, $completion);
  }

}
