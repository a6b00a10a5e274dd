/*
 * Declares one blocking query whose SQL the caller builds at runtime and whose result is read as
 * an int.
 */
package app.database.dao;

import androidx.room.Dao;
import androidx.room.RawQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

import org.jetbrains.annotations.NotNull;

@Dao
public interface RawCountDao {
   @RawQuery
   int rawCount(@NotNull SupportSQLiteQuery query);
}
