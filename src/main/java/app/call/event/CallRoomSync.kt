/*
 * Reconciles the call rooms the server reports as in progress with the rooms stored locally, then
 * starts the call service for each stored room. launchRoomSync runs the flow on an IO coroutine.
 * It fetches the server list, and handleRoomsResponse turns unknown rooms into new entries and
 * refreshes known ones only when the server sequence is newer. The resulting list goes to
 * syncRooms, and handleRoomEvents then sends an intent for each stored room. Room state is stored
 * as a JSON-serialized CallStatusEvent in roomContent, which the shared Gson writes and reads
 * back.
 */
package app.call.event

import android.content.Context
import android.content.Intent
import app.calls2.CallRoomManager
import app.calls2.ConversationManager
import com.google.gson.Gson
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.callV2.janus.JanusCallService
import com.selmetro.signalmessenger.database.entities.CallRooms
import com.selmetro.signalmessenger.netutils.interfaces.CallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.NetworkService
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import com.selmetro.signalmessenger.netutils.responses.InProgressRooms
import com.selmetro.signalmessenger.netutils.responses.InProgressRoomsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import time.TimeSource

class CallRoomSync(private val app: MyApp) {

    private val gsonLazy = lazy { Gson() }
    private val networkServiceLazy = lazy { app.networkService }
    private val networkService: NetworkService get() = networkServiceLazy.value
    /**
     * Unlike the lazy members, this is initialized during construction, so building CallRoomSync
     * already forces networkServiceLazy and reads app.networkService.
     */
    private val callNetworkService = networkService.createService(
        CallNetworkService::class.java
    ) as CallNetworkService
    private val roomRepositoryLazy = lazy {
        ConversationManager(app.database)
    }
    private val callStoreLazy = lazy { CallRoomManager(app.database) }
    private val roomRepository get() = roomRepositoryLazy.value
    val gson get() = gsonLazy.value
    private val callStore get() = callStoreLazy.value

    suspend fun requestInProgressRooms(): InProgressRoomsResponse {
        return callNetworkService.inProgressRooms()
    }

    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Builds a new stored entry for a room not yet in the database. The thread id falls back to 0L
     * when groupId is empty or no thread matches it.
     */
    private fun InProgressRooms.toCallRooms(): CallRooms {
        val thread = if (groupId.isNotEmpty()) {
            roomRepository.getThreadByGroupId(groupId)
        } else {
            null
        }
        val callStatusEventStr = gson.toJson(
            CallStatusEvent(
                roomId,
                initialRoomId,
                participants,
                previousRooms,
                roomType,
                callType,
                created_by,
                groupId,
                alwaysOn,
                sequence,
                groupShareUrl,
                plugins
            )
        )
        return CallRooms(
            roomId,
            callStatusEventStr,
            "",
            thread?.id ?: 0L,
            1
        )
    }

    // Returns an updated copy of the stored room only when the server reports a newer sequence.
    private fun 升级(inProgressRooms: InProgressRooms, callRooms: CallRooms): CallRooms? {
        // A server room matches either by its current roomId or by its initialRoomId, so a room
        // whose id changed still maps to the entry stored under its first id.
        val conditions = inProgressRooms.roomId == callRooms.roomId ||
                inProgressRooms.initialRoomId == callRooms.roomId
        return if (conditions) {
            val eventInRoom = gson.fromJson(
                callRooms.roomContent,
                CallStatusEvent::class.java
            )
            // Example: a stored sequence of 4 and a server sequence of 5 yield an updated copy,
            // while a server sequence of 4 or lower returns null and leaves the room out of the
            // synced list.
            if (inProgressRooms.sequence > eventInRoom.sequence) {
                val updatedCallStatusEventStr = gson.toJson(
                    CallStatusEvent(
                        inProgressRooms.roomId,
                        inProgressRooms.initialRoomId,
                        inProgressRooms.participants,
                        inProgressRooms.previousRooms,
                        inProgressRooms.roomType,
                        inProgressRooms.callType,
                        inProgressRooms.created_by,
                        inProgressRooms.groupId,
                        inProgressRooms.alwaysOn,
                        inProgressRooms.sequence,
                        inProgressRooms.groupShareUrl,
                        inProgressRooms.plugins
                    )
                )
                // The copy keeps the stored id, creation time, message and thread, stamps the
                // current time from TimeSource, and takes the server roomId, which differs from
                // the stored one when the match came through initialRoomId.
                CallRooms(
                    callRooms.id,
                    callRooms.createdAt,
                    TimeSource.now(),
                    inProgressRooms.roomId,
                    updatedCallStatusEventStr,
                    callRooms.messageId,
                    callRooms.threadId,
                    1
                )
            } else {
                null
            }
        } else {
            null
        }
    }

    fun launchRoomSync() {
        // If fetching or syncing fails, handleRoomEvents is skipped, so no service starts in that
        // run; the exception is only printed.
        scope.launch {
            try {
                val resp = requestInProgressRooms()
                handleRoomsResponse(resp)
                handleRoomEvents()
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }

    private suspend fun startCallService(context: Context, event: CallStatusEvent) {
        withContext(Dispatchers.Default) {
            val intent = Intent(context, JanusCallService::class.java)
            intent.action = "action.call_status_event"
            intent.putExtra("extra.status.event", event)
            context.startService(intent)
        }
    }

    private suspend fun handleRoomEvents() {
        // Every stored room is replayed, not only those written by the latest sync. A null result
        // ends this step without starting anything.
        val mappedData = callStore.getAllRooms() ?: return
        mappedData.forEach { rooms ->
            val event = gson.fromJson(rooms.roomContent, CallStatusEvent::class.java)
            startCallService(app, event)
        }
    }

    suspend fun handleRoomsResponse(inProgressRooms: InProgressRoomsResponse): MutableList<CallRooms> {
        val cachedRooms = mutableListOf<CallRooms>()
        try {
            // Only rooms whose status is exactly "in-progress" are kept, and the next check also
            // skips any with a null or empty roomId.
            inProgressRooms.rooms.filter {
                it.status == "in-progress"
            }.forEach {
                if (!it.roomId.isNullOrEmpty()) {
                    // The lookup tries roomId first and falls back to initialRoomId only when that
                    // finds nothing.
                    val previousRoom = callStore.getRoomByRoomId(it.roomId!!)
                        ?: it.initialRoomId?.let { initialId -> callStore.getRoomByRoomId(initialId) }
                    if (previousRoom != null) {
                        升级(it, previousRoom)?.let { updated -> cachedRooms.add(updated) }
                    } else {
                        cachedRooms.add(it.toCallRooms())
                    }
                }
            }
            // syncRooms receives only new rooms and rooms with a newer sequence; the returned list
            // is this same list.
            callStore.syncRooms(cachedRooms)
        } catch (err: java.lang.Exception) {
            // The failure is passed on so the caller does not start services from stale rooms.
            throw err
        }
        return cachedRooms
    }
}
