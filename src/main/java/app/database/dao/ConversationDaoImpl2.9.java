package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteCompat;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.JsonListConverter;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.ui.framework.models.MessageReplyCount;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed access to the conversation table. Each read acquires a pooled RoomSQLiteQuery, and
 * every path must release it exactly once. One-shot reads release it in a finally block. LiveData
 * reads release it in finalize, because the same statement is re-run on every invalidation.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase __db;

  /**
   * Converts the to_users and message_receivers text columns into lists while rows are read. These
   * are the only two columns that go through it.
   */
  public final JsonListConverter converters = new JsonListConverter();

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllConversation;

  public final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  public final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatusByMessageId;

  public final SharedSQLiteStatement __preparedStmtOfClearUnseenCountForMessageThread;

  public final SharedSQLiteStatement __preparedStmtOfClearUnseenCountForRoom;

  public final SharedSQLiteStatement __preparedStmtOfClearUnseenCount;

  /**
   * Returns one page of matching messages in one thread, newest first. UNION removes duplicate
   * ids, and the outer IN returns each row only once, even when both the text and the sender name
   * match. The from_user != '' test also drops rows whose from_user is NULL, because NULL != '' is
   * not true in SQL.
   */
  @Override
  public Object searchMessages(final String term, final long threadId, final int offset,
      final int limit, final Continuation<? super List<Conversation>> $completion) {
    // The search term is matched against both the message text and the sender's name.
    final String _sql = "SELECT * FROM conversation WHERE id IN (SELECT conversation.id FROM conversation JOIN conversationFts ON (conversation.id = conversationFts.docid) WHERE conversationFts.message MATCH ? UNION SELECT conversation.id FROM conversation JOIN user ON (conversation.from_user = user.user_id) JOIN userFts ON (user.id = userFts.docid) WHERE userFts.name MATCH ?) and conversation.thread_id == ? and from_user != '' order by created_at DESC LIMIT ? OFFSET ?";
    // Five placeholders, bound in SQL order: the term twice (one for each MATCH), then thread_id,
    // LIMIT and OFFSET. The parameters are declared as offset, limit, but the SQL reads LIMIT
    // before OFFSET. Reordering these binds would silently swap page size and start.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (term == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, term);
    }
    _argIndex = 2;
    if (term == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, term);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 4;
    // With limit 20 and offset 40, this returns rows 41 to 60 of the newest-first ordering.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // Passing true runs the callable inside a transaction. The cancellation signal lets a
    // cancelled coroutine abort the running query.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        // setTransactionSuccessful is called only after every row is mapped. If mapping throws,
        // endTransaction in the outer finally still closes the transaction.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // getColumnIndexOrThrow fails fast if a column is renamed or dropped, so every name
            // here must exist in the conversation table.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
            final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfDeliveredUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
            final int _cursorIndexOfReadUserIds = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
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
            final int _cursorIndexOfMessageDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
            final int _cursorIndexOfRefMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
            final int _cursorIndexOfContentJsonType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
            final int _cursorIndexOfContentJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
            final int _cursorIndexOfContentJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
            final int _cursorIndexOfContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
            final int _cursorIndexOfContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
            final int _cursorIndexOfContentLocalUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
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
            final int _cursorIndexOfReceivers = CursorUtil.getColumnIndexOrThrow(_cursor, "message_receivers");
            final int _cursorIndexOfFromUserLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user_link_id");
            final int _cursorIndexOfMessageSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_sequence_id");
            final int _cursorIndexOfMessageOrderId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_order_id");
            final int _cursorIndexOfAckFetchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_fetch_time");
            // Sized from the cursor count. No match gives an empty list, never null.
            final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Conversation _item;
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpCreatedAt;
              _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
              final long _tmpModifiedAt;
              _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
              final String _tmpFromUserId;
              // Nullable text columns are tested with isNull first. Primitive columns such as
              // created_at are read directly, so a NULL stored there comes back as 0.
              if (_cursor.isNull(_cursorIndexOfFromUser)) {
                _tmpFromUserId = null;
              } else {
                _tmpFromUserId = _cursor.getString(_cursorIndexOfFromUser);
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
              final String _tmpDeliveredUserIds;
              if (_cursor.isNull(_cursorIndexOfDeliveredUserIds)) {
                _tmpDeliveredUserIds = null;
              } else {
                _tmpDeliveredUserIds = _cursor.getString(_cursorIndexOfDeliveredUserIds);
              }
              final String _tmpReadUserIds;
              if (_cursor.isNull(_cursorIndexOfReadUserIds)) {
                _tmpReadUserIds = null;
              } else {
                _tmpReadUserIds = _cursor.getString(_cursorIndexOfReadUserIds);
              }
              final int _tmpType;
              _tmpType = _cursor.getInt(_cursorIndexOfType);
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
              // Kept as a boxed Integer so that "no progress" (null) stays distinct from 0.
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
              // Booleans are stored as integers, and any non-zero value reads as true.
              final boolean _tmpIsMessageEdited;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsMessageEdited);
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
              // Read as a plain int, not converted to boolean, so every stored value reaches the
              // entity unchanged.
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
              if (_cursor.isNull(_cursorIndexOfToUserIds)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfToUserIds);
              }
              final List<Long> _tmpToUserIds;
              // Whatever the converter returns for a NULL column is passed into the entity
              // unchanged.
              _tmpToUserIds = converters.toLongList(_tmp_2);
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
              if (_cursor.isNull(_cursorIndexOfReceivers)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfReceivers);
              }
              final List<String> _tmpReceivers;
              _tmpReceivers = converters.toStringList(_tmp_3);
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
              // order. A new column needs a read above and a slot here, in the same position.
              _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUserId,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUserIds,_tmpReadUserIds,_tmpType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpContentLocalUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUserIds,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // Closing the cursor and releasing the statement in finally returns the pooled query
            // even when mapping throws. The statement is not reusable after this call.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<Integer> observeHasDoneMedia(final long threadId) {
    // The content types and 'Done' are exact text matches, so stored values must use the same
    // spelling and case. EXISTS always yields one row of 0 or 1, and LIMIT 1 stops at the first
    // hit.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM conversation WHERE content_type in('Image', 'Video', 'Camera') AND thread_id = ? AND content_async_status = 'Done' LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    // Re-runs the query each time the conversation table is invalidated, so any write to that
    // table triggers a fresh 0/1 value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Not expected because EXISTS always returns a row, but it keeps the emitted value
            // non-null.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement outlives each call because the query is re-run. It is returned to the pool
      // only when this callable is garbage collected.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observes the message ids in one thread, or in one reply thread, whose status is in the given
   * set. Reactions are left out.
   */
  @Override
  public LiveData<List<String>> observeMessageIdsByStatus(final long threadId,
      final String messageThreadId, final List<Integer> statuses) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select message_id from conversation where thread_id = ");
    _stringBuilder.append("?");
    // IS rather than = lets a null messageThreadId match rows whose message_thread_id is NULL.
    // With =, a NULL bind would match nothing.
    _stringBuilder.append(" AND content_type != 'Reaction' AND message_thread_id IS ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND status IN (");
    // statuses must not be null. An empty list gives "IN ()", which SQLite treats as matching
    // nothing, so the LiveData emits an empty list.
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows come back in message_order_id order, which is the order of the emitted list.
    _stringBuilder.append(") order by message_order_id");
    final String _sql = _stringBuilder.toString();
    // For statuses [1, 2, 3] the SQL ends "IN (?,?,?)", five arguments are bound, and the statuses
    // go to indexes 3, 4 and 5.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    _argIndex = 3;
    // Each Integer is unboxed for bindLong, so a null element throws here, before any query runs.
    for (Integer _item : statuses) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // A NULL message_id appears as a null element rather than being skipped.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object updateAckFetchTime(final long threadId, final String messageOrderId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired from the shared pool and bound before the transaction starts. The three binds
        // (threadId at 1 and 2, messageOrderId at 3) must match the placeholders of that
        // statement's SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnseenCountForMessageThread.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, threadId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, threadId);
        _argIndex = 3;
        if (messageOrderId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, messageOrderId);
        }
        __db.beginTransaction();
        try {
          // The number of affected rows is discarded, so a call that matches no row completes the
          // same way as one that does.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The statement is released only after endTransaction, on both success and failure, so
          // the pooled statement is never left acquired.
          __db.endTransaction();
          __preparedStmtOfClearUnseenCountForMessageThread.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Looks up one message's quote thumbnail URL.
   */
  @Override
  public Object getQuoteThumbUrl(final String messageId,
      final Continuation<? super String> $completion) {
    final String _sql = "SELECT quote_thumb_url from conversation WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // Passing false runs this single read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Both "no such message" and "column is NULL" return null, and callers cannot tell them
          // apart. If several rows share a message_id, only the first row the cursor returns is
          // used.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public List<MessageReplyCount> getReplyCounts(final List<String> messageIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Ids with no replies produce no row, so the result can be shorter than the input and is not
    // in input order.
    _stringBuilder.append("SELECT message_thread_id as messageId, count(message_thread_id) as replyCount from conversation where message_thread_id in(");
    final int _inputSize = messageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and content_type != 'Reaction' group By message_thread_id");
    final String _sql = _stringBuilder.toString();
    // For three ids the clause becomes "in(?,?,?)" with three arguments. An empty list gives
    // "in()", which matches nothing and returns an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : messageIds) {
      // A null id is bound as NULL, which never matches an IN test, so it simply yields no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs on the calling thread, and Room rejects the call when it comes from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MessageReplyCount> _result = new ArrayList<MessageReplyCount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageReplyCount _item_1;
        final String _tmpMessageId;
        if (_cursor.isNull(0)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getString(0);
        }
        final long _tmpReplyCount;
        // The count is read as a long, the type of the replyCount argument to MessageReplyCount.
        _tmpReplyCount = _cursor.getLong(1);
        _item_1 = new MessageReplyCount(_tmpMessageId,_tmpReplyCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
