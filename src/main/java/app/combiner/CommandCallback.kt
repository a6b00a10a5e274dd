/*
 * Receives the result of one conference command that carries no value.
 */
package app.combiner

import conference.ConferenceCommandResult

fun interface CommandCallback {
    fun onResult(result: ConferenceCommandResult)
}
