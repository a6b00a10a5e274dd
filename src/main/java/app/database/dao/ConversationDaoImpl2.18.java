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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteCompat;

import app.converter.JsonListConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

// Query methods that read conversation rows and map each row to a Conversation.
public final class ConversationDaoImpl2 implements ConversationDao {
  /**
   * All queries in this class run against this database. It is passed both to
   * CoroutinesRoom.execute and to DBUtil.query, so both calls see the same connection pool.
   */
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  /**
   * One converter instance is created with the DAO. It is reused for every row of both queries.
   */
  public final JsonListConverter __jsonListConverter = new JsonListConverter();

  public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  public final SharedSQLiteStatement __preparedStmtOfDeleteConversation;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllConversations;

  /**
   * Suspends until every message in threadId sent by fromUserId is loaded, oldest first by
   * created_at. When nothing matches, the result is an empty list, never null. Rows that share a
   * created_at value come back in whatever order SQLite picks, so callers cannot rely on a stable
   * order among them.
   */
  @Override
  public Object getThreadMessagesFromUser(final long threadId, final long fromUserId,
      final Continuation<? super List<Conversation>> continuation) {
    // The sender id is bound as an integer, while the row mapping below reads from_user back as a
    // string. Whether the two compare equal follows the SQLite type affinity declared for that
    // column, not anything in this method.
    final String _sql = "select * from conversation where thread_id = ? and from_user = ? order by created_at";
    // The second argument is the number of bind slots and must equal the count of '?' in _sql. The
    // statement comes from a shared pool and has to be released exactly once. The finally block
    // below does that release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind positions are 1-based and follow the placeholders left to right: slot 1 filters
    // thread_id and slot 2 filters from_user. Reordering the WHERE clause without swapping these
    // would silently filter on the wrong columns.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, fromUserId);
    // The signal goes to CoroutinesRoom.execute so that cancelling the calling coroutine can be
    // passed on to the database work.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // false means the read is not wrapped in a transaction. The callable runs away from the
    // caller's thread, and its return value resumes the continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        // false means the cursor is not copied into memory up front. Rows are pulled from the open
        // cursor as the loop advances, so the cursor must stay open until the loop ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once by name before the loop, not once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks any of these
          // names. A renamed or dropped column therefore fails the whole query, not only the
          // affected field.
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
          // These three lookups use camelCase names, unlike the snake_case ones around them.
          // Lookups match the exact string, so the stored column names must be spelled this way.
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
          // The list capacity is taken from the row count, so the list never grows while filling.
          // When no rows match, this is an empty list, and that list is returned.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          // The cursor starts before the first row, so the first moveToNext lands on row one. Each
          // pass builds exactly one Conversation.
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final long _tmpId;
            // Numeric columns such as id, created_at and modified_at are read with no isNull
            // check. A NULL stored here arrives as the cursor's numeric value for NULL, never as
            // null.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpFromUser;
            // Every text column is checked with isNull first, so SQL NULL maps to Java null. An
            // empty string in the row still comes through as an empty string.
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
            // status and message_type are plain ints, so they cannot express a missing value.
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
            // attach_progress is the one integer column read into a boxed Integer. Here a NULL
            // stays null, whereas status or message_type cannot represent NULL.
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
            // The flag is stored as an integer, and any non-zero value reads as true. For example,
            // 1 and 2 both give true, and only 0 gives false.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsMessageEdited);
            _tmpIsMessageEdited = _tmp != 0;
            final boolean _tmpIsMessageDeleted;
            // Same rule as the edited flag: only 0 reads as false.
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
            // is_hidden is passed on as the raw int, not turned into a boolean. Stored values
            // other than 0 and 1 reach Conversation unchanged.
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
            // to_users is stored as a single text value. It is read raw here, null when the column
            // is NULL, and then handed to the converter, which produces the List<Long>. A NULL
            // column reaches toLongList as null.
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfToUsers)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
            }
            final List<Long> _tmpToUsers;
            _tmpToUsers = __jsonListConverter.toLongList(_tmp_2);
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
            // Kept as a raw int like is_hidden, with no conversion to boolean.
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
            // message_receivers follows the same two steps as to_users, but goes through
            // toStringList and yields a List<String>.
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
            }
            final List<String> _tmpMessageReceivers;
            _tmpMessageReceivers = __jsonListConverter.toStringList(_tmp_3);
            final String _tmpFromUserLinkId;
            if (_cursor.isNull(_cursorIndexOfFromUserLinkId)) {
              _tmpFromUserLinkId = null;
            } else {
              _tmpFromUserLinkId = _cursor.getString(_cursorIndexOfFromUserLinkId);
            }
            final long _tmpMessageSequenceId;
            // message_sequence_id and ack_fetch_time are primitive longs with no null check, the
            // same as id.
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
            // order exactly. Many neighbours share the type String, so swapping two of them still
            // compiles but silently moves data between fields.
            _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // This runs both on success and when the mapping or a converter throws. The cursor is
          // closed before the statement goes back to the pool. After release, _statement must not
          // be used again, because acquire can hand it to another query.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Loads at most limit messages from threadId, newest first. A limit of 0 gives an empty list,
   * and a negative LIMIT means no upper bound in SQLite, so every row of the thread comes back.
   * Example: a thread with created_at 10, 20, 30 and 40 and a limit of 2 returns the rows at 40
   * and 30, in that order.
   */
  @Override
  public Object getLatestMessages(final long threadId, final int limit,
      final Continuation<? super List<Conversation>> continuation) {
    // Descending order puts the newest row first. A caller that wants chronological order has to
    // reverse the list.
    final String _sql = "select * from conversation where thread_id = ? order by created_at desc LIMIT ? ";
    // Two slots again: slot 1 for thread_id and slot 2 for LIMIT. This statement is pooled and
    // released in the finally block, like the one above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // The int limit is widened to long and bound as a parameter, not spliced into the SQL text.
    _statement.bindLong(_argIndex, limit);
    // Handed to CoroutinesRoom.execute so the calling coroutine's cancellation can be passed on.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // Not run in a transaction, and the list is delivered through the continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal,
        new Callable<List<Conversation>>() {
      @Override
      public List<Conversation> call() throws Exception {
        // The cursor is not copied up front, so it stays open while the loop reads it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // This name lookup repeats the one in getThreadMessagesFromUser, and each method keeps
          // its own copy. A column change has to be made in both places, or one query throws
          // IllegalArgumentException.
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
          // Sized from the row count, which LIMIT already caps. A limit of 0 yields this empty
          // list.
          final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Conversation _item;
            final long _tmpId;
            // Primitive columns get no isNull check here either. A NULL arrives as the cursor's
            // numeric value for NULL.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpModifiedAt;
            _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
            final String _tmpFromUser;
            // Text columns map SQL NULL to Java null through the isNull check.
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
            // The only boxed integer column, so a NULL progress stays null.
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
            // Non-zero reads as true, and only 0 reads as false.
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
            // Passed on as the raw int, with no boolean conversion.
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
            // Read raw and handed to toLongList. A NULL column reaches the converter as null.
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfToUsers)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
            }
            final List<Long> _tmpToUsers;
            _tmpToUsers = __jsonListConverter.toLongList(_tmp_2);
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
            // Read raw and handed to toStringList, in the same way as to_users.
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
            }
            final List<String> _tmpMessageReceivers;
            _tmpMessageReceivers = __jsonListConverter.toStringList(_tmp_3);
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
            // The constructor call is positional, so this argument order must match Conversation's
            // parameter order, just as in getThreadMessagesFromUser.
            _item = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the pooled statement is released, whether the mapping
          // succeeded or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
