/*
 * Each read and write here first calls Room's assertNotSuspendingTransaction. bind turns :name SQL
 * into a positional SimpleSQLiteQuery. list and first map cursor rows through a function the
 * caller passes. exec, insert and update each open their own transaction on the RoomDatabase, and
 * delete builds its SQL and goes through exec.
 */
package app.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Statement plumbing shared by the DAO implementations of User, ConversationThread,
 * IncomingMessages and ProfileVideo: binds a query's :named parameters (a collection expands to
 * one placeholder per element, as Room does for IN lists), runs reads and writes, and keeps writes
 * inside a transaction so that the invalidation tracker sees them.
 */
final class DaoSupport {
  /**
   * The lookbehind skips a colon that follows a colon or a word character, so nothing in "x::y"
   * matches, while ":id" yields the group "id".
   */
  private static final Pattern PARAM = Pattern.compile("(?<![:\\w]):(\\w+)");

  private DaoSupport() {
  }

  /** names and values alternate: "id", 4L, "name", "x". */
  static SimpleSQLiteQuery bind(String sql, Object... namesAndValues) {
    // Example: "WHERE id IN (:ids) AND name = :name" with "ids", List.of(1L, 2L), "name", "x"
    // becomes "WHERE id IN (?,?) AND name = ?" with args [1, 2, "x"]. An empty collection leaves
    // "IN ()" and adds no args.
    final Matcher m = PARAM.matcher(sql);
    final StringBuilder out = new StringBuilder();
    final List<Object> args = new ArrayList<>();
    while (m.find()) {
      // A name used twice is bound twice, in the order it appears in the text.
      final Object value = valueOf(m.group(1), namesAndValues);
      String placeholder = "?";
      if (value instanceof Collection) {
        final Collection<?> items = (Collection<?>) value;
        final StringBuilder marks = new StringBuilder();
        for (Object item : items) {
          marks.append(marks.length() == 0 ? "?" : ",?");
          args.add(item);
        }
        placeholder = marks.toString();
      } else {
        args.add(value);
      }
      // quoteReplacement stops appendReplacement from reading the placeholder as a group
      // reference.
      m.appendReplacement(out, Matcher.quoteReplacement(placeholder));
    }
    m.appendTail(out);
    return new SimpleSQLiteQuery(out.toString(), args.toArray());
  }

  /**
   * Only even indexes are scanned, and the first matching name wins. A name with no value throws.
   */
  private static Object valueOf(String name, Object[] namesAndValues) {
    for (int i = 0; i < namesAndValues.length; i += 2) {
      if (name.equals(namesAndValues[i])) {
        return namesAndValues[i + 1];
      }
    }
    throw new IllegalArgumentException("No value for :" + name);
  }

  /**
   * try-with-resources closes the cursor even if read throws. read must not move the cursor, or
   * the moveToNext loop skips rows.
   */
  static <T> List<T> list(RoomDatabase db, SimpleSQLiteQuery query, Function<Cursor, T> read) {
    db.assertNotSuspendingTransaction();
    try (Cursor c = db.query(query)) {
      final List<T> result = new ArrayList<>(c.getCount());
      while (c.moveToNext()) {
        result.add(read.apply(c));
      }
      return result;
    }
  }

  static <T> T first(RoomDatabase db, SimpleSQLiteQuery query, Function<Cursor, T> read) {
    db.assertNotSuspendingTransaction();
    try (Cursor c = db.query(query)) {
      // With no row the result is null, and any rows after the first are ignored.
      return c.moveToFirst() ? read.apply(c) : null;
    }
  }

  /** Runs an UPDATE or DELETE and returns the number of rows it changed. */
  static int exec(RoomDatabase db, SimpleSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    // The statement is compiled before the transaction opens, and the outer finally closes it on
    // every path.
    final SupportSQLiteStatement stmt = db.compileStatement(query.getSql());
    try {
      query.bindTo(stmt);
      db.beginTransaction();
      try {
        final int changed = stmt.executeUpdateDelete();
        // This is reached only if executeUpdateDelete did not throw; otherwise endTransaction
        // rolls the change back.
        db.setTransactionSuccessful();
        return changed;
      } finally {
        db.endTransaction();
      }
    } finally {
      close(stmt);
    }
  }

  private static void close(SupportSQLiteStatement stmt) {
    try {
      stmt.close();
    } catch (IOException e) {
      // The IOException is wrapped so that exec's finally block needs no throws clause.
      throw new UncheckedIOException(e);
    }
  }

  static long insert(RoomDatabase db, String table, int conflict, ContentValues values) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the new row id, or -1 on error, as SupportSQLiteDatabase.insert does.
      final long rowId = db.getOpenHelper().getWritableDatabase().insert(table, conflict, values);
      db.setTransactionSuccessful();
      return rowId;
    } finally {
      db.endTransaction();
    }
  }

  static int update(RoomDatabase db, String table, int conflict, ContentValues values, String key, Object id) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Example: key "id" with id 4L gives WHERE `id` = ? bound to 4, and the result is the count
      // of changed rows.
      final int changed = db.getOpenHelper().getWritableDatabase()
          .update(table, conflict, values, "`" + key + "` = ?", new Object[] {id});
      db.setTransactionSuccessful();
      return changed;
    } finally {
      db.endTransaction();
    }
  }

  static int delete(RoomDatabase db, String table, String key, Object id) {
    return exec(db, new SimpleSQLiteQuery("DELETE FROM `" + table + "` WHERE `" + key + "` = ?", new Object[] {id}));
  }
}
