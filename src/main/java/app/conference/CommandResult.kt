package app.conference

import app.janus2.ErrorInfo
import app.janus2.JsonMessage
import conference.CommandStatus
import conference.ConferenceCommandResult

/** The results a conference room reports for its commands. */
object CommandResult {
    fun success() = ConferenceCommandResult(CommandStatus.SUCCEED, "")

    fun errorResult() = ConferenceCommandResult(CommandStatus.FAILED, "")

    fun fromError(error: ErrorInfo) = ConferenceCommandResult(CommandStatus.FAILED, "${error.code}: ${error.reason}")

    /** A plugin reply carrying "error_code" and "error". */
    fun fromMessage(message: JsonMessage) =
        ConferenceCommandResult(CommandStatus.FAILED, "${message.getLong("error_code", -1)}: ${message.getString("error", "")}")
}
