/*
 * Room data-access interface for the call_rooms table that combines generated queries with default
 * methods for upserting a room by its roomId. insertRoomOrReplace looks the room up first and then
 * either syncs the stored row or creates a new one. createRoom stamps both timestamps and, if the
 * insert throws a constraint error, falls back to the same sync path. syncRoomState overwrites the
 * stored row only while it is running or its stored content still lists participants, and it
 * returns the stored id.
 */
package app.database.dao

import android.database.sqlite.SQLiteConstraintException
import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import time.TimeSource

@Dao
interface CallRoomsDao {

    @Insert
    suspend fun insertRoom(callRooms: CallRooms): Long

    @Query("select * from call_rooms order by created_at desc")
    suspend fun getAllRooms(): List<CallRooms>

    @Query("select last_insert_rowid() from call_rooms")
    fun getLastInsertedRoomId(): LiveData<Long?>?

    @Query("select * from call_rooms where running = 1 order by created_at desc")
    fun getRunningRooms(): LiveData<List<CallRooms>>

    /**
     * Runs the lookup and the following write in one transaction; returns the stored id for a
     * known roomId, otherwise the new row id or -1.
     */
    @Transaction
    suspend fun insertRoomOrReplace(room: CallRooms): Long {
        val existingRoom = getRoomById(room.roomId)
        if (existingRoom != null) {
            return syncRoomState(existingRoom, room)
        }
        return createRoom(room)
    }

    // Inserts with fresh timestamps; an insert failure is handed to recoverInsertFailure
    suspend fun createRoom(room: CallRooms): Long {
        return try {
            // Both fields get the same instant, so a fresh row has createdAt equal to modifiedAt.
            val now = TimeSource.now()
            room.createdAt = now
            room.modifiedAt = now
            insertRoom(room)
        } catch (e: Exception) {
            recoverInsertFailure(room, e)
        }
    }

    // Overwrites the stored room while it is running or still has participants; returns the stored id
    private suspend fun syncRoomState(existingRoom: CallRooms, incomingRoom: CallRooms): Long {
        when {
            // A running stored room is always overwritten; for example, an incoming running 0
            // marks it stopped.
            existingRoom.running == 1 -> {
                replaceRoom(existingRoom, incomingRoom)
            }
            // When the stored room is not running, it is overwritten only if the participants in
            // its stored JSON content are not empty; otherwise the incoming data is dropped.
            Gson().fromJson(existingRoom.roomContent, CallStatusEvent::class.java).participants.isNotEmpty() -> {
                replaceRoom(existingRoom, incomingRoom)
            }
        }

        // Returns the stored id whether or not an update happened, so callers cannot tell a
        // skipped write from a real one.
        return existingRoom.id
    }

    /**
     * Copies only the content, the running flag and the message and thread ids; id, roomId and
     * createdAt stay as stored, and modifiedAt is refreshed.
     */
    suspend fun replaceRoom(existingRoom: CallRooms, incomingRoom: CallRooms) {
        existingRoom.roomContent = incomingRoom.roomContent
        existingRoom.running = incomingRoom.running
        existingRoom.messageId = incomingRoom.messageId
        existingRoom.threadId = incomingRoom.threadId
        existingRoom.modifiedAt = TimeSource.now()
        updateRoom(existingRoom)
    }

    private suspend fun recoverInsertFailure(room: CallRooms, error: Exception): Long {
        // Only a constraint failure, such as a row with the same roomId already being present, is
        // turned into a sync; any other error, or no stored row, yields -1.
        return if (error is SQLiteConstraintException) {
            val existingRoom = getRoomById(room.roomId)
            if (existingRoom != null) syncRoomState(existingRoom, room) else -1
        } else -1
    }

    @Update
    suspend fun updateRoom(room: CallRooms)

    @Query("select * from call_rooms where thread_id =:threadId and running = 1 order by created_at desc")
    suspend fun getRunningRoomsForThread(threadId: Long): List<CallRooms>

    @Query("select * from call_rooms where running = 1 order by created_at desc")
    suspend fun getRunningRoomsSuspend(): List<CallRooms>

    /**
     * The running filter keeps only rows whose flag is 0 or 1.
     */
    @Query("select * from call_rooms where thread_id =:threadId and (running = 1 || running = 0) order by created_at desc")
    fun getRoomsByThreadId(threadId: Long): LiveData<List<CallRooms>>

    /**
     * Has no WHERE clause, so it sets the flag on every row.
     */
    @Query("UPDATE call_rooms set running= :running")
    suspend fun setAllRunning(running: Int) : Unit

    @Query("select * from call_rooms where room_id =:roomId")
    suspend fun getRoomById(roomId: String): CallRooms?

    @Query("SELECT thread_id FROM call_rooms WHERE running = 1 and thread_id > 0")
    suspend fun getActiveThreadIds(): List<Long>

}
