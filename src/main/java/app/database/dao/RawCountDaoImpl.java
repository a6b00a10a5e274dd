/*
 * Runs a caller-supplied query on the calling thread and returns the integer in the first column
 * of its first row.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Collections;
import java.util.List;

public final class RawCountDaoImpl implements RawCountDao {
   public final RoomDatabase __db;

   public RawCountDaoImpl(RoomDatabase __db) {
      super();
      this.__db = __db;
   }

   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public int rawCount(final SupportSQLiteQuery query) {
      // Throws if called from inside a suspending transaction's coroutine context, instead of
      // quietly running outside that transaction.
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, query, false, null);
      try {
         // An empty result gives 0. For example, `SELECT count(*) FROM t` always returns one row,
         // so its count is what gets read.
         return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
      } finally {
         _cursor.close();
      }
   }
}
