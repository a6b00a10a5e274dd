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
import app.homescreen.MessageThreadWiseUnseenCount;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.database.entities.RemoteFileThumbUrlsData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the conversation table. Shared statements are acquired and released around
 * each write. Query objects are acquired per call and released once their cursor is done.
 */
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase database;

  public final EntityInsertionAdapter<Conversation> insertionAdapter;

  public final EntityDeletionOrUpdateAdapter<Conversation> updateAdapter;

  /**
   * Converts the list-typed columns to and from their stored text form when rows are read.
   */
  public final JsonListConverter converters = new JsonListConverter();

  public final SharedSQLiteStatement deleteAllStatement;

  public final SharedSQLiteStatement updateStatusStatement;

  public final SharedSQLiteStatement deleteStatement;

  public final SharedSQLiteStatement clearStatement4;

  public final SharedSQLiteStatement deleteThreadStatement;

  public final SharedSQLiteStatement markReadStatement2;

  public final SharedSQLiteStatement replaceStatusStatement;


  /**
   * Suspending update that moves rows from oldStatus to newStatus on Room's write path.
   */
  @Override
  public Object replaceStatus(final int oldStatus, final int newStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement stmt = replaceStatusStatement.acquire();
        // Placeholder 1 takes newStatus and placeholder 2 takes oldStatus, which is the reverse of
        // the parameter order. The prepared statement's SQL must list its placeholders in this
        // same order, or the two values swap.
        stmt.bindLong(1, newStatus);
        stmt.bindLong(2, oldStatus);
        // The update runs inside its own transaction, and the count of changed rows is discarded.
        database.beginTransaction();
        try {
          stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction is ended before the shared statement is released, so on failure the
          // rollback happens before the statement can be handed out again.
          database.endTransaction();
          replaceStatusStatement.release(stmt);
        }
      }
    }, continuation);
  }

  /**
   * Blocking lookup of a single conversation row by message id.
   */
  @Override
  public Conversation findMessageRecordNow(final String messageId) {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from conversation where message_id = ?", 1);
    int _argIndex = 1;
    // A null id binds NULL, and message_id = NULL matches no row, so the result is null.
    if (messageId == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindString(_argIndex, messageId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor cursorCon = DBUtil.query(database, statement, false, null);
    try {
      // Columns are looked up by name, so the table's column order does not matter. A missing
      // column throws before any row is read.
      final int cursorConIndexId = CursorUtil.getColumnIndexOrThrow(cursorCon, "id");
      final int cursorConIndexCreatedAt = CursorUtil.getColumnIndexOrThrow(cursorCon, "created_at");
      final int cursorConIndexModifiedAt = CursorUtil.getColumnIndexOrThrow(cursorCon, "modified_at");
      final int cursorConIndexFromUser = CursorUtil.getColumnIndexOrThrow(cursorCon, "from_user");
      final int cursorConIndexMessageId = CursorUtil.getColumnIndexOrThrow(cursorCon, "message_id");
      final int cursorConIndexThreadId = CursorUtil.getColumnIndexOrThrow(cursorCon, "thread_id");
      final int cursorConIndexMessage = CursorUtil.getColumnIndexOrThrow(cursorCon, "message");
      final int cursorConIndexStatus = CursorUtil.getColumnIndexOrThrow(cursorCon, "status");
      final int cursorConIndexDeliveredUsers = CursorUtil.getColumnIndexOrThrow(cursorCon, "delivered_users");
      final int cursorConIndexReadUsers = CursorUtil.getColumnIndexOrThrow(cursorCon, "read_users");
      final int cursorConIndexMessageType = CursorUtil.getColumnIndexOrThrow(cursorCon, "message_type");
      final int cursorConIndexAttachment = CursorUtil.getColumnIndexOrThrow(cursorCon, "attachment");
      final int cursorConIndexLocalAttachment = CursorUtil.getColumnIndexOrThrow(cursorCon, "local_attachment");
      final int cursorConIndexAttachName = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_name");
      final int cursorConIndexAttachProgress = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_progress");
      final int cursorConIndexAttachThumb = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_thumb");
      final int cursorConIndexAttachMime = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_mime");
      final int cursorConIndexAttachAlgo = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_algo");
      final int cursorConIndexAttachKey = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_shared_key");
      final int cursorConIndexAttachIv = CursorUtil.getColumnIndexOrThrow(cursorCon, "attach_shared_iv");
      final int cursorConIndexRefMessageId = CursorUtil.getColumnIndexOrThrow(cursorCon, "ref_message_id");
      final int cursorConIndexRefUserId = CursorUtil.getColumnIndexOrThrow(cursorCon, "ref_user_id");
      final int cursorConIndexIsMessageEdited = CursorUtil.getColumnIndexOrThrow(cursorCon, "isMessageEdited");
      final int cursorConIndexIsMessageDeleted = CursorUtil.getColumnIndexOrThrow(cursorCon, "isMessageDeleted");
      final int cursorConIndexRefMessageBody = CursorUtil.getColumnIndexOrThrow(cursorCon, "refMessageBody");
      final int cursorConIndexContentJsonType = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_json_type");
      final int cursorConIndexContentJsonData = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_json_data");
      final int cursorConIndexContentJson = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_json");
      final int cursorConIndexContentType = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_type");
      final int cursorConIndexContentUrls = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_urls");
      final int cursorConIndexContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_async_status");
      final int cursorConIndexLocalContentUrls = CursorUtil.getColumnIndexOrThrow(cursorCon, "local_content_urls");
      final int cursorConIndexThumbUrls = CursorUtil.getColumnIndexOrThrow(cursorCon, "thumb_urls");
      final int cursorConIndexLocalThumbUrls = CursorUtil.getColumnIndexOrThrow(cursorCon, "local_thumb_urls");
      final int cursorConIndexQuoteThumbUrl = CursorUtil.getColumnIndexOrThrow(cursorCon, "quote_thumb_url");
      final int cursorConIndexQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(cursorCon, "quote_local_thumb_url");
      final int cursorConIndexQuoteJson = CursorUtil.getColumnIndexOrThrow(cursorCon, "quote_json");
      final int cursorConIndexHeaderText = CursorUtil.getColumnIndexOrThrow(cursorCon, "header_text");
      final int cursorConIndexHeaderIcon = CursorUtil.getColumnIndexOrThrow(cursorCon, "header_icon");
      final int cursorConIndexIsHidden = CursorUtil.getColumnIndexOrThrow(cursorCon, "is_hidden");
      final int cursorConIndexTranslatedMessage = CursorUtil.getColumnIndexOrThrow(cursorCon, "translated_message");
      final int cursorConIndexTranslationLanguage = CursorUtil.getColumnIndexOrThrow(cursorCon, "translation_language");
      final int cursorConIndexHeaderIconStr = CursorUtil.getColumnIndexOrThrow(cursorCon, "header_icon_str");
      final int cursorConIndexRoomId = CursorUtil.getColumnIndexOrThrow(cursorCon, "room_id");
      final int cursorConIndexToUsers = CursorUtil.getColumnIndexOrThrow(cursorCon, "to_users");
      final int cursorConIndexContentRemoteFileIds = CursorUtil.getColumnIndexOrThrow(cursorCon, "content_remote_file_ids");
      final int cursorConIndexThumbRemoteFileIds = CursorUtil.getColumnIndexOrThrow(cursorCon, "thumb_remote_file_ids");
      final int cursorConIndexEncryptionType = CursorUtil.getColumnIndexOrThrow(cursorCon, "encryption_type");
      final int cursorConIndexIsTranslationFailed = CursorUtil.getColumnIndexOrThrow(cursorCon, "is_translation_failed");
      final int cursorConIndexSenderName = CursorUtil.getColumnIndexOrThrow(cursorCon, "sender_name");
      final int cursorConIndexSenderAvatar = CursorUtil.getColumnIndexOrThrow(cursorCon, "sender_avatar");
      final int cursorConIndexMentionUsers = CursorUtil.getColumnIndexOrThrow(cursorCon, "mention_users");
      final int cursorConIndexTarget = CursorUtil.getColumnIndexOrThrow(cursorCon, "target");
      final int cursorConIndexMessageThreadId = CursorUtil.getColumnIndexOrThrow(cursorCon, "message_thread_id");
      final int cursorConIndexMessageReceivers = CursorUtil.getColumnIndexOrThrow(cursorCon, "message_receivers");
      final int cursorConIndexFromUserLinkId = CursorUtil.getColumnIndexOrThrow(cursorCon, "from_user_link_id");
      final int cursorConIndexMessageSequenceId = CursorUtil.getColumnIndexOrThrow(cursorCon, "message_sequence_id");
      final int cursorConIndexMessageOrderId = CursorUtil.getColumnIndexOrThrow(cursorCon, "message_order_id");
      final int cursorConIndexAckFetchTime = CursorUtil.getColumnIndexOrThrow(cursorCon, "ack_fetch_time");
      final Conversation conversation;
      // Only the first matching row is read. If several rows share a message_id, the rest are
      // ignored, and no match returns null.
      if (cursorCon.moveToFirst()) {
        final long _tmpId;
        _tmpId = cursorCon.getLong(cursorConIndexId);
        final long _tmpCreatedAt;
        _tmpCreatedAt = cursorCon.getLong(cursorConIndexCreatedAt);
        final long _tmpModifiedAt;
        _tmpModifiedAt = cursorCon.getLong(cursorConIndexModifiedAt);
        final String _tmpFromUser;
        if (cursorCon.isNull(cursorConIndexFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = cursorCon.getString(cursorConIndexFromUser);
        }
        final String _tmpMessageId;
        if (cursorCon.isNull(cursorConIndexMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = cursorCon.getString(cursorConIndexMessageId);
        }
        final long _tmpThreadId;
        _tmpThreadId = cursorCon.getLong(cursorConIndexThreadId);
        final String _tmpMessage;
        if (cursorCon.isNull(cursorConIndexMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = cursorCon.getString(cursorConIndexMessage);
        }
        final int _tmpStatus;
        _tmpStatus = cursorCon.getInt(cursorConIndexStatus);
        final String _tmpDeliveredUsers;
        if (cursorCon.isNull(cursorConIndexDeliveredUsers)) {
          _tmpDeliveredUsers = null;
        } else {
          _tmpDeliveredUsers = cursorCon.getString(cursorConIndexDeliveredUsers);
        }
        final String _tmpReadUsers;
        if (cursorCon.isNull(cursorConIndexReadUsers)) {
          _tmpReadUsers = null;
        } else {
          _tmpReadUsers = cursorCon.getString(cursorConIndexReadUsers);
        }
        final int _tmpMessageType;
        _tmpMessageType = cursorCon.getInt(cursorConIndexMessageType);
        final String _tmpAttachment;
        if (cursorCon.isNull(cursorConIndexAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = cursorCon.getString(cursorConIndexAttachment);
        }
        final String _tmpLocalAttachment;
        if (cursorCon.isNull(cursorConIndexLocalAttachment)) {
          _tmpLocalAttachment = null;
        } else {
          _tmpLocalAttachment = cursorCon.getString(cursorConIndexLocalAttachment);
        }
        final String _tmpAttachName;
        if (cursorCon.isNull(cursorConIndexAttachName)) {
          _tmpAttachName = null;
        } else {
          _tmpAttachName = cursorCon.getString(cursorConIndexAttachName);
        }
        // attach_progress is the only integer column kept nullable. The other int and long columns
        // are read directly, without a null check.
        final Integer _tmpAttachProgress;
        if (cursorCon.isNull(cursorConIndexAttachProgress)) {
          _tmpAttachProgress = null;
        } else {
          _tmpAttachProgress = cursorCon.getInt(cursorConIndexAttachProgress);
        }
        final String _tmpAttachThumb;
        if (cursorCon.isNull(cursorConIndexAttachThumb)) {
          _tmpAttachThumb = null;
        } else {
          _tmpAttachThumb = cursorCon.getString(cursorConIndexAttachThumb);
        }
        final String _tmpAttachMime;
        if (cursorCon.isNull(cursorConIndexAttachMime)) {
          _tmpAttachMime = null;
        } else {
          _tmpAttachMime = cursorCon.getString(cursorConIndexAttachMime);
        }
        final String _tmpAttachAlgo;
        if (cursorCon.isNull(cursorConIndexAttachAlgo)) {
          _tmpAttachAlgo = null;
        } else {
          _tmpAttachAlgo = cursorCon.getString(cursorConIndexAttachAlgo);
        }
        final String _tmpAttachSharedKey;
        if (cursorCon.isNull(cursorConIndexAttachKey)) {
          _tmpAttachSharedKey = null;
        } else {
          _tmpAttachSharedKey = cursorCon.getString(cursorConIndexAttachKey);
        }
        final String _tmpAttachSharedIv;
        if (cursorCon.isNull(cursorConIndexAttachIv)) {
          _tmpAttachSharedIv = null;
        } else {
          _tmpAttachSharedIv = cursorCon.getString(cursorConIndexAttachIv);
        }
        final String _tmpRefMessageId;
        if (cursorCon.isNull(cursorConIndexRefMessageId)) {
          _tmpRefMessageId = null;
        } else {
          _tmpRefMessageId = cursorCon.getString(cursorConIndexRefMessageId);
        }
        final String _tmpRefUserId;
        if (cursorCon.isNull(cursorConIndexRefUserId)) {
          _tmpRefUserId = null;
        } else {
          _tmpRefUserId = cursorCon.getString(cursorConIndexRefUserId);
        }
        final boolean _tmpIsMessageEdited;
        final int _tmp;
        _tmp = cursorCon.getInt(cursorConIndexIsMessageEdited);
        // Flags are stored as integers. Any nonzero value reads as true; for example, 2 becomes
        // true and 0 becomes false.
        _tmpIsMessageEdited = _tmp != 0;
        final boolean _tmpIsMessageDeleted;
        final int _tmp_1;
        _tmp_1 = cursorCon.getInt(cursorConIndexIsMessageDeleted);
        _tmpIsMessageDeleted = _tmp_1 != 0;
        final String _tmpRefMessageBody;
        if (cursorCon.isNull(cursorConIndexRefMessageBody)) {
          _tmpRefMessageBody = null;
        } else {
          _tmpRefMessageBody = cursorCon.getString(cursorConIndexRefMessageBody);
        }
        final String _tmpContentJsonType;
        if (cursorCon.isNull(cursorConIndexContentJsonType)) {
          _tmpContentJsonType = null;
        } else {
          _tmpContentJsonType = cursorCon.getString(cursorConIndexContentJsonType);
        }
        final String _tmpContentJsonData;
        if (cursorCon.isNull(cursorConIndexContentJsonData)) {
          _tmpContentJsonData = null;
        } else {
          _tmpContentJsonData = cursorCon.getString(cursorConIndexContentJsonData);
        }
        final String _tmpContentJson;
        if (cursorCon.isNull(cursorConIndexContentJson)) {
          _tmpContentJson = null;
        } else {
          _tmpContentJson = cursorCon.getString(cursorConIndexContentJson);
        }
        final String _tmpContentType;
        if (cursorCon.isNull(cursorConIndexContentType)) {
          _tmpContentType = null;
        } else {
          _tmpContentType = cursorCon.getString(cursorConIndexContentType);
        }
        final String _tmpContentUrls;
        if (cursorCon.isNull(cursorConIndexContentUrls)) {
          _tmpContentUrls = null;
        } else {
          _tmpContentUrls = cursorCon.getString(cursorConIndexContentUrls);
        }
        final String _tmpContentAsyncStatus;
        if (cursorCon.isNull(cursorConIndexContentAsyncStatus)) {
          _tmpContentAsyncStatus = null;
        } else {
          _tmpContentAsyncStatus = cursorCon.getString(cursorConIndexContentAsyncStatus);
        }
        final String _tmpLocalContentUrls;
        if (cursorCon.isNull(cursorConIndexLocalContentUrls)) {
          _tmpLocalContentUrls = null;
        } else {
          _tmpLocalContentUrls = cursorCon.getString(cursorConIndexLocalContentUrls);
        }
        final String _tmpThumbUrls;
        if (cursorCon.isNull(cursorConIndexThumbUrls)) {
          _tmpThumbUrls = null;
        } else {
          _tmpThumbUrls = cursorCon.getString(cursorConIndexThumbUrls);
        }
        final String _tmpLocalThumbUrls;
        if (cursorCon.isNull(cursorConIndexLocalThumbUrls)) {
          _tmpLocalThumbUrls = null;
        } else {
          _tmpLocalThumbUrls = cursorCon.getString(cursorConIndexLocalThumbUrls);
        }
        final String _tmpQuoteThumbUrl;
        if (cursorCon.isNull(cursorConIndexQuoteThumbUrl)) {
          _tmpQuoteThumbUrl = null;
        } else {
          _tmpQuoteThumbUrl = cursorCon.getString(cursorConIndexQuoteThumbUrl);
        }
        final String _tmpQuoteLocalThumbUrl;
        if (cursorCon.isNull(cursorConIndexQuoteLocalThumbUrl)) {
          _tmpQuoteLocalThumbUrl = null;
        } else {
          _tmpQuoteLocalThumbUrl = cursorCon.getString(cursorConIndexQuoteLocalThumbUrl);
        }
        final String _tmpQuoteJson;
        if (cursorCon.isNull(cursorConIndexQuoteJson)) {
          _tmpQuoteJson = null;
        } else {
          _tmpQuoteJson = cursorCon.getString(cursorConIndexQuoteJson);
        }
        final String _tmpHeaderText;
        if (cursorCon.isNull(cursorConIndexHeaderText)) {
          _tmpHeaderText = null;
        } else {
          _tmpHeaderText = cursorCon.getString(cursorConIndexHeaderText);
        }
        final int _tmpHeaderIcon;
        _tmpHeaderIcon = cursorCon.getInt(cursorConIndexHeaderIcon);
        final int _tmpIsHidden;
        _tmpIsHidden = cursorCon.getInt(cursorConIndexIsHidden);
        final String _tmpTranslatedMessage;
        if (cursorCon.isNull(cursorConIndexTranslatedMessage)) {
          _tmpTranslatedMessage = null;
        } else {
          _tmpTranslatedMessage = cursorCon.getString(cursorConIndexTranslatedMessage);
        }
        final String _tmpTranslationLanguage;
        if (cursorCon.isNull(cursorConIndexTranslationLanguage)) {
          _tmpTranslationLanguage = null;
        } else {
          _tmpTranslationLanguage = cursorCon.getString(cursorConIndexTranslationLanguage);
        }
        final String _tmpHeaderIconStr;
        if (cursorCon.isNull(cursorConIndexHeaderIconStr)) {
          _tmpHeaderIconStr = null;
        } else {
          _tmpHeaderIconStr = cursorCon.getString(cursorConIndexHeaderIconStr);
        }
        final String _tmpRoomId;
        if (cursorCon.isNull(cursorConIndexRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = cursorCon.getString(cursorConIndexRoomId);
        }
        final String _tmp_2;
        if (cursorCon.isNull(cursorConIndexToUsers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursorCon.getString(cursorConIndexToUsers);
        }
        final List<Long> _tmpToUsers;
        // to_users is stored as text and turned into a list of longs. message_receivers goes the
        // same way into a list of strings.
        _tmpToUsers = converters.toLongList(_tmp_2);
        final String _tmpContentRemoteFileIds;
        if (cursorCon.isNull(cursorConIndexContentRemoteFileIds)) {
          _tmpContentRemoteFileIds = null;
        } else {
          _tmpContentRemoteFileIds = cursorCon.getString(cursorConIndexContentRemoteFileIds);
        }
        final String _tmpThumbRemoteFileIds;
        if (cursorCon.isNull(cursorConIndexThumbRemoteFileIds)) {
          _tmpThumbRemoteFileIds = null;
        } else {
          _tmpThumbRemoteFileIds = cursorCon.getString(cursorConIndexThumbRemoteFileIds);
        }
        final String _tmpEncryptionType;
        if (cursorCon.isNull(cursorConIndexEncryptionType)) {
          _tmpEncryptionType = null;
        } else {
          _tmpEncryptionType = cursorCon.getString(cursorConIndexEncryptionType);
        }
        final int _tmpIsTranslationFailed;
        _tmpIsTranslationFailed = cursorCon.getInt(cursorConIndexIsTranslationFailed);
        final String _tmpSenderName;
        if (cursorCon.isNull(cursorConIndexSenderName)) {
          _tmpSenderName = null;
        } else {
          _tmpSenderName = cursorCon.getString(cursorConIndexSenderName);
        }
        final String _tmpSenderAvatar;
        if (cursorCon.isNull(cursorConIndexSenderAvatar)) {
          _tmpSenderAvatar = null;
        } else {
          _tmpSenderAvatar = cursorCon.getString(cursorConIndexSenderAvatar);
        }
        final String _tmpMentionUsers;
        if (cursorCon.isNull(cursorConIndexMentionUsers)) {
          _tmpMentionUsers = null;
        } else {
          _tmpMentionUsers = cursorCon.getString(cursorConIndexMentionUsers);
        }
        final String _tmpTarget;
        if (cursorCon.isNull(cursorConIndexTarget)) {
          _tmpTarget = null;
        } else {
          _tmpTarget = cursorCon.getString(cursorConIndexTarget);
        }
        final String _tmpMessageThreadId;
        if (cursorCon.isNull(cursorConIndexMessageThreadId)) {
          _tmpMessageThreadId = null;
        } else {
          _tmpMessageThreadId = cursorCon.getString(cursorConIndexMessageThreadId);
        }
        final String _tmp_3;
        if (cursorCon.isNull(cursorConIndexMessageReceivers)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = cursorCon.getString(cursorConIndexMessageReceivers);
        }
        final List<String> _tmpMessageReceivers;
        _tmpMessageReceivers = converters.toStringList(_tmp_3);
        final String _tmpFromUserLinkId;
        if (cursorCon.isNull(cursorConIndexFromUserLinkId)) {
          _tmpFromUserLinkId = null;
        } else {
          _tmpFromUserLinkId = cursorCon.getString(cursorConIndexFromUserLinkId);
        }
        final long _tmpMessageSequenceId;
        _tmpMessageSequenceId = cursorCon.getLong(cursorConIndexMessageSequenceId);
        final String _tmpMessageOrderId;
        if (cursorCon.isNull(cursorConIndexMessageOrderId)) {
          _tmpMessageOrderId = null;
        } else {
          _tmpMessageOrderId = cursorCon.getString(cursorConIndexMessageOrderId);
        }
        final long _tmpAckFetchTime;
        _tmpAckFetchTime = cursorCon.getLong(cursorConIndexAckFetchTime);
        // The arguments are passed by position. Their order must match the Conversation
        // constructor exactly, including the three columns that map to booleans and lists.
        conversation = new Conversation(_tmpId,_tmpCreatedAt,_tmpModifiedAt,_tmpFromUser,_tmpMessageId,_tmpThreadId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpMessageType,_tmpAttachment,_tmpLocalAttachment,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachSharedKey,_tmpAttachSharedIv,_tmpRefMessageId,_tmpRefUserId,_tmpIsMessageEdited,_tmpIsMessageDeleted,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpContentJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrl,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslationLanguage,_tmpHeaderIconStr,_tmpRoomId,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUsers,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
      } else {
        conversation = null;
      }
      return conversation;
    } finally {
      // The cursor is closed before the query is released so the pooled query is not reused while
      // the cursor is still open.
      cursorCon.close();
      statement.release();
    }
  }


  @Override
  public LiveData<Long> observeLastInsertRowId() {
    // SQLite's last_insert_rowid() is per connection and gives one identical row for each row in
    // the table. So an empty table gives no rows and the LiveData emits null, even after an insert
    // on another connection.
    final String _sql = "select last_insert_rowid() from conversation";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This reruns the callable each time the conversation table is invalidated. The false flag
    // means no transaction is opened around the read.
    return database.getInvalidationTracker().createLiveData(new String[] {"conversation"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor cur = DBUtil.query(database, statement, false, null);
        try {
          final Long _result;
          if (cur.moveToFirst()) {
            final Long _tmp;
            if (cur.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = cur.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          cur.close();
        }
      }

      // The query is rerun on every invalidation, so it cannot be released after one run. It is
      // handed back only when this callable is collected.
      @Override
      public void finalize() {
        statement.release();
      }
    });
  }


  /**
   * Suspending delete keyed only by the thread id. It runs in its own transaction.
   */
  @Override
  public Object deleteThread(final long threadId, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement stmt = deleteThreadStatement.acquire();
        // The thread statement has two placeholders, and both get the same thread id. If its SQL
        // changes to use a different number of placeholders, these binds must change with it.
        stmt.bindLong(1, threadId);
        stmt.bindLong(2, threadId);
        database.beginTransaction();
        try {
          stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction is ended before release, so later callers get the statement back only
          // after the delete has been committed or rolled back.
          database.endTransaction();
          deleteThreadStatement.release(stmt);
        }
      }
    }, continuation);
  }

  /**
   * Suspending lookup of only the two thumbnail columns for one message id. Returns null when no
   * row matches.
   */
  @Override
  public Object getThumbRemoteFileUrls(final String messageId,
      final Continuation<? super RemoteFileThumbUrlsData> continuation) {
    final String _sql = "SELECT thumb_remote_file_ids, thumb_urls from conversation WHERE message_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageId);
    }
    // The signal lets coroutine cancellation stop the query while it is running.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // A read-only query, so it runs outside a transaction.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<RemoteFileThumbUrlsData>() {
      @Override
      public RemoteFileThumbUrlsData call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final RemoteFileThumbUrlsData _result;
          // Only the first row is used, and either column may come back as null.
          if (_cursor.moveToFirst()) {
            final String _tmpThumbRemoteFileIds;
            if (_cursor.isNull(0)) {
              _tmpThumbRemoteFileIds = null;
            } else {
              _tmpThumbRemoteFileIds = _cursor.getString(0);
            }
            final String _tmpThumbUrls;
            if (_cursor.isNull(1)) {
              _tmpThumbUrls = null;
            } else {
              _tmpThumbUrls = _cursor.getString(1);
            }
            _result = new RemoteFileThumbUrlsData(_tmpThumbRemoteFileIds,_tmpThumbUrls);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released inside the callable, so each call to this method builds and
          // binds a new one.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Counts messages per message_thread_id in one thread that were not sent by ownerId, have one of
   * the given statuses and are not reactions. Runs synchronously on the caller's thread.
   */
  @Override
  public List<MessageThreadWiseUnseenCount> getUnseenCountsByMessageThread(final long threadId,
      final String ownerId, final List<Integer> conversationStatusList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // COUNT(status) counts only non-null statuses. The IN filter already limits status to the
    // given values, so every matching row is counted.
    _stringBuilder.append("SELECT message_thread_id as messageThreadId, COUNT(status) as unseenCount FROM conversation WHERE thread_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and from_user <> ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and message_thread_id NOT NULL");
    _stringBuilder.append(" and status IN (");
    // A null status list throws here before any SQL is built.
    final int _inputSize = conversationStatusList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows whose content_type is exactly 'Reaction' are not counted. Because != is used, rows with
    // a NULL content_type are also left out.
    _stringBuilder.append(") and content_type != 'Reaction'");
    // The result has one row per message_thread_id and no ORDER BY, so callers must not rely on
    // the order of the list.
    _stringBuilder.append(" GROUP BY message_thread_id");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments plus one per status. For example, three statuses give 5 arguments:
    // thread id at 1, owner id at 2, and the statuses at 3, 4 and 5. This count must match the
    // placeholders appended above, or binding goes out of range.
    final int _argCount = 1 + 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // SQL comparison with NULL is never true. So a null owner id makes from_user <> ? reject every
    // row, and the result is an empty list.
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    _argIndex = 3;
    // Each status is unboxed, so a null element throws and no query is run.
    for (Integer _item : conversationStatusList) {
      _statement.bindLong(_argIndex, _item.intValue());
      _argIndex++;
    }
    // This is a blocking read. It must not run on a thread that holds a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The list is sized from the cursor's row count before the rows are walked.
      final List<MessageThreadWiseUnseenCount> _result = new ArrayList<MessageThreadWiseUnseenCount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageThreadWiseUnseenCount _item_1;
        final String _tmpMessageThreadId;
        // The NOT NULL filter means this column should not be null here, but null is still handled
        // and passed through.
        if (_cursor.isNull(0)) {
          _tmpMessageThreadId = null;
        } else {
          _tmpMessageThreadId = _cursor.getString(0);
        }
        final int _tmpUnseenCount;
        _tmpUnseenCount = _cursor.getInt(1);
        _item_1 = new MessageThreadWiseUnseenCount(_tmpMessageThreadId,_tmpUnseenCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
