package app.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selmetro.signalmessenger.database.entities.Conversation;

import app.converter.JsonListConverter;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the conversation table. The database handle, converter and prepared statements are
 * created once per instance and shared by all calls.
 */
public final class ConversationDaoImpl implements ConversationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  /**
   * Turns the JSON text columns to_users and message_receivers into lists when rows are read.
   */
  public final JsonListConverter converters = new JsonListConverter();

  /**
   * Each shared statement is taken for one call and handed back with release when the call ends,
   * as updateLocalThumbUrls shows.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateAck;

  public final SharedSQLiteStatement __preparedStmtOfUpdateFileIds;

  public final SharedSQLiteStatement __preparedStmtOfUpdateLocalContent;

  public final SharedSQLiteStatement __preparedStmtOfUpdateThreadId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateOwnerStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateRoom;

  public final SharedSQLiteStatement __preparedStmtOfUpdateThumb;

  public final SharedSQLiteStatement __preparedStmtOfUpdateAttachment;

  public final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateOrderId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSequenceId;

  public final SharedSQLiteStatement __preparedStmtOfMarkRead;

  public final SharedSQLiteStatement __preparedStmtOfMarkDelivered;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByMessageId;

  public final SharedSQLiteStatement __preparedStmtOfSetEdited;

  public final SharedSQLiteStatement __preparedStmtOfUpdateConversation;

  public final SharedSQLiteStatement __preparedStmtOfUpdateQuote;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTranslation;

  public final SharedSQLiteStatement __preparedStmtOfUpdateEncryption;

  public final SharedSQLiteStatement __preparedStmtOfUpdateHiddenStatusByMessageId;

  public final SharedSQLiteStatement __preparedStmtOfUpdateSender;

  public final SharedSQLiteStatement __preparedStmtOfUpdateReadUsers;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDeliveredUsers;

  public final SharedSQLiteStatement __preparedStmtOfUpdateRefMessage;

  public final SharedSQLiteStatement __preparedStmtOfUpdateTargetBySendAt;

  public final SharedSQLiteStatement __preparedStmtOfUpdateMention;

  public final SharedSQLiteStatement __preparedStmtOfUpdateContent;

  public final SharedSQLiteStatement __preparedStmtOfUpdateAsyncStatus;

  public final SharedSQLiteStatement __preparedStmtOfUpdateHiddenStatus;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // This DAO needs no extra type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Finds the conversation row whose message_id is a quote source from the given sender, with a
   * type in statuses, in the given message thread and thread. If several match, the one with the
   * lowest message_order_id wins. Returns null when nothing matches.
   */
  @Override
  public Conversation findQuoteSourceMessage(final long threadId, final String messageThreadId,
      final List<String> statuses, final String ownerId) {
    final StringBuilder _stringBuilder = StringUtil.d();
    _stringBuilder.append("select * from conversation where message_id in (select source_message_id from quotes where sender_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" and  type in(");
    // The number of placeholders follows the list size. An empty list gives "type in()", which
    // SQLite accepts and never matches, so the method then returns null.
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // IS rather than = so that a null messageThreadId matches rows whose message_thread_id is
    // NULL; with = a null argument would match nothing.
    _stringBuilder.append(") and message_thread_id IS ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and thread_id =");
    _stringBuilder.append("?");
    _stringBuilder.append(") order by message_order_id asc limit 1");
    final String _sql = _stringBuilder.toString();
    // Placeholder count is ownerId, one per status, messageThreadId, then threadId. With three
    // statuses that is 1 + 3 + 1 + 1 = 6: ownerId at 1, statuses at 2 to 4, messageThreadId at 5,
    // threadId at 6.
    final int _argCount = 1 + _inputSize + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null ownerId is bound as NULL. Since sender_id=NULL is never true, a null owner always
    // yields no row and a null result.
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 2;
    for (String _item : statuses) {
      // A null status is bound as NULL, which an IN list never matches. Other entries still work.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Positions after the list are computed from its size, not from the loop counter, so they stay
    // right however many statuses were bound.
    _argIndex = 1 + _inputSize + 1;
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, threadId);
    __db.d();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      final int _cursorIndexOfContentType = CursorUtil.e(_cursor, "content_type");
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
      final int _cursorIndexOfAckFetchTime = CursorUtil.e(_cursor, "ack_fetch_time");
      final Conversation _result;
      // Only the first row is read. The ordering and limit 1 make it the earliest by
      // message_order_id.
      if(_cursor.moveToFirst()) {
        // Columns read into primitives (long, int) have no null check, unlike the String and
        // Integer columns.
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
        final long _tmpChatId;
        _tmpChatId = _cursor.getLong(_cursorIndexOfThreadId);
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
        // attach_progress keeps a null check because it is an Integer, so an absent progress stays
        // null rather than 0.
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
        // Flags stored as integers become booleans here, and any nonzero value counts as true.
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
        // header_icon, is_hidden and is_translation_failed are passed on as plain ints with no
        // boolean conversion.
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
        // to_users is stored as JSON text. A NULL column reaches the converter as null, and the
        // converter decides the resulting list.
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfToUsers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfToUsers);
        }
        final List<Long> _tmpToUsers;
        _tmpToUsers = this.converters.jsonToLongList(_tmp_2);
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
        // message_receivers is JSON text turned into a string list by the same converter. A NULL
        // column is passed on as null.
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMessageReceivers)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfMessageReceivers);
        }
        final List<String> _tmpMessageReceivers;
        _tmpMessageReceivers = this.converters.jsonToStringList(_tmp_3);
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
        // Arguments must follow the Conversation constructor's parameter order exactly. A new
        // column needs its index lookup above, its read here and its slot in this call.
        _result = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpChatId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
      } else {
        // With no matching row the result is null, not an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets a quote's local thumbnail URLs inside a coroutine. Bind positions are urls at 1,
   * messageId at 2 and id at 3, and they must match the placeholder order of the statement's SQL.
   */
  @Override
  public Object updateLocalThumbUrls(final String id, final String urls, final long messageId,
      final Continuation<? super Unit> $completion) {
    // The true argument runs the callable inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuote.b();
        int _argIndex = 1;
        // A null urls value is written as NULL and does not skip the update.
        if (urls == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, urls);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, messageId);
        _argIndex = 3;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.e();
        try {
          _stmt.M0();
          __db.Q();
          // Unit is the coroutine's result, and the caller gets no row count.
          return Unit.INSTANCE;
        } finally {
          __db.k();
          // The shared statement goes back in finally, so it can be reused even after a failed
          // update.
          __preparedStmtOfUpdateQuote.release(_stmt);
        }
      }
    }, $completion);
  }
}
