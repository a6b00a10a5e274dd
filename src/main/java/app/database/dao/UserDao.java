/*
 * Declares the Room data-access interface for the local `user` table. Room generates its
 * implementation. Reads come in three forms: LiveData observers that re-emit when the table
 * changes, plain blocking calls, and Kotlin suspend calls that take a trailing Continuation. Most
 * filters combine the `owner`, `is_signed_up`, `has_in_contact` and `user_id = link_id` columns,
 * and the text searches join the `userFts` full-text table on `docid`. The nested DefaultImpls
 * class fills in omitted default arguments before forwarding to the matching query method.
 */
package app.database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.selmetro.signalmessenger.database.entities.User;
import com.selmetro.signalmessenger.database.entities.UserWithConversationThread;

import relay.RelayUserInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface UserDao {

    /**
     * Returns the SQLite row id of the inserted row. This uses Room's default conflict strategy,
     * so a constraint clash throws instead of replacing the row.
     */
    @Insert
    long insertUser(@NotNull User user);

    /**
     * The row marked `owner = 1` is the device's own user. The LiveData emits null until such a
     * row exists.
     */
    @Query("SELECT * FROM user WHERE owner = 1")
    LiveData<User> observeOwnerUser();

    /**
     * Returns the first matching row, or null when no owner row exists. If several rows carried
     * the owner flag, only one would come back.
     */
    @Query("SELECT * FROM user WHERE owner = 1")
    User getOwnerUserSync();

    @Query("SELECT * FROM user WHERE owner = 1")
    User getOwnerUser();

    /**
     * Runs on the calling thread, so Room rejects it on the main thread unless the database allows
     * main-thread queries.
     */
    @Query("SELECT * FROM user WHERE user_id = :userId")
    User getUserByUserIdSync(@NotNull String userId);

    @Query("SELECT * FROM user WHERE number = :phoneNumber")
    User getUserByPhoneNumberSync(@NotNull String phoneNumber);

    /**
     * The comparison is strict: with lastModifiedTime 1000, a row stamped 1001 is returned but one
     * stamped exactly 1000 is not.
     */
    @Query("SELECT * FROM user WHERE modified_at > :lastModifiedTime")
    Object getUsersModifiedSince(long lastModifiedTime, Continuation<? super List<User>> continuation);

    @Query("SELECT * FROM user")
    LiveData<List<User>> observeAllUsers();

    @Query("SELECT * FROM user")
    Object getAllUsers(Continuation<? super List<User>> continuation);

    /**
     * NOCASE folds ASCII case for sorting, so "alice" sorts before "Bob"; a plain binary order
     * would put "Bob" first.
     */
    @Query("SELECT * FROM user WHERE owner = 0 and is_signed_up = 1 order by name COLLATE NOCASE")
    Object getAllSignedUpUsers(Continuation<? super List<User>> continuation);

    /**
     * The `user_id = link_id` test keeps only rows whose own id is their link id, and `link_id !=
     * :ownerLinkId` drops any row linked to the owner, even if the owner flag is 0.
     */
    @Query("SELECT * FROM user WHERE owner = 0 and has_in_contact = 1 and is_signed_up = 1 and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE")
    Object getSignedUpContactUsers(@NotNull String ownerLinkId, Continuation<? super List<User>> continuation);

    /**
     * Unlike the other lists, this has no owner filter, so a not-signed-up owner row is included.
     */
    @Query("SELECT * FROM user WHERE is_signed_up = 0")
    List<User> getNotSignedUpUsers();

    @Query("SELECT * FROM user WHERE owner = 0 and has_in_contact = 1 and is_signed_up = 0 order by name COLLATE NOCASE")
    Object getNotSignedUpContactUsers(Continuation<? super List<User>> continuation);

    /**
     * The explicit 1-or-0 test means rows whose `is_signed_up` is NULL or any other value are left
     * out.
     */
    @Query("SELECT * FROM user WHERE owner = 0 and (is_signed_up = 1 or is_signed_up = 0) order by name COLLATE NOCASE")
    Object getAllNonOwnerUsers(Continuation<? super List<User>> continuation);

    @Query("SELECT * FROM user WHERE user_id = :userId")
    Object getUserByUserIdAsync(@NotNull String userId, Continuation<? super User> continuation);

    /**
     * Boxed so that a missing user yields null rather than a default 0.
     */
    @Query("SELECT has_in_contact FROM user WHERE user_id = :userId")
    Integer getInContactFlag(@NotNull String userId);

    /**
     * Returns only those ids that exist in the table. For ["a","b"] where just "a" is stored, the
     * result is ["a"], one entry per matching row.
     */
    @Query("SELECT user_id from user where user_id in (:mentionedUserList)")
    List<String> getUserIdsMentioned(@NotNull ArrayList<String> mentionedUserList);

    @Query("DELETE FROM user WHERE id = :localContactId")
    void deleteUserByLocalId(@NotNull String localContactId);

    @Query("SELECT link_id from user where user_id = :userId")
    Object getLinkIdAsync(@NotNull String userId, Continuation<? super String> continuation);

    @Query("SELECT * from user where user_id = :user_id")
    Object findUserByUserId(@Nullable String user_id, Continuation<? super User> continuation);

    /**
     * Joins each user to its full-text row through `userFts.docid`, so `term` uses FTS MATCH
     * syntax rather than LIKE. searchInContact is compared to the 0/1 column, and DefaultImpls
     * supplies 1 when it is omitted.
     */
    @Transaction
    @Query("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and is_signed_up = 1")
    List<User> searchOnlySignedUp(@Nullable String term, int searchInContact);

    /**
     * ORDER BY name has no NOCASE here, so uppercase names sort before all lowercase ones ("Zed"
     * before "adam").
     */
    @Transaction
    @Query("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and user_id = link_id and link_id != :ownerLinkId ORDER BY name")
    List<User> searchAllSignedUp(@Nullable String term, int searchInContact, @NotNull String ownerLinkId);

    @Transaction
    @Query("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and user_id = link_id and is_signed_up = :isSignedUp ORDER BY name")
    Object searchUsersWithConversationThreadByName(@Nullable String term, int searchInContact, int isSignedUp, Continuation<? super List<UserWithConversationThread>> continuation);

    /**
     * Pages through the same result. With limit 10 and offset 20, rows 21 to 30 of the
     * name-ordered list come back.
     */
    @Transaction
    @Query("SELECT * FROM user JOIN userFts ON (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and has_in_contact = :searchInContact and user_id = link_id and is_signed_up = :isSignedUp ORDER BY name LIMIT :limit OFFSET :offset")
    Object searchUsersWithConversationThread(@Nullable String term, int searchInContact, int isSignedUp, int limit, int offset, Continuation<? super List<UserWithConversationThread>> continuation);

    @Query("SELECT id FROM user WHERE user_id IN (:userIds)")
    Object getLocalIdsByUserIds(@NotNull List<String> userIds, Continuation<? super List<Long>> continuation);

    @Query("SELECT * FROM user WHERE is_blocked = 1 order by name")
    LiveData<List<User>> observeBlockedUsers();

    @Query("select user_announcement from user where id = :userId")
    LiveData<String> observeUserAnnouncement(long userId);

    @Query("SELECT * FROM user WHERE owner = 0")
    LiveData<List<User>> observeNonOwnerUsers();

    /**
     * Room matches the row by the entity's primary key. If no row has that key, nothing changes
     * and no error is raised.
     */
    @Update
    void updateUser(@NotNull User user);

    /**
     * Updates every row sharing that user_id, not just one.
     */
    @Query("UPDATE user set is_blocked = 1 WHERE user_id= :userId")
    Object blockUser(@NotNull String userId, Continuation<? super Unit> continuation);

    @Query("UPDATE user set is_blocked = 0 WHERE user_id= :userId")
    Object unblockUser(@NotNull String userId, Continuation<? super Unit> continuation);

    @Query("SELECT id FROM user WHERE owner = 1")
    Object getOwnerLocalId(Continuation<? super Long> continuation);

    @Query("SELECT * FROM user WHERE number = :number")
    LiveData<List<User>> observeUserByNumber(@NotNull String number);

    /**
     * Projects only two columns into RelayUserInfo. Ids with no row are simply absent from the
     * result.
     */
    @Query("SELECT owner, user_id FROM user where id in (:userIds)")
    List<RelayUserInfo> getOwnerAndUserIds(@NotNull List<Long> userIds);

    @Query("DELETE FROM user WHERE user_id = :userId")
    void deleteUserByUserId(@NotNull String userId);

    @Query("DELETE FROM user WHERE user_id = :userId")
    Object deleteUserByUserIdAsync(@NotNull String userId, Continuation<? super Unit> continuation);

    /**
     * Looks up by the local primary key `id`, not by `user_id`, and loads the related threads in
     * one transaction.
     */
    @Transaction
    @Query("SELECT * FROM user WHERE id=:id")
    Object getUserWithThreadById(long id, Continuation<? super UserWithConversationThread> continuation);

    @Query("SELECT * FROM user WHERE number = :phoneNumber")
    Object getUserByPhoneNumberAsync(@NotNull String phoneNumber, Continuation<? super User> continuation);

    @Query("SELECT * FROM user WHERE id = :id")
    Object getUserById(long id, Continuation<? super User> continuation);

    @Query("SELECT * FROM user WHERE id IN (:userIds)")
    Object getUsersByIds(@NotNull List<Long> userIds, Continuation<? super List<User>> continuation);

    @Query("SELECT picture FROM user WHERE user_id = :userId")
    String getUserPicture(@NotNull String userId);

    @Query("SELECT * FROM user WHERE local_contact_id = :localContactId")
    Object getUsersByLocalContactId(@NotNull String localContactId, Continuation<? super List<User>> continuation);

    @Query("SELECT id FROM user WHERE user_id = :linkId")
    Object getLocalIdByLinkId(@NotNull String linkId, Continuation<? super Long> continuation);

    @Query("SELECT link_id from user where id = :id")
    Object getLinkIdById(long id, Continuation<? super String> continuation);

    @Query("SELECT link_id from user where user_id = :userId")
    String getLinkId(@NotNull String userId);

    @Query("SELECT * FROM user WHERE user_id = :userId")
    List<User> getUsersByUserId(@NotNull String userId);

    /**
     * Filters by local ids and applies the same link rule as the contact queries: the row's
     * user_id must equal its link_id, and rows linked to the owner are dropped.
     */
    @Query("SELECT * FROM user WHERE id IN (:userIds) and user_id = link_id and link_id != :ownerLinkId")
    Object getNonOwnerUsersByIds(@NotNull List<Long> userIds, @NotNull String ownerLinkId, Continuation<? super List<User>> continuation);

    /**
     * Parameters bind by name, so the signature's offset-before-limit order need not match the
     * SQL's LIMIT-then-OFFSET order. A limit of -1 means no limit in SQLite, which is the default
     * DefaultImpls applies.
     */
    @Query("SELECT * FROM user JOIN userFts On (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and is_signed_up = 1 and has_in_contact = 1 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id !=:ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset")
    Object searchAllInContactUsersExceptMembers(@NotNull String term, @NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<User>> continuation);

    /**
     * The in-chat counterpart of the previous search: the same filters, but `has_in_contact = 0`
     * selects signed-up users who are not phone contacts.
     */
    @Query("SELECT * FROM user JOIN userFts On (user.id = userFts.docid) WHERE userFts MATCH :term and owner = 0 and is_signed_up = 1 and has_in_contact = 0 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset")
    Object searchAllInChatUsersExceptMembers(@NotNull String term, @NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<UserWithConversationThread>> continuation);

    /**
     * The unfiltered form of the in-chat search, used when there is no search term. Members listed
     * in usersToIgnore are excluded by user_id.
     */
    @Query("SELECT * FROM user WHERE owner = 0  and has_in_contact = 0 and  is_signed_up = 1 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset")
    Object getAllInChatUsersExceptMembers(@NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<UserWithConversationThread>> continuation);

    @Query("SELECT * FROM user WHERE owner = 0 and is_signed_up = 1  and has_in_contact = 1 and user_id NOT IN (:usersToIgnore) and user_id = link_id and link_id != :ownerLinkId order by name COLLATE NOCASE LIMIT :limit OFFSET :offset")
    Object getAllInContactUsersExceptMembers(@NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<User>> continuation);

    /**
     * With the default limit of -1, SQLite returns every remaining row after the offset.
     */
    @Query("SELECT * FROM user WHERE owner = 0 and has_in_contact = 1 and is_signed_up = 0 order by name COLLATE NOCASE LIMIT :limit OFFSET :offset")
    Object getNotSignedUpContactUserList(int limit, int offset, Continuation<? super List<User>> continuation);

    @Query("SELECT user_id FROM user where link_id = :linkedId")
    Object getUserIdsByLinkId(@NotNull String linkedId, Continuation<? super List<String>> continuation);

    /**
     * Substring match on either column. In SQLite, a NULL term makes the concatenated pattern
     * NULL, so no row matches, and LIKE ignores ASCII case.
     */
    @Transaction
    @Query("SELECT * FROM user WHERE (name LIKE '%'|| :term ||'%' OR number LIKE '%'|| :term ||'%') and owner = 0 and has_in_contact = 1")
    List<User> searchContactsByNameOrNumber(@Nullable String term);

    /**
     * Takes separate terms for name and number, so a caller can pass a normalised phone string
     * while keeping the typed name.
     */
    @Transaction
    @Query("SELECT * FROM user WHERE (name LIKE '%'|| :nameTerm ||'%' OR number LIKE '%'|| :phoneTerm ||'%') and owner = 0 and has_in_contact = 1 and is_signed_up = 1")
    List<User> searchSignedUpContactsByNameOrNumber(@Nullable String nameTerm, @Nullable String phoneTerm);

    @Query("SELECT * FROM user WHERE user_id IN (:userIds)")
    Object getUsersByUserIds(@NotNull List<String> userIds, Continuation<? super List<User>> continuation);

    /**
     * Bridges for callers that omit arguments. Each bit of `mask` marks an omitted parameter by
     * its position, with 0x1 for the first after `$this`, and the bridge overwrites it with its
     * default before calling the real query. A non-null handler is always rejected.
     */
    final class DefaultImpls {
        /**
         * Here bit 0x2 is searchInContact. A call with mask 2 and any searchInContact value
         * queries with 1.
         */
        public static List<User> searchOnlySignedUp(@NotNull UserDao $this, @Nullable String term, int searchInContact, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchOnlySignedUp");
            }
            if ((mask & 0x2) != 0) { searchInContact = 1; }
            return $this.searchOnlySignedUp(term, searchInContact);
        }

        public static List<User> searchAllSignedUp(@NotNull UserDao $this, @Nullable String term, int searchInContact, @NotNull String ownerLinkId, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchAllSignedUp");
            }
            if ((mask & 0x2) != 0) { searchInContact = 1; }
            return $this.searchAllSignedUp(term, searchInContact, ownerLinkId);
        }

        /**
         * Bit 0x2 defaults searchInContact to 1 and bit 0x4 defaults isSignedUp to 1. The
         * continuation is passed through unchanged.
         */
        public static Object searchUsersWithConversationThreadByName(@NotNull UserDao $this, @Nullable String term, int searchInContact, int isSignedUp, Continuation<? super List<UserWithConversationThread>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchUsersWithConversationThread");
            }
            if ((mask & 0x2) != 0) { searchInContact = 1; }
            if ((mask & 0x4) != 0) { isSignedUp = 1; }
            return $this.searchUsersWithConversationThreadByName(term, searchInContact, isSignedUp, continuation);
        }

        /**
         * Bits 0x8 and 0x10 cover limit and offset. A call with mask 0x18 therefore fetches the
         * first 10 rows (limit 10, offset 0), whatever values were passed.
         */
        public static Object searchUsersWithConversationThread(@NotNull UserDao $this, @Nullable String term, int searchInContact, int isSignedUp, int limit, int offset, Continuation<? super List<UserWithConversationThread>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchUsersWithConversationThread");
            }
            if ((mask & 0x2) != 0) { searchInContact = 1; }
            if ((mask & 0x4) != 0) { isSignedUp = 1; }
            if ((mask & 0x8) != 0) { limit = 10; }
            if ((mask & 0x10) != 0) { offset = 0; }
            return $this.searchUsersWithConversationThread(term, searchInContact, isSignedUp, limit, offset, continuation);
        }

        /**
         * Here limit is the first parameter, so bit 0x1 sets it to -1 (all rows) and bit 0x2
         * resets offset to 0.
         */
        public static Object getNotSignedUpContactUserList(@NotNull UserDao $this, int limit, int offset, Continuation<? super List<User>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNotSignedUpContactUserList");
            }
            if ((mask & 0x1) != 0) { limit = -1; }
            if ((mask & 0x2) != 0) { offset = 0; }
            return $this.getNotSignedUpContactUserList(limit, offset, continuation);
        }

        /**
         * ownerLinkId and usersToIgnore hold bits 0x1 and 0x2 and have no defaults. Only offset
         * (0x4) and limit (0x8) can be omitted.
         */
        public static Object getAllInContactUsersExceptMembers(@NotNull UserDao $this, @NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<User>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllInContactUsersExceptMembers");
            }
            if ((mask & 0x4) != 0) { offset = 0; }
            if ((mask & 0x8) != 0) { limit = -1; }
            return $this.getAllInContactUsersExceptMembers(ownerLinkId, usersToIgnore, offset, limit, continuation);
        }

        /**
         * Same layout as the in-contact bridge. Omitting both paging arguments (mask 0xC) returns
         * every matching in-chat user.
         */
        public static Object getAllInChatUsersExceptMembers(@NotNull UserDao $this, @NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<UserWithConversationThread>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllInChatUsersExceptMembers");
            }
            if ((mask & 0x4) != 0) { offset = 0; }
            if ((mask & 0x8) != 0) { limit = -1; }
            return $this.getAllInChatUsersExceptMembers(ownerLinkId, usersToIgnore, offset, limit, continuation);
        }

        /**
         * With term taking the first position, offset and limit move to bits 0x8 and 0x10.
         */
        public static Object searchAllInContactUsersExceptMembers(@NotNull UserDao $this, @NotNull String term, @NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<User>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchAllInContactUsersExceptMembers");
            }
            if ((mask & 0x8) != 0) { offset = 0; }
            if ((mask & 0x10) != 0) { limit = -1; }
            return $this.searchAllInContactUsersExceptMembers(term, ownerLinkId, usersToIgnore, offset, limit, continuation);
        }

        /**
         * Mirrors the in-contact search bridge, with bits 0x8 and 0x10 defaulting offset to 0 and
         * limit to -1.
         */
        public static Object searchAllInChatUsersExceptMembers(@NotNull UserDao $this, @NotNull String term, @NotNull String ownerLinkId, @NotNull List<String> usersToIgnore, int offset, int limit, Continuation<? super List<UserWithConversationThread>> continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchAllInChatUsersExceptMembers");
            }
            if ((mask & 0x8) != 0) { offset = 0; }
            if ((mask & 0x10) != 0) { limit = -1; }
            return $this.searchAllInChatUsersExceptMembers(term, ownerLinkId, usersToIgnore, offset, limit, continuation);
        }
    }
}
