/*
 * Implements ConversationThreadRefDao against the user_conversation_thread table, which links user
 * ids to thread ids through a relationId key. The constructor builds reusable adapters and a
 * shared statement once, each holding its SQL and the order in which values are bound. The
 * single-row write methods run their statement inside a database transaction that is committed
 * only if the statement returns normally. findByThreadId maps cursor rows back into
 * UserConversationThreadRef objects. The bulk member methods hand the work to the interface's
 * DefaultImpls with this instance.
 */
package app.database.dao;

import android.database.Cursor;

import com.selmetro.signalmessenger.database.entities.ConversationThread;
import com.selmetro.signalmessenger.database.entities.UserConversationThreadRef;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ThreadMemberDaoImpl implements ConversationThreadRefDao {
    /**
     * Every adapter and statement below is created against this same database, so all writes share
     * its transactions.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<UserConversationThreadRef> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<UserConversationThreadRef> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<UserConversationThreadRef> updateAdapter;

    public final SharedSQLiteStatement deleteMembershipStatement;

    public ThreadMemberDaoImpl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserConversationThreadRef>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns a relationId of 0 into NULL, so an entity that has not been
                // stored yet is inserted without a key of 0. OR IGNORE skips a row that would
                // break a constraint instead of throwing.
                return "INSERT OR IGNORE INTO `user_conversation_thread` (`relationId`,`user_id`,`thread_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserConversationThreadRef entity) {
                // Indexes 1 to 3 follow the column order in the INSERT, so changing that order
                // means changing these indexes too.
                statement.bindLong(1, entity.getRelationId());
                statement.bindLong(2, entity.getUserId());
                statement.bindLong(3, entity.getThreadId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<UserConversationThreadRef>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes by key only, so the entity's user and thread values play no part.
                return "DELETE FROM `user_conversation_thread` WHERE `relationId` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserConversationThreadRef entity) {
                statement.bindLong(1, entity.getRelationId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserConversationThreadRef>(database) {
            @Override
            @NonNull
            public String createQuery() {
                // OR IGNORE leaves the row unchanged, with no error, if the new values would break
                // a constraint.
                return "UPDATE OR IGNORE `user_conversation_thread` SET `relationId` = ?,`user_id` = ?,`thread_id` = ? WHERE `relationId` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final UserConversationThreadRef entity) {
                statement.bindLong(1, entity.getRelationId());
                statement.bindLong(2, entity.getUserId());
                statement.bindLong(3, entity.getThreadId());
                // relationId is bound twice, once for SET and once for WHERE, so the key cannot
                // change through this update.
                statement.bindLong(4, entity.getRelationId());
            }
        };
        // One compiled statement is reused across calls, so every acquire() must be paired with
        // release().
        this.deleteMembershipStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                final String query = "DELETE FROM user_conversation_thread WHERE user_id = ? AND thread_id = ?";
                return query;
            }
        };
    }

    @Override
    public long insertRef(
            @NonNull
            final UserConversationThreadRef ref) {
        // Stops this blocking write from running inside a coroutine-based transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // The finally block runs endTransaction() whether or not the insert throws.
        // setTransactionSuccessful() is reached only after the insert returns normally.
        try {
            // Returns the new row id, or -1 when OR IGNORE skipped the insert.
            final long result = this.insertionAdapter.insertAndReturnId(ref);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteRef(
            @NonNull
            final UserConversationThreadRef ref) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A relationId with no stored row deletes nothing and throws nothing.
            this.deletionAdapter.handle(ref);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateRef(
            @NonNull
            final UserConversationThreadRef ref) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The row is found by the entity's current relationId, so an unknown key updates
            // nothing.
            this.updateAdapter.handle(ref);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUserAndThread(final long userId, final long threadId) {
        this.database.assertNotSuspendingTransaction();
        // Values are bound before the transaction begins. Position 1 is the user and position 2
        // the thread, matching the WHERE clause.
        final SupportSQLiteStatement stmt = this.deleteMembershipStatement.acquire();
        stmt.bindLong(1, userId);
        stmt.bindLong(2, threadId);
        this.database.beginTransaction();
        try {
            // Removes every link between this user and thread, duplicates included, whatever their
            // relationId.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The release happens after endTransaction(), so the statement is returned even if
            // the delete throws.
            this.deleteMembershipStatement.release(stmt);
        }
    }

    @Override
    public List<UserConversationThreadRef> findByThreadId(final long threadId) {
        final String sql = "SELECT * FROM user_conversation_thread WHERE thread_id = ?";
        // Takes a pooled query sized for one argument, which must go back to the pool in the
        // finally block.
        final RoomSQLiteQuery privateStmt = RoomSQLiteQuery.acquire(sql, 1);
        int argIndex = 1;
        privateStmt.bindLong(argIndex, threadId);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, privateStmt, false, null);
        try {
            // Throws if the table lacks any of these columns rather than reading a wrong index.
            final int relationIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "relationId");
            final int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            final int threadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            // A thread with no members gives an empty list, never null.
            final List<UserConversationThreadRef> result = new ArrayList<UserConversationThreadRef>(cursor.getCount());
            while (cursor.moveToNext()) {
                final UserConversationThreadRef item;
                final long _tmpRelationId;
                _tmpRelationId = cursor.getLong(relationIdIndex);
                final long _tmpUserId;
                _tmpUserId = cursor.getLong(userIdIndex);
                final long _tmpThreadId;
                _tmpThreadId = cursor.getLong(threadIdIndex);
                item = new UserConversationThreadRef(_tmpRelationId, _tmpUserId, _tmpThreadId);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            privateStmt.release();
        }
    }

    @Override
    public void addMembers(List<Long> members, long threadId) {
        // The interface's default logic runs with this instance, so it uses this DAO's database.
        ConversationThreadRefDao.DefaultImpls.addMembers(this, members, threadId);
    }

    @Override
    public void removeMembers(List<Long> members, long threadId) {
        ConversationThreadRefDao.DefaultImpls.removeMembers(this, members, threadId);
    }

    @Override
    public void addAllMembers(ConversationThread conversationThread) {
        ConversationThreadRefDao.DefaultImpls.addAllMembers(this, conversationThread);
    }

    /**
     * No type converters are needed because every column is read and bound as a long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
