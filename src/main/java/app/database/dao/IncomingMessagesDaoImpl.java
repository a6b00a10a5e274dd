/*
 * Runs the incoming_messages queries for IncomingMessagesDao. Each method hands its SQL and
 * argument pairs to DaoSupport, and rows come back as IncomingMessages through
 * EntityCursors.readIncomingMessages. Reads, counts and the payload update suspend through
 * CoroutinesRoom.execute with no transaction. insert and the two deletes call DaoSupport on the
 * caller's own thread.
 */
package app.database.dao;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.selmetro.signalmessenger.database.entities.IncomingMessages;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implementation of IncomingMessagesDao over the app database: each method runs its interface's SQL with the
 * arguments bound by name, reads rows through EntityCursors and runs suspend methods on Room's
 * query executor. LiveData results are refreshed whenever a table the query reads changes.
 */
public final class IncomingMessagesDaoImpl implements IncomingMessagesDao {
  /**
   * This is the one database each method uses. It is passed to DaoSupport for the SQL work and to
   * CoroutinesRoom for the suspend paths.
   */
  private final RoomDatabase __db;

  public IncomingMessagesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getAllMessages(final Continuation<? super List<IncomingMessages>> $completion) {
    // The query is built before suspending. The lambda only reads it later on Room's executor, and
    // the false flag keeps the read outside a transaction.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM incoming_messages");
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readIncomingMessages), $completion);
  }

  @Override
  public Object getMessagesInTopics(final List<String> topics, final Continuation<? super List<IncomingMessages>> $completion) {
    // A NULL last_topic matches neither this IN test nor the NOT IN in getMessagesNotInTopics, so
    // such rows appear in neither result. At most 100 rows are returned, lowest id first.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM incoming_messages WHERE last_topic in (:topics) ORDER BY id limit 100", "topics", topics);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readIncomingMessages), $completion);
  }

  @Override
  public Object getMessagesNotInTopics(final List<String> topics, final Continuation<? super List<IncomingMessages>> $completion) {
    // This has the same 100-row cap and id order as getMessagesInTopics, over the complement of
    // the topic list.
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT * FROM incoming_messages WHERE last_topic not in (:topics) ORDER BY id limit 100", "topics", topics);
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.list(__db, _query, EntityCursors::readIncomingMessages), $completion);
  }

  @Override
  public long insert(final IncomingMessages message) {
    return DaoSupport.insert(__db, "incoming_messages", SQLiteDatabase.CONFLICT_ABORT, EntityCursors.values(message));
  }

  @Override
  public void deleteById(final long id) {
    // This is not handed to CoroutinesRoom. The delete runs on whatever thread calls it.
    final SimpleSQLiteQuery _query = DaoSupport.bind("DELETE FROM incoming_messages where id =:id", "id", id);
    DaoSupport.exec(__db, _query);
  }

  @Override
  public void deleteByMessageId(final String messageId) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("DELETE FROM incoming_messages where message_id =:messageId", "messageId", messageId);
    DaoSupport.exec(__db, _query);
  }

  @Override
  public Object updateDecryptedPayload(final long incomingMessageId, final String decryptedPayload, final Continuation<? super Unit> $completion) {
    // The lambda returns Unit.INSTANCE because the suspend signature expects a Unit result from
    // the callable.
    final SimpleSQLiteQuery _query = DaoSupport.bind("UPDATE incoming_messages SET messages=:decryptedPayload WHERE id=:incomingMessageId", "incomingMessageId", incomingMessageId, "decryptedPayload", decryptedPayload);
    return CoroutinesRoom.execute(__db, false, () -> {
      DaoSupport.exec(__db, _query);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object countInTopics(final List<String> topics, final Continuation<? super Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT count(*) FROM incoming_messages WHERE last_topic in (:topics)", "topics", topics);
    // COUNT(*) yields one row even with no match, so an empty match comes back as 0. A NULL in
    // that column would map to a null Integer rather than 0.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getInt(0)), $completion);
  }

  @Override
  public Object countNotInTopics(final List<String> topics, final Continuation<? super Integer> $completion) {
    final SimpleSQLiteQuery _query = DaoSupport.bind("SELECT count(*) FROM incoming_messages WHERE last_topic not in (:topics)", "topics", topics);
    // Rows with a NULL last_topic are counted by neither this method nor countInTopics.
    return CoroutinesRoom.execute(__db, false, () -> DaoSupport.first(__db, _query, c -> c.isNull(0) ? null : c.getInt(0)), $completion);
  }
}
