/*
 * Stores and reads profile_video rows for ProfileVideoDao. SQL goes through DaoSupport, and rows
 * and values go through EntityCursors. The writes and the lookup by profile URL suspend on
 * CoroutinesRoom.execute, and observeAll gives LiveData that the invalidation tracker reruns when
 * profile_video changes.
 */
package app.database.dao;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.selmetro.signalmessenger.database.entities.ProfileVideo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of ProfileVideoDao over the app database: each method runs its interface's SQL with the
 * arguments bound by name, reads rows through EntityCursors and runs suspend methods on Room's
 * query executor. LiveData results are refreshed whenever a table the query reads changes.
 */
public final class ProfileVideoDaoImpl implements ProfileVideoDao {
  /**
   * All inserts, the update and both reads use this database.
   */
  private final RoomDatabase __db;

  public ProfileVideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object insertAll(final List<ProfileVideo> profileVideos, final Continuation<? super List<Long>> $completion) {
    // The true flag runs the whole loop in one Room transaction. An exception on any item undoes
    // the items inserted before it. Ids are collected in input order.
    return CoroutinesRoom.execute(__db, true, () -> {
      final List<Long> _ids = new ArrayList<>();
      for (ProfileVideo _item : profileVideos) { _ids.add(DaoSupport.insert(__db, "profile_video", SQLiteDatabase.CONFLICT_REPLACE, EntityCursors.values(_item))); }
      return _ids;
    }, $completion);
  }

  @Override
  public Object insertReplacing(final ProfileVideo profileVideo, final Continuation<? super Long> $completion) {
    // This requests the same REPLACE conflict mode as insertAll, for one row and with no
    // transaction.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.insert(__db, "profile_video", SQLiteDatabase.CONFLICT_REPLACE, EntityCursors.values(profileVideo)), $completion);
  }

  @Override
  public Object update(final ProfileVideo profileVideo, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, false, () -> {
      // The row to change is chosen by its id column, using profileVideo.getId().
      DaoSupport.update(__db, "profile_video", SQLiteDatabase.CONFLICT_ABORT, EntityCursors.values(profileVideo), "id", profileVideo.getId());
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public LiveData<List<ProfileVideo>> observeAll() {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM profile_video ORDER BY created_at DESC");
    // The query is built once per call and reused by every rerun of the LiveData. Rows come newest
    // created_at first.
    return __db.getInvalidationTracker().createLiveData(new String[] {"profile_video"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readProfileVideo));
  }

  @Override
  public Object findByProfileUrl(final String profileUrl, final Continuation<? super ProfileVideo> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM profile_video WHERE profile_url = :profileUrl", "profileUrl", profileUrl);
    // With no ORDER BY, which row DaoSupport.first receives is unspecified when several rows share
    // a profile URL.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readProfileVideo), $completion);
  }
}
