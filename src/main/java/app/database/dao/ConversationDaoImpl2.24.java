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
import app.homescreen.ThreadWiseUnseenCount;

import com.selmetro.signalmessenger.database.entities.Conversation;
import com.selmetro.signalmessenger.database.entities.ConversationThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for conversations and conversation threads.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl2 implements ConversationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  public final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  // Shared statements are compiled once and reused across calls. Each use must acquire the
  // statement and then release it.
  public final SharedSQLiteStatement __deleteAllStatement;

  public final SharedSQLiteStatement __deleteStatement;

  public final SharedSQLiteStatement __updateStatusStatement;

  public final SharedSQLiteStatement __clearStatement4;

  public final SharedSQLiteStatement __markReadStatement2;

  public final SharedSQLiteStatement __updateContentAsyncStatusByMessageId;

  // Decodes the JSON list columns on read, such as members, admins, banned members, to_users and
  // message_receivers.
  public final JsonListConverter converters = new JsonListConverter();

  @Override
  public Object getThreadByMessageThreadId(final String messageThreadId,
      final Continuation<? super ConversationThread> continuation) {
    // Only the first matching row is returned, or null when none matches. With a null
    // messageThreadId the "=" comparison never matches, so the result is then always null.
    final String _sql = "select * from conversation_thread where message_thread_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageThreadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageThreadId);
    }
    // The signal lets coroutine cancellation abort a query that is already running.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    // false means the read runs without a transaction. Room runs it on its query executor, off the
    // calling thread.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ConversationThread>() {
      @Override
      public ConversationThread call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because the query selects "*". A missing column throws
          // here, before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "group_info");
          final int _cursorIndexOfAnnouncement = CursorUtil.getColumnIndexOrThrow(_cursor, "group_announcement");
          final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
          final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "group_admin");
          final int _cursorIndexOfAdmins = CursorUtil.getColumnIndexOrThrow(_cursor, "group_co_admins");
          final int _cursorIndexOfGroupMembersUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_members_userId");
          final int _cursorIndexOfBannedMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "group_banned_members");
          final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "isPinned");
          final int _cursorIndexOfIsRemovedByAdminFromGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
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
          final int _cursorIndexOfAckEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "ack_enabled");
          final ConversationThread _result;
          // Only the first row is used. Any further rows with the same message_thread_id are
          // ignored.
          if (_cursor.moveToFirst()) {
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfMembers);
            }
            final List<Long> _tmpMembers;
            // The JSON text column goes through the converter, and a NULL column is handed to it
            // as null.
            _tmpMembers = converters.jsonToLongList(_tmp);
            final int _tmpIsArchived;
            // These ints are read without a null check, so a NULL stored in them reads as 0.
            _tmpIsArchived = _cursor.getInt(_cursorIndexOfIsArchived);
            final int _tmpIsDeleted;
            _tmpIsDeleted = _cursor.getInt(_cursorIndexOfIsDeleted);
            final int _tmpIsPinned;
            _tmpIsPinned = _cursor.getInt(_cursorIndexOfIsPinned);
            final int _tmpIsRemovedByAdminFromGroup;
            _tmpIsRemovedByAdminFromGroup = _cursor.getInt(_cursorIndexOfIsRemovedByAdminFromGroup);
            final int _tmpShowNotification;
            _tmpShowNotification = _cursor.getInt(_cursorIndexOfShowNotification);
            // Only these eight values go through the constructor; all other columns are applied
            // with setters afterwards. Reordering the constructor parameters affects only this
            // call.
            _result = new ConversationThread(_tmpName,_tmpPicture,_tmpMembers,_tmpIsArchived,_tmpIsDeleted,_tmpIsPinned,_tmpIsRemovedByAdminFromGroup,_tmpShowNotification);
            _result.setId(_cursor.getLong(_cursorIndexOfId));
            _result.setCreatedAt(_cursor.getLong(_cursorIndexOfCreateDate));
            _result.setModifiedAt(_cursor.getLong(_cursorIndexOfUpdateDate));
            final String _tmpGroupInformation;
            if (_cursor.isNull(_cursorIndexOfInfo)) {
              _tmpGroupInformation = null;
            } else {
              _tmpGroupInformation = _cursor.getString(_cursorIndexOfInfo);
            }
            _result.setGroupInformation(_tmpGroupInformation);
            final String _tmpGroupAnnouncement;
            if (_cursor.isNull(_cursorIndexOfAnnouncement)) {
              _tmpGroupAnnouncement = null;
            } else {
              _tmpGroupAnnouncement = _cursor.getString(_cursorIndexOfAnnouncement);
            }
            _result.setGroupAnnouncement(_tmpGroupAnnouncement);
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            _result.setGroupId(_tmpGroupId);
            final String _tmpLatestMsgId;
            if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
              _tmpLatestMsgId = null;
            } else {
              _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
            }
            _result.setMessageId(_tmpLatestMsgId);
            final String _tmpOwner;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(_cursorIndexOfOwner);
            }
            _result.setGroupOwner(_tmpOwner);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAdmins)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAdmins);
            }
            final List<String> _tmpAdmins;
            _tmpAdmins = converters.jsonToStringList(_tmp_6);
            _result.setGroupAdmins(_tmpAdmins);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfGroupMembersUserId)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfGroupMembersUserId);
            }
            final List<String> _tmpGroupMembersUserId;
            _tmpGroupMembersUserId = converters.jsonToStringList(_tmp_7);
            _result.setGroupMembersUserId(_tmpGroupMembersUserId);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfBannedMembers)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfBannedMembers);
            }
            final List<String> _tmpBlockedMembers;
            _tmpBlockedMembers = converters.jsonToStringList(_tmp_8);
            _result.setGroupBannedMembers(_tmpBlockedMembers);
            _result.setLastMsgUpdateTime(_cursor.getLong(_cursorIndexOfLastMsgUpdateTime));
            final String _tmpGroupCategory;
            if (_cursor.isNull(_cursorIndexOfGroupCategory)) {
              _tmpGroupCategory = null;
            } else {
              _tmpGroupCategory = _cursor.getString(_cursorIndexOfGroupCategory);
            }
            _result.setGroupCategory(_tmpGroupCategory);
            final String _tmpCustomData;
            if (_cursor.isNull(_cursorIndexOfCustomData)) {
              _tmpCustomData = null;
            } else {
              _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
            }
            _result.setCustomData(_tmpCustomData);
            final int _tmpMemberCount;
            _tmpMemberCount = _cursor.getInt(_cursorIndexOfMemberCount);
            _result.setMemberCount(_tmpMemberCount);
            final String _tmpJoinUrlId;
            if (_cursor.isNull(_cursorIndexOfJoinUrlId)) {
              _tmpJoinUrlId = null;
            } else {
              _tmpJoinUrlId = _cursor.getString(_cursorIndexOfJoinUrlId);
            }
            _result.setJoinUrlId(_tmpJoinUrlId);
            final long _tmpGroupVersion;
            _tmpGroupVersion = _cursor.getLong(_cursorIndexOfGroupVersion);
            _result.setGroupVersion(_tmpGroupVersion);
            final String _tmpMessageThreadId;
            if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
              _tmpMessageThreadId = null;
            } else {
              _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
            }
            _result.setMessageThreadId(_tmpMessageThreadId);
            final String _tmpParentMessageId;
            if (_cursor.isNull(_cursorIndexOfParentMessageId)) {
              _tmpParentMessageId = null;
            } else {
              _tmpParentMessageId = _cursor.getString(_cursorIndexOfParentMessageId);
            }
            _result.setParentMessageId(_tmpParentMessageId);
            // rootThreadId is kept as a nullable Long so that a NULL column stays null instead of
            // becoming 0.
            final Long _tmpRootThreadId;
            if (_cursor.isNull(_cursorIndexOfRootThreadId)) {
              _tmpRootThreadId = null;
            } else {
              _tmpRootThreadId = _cursor.getLong(_cursorIndexOfRootThreadId);
            }
            _result.setRootThreadId(_tmpRootThreadId);
            final String _tmpChatThreadBackgroundImageUrl;
            if (_cursor.isNull(_cursorIndexOfChatThreadBackgroundImageUrl)) {
              _tmpChatThreadBackgroundImageUrl = null;
            } else {
              _tmpChatThreadBackgroundImageUrl = _cursor.getString(_cursorIndexOfChatThreadBackgroundImageUrl);
            }
            _result.setChatThreadBackgroundImageUrl(_tmpChatThreadBackgroundImageUrl);
            final String _tmpChatThreadBackgroundFilePath;
            if (_cursor.isNull(_cursorIndexOfChatThreadBackgroundFilePath)) {
              _tmpChatThreadBackgroundFilePath = null;
            } else {
              _tmpChatThreadBackgroundFilePath = _cursor.getString(_cursorIndexOfChatThreadBackgroundFilePath);
            }
            _result.setChatThreadBackgroundFilePath(_tmpChatThreadBackgroundFilePath);
            final String _tmpMessageRestriction;
            if (_cursor.isNull(_cursorIndexOfMessageRestriction)) {
              _tmpMessageRestriction = null;
            } else {
              _tmpMessageRestriction = _cursor.getString(_cursorIndexOfMessageRestriction);
            }
            _result.setMessageRestriction(_tmpMessageRestriction);
            final int _tmpAckEnabled;
            _tmpAckEnabled = _cursor.getInt(_cursorIndexOfAckEnabled);
            _result.setAckEnabled(_tmpAckEnabled);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the statement are released for any outcome, including cancellation.
          // This statement is not run again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Integer> observeHasMediaDone() {
    // EXISTS yields exactly one row holding 0 or 1. The value is 1 when at least one Image, Video
    // or Camera row has content_async_status 'Done'.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM conversation WHERE content_type in('Image', 'Video', 'Camera') AND content_async_status = 'Done' LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // While observed, the LiveData re-runs the query whenever Room invalidates the conversation
    // table. Writes to other tables do not refresh it.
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
            // An EXISTS query always returns a row, so this branch only guards a missing row by
            // reporting 0.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same statement runs again on every invalidation. It is therefore released only when
      // this callable is finalized, never after a single run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object updateContentAsyncStatus(final String status, final String roomId,
      final long messageOrderId, final Continuation<? super Unit> continuation) {
    // true runs the update inside a transaction on Room's transaction executor rather than the
    // caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A SharedSQLiteStatement hands out one compiled statement for reuse. Every acquire must
        // be paired with the release in the finally block, or later callers cannot reuse it.
        final SupportSQLiteStatement _stmt = __updateContentAsyncStatusByMessageId.acquire();
        // Positions follow the placeholders of the shared update statement: room id first, order
        // id second, status last. This differs from the parameter order of this method, so the
        // three binds must not be reordered to match the signature.
        int _argIndex = 1;
        if (roomId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, roomId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, messageOrderId);
        _argIndex = 3;
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is discarded, so matching no row is not an error.
          _stmt.executeUpdateDelete();
          // The transaction is marked successful only after the update returns. If it throws,
          // endTransaction rolls the change back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __updateContentAsyncStatusByMessageId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Long> observeUnseenCount(final long threadId, final String fromUser,
      final List<Integer> statuses) {
    // The SQL is built per call because the IN list needs one placeholder per status. For example,
    // statuses [2, 3] give "status IN (?,?)" and 1 + 1 + 2 = 4 arguments: thread id at 1, fromUser
    // at 2, and the statuses at 3 and 4.
    final StringBuilder StringBuilder = StringUtil.newStringBuilder();
    StringBuilder.append("SELECT COUNT(status) FROM conversation WHERE thread_id = ");
    StringBuilder.append("?");
    // Only rows that carry a message_thread_id are counted. The later "content_type != 'Reaction'"
    // also drops rows whose content_type is NULL, because that comparison yields NULL.
    StringBuilder.append(" and message_thread_id not null ");
    StringBuilder.append(" and from_user <> ");
    StringBuilder.append("?");
    StringBuilder.append(" and status IN (");
    // An empty list produces "IN ()". SQLite treats that as always false, so the count is then 0.
    final int _inputSize = statuses.size();
    StringUtil.appendPlaceholders(StringBuilder, _inputSize);
    StringBuilder.append(") and is_hidden = 0 and content_type != 'Reaction'");
    final String _sql = StringBuilder.toString();
    final int _argCount = 1 + 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // A null fromUser binds NULL. Since "from_user <> NULL" is never true, the count is then
    // always 0.
    if (fromUser == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fromUser);
    }
    int _argIndex_1 = 3;
    // bindLong unboxes each element, so a null element throws NullPointerException here, before
    // any LiveData is returned.
    for (Integer _item : statuses) {
      _statement.bindLong(_argIndex_1, _item);
      _argIndex_1 ++;
    }
    // Arguments are bound once, before the LiveData exists, and every refresh reuses them. A
    // different thread, user or status set needs a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"conversation"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate without GROUP BY always yields one row, so the fallback is a guard only.
          // COUNT(status) skips rows whose status is NULL.
          if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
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
  public Object getUnseenCountsByThread(final String ownerId,
      final List<Integer> conversationStatusList,
      final Continuation<? super List<ThreadWiseUnseenCount>> continuation) {
    // Unlike observeUnseenCount, there is no thread filter and no message_thread_id condition.
    // Every thread with at least one match gets a row, and threads with none are absent from the
    // list rather than reported as 0.
    final StringBuilder StringBuilder = StringUtil.newStringBuilder();
    StringBuilder.append("SELECT thread_id as threadId, COUNT(status) as unseenCount FROM conversation WHERE from_user <> ");
    StringBuilder.append("?");
    StringBuilder.append(" and status IN (");
    final int _inputSize = conversationStatusList.size();
    StringUtil.appendPlaceholders(StringBuilder, _inputSize);
    StringBuilder.append(") and is_hidden = 0 and content_type!='Reaction' GROUP BY thread_id");
    final String _sql = StringBuilder.toString();
    // For example, three statuses give 1 + 3 = 4 arguments: owner id at 1 and the statuses at 2 to
    // 4. A null owner id or an empty status list yields an empty list.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (ownerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ownerId);
    }
    int _argIndex_1 = 2;
    for (Integer _item : conversationStatusList) {
      _statement.bindLong(_argIndex_1, _item);
      _argIndex_1 ++;
    }
    // The signal lets coroutine cancellation abort a query that is already running.
    final CancellationSignal _cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ThreadWiseUnseenCount>>() {
      @Override
      public List<ThreadWiseUnseenCount> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The fixed indexes rely on the SELECT order: threadId first, unseenCount second.
          // Reordering the select list silently swaps the values.
          final int _cursorIndexOfThreadId = 0;
          final int _cursorIndexOfUnseenCount = 1;
          // The list is sized from the row count, which equals the number of distinct thread_id
          // values that matched.
          final List<ThreadWiseUnseenCount> _result = new ArrayList<ThreadWiseUnseenCount>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ThreadWiseUnseenCount _item;
            final long _tmpThreadId;
            _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
            final int _tmpUnseenCount;
            // The count is read as an int, and ThreadWiseUnseenCount takes it in that form.
            _tmpUnseenCount = _cursor.getInt(_cursorIndexOfUnseenCount);
            _item = new ThreadWiseUnseenCount(_tmpThreadId,_tmpUnseenCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<Conversation> getRootMediaWindow(final long threadId, final String id) {
    // The UNION ALL builds a window around the given order id. The first half takes up to 5
    // matching rows at or before it, newest first. The second half takes up to 5 after it, oldest
    // first. The outer ORDER BY then sorts the combined set, at most 10 rows, newest first. Each
    // LIMIT sits inside its own subselect because SQLite allows ORDER BY and LIMIT only once per
    // compound select, at its end. For example, if the matching rows ordered by message_order_id
    // are r1 to r20 and id equals r10's value, the result is r15 down to r6. Near either end the
    // window is not padded, so id at r2 gives r7 down to r1.
    final String _sql = " select * from \n" +
            "            (select * from conversation \n" +
            "            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n" +
            "            AND content_json NOT LIKE '%.mov%' \n" +
            "            AND content_json NOT LIKE '%.MOV%'  \n" +
            "            AND content_json NOT LIKE '%video\\\\/quicktime%'\n" +
            "            AND content_json NOT LIKE '%video/quicktime%'\n" +
            "            AND thread_id = ? \n" +
            "            AND message_order_id <= ?\n" +
            "            AND (message_thread_id is NULL)\n" +
            "             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n" +
            "                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n" +
            "            order by message_order_id DESC\n" +
            "            LIMIT 5)\n" +
            "            \n" +
            "            UNION ALL\n" +
            "            \n" +
            "            select * from (select * from conversation \n" +
            "            WHERE (content_type = 'Image' OR content_type = 'Video' OR content_type = 'Camera') \n" +
            "            AND content_json NOT LIKE '%.mov%' \n" +
            "            AND content_json NOT LIKE '%.MOV%'  \n" +
            "            AND content_json NOT LIKE '%video\\\\/quicktime%'\n" +
            "            AND content_json NOT LIKE '%video/quicktime%'\n" +
            "            AND thread_id = ? \n" +
            "            AND message_order_id > ?\n" +
            "            AND (message_thread_id is NULL)\n" +
            "             AND ((local_content_urls is not NULL AND local_content_urls  is not  '') \n" +
            "                    OR  (local_thumb_urls is not NULL AND local_thumb_urls  is not ''))\n" +
            "            order by message_order_id ASC\n" +
            "            LIMIT 5)\n" +
            "            order by message_order_id DESC\n            ";
    // There are four placeholders, in text order: thread, order id, thread, order id. Each half
    // needs its own pair, so the same two values are bound twice. A placeholder added to the first
    // half shifts every index after it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 2;
    // A null id binds NULL. A comparison with NULL is never true, so both halves then return
    // nothing and the list is empty.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, threadId);
    _argIndex = 4;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // This method blocks the calling thread instead of suspending. Room throws here when it is
    // called from a coroutine context inherited from a suspending transaction but not on that
    // transaction's thread, where the query would run outside the transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because the query selects "*". A renamed or dropped column
      // throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
      final int _cursorIndexOfFromUser = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfLatestMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeliveredUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "delivered_users");
      final int _cursorIndexOfReadUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "read_users");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfAttachment = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment");
      final int _cursorIndexOfAttachmentLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local_attachment");
      final int _cursorIndexOfAttachName = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_name");
      final int _cursorIndexOfAttachProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_progress");
      final int _cursorIndexOfAttachThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_thumb");
      final int _cursorIndexOfAttachMime = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_mime");
      final int _cursorIndexOfAttachAlgo = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_algo");
      final int _cursorIndexOfAttachKey = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_key");
      final int _cursorIndexOfAttachIv = CursorUtil.getColumnIndexOrThrow(_cursor, "attach_shared_iv");
      final int _cursorIndexOfReplyTo = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_message_id");
      final int _cursorIndexOfReplyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_user_id");
      final int _cursorIndexOfEditMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageEdited");
      final int _cursorIndexOfDeletedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "isMessageDeleted");
      final int _cursorIndexOfRefMessageBody = CursorUtil.getColumnIndexOrThrow(_cursor, "refMessageBody");
      final int _cursorIndexOfContentJsonType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_type");
      final int _cursorIndexOfContentJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json_data");
      final int _cursorIndexOfConversationJson = CursorUtil.getColumnIndexOrThrow(_cursor, "content_json");
      final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
      final int _cursorIndexOfContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "content_urls");
      final int _cursorIndexOfContentAsyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "content_async_status");
      final int _cursorIndexOfLocalContentUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_content_urls");
      final int _cursorIndexOfThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb_urls");
      final int _cursorIndexOfLocalThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "local_thumb_urls");
      final int _cursorIndexOfQuoteThumbUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_thumb_url");
      final int _cursorIndexOfQuoteLocalThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_local_thumb_url");
      final int _cursorIndexOfQuoteJson = CursorUtil.getColumnIndexOrThrow(_cursor, "quote_json");
      final int _cursorIndexOfHeaderText = CursorUtil.getColumnIndexOrThrow(_cursor, "header_text");
      final int _cursorIndexOfHeaderIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "is_hidden");
      final int _cursorIndexOfTranslatedMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "translated_message");
      final int _cursorIndexOfTranslatedLang = CursorUtil.getColumnIndexOrThrow(_cursor, "translation_language");
      final int _cursorIndexOfHeaderIconStr = CursorUtil.getColumnIndexOrThrow(_cursor, "header_icon_str");
      final int _cursorIndexOfRoomIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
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
      // Rows are mapped in cursor order, so the list keeps the outer ORDER BY with the highest
      // message_order_id first.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Conversation _item;
        // Primitive columns are read without a null check. A NULL stored in one of them comes back
        // as 0.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpCreateDate;
        _tmpCreateDate = _cursor.getLong(_cursorIndexOfCreateDate);
        final long _tmpUpdateDate;
        _tmpUpdateDate = _cursor.getLong(_cursorIndexOfUpdateDate);
        final String _tmpFromUser;
        if (_cursor.isNull(_cursorIndexOfFromUser)) {
          _tmpFromUser = null;
        } else {
          _tmpFromUser = _cursor.getString(_cursorIndexOfFromUser);
        }
        final String _tmpLatestMsgId;
        if (_cursor.isNull(_cursorIndexOfLatestMsgId)) {
          _tmpLatestMsgId = null;
        } else {
          _tmpLatestMsgId = _cursor.getString(_cursorIndexOfLatestMsgId);
        }
        final long _tmpRoomId;
        _tmpRoomId = _cursor.getLong(_cursorIndexOfRoomId);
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
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpAttachment;
        if (_cursor.isNull(_cursorIndexOfAttachment)) {
          _tmpAttachment = null;
        } else {
          _tmpAttachment = _cursor.getString(_cursorIndexOfAttachment);
        }
        final String _tmpAttachmentLocal;
        if (_cursor.isNull(_cursorIndexOfAttachmentLocal)) {
          _tmpAttachmentLocal = null;
        } else {
          _tmpAttachmentLocal = _cursor.getString(_cursorIndexOfAttachmentLocal);
        }
        final String _tmpAttachName;
        if (_cursor.isNull(_cursorIndexOfAttachName)) {
          _tmpAttachName = null;
        } else {
          _tmpAttachName = _cursor.getString(_cursorIndexOfAttachName);
        }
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
        final String _tmpAttachKey;
        if (_cursor.isNull(_cursorIndexOfAttachKey)) {
          _tmpAttachKey = null;
        } else {
          _tmpAttachKey = _cursor.getString(_cursorIndexOfAttachKey);
        }
        final String _tmpAttachIv;
        if (_cursor.isNull(_cursorIndexOfAttachIv)) {
          _tmpAttachIv = null;
        } else {
          _tmpAttachIv = _cursor.getString(_cursorIndexOfAttachIv);
        }
        final String _tmpReplyTo;
        if (_cursor.isNull(_cursorIndexOfReplyTo)) {
          _tmpReplyTo = null;
        } else {
          _tmpReplyTo = _cursor.getString(_cursorIndexOfReplyTo);
        }
        final String _tmpReplyUser;
        if (_cursor.isNull(_cursorIndexOfReplyUser)) {
          _tmpReplyUser = null;
        } else {
          _tmpReplyUser = _cursor.getString(_cursorIndexOfReplyUser);
        }
        // The flag is stored as an integer, and any non-zero value maps to true.
        final boolean _tmpEditMessage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEditMessage);
        _tmpEditMessage = _tmp != 0;
        final boolean _tmpDeletedMessage;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeletedMessage);
        _tmpDeletedMessage = _tmp_1 != 0;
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
        final String _tmpConversationJson;
        if (_cursor.isNull(_cursorIndexOfConversationJson)) {
          _tmpConversationJson = null;
        } else {
          _tmpConversationJson = _cursor.getString(_cursorIndexOfConversationJson);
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
        final String _tmpQuoteThumbUrls;
        if (_cursor.isNull(_cursorIndexOfQuoteThumbUrls)) {
          _tmpQuoteThumbUrls = null;
        } else {
          _tmpQuoteThumbUrls = _cursor.getString(_cursorIndexOfQuoteThumbUrls);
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
        final String _tmpTranslatedLang;
        if (_cursor.isNull(_cursorIndexOfTranslatedLang)) {
          _tmpTranslatedLang = null;
        } else {
          _tmpTranslatedLang = _cursor.getString(_cursorIndexOfTranslatedLang);
        }
        final String _tmpHeaderIconStr;
        if (_cursor.isNull(_cursorIndexOfHeaderIconStr)) {
          _tmpHeaderIconStr = null;
        } else {
          _tmpHeaderIconStr = _cursor.getString(_cursorIndexOfHeaderIconStr);
        }
        final String _tmpRoomIdentifier;
        if (_cursor.isNull(_cursorIndexOfRoomIdentifier)) {
          _tmpRoomIdentifier = null;
        } else {
          _tmpRoomIdentifier = _cursor.getString(_cursorIndexOfRoomIdentifier);
        }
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
        final String _tmpMentionUser;
        if (_cursor.isNull(_cursorIndexOfMentionUsers)) {
          _tmpMentionUser = null;
        } else {
          _tmpMentionUser = _cursor.getString(_cursorIndexOfMentionUsers);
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
        // message_order_id is read as text, the same form in which the id parameter was bound
        // above.
        final String _tmpMessageOrderId;
        if (_cursor.isNull(_cursorIndexOfMessageOrderId)) {
          _tmpMessageOrderId = null;
        } else {
          _tmpMessageOrderId = _cursor.getString(_cursorIndexOfMessageOrderId);
        }
        final long _tmpAckFetchTime;
        _tmpAckFetchTime = _cursor.getLong(_cursorIndexOfAckFetchTime);
        // The argument order must match the Conversation constructor exactly. Many adjacent
        // parameters are Strings, so a swapped pair still compiles and stores values in the wrong
        // fields.
        _item = new Conversation(_tmpId,_tmpCreateDate,_tmpUpdateDate,_tmpFromUser,_tmpLatestMsgId,_tmpRoomId,_tmpMessage,_tmpStatus,_tmpDeliveredUsers,_tmpReadUsers,_tmpType,_tmpAttachment,_tmpAttachmentLocal,_tmpAttachName,_tmpAttachProgress,_tmpAttachThumb,_tmpAttachMime,_tmpAttachAlgo,_tmpAttachKey,_tmpAttachIv,_tmpReplyTo,_tmpReplyUser,_tmpEditMessage,_tmpDeletedMessage,_tmpRefMessageBody,_tmpContentJsonType,_tmpContentJsonData,_tmpConversationJson,_tmpContentType,_tmpContentUrls,_tmpContentAsyncStatus,_tmpLocalContentUrls,_tmpThumbUrls,_tmpLocalThumbUrls,_tmpQuoteThumbUrls,_tmpQuoteLocalThumbUrl,_tmpQuoteJson,_tmpHeaderText,_tmpHeaderIcon,_tmpIsHidden,_tmpTranslatedMessage,_tmpTranslatedLang,_tmpHeaderIconStr,_tmpRoomIdentifier,_tmpToUsers,_tmpContentRemoteFileIds,_tmpThumbRemoteFileIds,_tmpEncryptionType,_tmpIsTranslationFailed,_tmpSenderName,_tmpSenderAvatar,_tmpMentionUser,_tmpTarget,_tmpMessageThreadId,_tmpMessageReceivers,_tmpFromUserLinkId,_tmpMessageSequenceId,_tmpMessageOrderId,_tmpAckFetchTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping throws. The statement is
      // used for this one call only.
      _cursor.close();
      _statement.release();
    }
  }

}
