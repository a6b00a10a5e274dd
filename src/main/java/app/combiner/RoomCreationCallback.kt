/*
 * Receives a room creation's result together with the created room, or null.
 */
package app.combiner

import conference.ConferenceCommandResult
import conference.ConferenceRoom

fun interface RoomCreationCallback {
    fun onResult(result: ConferenceCommandResult, room: ConferenceRoom?)
}
