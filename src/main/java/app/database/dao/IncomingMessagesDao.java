/*
 * Declares the queries Room implements for the `incoming_messages` table. They read all rows or
 * batches filtered by `last_topic`, insert and delete rows, overwrite the `messages` column, and
 * count rows by topic. Reads, counts and the payload update are suspend functions, since they take
 * a `Continuation`, while insert and both deletes block the calling thread.
 */
package app.database.dao;

import com.selmetro.signalmessenger.database.entities.IncomingMessages;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface IncomingMessagesDao {
   @Query(
      value = "SELECT * FROM incoming_messages"
   )
   Object getAllMessages(@NotNull Continuation<? super List<IncomingMessages>> continuation);

   /**
    * Returns at most 100 rows, lowest `id` first. A row whose `last_topic` is NULL matches neither
    * this query nor `getMessagesNotInTopics`, because both NULL IN and NULL NOT IN are unknown in
    * SQL.
    */
   @Query(
      value = "SELECT * FROM incoming_messages WHERE last_topic in (:topics) ORDER BY id limit 100"
   )
   Object getMessagesInTopics(@NotNull List<String> topics, @NotNull Continuation<? super List<IncomingMessages>> continuation);

   @Query(
      value = "SELECT * FROM incoming_messages WHERE last_topic not in (:topics) ORDER BY id limit 100"
   )
   Object getMessagesNotInTopics(@NotNull List<String> topics, @NotNull Continuation<? super List<IncomingMessages>> continuation);

   /**
    * Blocking; returns the row id of the inserted message.
    */
   @Insert
   long insert(@NotNull IncomingMessages message);

   @Query(
      value = "DELETE FROM incoming_messages where id =:id"
   )
   void deleteById(long id);

   @Query(
      value = "DELETE FROM incoming_messages where message_id =:messageId"
   )
   void deleteByMessageId(@NotNull String messageId);

   /**
    * Replaces the whole `messages` value of row `incomingMessageId`; an unknown id changes
    * nothing.
    */
   @Query(
      value = "UPDATE incoming_messages SET messages=:decryptedPayload  WHERE id=:incomingMessageId"
   )
   Object updateDecryptedPayload(long incomingMessageId, @NotNull String decryptedPayload, @NotNull Continuation<? super Unit> continuation);

   /**
    * Counts every matching row with no 100-row limit, so the count can exceed the size of one
    * `getMessagesInTopics` batch.
    */
   @Query(
      value = "SELECT count(*) FROM incoming_messages WHERE last_topic in (:topics)"
   )
   Object countInTopics(@NotNull List<String> topics, @NotNull Continuation<? super Integer> continuation);

   @Query(
      value = "SELECT count(*) FROM incoming_messages WHERE last_topic not in (:topics)"
   )
   Object countNotInTopics(@NotNull List<String> topics, @NotNull Continuation<? super Integer> continuation);
}
