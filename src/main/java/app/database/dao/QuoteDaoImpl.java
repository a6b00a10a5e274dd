/*
 * Keeps per-sender rows of the quotes table, keyed by source_message_id and sender_id. Their type
 * column holds status strings from callers and the literal 'Reaction'. Blocking methods first
 * check that they are not inside a suspending transaction, and each blocking write wraps its one
 * statement in an explicit transaction. Suspend methods hand the same work to
 * CoroutinesRoom.execute. LiveData methods bind their arguments once and let the invalidation
 * tracker rerun the query. Many filters use type!='Reaction', IN or NOT IN, and each of these
 * leaves out rows whose type is NULL.
 */
package app.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;

import app.homescreen.MessageThreadWiseUnseenCount;
import app.homescreen.ThreadWiseUnseenCount;

import com.selmetro.signalmessenger.database.entities.Quotes;
import com.selmetro.signalmessenger.ui.framework.models.Reaction;
import com.selmetro.signalmessenger.ui.framework.models.ReactionInfo;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Data access for the quotes table. Fixed SQL lives in statement fields built once in the
 * constructor. Statements whose IN lists vary with the caller's list size are built on each call.
 */
public final class QuoteDaoImpl implements QuoteDao {
    /**
     * This is the database passed to the constructor. Every statement, query, transaction and
     * invalidation tracker here belongs to it.
     */
    public final RoomDatabase database;

    /**
     * It writes Quotes rows with INSERT OR IGNORE. insertQuote and insertQuotes use it inside
     * their transactions.
     */
    public final EntityInsertionAdapter<Quotes> insertAdapter;

    /**
     * updateAckCount uses it. Like the other statement fields, it is acquired before binding and
     * released in a finally block, so the compiled statement can be handed out again.
     */
    public final SharedSQLiteStatement updateCountStatement;

    /**
     * deleteQuoteById uses it from inside a suspending transaction.
     */
    public final SharedSQLiteStatement deleteByMessageIdStatement;

    /**
     * deleteQuotesByThreadAsync uses it.
     */
    public final SharedSQLiteStatement deleteByThreadIdStatement;

    /**
     * deleteNonReactionQuotes uses it.
     */
    public final SharedSQLiteStatement deleteBySourceMessageIdStatement;

    /**
     * updateStatusForSender uses it.
     */
    public final SharedSQLiteStatement updateTypeBySourceSenderStatement;

    /**
     * updateStatusAndReadCount uses it.
     */
    public final SharedSQLiteStatement updateTypeAndCountStatement;

    /**
     * replaceStatus uses it.
     */
    public final SharedSQLiteStatement updateTypeBySourceAndTypeStatement;

    /**
     * replaceStatusForSender uses it.
     */
    public final SharedSQLiteStatement updateTypeBySenderSourceTypeStatement;

    /**
     * updateStatusByMessage uses it.
     */
    public final SharedSQLiteStatement updateTypeBySourceStatement;

    /**
     * replaceStatusGlobally uses it.
     */
    public final SharedSQLiteStatement updateTypeByTypeStatement;

    /**
     * deleteQuotesByThread uses it.
     */
    public final SharedSQLiteStatement deleteThreadQuotesStatement;

    /**
     * The constructor creates the adapter and the shared statements but runs no SQL. Room compiles
     * each statement from its createQuery text when it is first acquired.
     */
    public QuoteDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Each Quotes handed to insert or insertAndReturnId passes through bind below before the
        // INSERT runs.
        this.insertAdapter = new EntityInsertionAdapter<Quotes>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 10 follow the column list, and the binds below must keep that
                // order. nullif turns an id of 0 into NULL, and any other id is inserted as given.
                // OR IGNORE skips a row that breaks a constraint instead of failing or replacing
                // it, so an existing stored quote keeps its values.
                return "INSERT OR IGNORE INTO `quotes` (`id`,`sender_id`,`message_id`,`source_message_id`,`type`,`text`,`is_self`,`message_thread_id`,`thread_id`,`count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Quotes value) {
                // id and is_self are bound without a null check. Every other field may be stored
                // as NULL.
                statement.bindLong(1, value.getId());
                if (value.getSenderId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getSenderId());
                }
                if (value.getMessageId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getMessageId());
                }
                if (value.getSourceMessageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getSourceMessageId());
                }
                if (value.getType() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getType());
                }
                if (value.getText() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getText());
                }
                // isSelf is widened from int to long. getReactionSummaries adds this column up
                // with sum, so it has to stay numeric.
                statement.bindLong(7, value.isSelf());
                if (value.getMessageThreadId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getMessageThreadId());
                }
                if (value.getThreadId() == null) {
                    statement.bindNull(9);
                } else {
                    // getThreadId returns a boxed Long, which is unboxed here only after the null
                    // check above.
                    statement.bindLong(9, value.getThreadId());
                }
                if (value.getCount() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, value.getCount());
                }
            }
        };
        this.updateCountStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This has no type filter. Reactions and rows with a NULL type for that sender and
                // source message also get the new count.
                return "Update quotes set count = ? where sender_id = ? and source_message_id = ?";
            }
        };
        this.deleteByMessageIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This deletes by message_id, the quote's own message, not by the quoted
                // source_message_id.
                return "Delete from quotes where message_id= ?";
            }
        };
        this.deleteByThreadIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // It has the same condition as the statement used by deleteQuotesByThread; this
                // one serves the suspending delete.
                return "Delete from quotes where thread_id= ?";
            }
        };
        this.deleteBySourceMessageIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows typed 'Reaction' survive this delete. Rows with a NULL type also survive,
                // because != against NULL is never true.
                return "Delete from quotes where source_message_id=? and type!='Reaction'";
            }
        };
        this.updateTypeBySourceSenderStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Reactions and rows with a NULL type are never rewritten by this statement.
                return "UPDATE quotes SET type = ? where source_message_id=? and sender_id =? and type!='Reaction'";
            }
        };
        this.updateTypeAndCountStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Type and count change in one statement, so no reader sees one updated without
                // the other. Reactions and rows with a NULL type are left out.
                return "UPDATE quotes SET type = ?, count =?  where source_message_id=? and sender_id =? and type!='Reaction'";
            }
        };
        this.updateTypeBySourceAndTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // type=? with a null old type matches nothing, so a NULL type cannot be replaced
                // here. Every sender's row on the message is affected.
                return "UPDATE quotes SET type = ? where source_message_id=? and type=?";
            }
        };
        this.updateTypeBySenderSourceTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This is the same compare-and-set as the statement above, limited to one sender.
                return "UPDATE quotes SET type = ? where source_message_id=? and sender_id = ? and type=?";
            }
        };
        this.updateTypeBySourceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every sender's row on the message can change, but the != test keeps reactions
                // and rows with a NULL type as they are.
                return "UPDATE quotes SET type = ? where source_message_id=? and type!='Reaction'";
            }
        };
        this.updateTypeByTypeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // This applies to every row in the table, across all threads and senders. A null
                // old type matches nothing.
                return "UPDATE  quotes set type=? where type=?";
            }
        };
        this.deleteThreadQuotesStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // It has the same condition as the statement used by the suspending thread delete;
                // this one serves the blocking call.
                return "DELETE from quotes where thread_id =?";
            }
        };
    }

    /**
     * No converter classes are listed because every column is read and written as a plain string
     * or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        // Collections.emptyList is immutable, so callers cannot add to the returned list.
        return Collections.emptyList();
    }

    @Override
    public Object countMessageThreadStatuses(final String ownerId, final List<String> conversationStatusList,
            final String messageThreadId, Continuation<? super Integer> $completion) {
        final String _sql;
        // COUNT(type) counts only non-null types. The IN filter already excludes NULL, so it
        // equals the number of matching rows.
        _sql = "SELECT COUNT(type) FROM quotes WHERE sender_id= "
                + "?" + " and message_thread_id=" + "?" + " and type IN (";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = conversationStatusList.size();
        // appendPlaceholders writes one question mark per status, separated by commas. Three
        // statuses give "?,?,?".
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql_1 = _stringBuilder.toString();
        // Two fixed arguments come before the list: owner at 1 and message thread at 2, with
        // statuses from 3. With 4 statuses the statement takes 6 arguments.
        final int _argCount = 2 + _inputSize;
        // The pooled query is sized to _argCount. That count has to equal the placeholders written
        // above, or a bind past the end fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        // A null owner binds NULL, and sender_id = NULL matches no row, so the count comes out as
        // 0.
        if (ownerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        if (messageThreadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageThreadId);
        }
        _argIndex = 3;
        for (String _item : conversationStatusList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.createCancellationSignal();
        // The false flag runs the read on Room's query executor with no transaction. The coroutine
        // then resumes with the Integer.
        return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // A COUNT without GROUP BY always yields one row, so the 0 branch covers only
                    // a cursor with no row.
                    if (_cursor.moveToFirst()) {
                        final int _tmp;
                        _tmp = _cursor.getInt(0);
                        _result = _tmp;
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    // Both cleanups run even when a read throws. After release the pooled query
                    // can go to another call, so it is not touched again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getReactionSummaries(final List<String> messageIdList, final String type,
            Continuation<? super List<Reaction>> $completion) {
        final String _sql;
        // type IS ? lets a null type select rows whose type is NULL. Rows are grouped per message,
        // type and text, so each Reaction stands for one distinct text on one message. count(id)
        // is how many rows share that text, and isSelf is the sum of is_self over those rows, not
        // a single flag. Example: three rows with text "a" and one with "b" on message m1 give two
        // Reactions, with counts 3 and 1.
        _sql = "select text,count(id) as count,sum(is_self) as isSelf,type,source_message_id from quotes where type IS "
                + "?" + " and " + " source_message_id in(";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = messageIdList.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Groups come back in order of their lowest row id, so the summary order follows the first
        // stored occurrence of each text.
        _stringBuilder.append(") group by source_message_id,type,text order by min(id)");
        final String _sql_1 = _stringBuilder.toString();
        // type takes index 1 and the message ids follow from 2. Five ids make 6 arguments.
        final int _argCount = 1 + _inputSize;
        // The pooled query is sized for the type and the ids. The statement stays acquired until
        // the callable finishes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        for (String _item : messageIdList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.createCancellationSignal();
        // The callable runs off the caller's thread with no transaction. Its finally block returns
        // the query to the pool after the rows are mapped.
        return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Reaction>>() {
            @Override
            public List<Reaction> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<Reaction> _result;
                    // Positions 0 to 4 follow the select list: text, count, isSelf, type,
                    // source_message_id. Changing that list means changing these indexes.
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Reaction _item;
                        final String _tmpText;
                        if (_cursor.isNull(0)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(0);
                        }
                        final long _tmpCount;
                        // count(id) is never NULL, so it is read with no null check.
                        _tmpCount = _cursor.getLong(1);
                        final int _tmpIsSelf;
                        // Example: a group with is_self values 1 and 0 reads as 1 here, and one
                        // with 1 and 1 reads as 2.
                        _tmpIsSelf = _cursor.getInt(2);
                        final String _tmpType;
                        if (_cursor.isNull(3)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(3);
                        }
                        final String _tmpSourceMessageId;
                        if (_cursor.isNull(4)) {
                            _tmpSourceMessageId = null;
                        } else {
                            _tmpSourceMessageId = _cursor.getString(4);
                        }
                        // The constructor takes text, count, isSelf, type and source message id,
                        // in the order of the columns read above.
                        _item = new Reaction(_tmpText, _tmpCount, _tmpIsSelf, _tmpType, _tmpSourceMessageId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public List<ThreadWiseUnseenCount> getUnseenCountsByThread(final String ownerId,
            final List<String> statusList) {
        final String _sql;
        // Quotes sharing a thread_id form one group, so the result holds one entry per thread that
        // has a matching quote. Threads with none are absent, not zero.
        _sql = "SELECT thread_id as threadId, COUNT(type) as unseenCount FROM  quotes where sender_id="
                + "?" + " and type IN (";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        // The number of statuses sets both the placeholders and the argument count below.
        final int _inputSize = statusList.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") GROUP BY thread_id");
        final String _sql_1 = _stringBuilder.toString();
        // The owner is at 1 and the statuses follow from 2. Three statuses make 4 arguments.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        if (ownerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        for (String _item : statusList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Room throws here if the thread is inside a suspending transaction, because this blocking
        // read would not use that transaction's connection.
        database.assertNotSuspendingTransaction();
        // The query runs on the calling thread. With no ORDER BY, the groups come back in whatever
        // order SQLite yields.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getCount is the number of groups, one per thread with a match, so the list needs no
            // regrowth.
            final List<ThreadWiseUnseenCount> _result = new ArrayList<ThreadWiseUnseenCount>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ThreadWiseUnseenCount _item_1;
                final long _tmpThreadId;
                // Positions 0 and 1 follow the select list, threadId then unseenCount. Reordering
                // the SELECT breaks these reads.
                _tmpThreadId = _cursor.getLong(0);
                final int _tmpUnseenCount;
                // Each group holds at least one row with a non-null type that passed the IN
                // filter, so every count read here is at least 1.
                _tmpUnseenCount = _cursor.getInt(1);
                _item_1 = new ThreadWiseUnseenCount(_tmpThreadId, _tmpUnseenCount);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByThreadAndStatuses(final long threadId, final String ownerId,
            final List<String> statuses) {
        final String _sql;
        _sql = "SELECT COUNT(type) FROM quotes WHERE sender_id =" + "?" + " and thread_id=" + "?"
                + " and type in(";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        // The status list sets the placeholder count, so the SQL text changes with its size.
        final int _inputSize = statuses.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql_1 = _stringBuilder.toString();
        // The owner is at 1, the thread at 2 and the statuses from 3, in the order the SQL names
        // them.
        final int _argCount = 2 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        if (ownerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownerId);
        }
        _argIndex = 2;
        // threadId is a primitive long, so it is bound with no null check. Rows whose thread_id is
        // NULL can never match.
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 3;
        for (String _item : statuses) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // This is the same guard against a surrounding suspending transaction as the other
        // blocking reads.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // With no GROUP BY, the COUNT comes back as a single row. Five matching quotes give 5,
            // and no matches give 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateStatusForSender(final String messageId, final String senderId,
            final String status) {
        // The guard runs before the statement is acquired, so a rejected call holds nothing.
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a new one if another call still
        // holds it. Every placeholder is rebound below, so values left from an earlier call do no
        // harm.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateTypeBySourceSenderStatement.acquire();
        int _argIndex = 1;
        if (status == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 3;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        // The UPDATE runs in an explicit transaction. setTransactionSuccessful marks it to commit
        // at endTransaction. If executeUpdateDelete throws, that mark is never set, so
        // endTransaction rolls it back.
        database.beginTransaction();
        try {
            // The result is the number of rows changed. It is 0 when the sender's row on that
            // message is a reaction, has a NULL type or does not exist.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // The statement is released after endTransaction, so it goes back for reuse only once
            // the write has finished.
            updateTypeBySourceSenderStatement.release(_stmt);
        }
    }

    @Override
    public String getStatusForSender(final String senderId, final String sourceMsgId) {
        // Only the first row is read, and with no ORDER BY the row chosen is unspecified when
        // several non-reaction rows match. When no row matches, or the type is NULL, the result is
        // null.
        final String _sql = "SELECT type FROM quotes where sender_id= ? and source_message_id=? and type != 'Reaction'";
        // There are two placeholders, sender then source message, bound in that order below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 2;
        if (sourceMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sourceMsgId);
        }
        // The guard stops this blocking read inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This is a compare-and-set on one message across all senders. Only rows whose type currently
     * equals oldStatus change.
     */
    @Override
    public void replaceStatus(final String messageId, final String newStatus,
            final String oldStatus) {
        // Checked first, as in the other blocking writes.
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateTypeBySourceAndTypeStatement.acquire();
        int _argIndex = 1;
        if (newStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newStatus);
        }
        _argIndex = 2;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 3;
        if (oldStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldStatus);
        }
        database.beginTransaction();
        try {
            // The changed-row count is discarded, so callers cannot tell whether the
            // compare-and-set found a row.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTypeBySourceAndTypeStatement.release(_stmt);
        }
    }

    @Override
    public int updateStatusExcluding(final String sourceMsgId, final String senderId,
            final String newStatus, final List<String> oldStatus) {
        // The guard runs before any SQL text is built.
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        // The placeholders in this text come in this order: new type, source message, sender, then
        // the excluded statuses.
        _stringBuilder.append("UPDATE quotes SET type = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" where source_message_id=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and sender_id=");
        _stringBuilder.append("?");
        // NOT IN matches only non-null types outside the list. Rows with a NULL type are left as
        // they are, and a null element in oldStatus stops every row from matching.
        _stringBuilder.append(" and type not in(");
        final int _inputSize = oldStatus.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The placeholder count follows oldStatus.size(), so the SQL is built and prepared on each
        // call rather than kept in a field.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        if (newStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newStatus);
        }
        _argIndex = 2;
        if (sourceMsgId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sourceMsgId);
        }
        _argIndex = 3;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        // Old statuses fill indexes 4 onward, after the new status, source message and sender.
        // With 3 old statuses the statement takes 6 arguments.
        _argIndex = 4;
        for (String _item : oldStatus) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // The result is the number of rows updated. It is 0 when the row's type is already in
            // oldStatus or is NULL.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // No release call follows, because this statement was compiled here and not taken from
            // a SharedSQLiteStatement.
            database.endTransaction();
        }
    }

    @Override
    public Object getQuotesNotOfType(final List<String> messageIdList, final String type,
            Continuation<? super List<Quotes>> $completion) {
        final String _sql;
        // IS NOT treats NULL as an ordinary value. A null type returns every row with a non-null
        // type, and a non-null type also returns rows whose type is NULL.
        _sql = "select * from quotes where type IS NOT " + "?" + " and source_message_id in(";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = messageIdList.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql_1 = _stringBuilder.toString();
        // One type argument and one per id. Three ids give 4 arguments.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 2;
        for (String _item : messageIdList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final CancellationSignal _cancellationSignal = androidx.sqlite.db.SupportSQLiteCompat.Api16Impl.createCancellationSignal();
        // The read runs on Room's executor with no transaction. The statement is released in the
        // finally below after mapping.
        return androidx.room.CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Quotes>>() {
            @Override
            public List<Quotes> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are located by name because the order of SELECT * follows the table
                    // definition. Reads of explicit projections elsewhere use fixed positions
                    // instead.
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSenderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
                    final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
                    final int _cursorIndexOfSourceMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source_message_id");
                    final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    final int _cursorIndexOfIsSelf = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_self");
                    final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
                    final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
                    final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
                    final List<Quotes> _result = new ArrayList<Quotes>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Quotes _item;
                        final long _tmpId;
                        // id is read as a primitive long with no null check, the same way it was
                        // bound on insert.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpSenderId;
                        if (_cursor.isNull(_cursorIndexOfSenderId)) {
                            _tmpSenderId = null;
                        } else {
                            _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                        }
                        final String _tmpMessageId;
                        if (_cursor.isNull(_cursorIndexOfMessageId)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                        }
                        final String _tmpSourceMessageId;
                        if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
                            _tmpSourceMessageId = null;
                        } else {
                            _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
                        }
                        final String _tmpType;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = _cursor.getString(_cursorIndexOfType);
                        }
                        final String _tmpText;
                        if (_cursor.isNull(_cursorIndexOfText)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(_cursorIndexOfText);
                        }
                        final int _tmpIsSelf;
                        // is_self is read as an int with no null check, matching how bind writes
                        // it.
                        _tmpIsSelf = _cursor.getInt(_cursorIndexOfIsSelf);
                        final String _tmpMessageThreadId;
                        if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                            _tmpMessageThreadId = null;
                        } else {
                            _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                        }
                        final Long _tmpThreadId;
                        if (_cursor.isNull(_cursorIndexOfThreadId)) {
                            _tmpThreadId = null;
                        } else {
                            _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                        }
                        final Long _tmpCount;
                        if (_cursor.isNull(_cursorIndexOfCount)) {
                            _tmpCount = null;
                        } else {
                            _tmpCount = _cursor.getLong(_cursorIndexOfCount);
                        }
                        // The arguments go in the Quotes constructor order: id, sender, message,
                        // source message, type, text, is_self, message thread, thread, count.
                        _item = new Quotes(_tmpId, _tmpSenderId, _tmpMessageId, _tmpSourceMessageId, _tmpType, _tmpText, _tmpIsSelf, _tmpMessageThreadId, _tmpThreadId, _tmpCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public List<String> getMessageIdsByType(final String type) {
        // A null type gives an empty list. A NULL source_message_id in a matching row is kept as a
        // null element.
        final String _sql = "select source_message_id from quotes where type=?";
        // The pooled query has one slot, for the type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Duplicate source message ids come back when several rows share one, because there is
            // no DISTINCT.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<Long> getLastInsertedRowId() {
        // last_insert_rowid() is a per-connection value, not a column of quotes. The query yields
        // that same value once for every row in quotes, and it can reflect an insert into any
        // table on the connection. An empty quotes table gives no row, and the result is then
        // null.
        final String _sql = "select last_insert_rowid() from quotes";
        // There are no placeholders, so the pooled query is sized 0 and nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query reruns whenever quotes changes and reads last_insert_rowid as it stands at
        // that moment. It does not read the value from the time of this call.
        return database.getInvalidationTracker().createLiveData(new String[]{"quotes"}, false, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Each rerun queries again on the tracker's executor. The cursor is closed in the
                // finally block, but the statement is kept.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime and is released here.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<MessageThreadWiseUnseenCount> getUnseenCountsByMessageThread(final long threadId,
            final String ownerId, final List<String> conversationStatusList) {
        final String _sql;
        // NOT NULL here is the postfix form of IS NOT NULL. Quotes with no message thread are left
        // out of the per-message-thread counts.
        _sql = "SELECT message_thread_id as messageThreadId, COUNT(type) as unseenCount FROM quotes WHERE thread_id = "
                + "?" + " and sender_id= " + "?" + " and message_thread_id NOT NULL and type IN (";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        // The status list sets the placeholder count, so the SQL changes with its size.
        final int _inputSize = conversationStatusList.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") GROUP BY message_thread_id ");
        final String _sql_1 = _stringBuilder.toString();
        // The thread is bound at 1 and the owner at 2 because this SQL names thread_id before
        // sender_id. That is the reverse of countByThreadAndStatuses.
        final int _argCount = 2 + _inputSize;
        // The pooled query is sized for the thread, the owner and the statuses.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        if (ownerId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ownerId);
        }
        _argIndex = 3;
        for (String _item : conversationStatusList) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // This is the same blocking-read guard as the other synchronous queries.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The NOT NULL filter keeps NULL out of column 0, so each entry carries a message
            // thread id. There is one entry per message thread with matching quotes.
            final List<MessageThreadWiseUnseenCount> _result = new ArrayList<MessageThreadWiseUnseenCount>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final MessageThreadWiseUnseenCount _item_1;
                final String _tmpMessageThreadId;
                if (_cursor.isNull(0)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(0);
                }
                final int _tmpUnseenCount;
                // Positions 0 and 1 follow the select list, messageThreadId then unseenCount.
                _tmpUnseenCount = _cursor.getInt(1);
                _item_1 = new MessageThreadWiseUnseenCount(_tmpMessageThreadId, _tmpUnseenCount);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every row on the message changes, whatever its sender or current type, reactions included.
     */
    @Override
    public void updateStatusByMessage(final String messageId, final String newStatus) {
        database.assertNotSuspendingTransaction();
        // This statement's SQL carries type!='Reaction', so reactions and rows with a NULL type on
        // the message keep their type. The other rows on the message change, whatever their
        // sender.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateTypeBySourceStatement.acquire();
        int _argIndex = 1;
        if (newStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newStatus);
        }
        _argIndex = 2;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        database.beginTransaction();
        try {
            // The changed-row count is discarded.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTypeBySourceStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<Long> observeUnseenCountInThread(final long threadId, final String fromUser,
            final List<String> statuses) {
        final String _sql;
        // Only quotes inside a message thread are counted, because a NULL message_thread_id is
        // filtered out.
        _sql = "SELECT COUNT(type) FROM quotes WHERE thread_id = " + "?"
                + " and message_thread_id not null " + " and sender_id = " + "?" + " and type IN (";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = statuses.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql_1 = _stringBuilder.toString();
        // The thread is at 1 and the sender at 2, with statuses from 3, matching the SQL order.
        final int _argCount = 2 + _inputSize;
        // The pooled query is sized for the thread, the sender and the statuses.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, threadId);
        _argIndex = 2;
        if (fromUser == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromUser);
        }
        _argIndex = 3;
        for (String _item : statuses) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The arguments are bound once above, and every rerun after a quotes change reuses them.
        // New filter values need a new call.
        return database.getInvalidationTracker().createLiveData(new String[]{"quotes"}, false, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // This runs on the tracker's executor while the LiveData has active observers and
                // quotes has changed.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    if (_cursor.moveToFirst()) {
                        // COUNT yields one row, so the 0L fallback covers only an empty cursor.
                        // Four matching quotes give 4.
                        _result = _cursor.getLong(0);
                    } else {
                        _result = 0L;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime and is released here.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<Quotes> getQuotesForMessages(final List<String> messageIds,
            final List<String> statuses, final String senderId) {
        final String _sql;
        // All three filters are joined with AND. A row must be on one of the messages, hold one of
        // the statuses and belong to the sender, and type IN drops rows with a NULL type.
        _sql = "select * from quotes where source_message_id IN(";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = messageIds.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and type IN(");
        final int _inputSize_1 = statuses.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(") and sender_id=");
        _stringBuilder.append("?");
        final String _sql_1 = _stringBuilder.toString();
        // Arguments follow the placeholder order in the SQL: ids first, then statuses, then
        // sender. Example: 3 ids and 2 statuses bind ids at 1 to 3, statuses at 4 and 5, and the
        // sender at 6, for 6 arguments.
        final int _argCount = _inputSize + _inputSize_1 + 1;
        // The pooled query is sized for both lists and the sender.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        for (String _item : messageIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // This equals where the id loop stopped; it is restated so the statuses start after the
        // last id placeholder however that loop ends.
        _argIndex = 1 + _inputSize;
        for (String _item_1 : statuses) {
            if (_item_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        // The sender is the single placeholder after both lists, at index 1 + ids + statuses.
        _argIndex = 1 + _inputSize + _inputSize_1;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        // The guard runs just before the blocking read, after all binding is done.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSenderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfSourceMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source_message_id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsSelf = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_self");
            final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            // One Quotes object is made per matching row. The column indexes are looked up by name
            // above.
            final List<Quotes> _result = new ArrayList<Quotes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Quotes _item_2;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpSourceMessageId;
                if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
                    _tmpSourceMessageId = null;
                } else {
                    _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final int _tmpIsSelf;
                _tmpIsSelf = _cursor.getInt(_cursorIndexOfIsSelf);
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                final Long _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                }
                final Long _tmpCount;
                if (_cursor.isNull(_cursorIndexOfCount)) {
                    _tmpCount = null;
                } else {
                    _tmpCount = _cursor.getLong(_cursorIndexOfCount);
                }
                _item_2 = new Quotes(_tmpId, _tmpSenderId, _tmpMessageId, _tmpSourceMessageId, _tmpType, _tmpText, _tmpIsSelf, _tmpMessageThreadId, _tmpThreadId, _tmpCount);
                _result.add(_item_2);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Object insertQuote(final Quotes quote, Continuation<? super Long> $completion) {
        // The true flag makes CoroutinesRoom run the callable inside a Room transaction. The
        // explicit begin and end below nest inside it.
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // A quote that conflicts under OR IGNORE leaves the stored row unchanged.
                    final long _result = insertAdapter.insertAndReturnId(quote);
                    database.setTransactionSuccessful();
                    // The returned id is the new row's id. Android's insert returns -1 when OR
                    // IGNORE skipped the row.
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public List<Quotes> getQuotesForMessage(final String messageId) {
        // IS rather than = lets a null messageId match quotes whose source_message_id is NULL;
        // with = a null argument would match no row. The type!='Reaction' test also drops rows
        // whose type is NULL, since a comparison with NULL is never true.
        final String _sql = "SELECT * FROM quotes where source_message_id IS ? and type!='Reaction'";
        // The pooled query has one slot, for the message id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        // This is the blocking-read guard, placed before the query runs.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSenderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfSourceMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source_message_id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsSelf = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_self");
            final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<Quotes> _result = new ArrayList<Quotes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Quotes _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpSourceMessageId;
                if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
                    _tmpSourceMessageId = null;
                } else {
                    _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final int _tmpIsSelf;
                _tmpIsSelf = _cursor.getInt(_cursorIndexOfIsSelf);
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                final Long _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                }
                final Long _tmpCount;
                if (_cursor.isNull(_cursorIndexOfCount)) {
                    _tmpCount = null;
                } else {
                    _tmpCount = _cursor.getLong(_cursorIndexOfCount);
                }
                _item = new Quotes(_tmpId, _tmpSenderId, _tmpMessageId, _tmpSourceMessageId, _tmpType, _tmpText, _tmpIsSelf, _tmpMessageThreadId, _tmpThreadId, _tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This deletes every quote in the thread, reactions included.
     */
    @Override
    public void deleteQuotesByThread(final long threadId) {
        // Checked first, so a call inside a suspending transaction fails before acquiring the
        // statement.
        database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteThreadQuotesStatement.acquire();
        int _argIndex = 1;
        // threadId is a primitive long, so quotes whose thread_id is NULL are never deleted here.
        _stmt.bindLong(_argIndex, threadId);
        database.beginTransaction();
        try {
            // The number of deleted rows is discarded.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteThreadQuotesStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<String>> observeMessageIds(final String senderId,
            final List<String> statuses, final long threadId, final String messageThreadId) {
        final String _sql;
        // type IN drops rows with a NULL type. Duplicate source message ids can appear, because
        // there is no DISTINCT.
        _sql = "select source_message_id from quotes where type IN(";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = statuses.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and sender_id=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and thread_id = ");
        _stringBuilder.append("?");
        // IS lets a null messageThreadId select rows that have no message thread. With = those
        // rows could never be returned.
        _stringBuilder.append(" and message_thread_id IS ");
        _stringBuilder.append("?");
        final String _sql_1 = _stringBuilder.toString();
        // The statuses come first because the IN list comes first in the SQL. Example: 2 statuses
        // bind at 1 and 2, sender at 3, thread at 4 and message thread at 5, five arguments in
        // all.
        final int _argCount = _inputSize + 1 + 1 + 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        for (String _item : statuses) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Resetting the index after the loop places the sender at 1 plus the number of statuses,
        // whatever the loop did.
        _argIndex = 1 + _inputSize;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 1 + _inputSize + 1;
        _statement.bindLong(_argIndex, threadId);
        // The message thread takes the last slot, right after the thread.
        _argIndex = 1 + _inputSize + 1 + 1;
        if (messageThreadId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageThreadId);
        }
        // The statuses, sender, thread and message thread are fixed at this call. A rerun only
        // reflects table changes, not new arguments.
        return database.getInvalidationTracker().createLiveData(new String[]{"quotes"}, false, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                // Each rerun reuses the arguments bound above. The cursor is closed per run, while
                // the statement lives until finalize.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item_1;
                        if (_cursor.isNull(0)) {
                            _item_1 = null;
                        } else {
                            _item_1 = _cursor.getString(0);
                        }
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime and is released here.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Placeholders are bound in SQL order: type at 1, count at 2, source message at 3, sender at
     * 4.
     */
    @Override
    public int updateStatusAndReadCount(final String messageId, final String senderId,
            final String status, final long readUserCount) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired after the guard and released only after the transaction ends.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateTypeAndCountStatement.acquire();
        int _argIndex = 1;
        if (status == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, readUserCount);
        _argIndex = 3;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 4;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        database.beginTransaction();
        try {
            // The result is the number of rows changed. 0 means no non-reaction row exists for
            // that sender and message, and then the count is not written either.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateTypeAndCountStatement.release(_stmt);
        }
    }

    @Override
    public List<String> getMessageIdsByStatuses(final String senderId, final List<String> statuses,
            final long threadId) {
        final String _sql;
        // This is the same filter as observeMessageIds without the message-thread condition, run
        // once as a blocking read.
        _sql = "select source_message_id from quotes where type IN(";
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append(_sql);
        final int _inputSize = statuses.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and sender_id=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and thread_id = ");
        _stringBuilder.append("?");
        final String _sql_1 = _stringBuilder.toString();
        // Example: 2 statuses take 1 and 2, the sender 3 and the thread 4, four arguments in all.
        final int _argCount = _inputSize + 1 + 1;
        // The pooled query is sized for the statuses, the sender and the thread.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql_1, _argCount);
        int _argIndex = 1;
        for (String _item : statuses) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        _argIndex = 1 + _inputSize;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 1 + _inputSize + 1;
        _statement.bindLong(_argIndex, threadId);
        // The guard runs after binding and before the blocking read.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    _item_1 = _cursor.getString(0);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<ReactionInfo>> observeReactionInfo(final String sourceMsgId) {
        // The inner join drops reactions whose sender_id has no matching user row. Only rows typed
        // exactly 'Reaction' are listed.
        final String _sql = "select q.text, q.is_self, q.message_id, q.source_message_id, u.name, u.picture from quotes q join user u on q.sender_id = u.user_id where source_message_id= ? and type IS 'Reaction'";
        // The pooled query has one slot, for the source message.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (sourceMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sourceMsgId);
        }
        // Both quotes and user are observed, so a change to either table, such as a renamed user,
        // reruns the query. The source message argument bound above stays fixed for every rerun.
        return database.getInvalidationTracker().createLiveData(new String[]{"quotes", "user"}, false, new Callable<List<ReactionInfo>>() {
            @Override
            public List<ReactionInfo> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Positions 0 to 5 follow the select list: q.text, q.is_self, q.message_id,
                    // q.source_message_id, u.name, u.picture.
                    final List<ReactionInfo> _result = new ArrayList<ReactionInfo>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ReactionInfo _item;
                        final String _tmpText;
                        if (_cursor.isNull(0)) {
                            _tmpText = null;
                        } else {
                            _tmpText = _cursor.getString(0);
                        }
                        final int _tmpIsSelf;
                        // is_self is read as an int with no null check.
                        _tmpIsSelf = _cursor.getInt(1);
                        final String _tmpMessageId;
                        if (_cursor.isNull(2)) {
                            _tmpMessageId = null;
                        } else {
                            _tmpMessageId = _cursor.getString(2);
                        }
                        final String _tmpSourceMessageId;
                        if (_cursor.isNull(3)) {
                            _tmpSourceMessageId = null;
                        } else {
                            _tmpSourceMessageId = _cursor.getString(3);
                        }
                        final String _tmpName;
                        if (_cursor.isNull(4)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(4);
                        }
                        final String _tmpPicture;
                        if (_cursor.isNull(5)) {
                            _tmpPicture = null;
                        } else {
                            _tmpPicture = _cursor.getString(5);
                        }
                        // The constructor takes text, isSelf, message id, source message id, name
                        // and picture, in the order of the columns read above.
                        _item = new ReactionInfo(_tmpText, _tmpIsSelf, _tmpMessageId, _tmpSourceMessageId, _tmpName, _tmpPicture);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query stays acquired for the LiveData's lifetime and is released here.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Reactions and rows with a NULL type on the source message survive this delete.
     */
    @Override
    public Object deleteNonReactionQuotes(final String sourceMessageId,
                                          Continuation<? super Unit> $completion) {
        // The true flag runs the callable in a Room transaction, and the callable opens its own
        // nested transaction around the delete.
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired inside the callable, on the executor thread, not on
                // the caller's thread.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteBySourceMessageIdStatement.acquire();
                int _argIndex = 1;
                if (sourceMessageId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, sourceMessageId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is released after the transaction ends, so it is free for the
                    // next caller.
                    deleteBySourceMessageIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public String getStatusOfMessage(final String messageId, final String senderId) {
        // This query has no Reaction filter, unlike getStatusForSender, so the first matching row
        // may be a reaction and 'Reaction' can be returned. Row order is unspecified.
        final String _sql = "SELECT type from quotes where source_message_id = ? and sender_id = ?";
        // There are two slots, message then sender, in SQL order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (messageId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, messageId);
        }
        _argIndex = 2;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        // This is the blocking-read guard.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int updateAckCount(final String senderId, final String sourceMessageId, final long ackCount) {
        database.assertNotSuspendingTransaction();
        // The shared statement for the count update is acquired after the guard.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateCountStatement.acquire();
        int _argIndex = 1;
        // The count is bound first because it is the first placeholder in the SQL. Sender and
        // source message follow, even though the method takes the sender first.
        _stmt.bindLong(_argIndex, ackCount);
        _argIndex = 2;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        _argIndex = 3;
        if (sourceMessageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sourceMessageId);
        }
        database.beginTransaction();
        try {
            // The result is the number of rows changed. Each row of that sender on that message
            // gets the count, reactions included.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateCountStatement.release(_stmt);
        }
    }

    /**
     * Every row holding oldStatus changes, in every thread.
     */
    @Override
    public void replaceStatusGlobally(final String newStatus, final String oldStatus) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired after the guard and rebound in full below.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateTypeByTypeStatement.acquire();
        int _argIndex = 1;
        if (newStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newStatus);
        }
        _argIndex = 2;
        if (oldStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldStatus);
        }
        database.beginTransaction();
        try {
            // With equal oldStatus and newStatus, the UPDATE still matches and rewrites those rows
            // with the same value, which still counts as a change to quotes for observers.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTypeByTypeStatement.release(_stmt);
        }
    }

    /**
     * It has the same condition as deleteQuotesByThread, run through the suspending path.
     */
    @Override
    public Object deleteQuotesByThreadAsync(final long threadId, Continuation<? super Unit> $completion) {
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // As in deleteNonReactionQuotes, the statement is acquired on the executor thread
                // inside the suspending transaction.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByThreadIdStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, threadId);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByThreadIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public List<Quotes> getQuotesForMessageAndSender(final String sourceMsgId,
            final String senderId) {
        // This returns every row for the pair, reactions included.
        final String _sql = "select * from quotes where source_message_id = ? and sender_id = ?";
        // There are two slots, source message then sender, in SQL order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (sourceMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sourceMsgId);
        }
        _argIndex = 2;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        // This is the blocking-read guard, run after binding.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSenderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfSourceMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source_message_id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsSelf = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_self");
            final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<Quotes> _result = new ArrayList<Quotes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Quotes _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpSourceMessageId;
                if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
                    _tmpSourceMessageId = null;
                } else {
                    _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final int _tmpIsSelf;
                _tmpIsSelf = _cursor.getInt(_cursorIndexOfIsSelf);
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                final Long _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                }
                final Long _tmpCount;
                if (_cursor.isNull(_cursorIndexOfCount)) {
                    _tmpCount = null;
                } else {
                    _tmpCount = _cursor.getLong(_cursorIndexOfCount);
                }
                _item = new Quotes(_tmpId, _tmpSenderId, _tmpMessageId, _tmpSourceMessageId, _tmpType, _tmpText, _tmpIsSelf, _tmpMessageThreadId, _tmpThreadId, _tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Type and count change together, but only for a sender whose current type is outside
     * oldStatus.
     */
    @Override
    public int updateDeliveredStatus(final String sourceMsgId, final String senderId,
            final String newStatus, final List<String> oldStatus, final long deliveredUserCount) {
        // The guard runs before the SQL is built or compiled.
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quotes SET type = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", count = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" where source_message_id=");
        _stringBuilder.append("?");
        _stringBuilder.append(" and sender_id=");
        _stringBuilder.append("?");
        // NOT IN skips rows whose type is NULL, and a null element in oldStatus makes no row
        // match.
        _stringBuilder.append(" and type not in(");
        final int _inputSize = oldStatus.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The placeholder count depends on oldStatus, so this statement is prepared per call.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        if (newStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newStatus);
        }
        _argIndex = 2;
        // deliveredUserCount is a primitive long, bound directly at position 2.
        _stmt.bindLong(_argIndex, deliveredUserCount);
        _argIndex = 3;
        if (sourceMsgId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, sourceMsgId);
        }
        _argIndex = 4;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        // Old statuses start at 5 because count sits at 2, between the new type and the WHERE
        // arguments. Example: 2 old statuses take 5 and 6.
        _argIndex = 5;
        for (String _item : oldStatus) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // The result is the number of rows changed. It is 0 when the row's type is in
            // oldStatus or is NULL, and then the count stays as it was.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public String getMessageIdByText(final String sourceMsgId, final String senderId,
            final String text) {
        // text=? with a null text matches nothing, so a null text always returns null. Only the
        // first matching row is read.
        final String _sql = "select message_id from quotes where source_message_id=? and sender_id=? and text=?";
        // There are three slots, source message, sender and text, bound in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (sourceMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sourceMsgId);
        }
        _argIndex = 2;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 3;
        if (text == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, text);
        }
        // This is the blocking-read guard.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            String _result = null;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Quotes> getQuotesByStatus(final String status, final String senderId) {
        // type=? with a null status matches nothing and returns an empty list.
        final String _sql = "select * from quotes where type=? and sender_id=?";
        // There are two slots, status then sender.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        _argIndex = 2;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        // The guard runs after binding and before the blocking query.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSenderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfSourceMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source_message_id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsSelf = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_self");
            final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final List<Quotes> _result = new ArrayList<Quotes>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Quotes _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpSourceMessageId;
                if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
                    _tmpSourceMessageId = null;
                } else {
                    _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final int _tmpIsSelf;
                _tmpIsSelf = _cursor.getInt(_cursorIndexOfIsSelf);
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                final Long _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                }
                final Long _tmpCount;
                if (_cursor.isNull(_cursorIndexOfCount)) {
                    _tmpCount = null;
                } else {
                    _tmpCount = _cursor.getLong(_cursorIndexOfCount);
                }
                _item = new Quotes(_tmpId, _tmpSenderId, _tmpMessageId, _tmpSourceMessageId, _tmpType, _tmpText, _tmpIsSelf, _tmpMessageThreadId, _tmpThreadId, _tmpCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * messageId matches the message_id column, so only the quote with that message id is removed.
     */
    @Override
    public Object deleteQuoteById(final String messageId, Continuation<? super Unit>
            $completion) {
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired inside the callable, on the executor thread, and
                // released after the nested transaction ends.
                final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByMessageIdStatement.acquire();
                int _argIndex = 1;
                if (messageId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, messageId);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByMessageIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * The new status is bound at 1 and the sender at 2, ahead of both lists, as the SQL names
     * them.
     */
    @Override
    public void updateStatusForMessages(final List<String> unreadMessageIdList, final String status,
            final String senderId, final List<String> oldStatus) {
        // The guard runs before the SQL is built.
        database.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE quotes SET type= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" where sender_id= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" and source_message_id in (");
        // The id list sets the first IN list, so the SQL text changes with its size.
        final int _inputSize = unreadMessageIdList.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // NOT IN is true only for a non-null type that differs from every listed value. Rows whose
        // type is NULL are never updated, and a null element in oldStatus makes no row match.
        _stringBuilder.append(") and type not in(");
        final int _inputSize_1 = oldStatus.size();
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        // Two lists make the final SQL. With 2 ids and 3 old statuses it has 7 placeholders.
        final String _sql = _stringBuilder.toString();
        // The SQL text depends on both list sizes, so this statement is prepared per call instead
        // of being held in a field built in the constructor.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        if (status == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, status);
        }
        _argIndex = 2;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        _argIndex = 3;
        for (String _item : unreadMessageIdList) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Old statuses start right after the message ids. Status and sender hold 1 and 2, so with
        // 2 ids the ids take 3 and 4 and the old statuses begin at 5.
        _argIndex = 3 + _inputSize;
        for (String _item_1 : oldStatus) {
            if (_item_1 == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item_1);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            // The changed-row count is discarded. No release follows, because this statement was
            // compiled for this call.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Object insertQuotes(final List<Quotes> quotes, Continuation<? super Unit>
            $completion) {
        // The callable runs in a Room transaction and nests an explicit one. The whole list
        // commits together, and an exception from the adapter undoes the rows inserted before it.
        return androidx.room.CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // OR IGNORE works per row. A conflicting quote is skipped, and the rest of the
                    // list is still inserted.
                    insertAdapter.insert(quotes);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Only the one sender's row on the message changes, and only while its type still equals
     * oldStatus.
     */
    @Override
    public void replaceStatusForSender(final String messageId, final String senderId,
            final String newStatus, final String oldStatus) {
        database.assertNotSuspendingTransaction();
        // The statement is acquired after the guard, and all four placeholders are rebound below.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = updateTypeBySenderSourceTypeStatement.acquire();
        int _argIndex = 1;
        if (newStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newStatus);
        }
        _argIndex = 2;
        if (messageId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messageId);
        }
        _argIndex = 3;
        if (senderId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, senderId);
        }
        _argIndex = 4;
        if (oldStatus == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldStatus);
        }
        database.beginTransaction();
        try {
            // The changed-row count is discarded. A row whose type no longer equals oldStatus is
            // left as it is, without an error.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTypeBySenderSourceTypeStatement.release(_stmt);
        }
    }

    @Override
    public Quotes getQuoteForSender(final String senderId, final String sourceMsgId) {
        // Reactions and NULL-type rows are excluded. Only the first matching row is mapped, and
        // the result is null when none matches.
        final String _sql = "SELECT * FROM quotes where sender_id=? and source_message_id=? and type!='Reaction'";
        // There are two slots, sender then source message.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (senderId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, senderId);
        }
        _argIndex = 2;
        if (sourceMsgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, sourceMsgId);
        }
        // This is the blocking-read guard.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSenderId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
            final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
            final int _cursorIndexOfSourceMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "source_message_id");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfIsSelf = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "is_self");
            final int _cursorIndexOfMessageThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message_thread_id");
            final int _cursorIndexOfThreadId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
            final int _cursorIndexOfCount = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            // Only moveToFirst is tried, so other matching rows are not mapped.
            final Quotes _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpSenderId;
                if (_cursor.isNull(_cursorIndexOfSenderId)) {
                    _tmpSenderId = null;
                } else {
                    _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
                }
                final String _tmpMessageId;
                if (_cursor.isNull(_cursorIndexOfMessageId)) {
                    _tmpMessageId = null;
                } else {
                    _tmpMessageId = _cursor.getString(_cursorIndexOfMessageId);
                }
                final String _tmpSourceMessageId;
                if (_cursor.isNull(_cursorIndexOfSourceMessageId)) {
                    _tmpSourceMessageId = null;
                } else {
                    _tmpSourceMessageId = _cursor.getString(_cursorIndexOfSourceMessageId);
                }
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final int _tmpIsSelf;
                _tmpIsSelf = _cursor.getInt(_cursorIndexOfIsSelf);
                final String _tmpMessageThreadId;
                if (_cursor.isNull(_cursorIndexOfMessageThreadId)) {
                    _tmpMessageThreadId = null;
                } else {
                    _tmpMessageThreadId = _cursor.getString(_cursorIndexOfMessageThreadId);
                }
                final Long _tmpThreadId;
                if (_cursor.isNull(_cursorIndexOfThreadId)) {
                    _tmpThreadId = null;
                } else {
                    _tmpThreadId = _cursor.getLong(_cursorIndexOfThreadId);
                }
                final Long _tmpCount;
                if (_cursor.isNull(_cursorIndexOfCount)) {
                    _tmpCount = null;
                } else {
                    _tmpCount = _cursor.getLong(_cursorIndexOfCount);
                }
                // The constructor arguments follow the same column order as in the list-returning
                // queries.
                _result = new Quotes(_tmpId, _tmpSenderId, _tmpMessageId, _tmpSourceMessageId, _tmpType, _tmpText, _tmpIsSelf, _tmpMessageThreadId, _tmpThreadId, _tmpCount);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
