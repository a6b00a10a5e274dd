/*
 * The outcome of a conference command: it succeeded, it failed, or the command was not valid.
 */
package conference

enum class CommandStatus { SUCCEED, FAILED, INVALID_COMMAND }
