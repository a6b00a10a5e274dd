/*
 * Receives a command's result together with the listed public rooms.
 */
package app.combiner

import conference.ConferenceCommandResult
import conference.ConferenceRoom

fun interface PublicRoomListCallback {
    fun onResult(result: ConferenceCommandResult, rooms: ArrayList<ConferenceRoom>)
}
