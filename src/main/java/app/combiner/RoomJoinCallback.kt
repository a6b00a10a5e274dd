/*
 * Receives a room join's result together with its report, or null.
 */
package app.combiner

import conference.ConferenceCommandResult
import conference.RoomJoinReport

fun interface RoomJoinCallback {
    fun onResult(result: ConferenceCommandResult, report: RoomJoinReport?)
}
