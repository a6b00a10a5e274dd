/*
 * Holds a command's status and details; isSucceeded compares status to SUCCEED by identity.
 */
package conference

data class ConferenceCommandResult(val status: CommandStatus, val details: String) {

    val isSucceeded: Boolean
        get() = status === CommandStatus.SUCCEED
}
