/*
 * Maps calls on the user table to SQL. Each method builds a SimpleSQLiteQuery through
 * DaoSupport.bind and hands it, with a row reader, to DaoSupport.first, list or exec; inserts and
 * updates pass the values EntityCursors.values builds. There are three calling styles over the one
 * database. Plain methods return on the calling thread. Suspend methods wrap the same work in
 * CoroutinesRoom.execute, and observe methods return LiveData that Room's invalidation tracker
 * re-queries after writes to the user table. Many queries share the filters owner = 0, user_id =
 * link_id, link_id != :ownerLinkId and the has_in_contact / is_signed_up flags, so changing one
 * usually means checking its siblings.
 */
package app.database.dao;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.selmetro.signalmessenger.database.entities.User;
import com.selmetro.signalmessenger.database.entities.UserWithConversationThread;
import relay.RelayUserInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of UserDao over the app database: each method runs its interface's SQL with the
 * arguments bound by name, reads rows through EntityCursors and runs suspend methods on Room's
 * query executor. LiveData results are refreshed whenever a table the query reads changes.
 */
public final class UserDaoImpl implements UserDao {
  /**
   * The only state. Every query, the invalidation tracker behind each LiveData and the executor
   * used by CoroutinesRoom.execute all come from this one database.
   */
  private final RoomDatabase __db;

  /**
   * Stores the database without opening or checking it; work only starts when a method is called.
   */
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public long insertUser(final User user) {
    // Writes every column EntityCursors.values produces for the user. With CONFLICT_ABORT, a
    // constraint clash aborts this statement instead of replacing or skipping the existing row.
    // The long is passed straight back from DaoSupport.insert.
    return DaoSupport.insert(__db, "user", SQLiteDatabase.CONFLICT_ABORT, EntityCursors.values(user));
  }

  @Override
  public LiveData<User> observeOwnerUser() {
    // The owner row is picked by the owner flag alone and only one User is read back. With no
    // ORDER BY, the order of any rows with owner = 1 is left to SQLite.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 1");
    // createLiveData lists only the user table, so any insert, update or delete there re-runs the
    // lambda while the LiveData is observed. inTransaction is false, so the read is not wrapped in
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, () -> DaoSupport.first(__db, _query, EntityCursors::readUser));
  }

  @Override
  public User getOwnerUserSync() {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 1");
    // Runs on the calling thread and returns at once: the same query and reader as
    // observeOwnerUser, without change tracking.
    return DaoSupport.first(__db, _query, EntityCursors::readUser);
  }

  @Override
  public User getOwnerUser() {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 1");
    // Identical to getOwnerUserSync, with the same SQL and reader, also run on the calling thread.
    return DaoSupport.first(__db, _query, EntityCursors::readUser);
  }

  @Override
  public User getUserByUserIdSync(final String userId) {
    // The filter is not treated as unique here: getUsersByUserId reads the same filter as a list,
    // while this method keeps a single User.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE user_id = :userId", "userId", userId);
    return DaoSupport.first(__db, _query, EntityCursors::readUser);
  }

  @Override
  public User getUserByPhoneNumberSync(final String phoneNumber) {
    // Exact match on number, so the same number stored with other spacing or prefix does not
    // match; searchContactsByNameOrNumber is the substring form.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE number = :phoneNumber", "phoneNumber", phoneNumber);
    return DaoSupport.first(__db, _query, EntityCursors::readUser);
  }

  @Override
  public Object getUsersModifiedSince(final long lastModifiedTime, final Continuation<? super List<User>> $completion) {
    // The comparison is strict. With rows modified at 100 and 150, passing 100 returns only the
    // 150 row, and passing 0 returns every row with a positive modified_at.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE modified_at > :lastModifiedTime", "lastModifiedTime", lastModifiedTime);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public LiveData<List<User>> observeAllUsers() {
    // There is no ORDER BY, so observers should not rely on row order.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user");
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser));
  }

  @Override
  public Object getAllUsers(final Continuation<? super List<User>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user");
    // Same query as observeAllUsers, read once instead of being watched.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getAllSignedUpUsers(final Continuation<? super List<User>> $completion) {
    // COLLATE NOCASE sorts names ignoring ASCII case, so "adam" comes before "Bob" whatever
    // collation the column itself declares.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and is_signed_up = 1 order by name COLLATE NOCASE");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getSignedUpContactUsers(final String ownerLinkId, final Continuation<? super List<User>> $completion) {
    // user_id = link_id keeps only rows whose user_id equals their own link_id, and link_id !=
    // :ownerLinkId drops any row sharing the owner's link. If ownerLinkId is null that comparison
    // is NULL for every row, so the list comes back empty.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and has_in_contact = 1 and is_signed_up = 1 and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE", "ownerLinkId", ownerLinkId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public List<User> getNotSignedUpUsers() {
    // Has no owner or contact filter, so owner rows and non-contacts with is_signed_up = 0 are
    // included; it runs on the calling thread.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE is_signed_up = 0");
    return DaoSupport.list(__db, _query, EntityCursors::readUser);
  }

  @Override
  public Object getNotSignedUpContactUsers(final Continuation<? super List<User>> $completion) {
    // The not-signed-up counterpart of getAllSignedUpUsers, limited to has_in_contact = 1;
    // getNotSignedUpContactUserList is its paged form.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and has_in_contact = 1 and is_signed_up = 0 order by name COLLATE NOCASE");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getAllNonOwnerUsers(final Continuation<? super List<User>> $completion) {
    // The is_signed_up test keeps only rows where the flag is exactly 0 or 1, so a NULL flag is
    // left out.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and (is_signed_up = 1 or is_signed_up = 0) order by name COLLATE NOCASE");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getUserByUserIdAsync(final String userId, final Continuation<? super User> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE user_id = :userId", "userId", userId);
    // Suspend counterpart of getUserByUserIdSync, with the same single-row read.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Integer getInContactFlag(final String userId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT has_in_contact FROM user WHERE user_id = :userId", "userId", userId);
    // The reader checks isNull before getInt, so a NULL has_in_contact comes back as a Java null
    // rather than 0. Callers can tell an unset flag from an explicit 0.
    return DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getInt(0));
  }

  @Override
  public List<String> getUserIdsMentioned(final ArrayList<String> mentionedUserList) {
    // Returns only the ids that have a row, so the result can be compared with mentionedUserList
    // to find unknown ids. A value repeated in the argument still matches each row only once.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT user_id from user where user_id in (:mentionedUserList)", "mentionedUserList", mentionedUserList);
    return DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0));
  }

  @Override
  public void deleteUserByLocalId(final String localContactId) {
    // Matches the value against the id column, the same column updateUser and getUserById key on,
    // and runs on the calling thread. An id with no row changes nothing.
    final SimpleSQLiteQuery _query = DaoSupport.bind("DELETE FROM user WHERE id = :localContactId", "localContactId", localContactId);
    DaoSupport.exec(__db, _query);
  }

  @Override
  public Object getLinkIdAsync(final String userId, final Continuation<? super String> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT link_id from user where user_id = :userId", "userId", userId);
    // link_id goes through isNull, so a NULL link comes back as null; getLinkId is the blocking
    // form of this query.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  @Override
  public Object findUserByUserId(final String user_id, final Continuation<? super User> $completion) {
    // Same SQL and reader as getUserByUserIdAsync; only the parameter name differs.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * from user where user_id = :user_id", "user_id", user_id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public List<User> searchOnlySignedUp(final String term, final int searchInContact) {
    // userFts is joined on docid = user.id, so each full-text hit maps back to its user row. :term
    // uses FTS MATCH syntax, so operators such as OR or a trailing * are interpreted rather than
    // matched literally. searchInContact is compared as a number against has_in_contact.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and is_signed_up = 1", "term", term, "searchInContact", searchInContact);
    return DaoSupport.list(__db, _query, EntityCursors::readUser);
  }

  @Override
  public List<User> searchAllSignedUp(final String term, final int searchInContact, final String ownerLinkId) {
    // The link filters behave as in getSignedUpContactUsers, including an empty result when
    // ownerLinkId is null. ORDER BY name uses the column's own collation, unlike the NOCASE lists.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and user_id = link_id and link_id != :ownerLinkId ORDER BY name", "term", term, "searchInContact", searchInContact, "ownerLinkId", ownerLinkId);
    return DaoSupport.list(__db, _query, EntityCursors::readUser);
  }

  @Override
  public Object searchUsersWithConversationThreadByName(final String term, final int searchInContact, final int isSignedUp, final Continuation<? super List<UserWithConversationThread>> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and user_id = link_id and is_signed_up = :isSignedUp ORDER BY name", "term", term, "searchInContact", searchInContact, "isSignedUp", isSignedUp);
    // Each matched row is turned into a UserWithConversationThread by a reader that is also given
    // __db. No ownerLinkId filter is applied here.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> EntityCursors.readUserWithConversationThread(__db, c)), $completion);
  }

  @Override
  public Object searchUsersWithConversationThread(final String term, final int searchInContact, final int isSignedUp, final int limit, final int offset, final Continuation<? super List<UserWithConversationThread>> $completion) {
    // Paged form of searchUsersWithConversationThreadByName over the name order: limit 20 with
    // offset 40 returns matches 41 to 60. In SQLite a negative LIMIT means no limit.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and user_id = link_id and is_signed_up = :isSignedUp ORDER BY name LIMIT :limit OFFSET :offset", "term", term, "searchInContact", searchInContact, "isSignedUp", isSignedUp, "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> EntityCursors.readUserWithConversationThread(__db, c)), $completion);
  }

  @Override
  public Object getLocalIdsByUserIds(final List<String> userIds, final Continuation<? super List<Long>> $completion) {
    // User ids with no row are simply absent, so the result can be shorter than userIds, and its
    // order is not tied to the order of userIds.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT id FROM user WHERE user_id IN (:userIds)", "userIds", userIds);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  @Override
  public LiveData<List<User>> observeBlockedUsers() {
    // There is no owner filter, so any blocked row is listed, sorted by name under the column's
    // own collation.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE is_blocked = 1 order by name");
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser));
  }

  @Override
  public LiveData<String> observeUserAnnouncement(final long userId) {
    // The long is matched against id. Only the user table is watched, so any change to that table
    // re-runs the query even if user_announcement is unchanged.
    final SimpleSQLiteQuery _query = DaoSupport.bind("select user_announcement from user where id = :userId", "userId", userId);
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)));
  }

  @Override
  public LiveData<List<User>> observeNonOwnerUsers() {
    // No ordering and no link filters: every row with owner = 0, re-read on each change to the
    // user table.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0");
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser));
  }

  @Override
  public void updateUser(final User user) {
    // The update is keyed on id with user.getId(), so every column of that row is rewritten from
    // the entity. CONFLICT_ABORT makes a constraint clash abort the statement.
    DaoSupport.update(__db, "user", SQLiteDatabase.CONFLICT_ABORT, EntityCursors.values(user), "id", user.getId());
  }

  @Override
  public Object blockUser(final String userId, final Continuation<? super Unit> $completion) {
    // Sets the flag on every row with this user_id, not just one.
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE user set is_blocked = 1 WHERE user_id= :userId", "userId", userId);
    // The lambda returns Unit.INSTANCE because CoroutinesRoom.execute needs a Callable result; the
    // Kotlin caller sees a function returning Unit.
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object unblockUser(final String userId, final Continuation<? super Unit> $completion) {
    // Mirror of blockUser writing 0. A user with no row, or one already unblocked, is left as it
    // was.
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE user set is_blocked = 0 WHERE user_id= :userId", "userId", userId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getOwnerLocalId(final Continuation<? super Long> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT id FROM user WHERE owner = 1");
    // Reads only the id column of the owner row, mapping a NULL id to null through isNull.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  @Override
  public LiveData<List<User>> observeUserByNumber(final String number) {
    // Exact match on number like getUserByPhoneNumberSync, but every row holding that number is
    // returned and re-read on each user-table change.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE number = :number", "number", number);
    return __db.getInvalidationTracker().createLiveData(new String[] {"user"}, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser));
  }

  @Override
  public List<RelayUserInfo> getOwnerAndUserIds(final List<Long> userIds) {
    // Selects just owner and user_id for readRelayUserInfo. Ids with no row produce no entry, so
    // the list may be shorter than userIds.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT owner, user_id FROM user where id in (:userIds)", "userIds", userIds);
    return DaoSupport.list(__db, _query, EntityCursors::readRelayUserInfo);
  }

  @Override
  public void deleteUserByUserId(final String userId) {
    // Blocking delete of every row with this user_id; deleteUserByUserIdAsync runs the same
    // statement through CoroutinesRoom.execute.
    final SimpleSQLiteQuery _query = DaoSupport.bind("DELETE FROM user WHERE user_id = :userId", "userId", userId);
    DaoSupport.exec(__db, _query);
  }

  @Override
  public Object deleteUserByUserIdAsync(final String userId, final Continuation<? super Unit> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("DELETE FROM user WHERE user_id = :userId", "userId", userId);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getUserWithThreadById(final long id, final Continuation<? super UserWithConversationThread> $completion) {
    // Selects the row by id; the conversation thread part is filled in by
    // readUserWithConversationThread, which is given __db.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE id=:id", "id", id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> EntityCursors.readUserWithConversationThread(__db, c)), $completion);
  }

  @Override
  public Object getUserByPhoneNumberAsync(final String phoneNumber, final Continuation<? super User> $completion) {
    // Suspend form of getUserByPhoneNumberSync, with the same exact-match rule.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE number = :phoneNumber", "phoneNumber", phoneNumber);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getUserById(final long id, final Continuation<? super User> $completion) {
    // Looks up by the id column, the same key updateUser writes to.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE id = :id", "id", id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getUsersByIds(final List<Long> userIds, final Continuation<? super List<User>> $completion) {
    // Same shape as getLocalIdsByUserIds, but keyed on id and returning full rows.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE id IN (:userIds)", "userIds", userIds);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public String getUserPicture(final String userId) {
    // Reads only the picture column rather than a full row; a NULL picture comes back as null.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT picture FROM user WHERE user_id = :userId", "userId", userId);
    return DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0));
  }

  @Override
  public Object getUsersByLocalContactId(final String localContactId, final Continuation<? super List<User>> $completion) {
    // local_contact_id is matched exactly and is not treated as unique, so a list is returned.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE local_contact_id = :localContactId", "localContactId", localContactId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getLocalIdByLinkId(final String linkId, final Continuation<? super Long> $completion) {
    // Reads only id, mapping a NULL id to null.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT id FROM user WHERE user_id = :linkId", "linkId", linkId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getLong(0)), $completion);
  }

  @Override
  public Object getLinkIdById(final long id, final Continuation<? super String> $completion) {
    // Goes from one row's id to its link_id, with NULL mapped to null.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT link_id from user where id = :id", "id", id);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  @Override
  public String getLinkId(final String userId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT link_id from user where user_id = :userId", "userId", userId);
    // Blocking form of getLinkIdAsync, with the same query and null mapping.
    return DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getString(0));
  }

  @Override
  public List<User> getUsersByUserId(final String userId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE user_id = :userId", "userId", userId);
    // Returns every row with this user_id, where the single-row lookups on user_id keep only one.
    return DaoSupport.list(__db, _query, EntityCursors::readUser);
  }

  @Override
  public Object getNonOwnerUsersByIds(final List<Long> userIds, final String ownerLinkId, final Continuation<? super List<User>> $completion) {
    // Intersects the id list with the link filters of getSignedUpContactUsers, without the owner,
    // contact or sign-up flags. A null ownerLinkId again yields no rows.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE id IN (:userIds) and user_id = link_id and link_id != :ownerLinkId", "userIds", userIds, "ownerLinkId", ownerLinkId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object searchAllInContactUsersExceptMembers(final String term, final String ownerLinkId, final List<String> usersToIgnore, final int offset, final int limit, final Continuation<? super List<User>> $completion) {
    // The Java parameters put offset before limit, while the SQL puts LIMIT first. Both are bound
    // as named pairs, so positions in the signature need not match. usersToIgnore drops rows by
    // user_id, and has_in_contact = 1 keeps contacts only.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user JOIN userFts On (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and is_signed_up = 1 and has_in_contact = 1 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id !=:ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset", "term", term, "ownerLinkId", ownerLinkId, "usersToIgnore", usersToIgnore, "offset", offset, "limit", limit);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object searchAllInChatUsersExceptMembers(final String term, final String ownerLinkId, final List<String> usersToIgnore, final int offset, final int limit, final Continuation<? super List<UserWithConversationThread>> $completion) {
    // Differs from searchAllInContactUsersExceptMembers only in has_in_contact = 0 and in reading
    // each row with its conversation thread.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user JOIN userFts On (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and is_signed_up = 1 and has_in_contact = 0 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset", "term", term, "ownerLinkId", ownerLinkId, "usersToIgnore", usersToIgnore, "offset", offset, "limit", limit);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> EntityCursors.readUserWithConversationThread(__db, c)), $completion);
  }

  @Override
  public Object getAllInChatUsersExceptMembers(final String ownerLinkId, final List<String> usersToIgnore, final int offset, final int limit, final Continuation<? super List<UserWithConversationThread>> $completion) {
    // Same flags, exclusions and paging as searchAllInChatUsersExceptMembers, without the userFts
    // join or a term.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and has_in_contact = 0 and is_signed_up = 1 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset", "ownerLinkId", ownerLinkId, "usersToIgnore", usersToIgnore, "offset", offset, "limit", limit);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> EntityCursors.readUserWithConversationThread(__db, c)), $completion);
  }

  @Override
  public Object getAllInContactUsersExceptMembers(final String ownerLinkId, final List<String> usersToIgnore, final int offset, final int limit, final Continuation<? super List<User>> $completion) {
    // Same as searchAllInContactUsersExceptMembers without a term. With offset 0 and limit 50 it
    // returns the first 50 matching rows by case-insensitive name.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and is_signed_up = 1 and has_in_contact = 1 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset", "ownerLinkId", ownerLinkId, "usersToIgnore", usersToIgnore, "offset", offset, "limit", limit);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getNotSignedUpContactUserList(final int limit, final int offset, final Continuation<? super List<User>> $completion) {
    // Here limit comes before offset in the signature, the reverse of the ExceptMembers methods,
    // so each call site must match its method's argument order.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE owner = 0 and has_in_contact = 1 and is_signed_up = 0 order by name COLLATE NOCASE LIMIT :limit OFFSET :offset", "limit", limit, "offset", offset);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }

  @Override
  public Object getUserIdsByLinkId(final String linkedId, final Continuation<? super List<String>> $completion) {
    // All user_ids sharing a link_id. The row whose user_id equals the link is included too, since
    // there is no user_id = link_id filter.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT user_id FROM user where link_id = :linkedId", "linkedId", linkedId);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, c -> c.isNull(0) ? null : c.getString(0)), $completion);
  }

  @Override
  public List<User> searchContactsByNameOrNumber(final String term) {
    // '%' || :term || '%' turns the term into a substring pattern, so "ann" matches "Joanne". By
    // default SQLite LIKE ignores ASCII case, and any % or _ in term acts as a wildcard. A null
    // term makes the pattern NULL, so nothing matches.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE (name LIKE '%'|| :term ||'%' OR number LIKE '%'|| :term ||'%') and owner = 0 and has_in_contact = 1", "term", term);
    return DaoSupport.list(__db, _query, EntityCursors::readUser);
  }

  @Override
  public List<User> searchSignedUpContactsByNameOrNumber(final String nameTerm, final String phoneTerm) {
    // Name and number take separate terms, and either match is enough. A null term only disables
    // its own half of the OR, since NULL OR true is true.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE (name LIKE '%'|| :nameTerm ||'%' OR number LIKE '%'|| :phoneTerm ||'%') and owner = 0 and has_in_contact = 1 and is_signed_up = 1", "nameTerm", nameTerm, "phoneTerm", phoneTerm);
    return DaoSupport.list(__db, _query, EntityCursors::readUser);
  }

  @Override
  public Object getUsersByUserIds(final List<String> userIds, final Continuation<? super List<User>> $completion) {
    // Full-row version of getLocalIdsByUserIds. Ids with no row are dropped, and the order is not
    // tied to userIds.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM user WHERE user_id IN (:userIds)", "userIds", userIds);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readUser), $completion);
  }
}
