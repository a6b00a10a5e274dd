/*
 * Keeps call room rows in the app database in step with call status events and with room lists
 * passed in, through the call rooms DAO. handleCallStatus stores each event as JSON in the room's
 * content, takes its message and thread ids from earlier rooms where it can, then rewrites every
 * stored previous room. syncRooms clears all running flags before writing the given rooms. The
 * remaining methods read rooms back, either as LiveData or once.
 */
package app.calls2

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.selmetro.signalmessenger.database.core.AppDatabase
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import time.TimeSource

class CallRoomManager(private val db: AppDatabase) {

    private val tag = "RoomManager"

    suspend fun insertRoom(room: CallRooms) {
        db.getCallRoomsDao().createRoom(room)
    }

    fun getRoomsLive(): LiveData<List<CallRooms>> = db.getCallRoomsDao().getRunningRooms()

    fun getLatestThreadIdLive(): LiveData<Long?>? = db.getCallRoomsDao().getLastInsertedRoomId()

    fun getRoomsByThreadIdLive(threadId: Long): LiveData<List<CallRooms>> =
        db.getCallRoomsDao().getRoomsByThreadId(threadId)

    /**
     * Builds the row from the event's room id, its JSON and the resolved ids, where a null message
     * id becomes an empty string. The running flag comes from computeRunningFlag, and
     * insertRoomOrReplace writes the row over any matching one.
     */
    private suspend fun saveCallStatusRecord(status: CallStatusEvent, messageId: String?, threadId: Long) =
        db.getCallRoomsDao().insertRoomOrReplace(
            CallRooms(
                status.roomId,
                Gson().toJson(status),
                messageId.orEmpty(),
                threadId,
                computeRunningFlag(status)
            )
        )

    suspend fun handleCallStatus(
        status: CallStatusEvent,
        messageId: String? = null,
        threadId: Long? = null
    ) {
        // Read before saving so that the stored room's ids can act as fallbacks.
        val existingRoom = getRoomByRoomId(status.roomId)

        // Priority is the first non-empty message id among the previous rooms, then the stored
        // room's own id if non-empty, then the argument, then an empty string. For example,
        // previous rooms holding "" and "m7" give "m7".
        val resolvedMessageId = findFirstMessageId(status.previousRooms)
            ?: if (existingRoom?.messageId.isNullOrEmpty()) messageId.orEmpty()
            else existingRoom?.messageId.orEmpty()

        // A zero thread id counts as missing and falls through to the next source
        val resolvedThreadId = findFirstThreadId(status.previousRooms)
            .takeIf { it != 0L }
            ?: existingRoom?.threadId?.takeIf { it != 0L }
            ?: threadId
            ?: 0L

        // For the thread id, suppose the previous rooms give 0, the stored room has 0 and the
        // argument is 42: the record gets 42. With no argument it gets 0.
        saveCallStatusRecord(status, resolvedMessageId, resolvedThreadId)

        // Previous ids with no stored row are skipped. Each stored one is rebuilt with its own id
        // but keeps the current event's initial room, previous rooms, types, group and plugins, as
        // well as its own message and thread ids. Its running flag is then recomputed from that
        // rebuilt event.
        status.previousRooms.forEach { prevRoomId ->
            getRoomByRoomId(prevRoomId)?.let { prevRoom ->
                saveCallStatusRecord(
                    CallStatusEvent(
                        prevRoomId,
                        status.initialRoomId,
                        emptyList(),
                        status.previousRooms,
                        status.roomType,
                        status.callType,
                        status.groupId,
                        plugins = status.plugins
                    ),
                    prevRoom.messageId,
                    prevRoom.threadId
                )
            }
        }
    }

    suspend fun syncRooms(rooms: List<CallRooms>) {
        // Because every flag is reset first, rooms missing from the list end up not running.
        db.getCallRoomsDao().setAllRunning(0)
        rooms.forEach { room ->
            val existing = db.getCallRoomsDao().getRoomById(room.roomId)
            val updated = CallRooms(
                id = room.id,
                createdAt = room.createdAt,
                modifiedAt = room.modifiedAt,
                roomId = room.roomId,
                roomContent = room.roomContent,
                messageId = room.messageId,
                threadId = room.threadId,
                running = room.running
            )
            // A row that already has this room id goes through replaceRoom. Otherwise a nonzero id
            // is updated and a zero id is inserted.
            if (existing != null) {
                db.getCallRoomsDao().replaceRoom(existing, updated)
            } else if (room.id != 0L) {
                // A stored room found by its initial room id takes the new room id.
                db.getCallRoomsDao().updateRoom(updated)
            } else {
                db.getCallRoomsDao().createRoom(updated)
            }
        }
    }

    suspend fun replaceRoom(oldRoom: CallRooms, newRoom: CallRooms) =
        db.getCallRoomsDao().replaceRoom(oldRoom, newRoom)

    suspend fun updateRoom(room: CallRooms) {
        // Changes the caller's object before the write.
        room.modifiedAt = TimeSource.Clock.now()
        db.getCallRoomsDao().updateRoom(room)
    }

    fun computeRunningFlag(callStatusEvent: CallStatusEvent): Int {
        val participantListEmpty = callStatusEvent.isParticipantListEmpty()
        val allParticipantDisconnected = callStatusEvent.isAllParticipantDisconnected()
        // With two participants and one still connected, the result is 1. An empty list gives 0.
        return if (!participantListEmpty && !allParticipantDisconnected) 1 else 0
    }

    suspend fun getRoomByRoomId(roomId: String): CallRooms? =
        db.getCallRoomsDao().getRoomById(roomId)

    /**
     * Checks ids in list order with one lookup each, and returns null when none has a message id.
     */
    private suspend fun findFirstMessageId(previousRooms: List<String>): String? {
        for (roomId in previousRooms) {
            val messageId = getRoomByRoomId(roomId)?.messageId
            if (!TextUtils.isEmpty(messageId)) return messageId
        }
        return null
    }

    /**
     * Returns 0 when nothing is found, which callers treat as missing.
     */
    private suspend fun findFirstThreadId(previousRooms: List<String>): Long {
        for (roomId in previousRooms) {
            val threadId = getRoomByRoomId(roomId)?.threadId
            if (threadId != null && threadId != 0L) return threadId
        }
        return 0L
    }

    /**
     * Returns null when no row exists. Otherwise it decodes the JSON written by
     * saveCallStatusRecord.
     */
    suspend fun getCallStatusEvent(roomId: String): CallStatusEvent? =
        db.getCallRoomsDao().getRoomById(roomId)
            ?.let { Gson().fromJson(it.roomContent, CallStatusEvent::class.java) }

    suspend fun getRoomsByThreadId(id: Long): List<CallRooms>? =
        db.getCallRoomsDao().getRunningRoomsForThread(id)

    suspend fun getAllRooms(): List<CallRooms>? =
        db.getCallRoomsDao().getAllRooms()

    suspend fun getAllThreadIds(): List<Long>? =
        db.getCallRoomsDao().getActiveThreadIds()

}
