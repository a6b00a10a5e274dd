/*
 * Maps `CallRooms` objects to rows of the `call_rooms` table and back for the `CallRoomsDao`
 * interface, using one `RoomDatabase` held for the life of the object. Writes go through three
 * reusable statements built in the constructor: an insert adapter, an update adapter that matches
 * on `id`, and a shared statement that sets `running`. Each write runs inside its own transaction
 * on Room's coroutine executor. Reads come in two forms. LiveData queries re-run when `call_rooms`
 * is invalidated while observed and keep their statement until the callable is finalized. Suspend
 * queries run once and release their statement in `finally`. Three operations hand off to the
 * interface's default implementations, one of them wrapped in a transaction.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import com.selmetro.signalmessenger.database.entities.CallRooms;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteCompat;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CallRoomsDaoImpl implements CallRoomsDao {
    /**
     * Database every statement and query in this class runs against; it also supplies the
     * transactions and the invalidation tracker behind the LiveData reads.
     */
    public final RoomDatabase __db;
    /**
     * Compiled once and reused by `insertRoom`; its `bind` must fill the eight placeholders in the
     * column order listed in its SQL.
     */
    public final EntityInsertionAdapter<CallRooms> insertionAdapter;
    /**
     * Used by `updateRoom`; it finds the row to change by the entity's own `id`.
     */
    public final EntityDeletionOrUpdateAdapter<CallRooms> updateAdapter;
    /**
     * Reusable compiled statement: `acquire` hands out the instance and `release` returns it, so
     * each use must release it in `finally`.
     */
    public final SharedSQLiteStatement setRunningStatement;

    public CallRoomsDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
      this.insertionAdapter = new EntityInsertionAdapter<CallRooms>(__db) {
         @Override
         public String createQuery() {
            // `nullif(?, 0)` binds NULL rather than 0 for the key column, e.g. id 0 is stored as
            // NULL and id 7 as 7. OR ABORT makes a constraint clash fail the statement with an
            // exception instead of replacing the row.
            return "INSERT OR ABORT INTO `call_rooms` (`id`,`created_at`,`modified_at`,`room_id`,`room_content`,`message_id`,`thread_id`,`running`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, CallRooms entity) {
            // Bind indexes are 1-based and follow the column order in `createQuery`. Nullable
            // strings go through `bindNull`, because `bindString` rejects a null value.
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getCreatedAt());
            statement.bindLong(3, entity.getModifiedAt());
            if (entity.getRoomId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getRoomId());
            }

            if (entity.getRoomContent() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getRoomContent());
            }

            if (entity.getMessageId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getMessageId());
            }

            statement.bindLong(7, entity.getThreadId());
            statement.bindLong(8, entity.getRunning());
         }
      };
      this.updateAdapter = new EntityDeletionOrUpdateAdapter<CallRooms>(__db) {
         @Override
         public String createQuery() {
            // `id` appears twice: placeholder 1 rewrites it and placeholder 9 selects the row.
            // Both get the same value, so the key never changes. If no row has that id, nothing is
            // updated and no error is raised.
            return "UPDATE OR ABORT `call_rooms` SET `id` = ?,`created_at` = ?,`modified_at` = ?,`room_id` = ?,`room_content` = ?,`message_id` = ?,`thread_id` = ?,`running` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, CallRooms entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getCreatedAt());
            statement.bindLong(3, entity.getModifiedAt());
            if (entity.getRoomId() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getRoomId());
            }

            if (entity.getRoomContent() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getRoomContent());
            }

            if (entity.getMessageId() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getMessageId());
            }

            statement.bindLong(7, entity.getThreadId());
            statement.bindLong(8, entity.getRunning());
            statement.bindLong(9, entity.getId());
         }
      };
      this.setRunningStatement = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // No WHERE clause, so every row in the table receives the same `running` value.
            return "UPDATE call_rooms set running= ?";
         }
      };
   }

   /**
    * No type converters are needed, because every column maps to a long, an int or a String.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public LiveData<Long> getLastInsertedRoomId() {
      // With no rows in `call_rooms` the select returns nothing and the LiveData value becomes
      // null; otherwise only the first row's value is read.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select last_insert_rowid() from call_rooms", 0);
      // Ties the query to invalidations of `call_rooms`, so `call` runs again each time the table
      // changes while the LiveData is active; `false` means it is not run inside a transaction.
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"call_rooms"}, false, new Callable<Long>() {
         @Override
         public Long call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            try {
               Long _result;
               // The `isNull` check keeps a NULL result as null instead of turning it into 0.
               if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                  _result = _cursor.getLong(0);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         // The statement stays bound for every refresh and goes back to the pool only when the
         // callable is finalized. Releasing it after one run would let another query take it while
         // refreshes still use it.
         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   /**
    * Every database call the default implementation makes joins this one transaction, so they
    * commit or roll back together; the Long result comes from that implementation.
    */
   @Override
   public Object insertRoomOrReplace(final CallRooms callRoom, final Continuation<? super Long> continuation) {
      // Runs the interface's default implementation inside a transaction
      return RoomDatabaseKt.withTransaction(this.__db,
              __cont -> CallRoomsDao.DefaultImpls.insertRoomOrReplace(CallRoomsDaoImpl.this, callRoom, __cont),
              continuation);
   }

   @Override
   public LiveData<List<CallRooms>> getRunningRooms() {
      // Only rows with `running` = 1, newest `created_at` first. This is the same query as
      // `getRunningRoomsSuspend`, but observable.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from call_rooms where running = 1 order by created_at desc", 0);
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"call_rooms"}, false, new Callable<List<CallRooms>>() {
         @Override
         public List<CallRooms> call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            ArrayList<CallRooms> _result;
            try {
               // Columns are looked up by name rather than position, because `select *` follows
               // the table's column order. A missing column throws instead of reading the wrong
               // field.
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
               int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
               int _cursorIndexOfRoomContent = CursorUtil.getColumnIndexOrThrow(_cursor, "room_content");
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
               int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
               int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
               // Presized to the row count. An empty table yields an empty list, never null.
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  // Nullable text columns stay null when the stored value is NULL; the numeric
                  // columns are read directly.
                  String _tmpRoomId = _cursor.isNull(_cursorIndexOfRoomId) ? null : _cursor.getString(_cursorIndexOfRoomId);
                  String _tmpRoomContent = _cursor.isNull(_cursorIndexOfRoomContent) ? null : _cursor.getString(_cursorIndexOfRoomContent);
                  String _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
                  long _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                  int _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
                  _result.add(new CallRooms(_tmpId, _tmpCreatedAt, _tmpModifiedAt, _tmpRoomId, _tmpRoomContent, _tmpMessageId, _tmpThreadId, _tmpRunning));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public Object createRoom(final CallRooms callRoom, final Continuation<? super Long> continuation) {
      // Delegates straight to the interface default, with no transaction wrapper here, unlike
      // `insertRoomOrReplace`.
      return CallRoomsDao.DefaultImpls.createRoom(this, callRoom, continuation);
   }

   @Override
   public LiveData<List<CallRooms>> getRoomsByThreadId(final long threadId) {
      // `threadId` is bound once, and every refresh of the LiveData reuses that value, so watching
      // another thread needs a new call.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from call_rooms where thread_id =? and (running = 1 || running = 0) order by created_at desc", 1);
      statement.bindLong(1, threadId);
      return this.__db.getInvalidationTracker().createLiveData(new String[]{"call_rooms"}, false, new Callable<List<CallRooms>>() {
         @Override
         public List<CallRooms> call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            ArrayList<CallRooms> _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
               int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
               int _cursorIndexOfRoomContent = CursorUtil.getColumnIndexOrThrow(_cursor, "room_content");
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
               int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
               int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  String _tmpRoomId = _cursor.isNull(_cursorIndexOfRoomId) ? null : _cursor.getString(_cursorIndexOfRoomId);
                  String _tmpRoomContent = _cursor.isNull(_cursorIndexOfRoomContent) ? null : _cursor.getString(_cursorIndexOfRoomContent);
                  String _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
                  long _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                  int _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
                  _result.add(new CallRooms(_tmpId, _tmpCreatedAt, _tmpModifiedAt, _tmpRoomId, _tmpRoomContent, _tmpMessageId, _tmpThreadId, _tmpRunning));
               }
            } finally {
               _cursor.close();
            }

            return _result;
         }

         @Override
         public void finalize() {
            statement.release();
         }
      });
   }

   @Override
   public Object insertRoom(final CallRooms callRoom, final Continuation<? super Long> continuation) {
      // `true` runs the callable on Room's transaction executor. The explicit begin, success mark
      // and end make the insert commit only if `insertAndReturnId` returns; an exception leaves
      // the transaction unmarked and `endTransaction` rolls it back.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
         @Override
         public Long call() throws Exception {
            CallRoomsDaoImpl.this.__db.beginTransaction();
            try {
               // Returns the row id of the new row. A constraint failure throws under OR ABORT,
               // and then no id is returned.
               long _result = CallRoomsDaoImpl.this.insertionAdapter.insertAndReturnId(callRoom);
               CallRoomsDaoImpl.this.__db.setTransactionSuccessful();
               return _result;
            } finally {
               CallRoomsDaoImpl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Object getRunningRoomsSuspend(final Continuation<? super List<CallRooms>> continuation) {
      // Runs once on the query executor, so the statement is released in `finally` right after the
      // read instead of on finalize.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from call_rooms where running = 1 order by created_at desc", 0);
      CancellationSignal cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<CallRooms>>() {
         @Override
         public List<CallRooms> call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            ArrayList<CallRooms> _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
               int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
               int _cursorIndexOfRoomContent = CursorUtil.getColumnIndexOrThrow(_cursor, "room_content");
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
               int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
               int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  String _tmpRoomId = _cursor.isNull(_cursorIndexOfRoomId) ? null : _cursor.getString(_cursorIndexOfRoomId);
                  String _tmpRoomContent = _cursor.isNull(_cursorIndexOfRoomContent) ? null : _cursor.getString(_cursorIndexOfRoomContent);
                  String _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
                  long _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                  int _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
                  _result.add(new CallRooms(_tmpId, _tmpCreatedAt, _tmpModifiedAt, _tmpRoomId, _tmpRoomContent, _tmpMessageId, _tmpThreadId, _tmpRunning));
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object setAllRunning(final int running, final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            // The value is bound before the transaction starts. The `finally` ends the transaction
            // first and then returns the statement for reuse, so it is released even when the
            // update throws.
            SupportSQLiteStatement _stmt = CallRoomsDaoImpl.this.setRunningStatement.acquire();
            // For example, `setAllRunning(0)` marks every room as not running.
            _stmt.bindLong(1, running);
            CallRoomsDaoImpl.this.__db.beginTransaction();
            try {
               _stmt.executeUpdateDelete();
               CallRoomsDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               CallRoomsDaoImpl.this.__db.endTransaction();
               CallRoomsDaoImpl.this.setRunningStatement.release(_stmt);
            }
         }
      }, continuation);
   }

   @Override
   public Object replaceRoom(final CallRooms existingCallRoom, final CallRooms paramCallRoom,
           final Continuation<? super Unit> continuation) {
      // Delegates directly to the interface default with both rooms, without a transaction wrapper
      // here.
      return CallRoomsDao.DefaultImpls.replaceRoom(this, existingCallRoom, paramCallRoom, continuation);
   }

   @Override
   public Object getAllRooms(final Continuation<? super List<CallRooms>> continuation) {
      // Returns all rows whatever their `running` value, newest `created_at` first.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from call_rooms order by created_at desc", 0);
      CancellationSignal cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<CallRooms>>() {
         @Override
         public List<CallRooms> call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            ArrayList<CallRooms> _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
               int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
               int _cursorIndexOfRoomContent = CursorUtil.getColumnIndexOrThrow(_cursor, "room_content");
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
               int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
               int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  String _tmpRoomId = _cursor.isNull(_cursorIndexOfRoomId) ? null : _cursor.getString(_cursorIndexOfRoomId);
                  String _tmpRoomContent = _cursor.isNull(_cursorIndexOfRoomContent) ? null : _cursor.getString(_cursorIndexOfRoomContent);
                  String _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
                  long _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                  int _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
                  _result.add(new CallRooms(_tmpId, _tmpCreatedAt, _tmpModifiedAt, _tmpRoomId, _tmpRoomContent, _tmpMessageId, _tmpThreadId, _tmpRunning));
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getRunningRoomsForThread(final long threadId, final Continuation<? super List<CallRooms>> continuation) {
      // The same filter as `getRunningRoomsSuspend`, narrowed to a single `thread_id`.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from call_rooms where thread_id =? and running = 1 order by created_at desc", 1);
      statement.bindLong(1, threadId);
      CancellationSignal cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<CallRooms>>() {
         @Override
         public List<CallRooms> call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            ArrayList<CallRooms> _result;
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
               int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
               int _cursorIndexOfRoomContent = CursorUtil.getColumnIndexOrThrow(_cursor, "room_content");
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
               int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
               int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
               _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  String _tmpRoomId = _cursor.isNull(_cursorIndexOfRoomId) ? null : _cursor.getString(_cursorIndexOfRoomId);
                  String _tmpRoomContent = _cursor.isNull(_cursorIndexOfRoomContent) ? null : _cursor.getString(_cursorIndexOfRoomContent);
                  String _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
                  long _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                  int _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
                  _result.add(new CallRooms(_tmpId, _tmpCreatedAt, _tmpModifiedAt, _tmpRoomId, _tmpRoomContent, _tmpMessageId, _tmpThreadId, _tmpRunning));
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getRoomById(final String roomId, final Continuation<? super CallRooms> continuation) {
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from call_rooms where room_id =?", 1);
      // A null `roomId` binds NULL, and `room_id = NULL` matches no row in SQL, so the result is
      // then null.
      if (roomId == null) {
         statement.bindNull(1);
      } else {
         statement.bindString(1, roomId);
      }
      CancellationSignal cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<CallRooms>() {
         @Override
         public CallRooms call() throws Exception {
            CallRooms _result = null;
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
               int _cursorIndexOfModifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "modified_at");
               int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "room_id");
               int _cursorIndexOfRoomContent = CursorUtil.getColumnIndexOrThrow(_cursor, "room_content");
               int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
               int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
               int _cursorIndexOfRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "running");
               // Only the first row is mapped. If several rows share a `room_id`, the rest are
               // ignored and the query does not fix which comes first. No match leaves `_result`
               // null.
               if (_cursor.moveToFirst()) {
                  long _tmpId = _cursor.getLong(_cursorIndexOfId);
                  long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                  long _tmpModifiedAt = _cursor.getLong(_cursorIndexOfModifiedAt);
                  String _tmpRoomId = _cursor.isNull(_cursorIndexOfRoomId) ? null : _cursor.getString(_cursorIndexOfRoomId);
                  String _tmpRoomContent = _cursor.isNull(_cursorIndexOfRoomContent) ? null : _cursor.getString(_cursorIndexOfRoomContent);
                  String _tmpMessageId = _cursor.isNull(_cursorIndexOfMessageId) ? null : _cursor.getString(_cursorIndexOfMessageId);
                  long _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                  int _tmpRunning = _cursor.getInt(_cursorIndexOfRunning);
                  _result = new CallRooms(_tmpId, _tmpCreatedAt, _tmpModifiedAt, _tmpRoomId, _tmpRoomContent, _tmpMessageId, _tmpThreadId, _tmpRunning);
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object getActiveThreadIds(final Continuation<? super List<Long>> continuation) {
      // There is no DISTINCT, so a thread with two running rooms appears twice. `thread_id > 0`
      // drops rows whose thread id is 0 or negative.
      final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT thread_id FROM call_rooms WHERE running = 1 and thread_id > 0", 0);
      CancellationSignal cancellationSignal = SupportSQLiteCompat.Api16Impl.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<Long>>() {
         @Override
         public List<Long> call() throws Exception {
            Cursor _cursor = DBUtil.query(CallRoomsDaoImpl.this.__db, statement, false, null);
            ArrayList<Long> _result;
            try {
               _result = new ArrayList<>(_cursor.getCount());
               while(_cursor.moveToNext()) {
                  Long _item;
                  if (_cursor.isNull(0)) {
                     _item = null;
                  } else {
                     _item = _cursor.getLong(0);
                  }
                  _result.add(_item);
               }
            } finally {
               _cursor.close();
               statement.release();
            }

            return _result;
         }
      }, continuation);
   }

   @Override
   public Object updateRoom(final CallRooms callRoom, final Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            CallRoomsDaoImpl.this.__db.beginTransaction();
            try {
               // `handle` returns the number of rows changed, and that count is dropped, so an id
               // with no matching row completes without error.
               CallRoomsDaoImpl.this.updateAdapter.handle(callRoom);
               CallRoomsDaoImpl.this.__db.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               CallRoomsDaoImpl.this.__db.endTransaction();
            }
         }
      }, continuation);
   }
}
