/*
 * String constants naming message kinds (plain text, acknowledgements, files, typing, calls and
 * system messages), shared through the companion object.
 */
package app.call.status

class MessageTypes {
    companion object {
        const val PLAINTEXT = "plaintext"
        const val ACK_DELIVER = "ack-deliver"
        const val ACK_READ = "ack-read"
        const val FILES = "files"
        const val TYPING = "typing"
        const val CALL = "call"
        const val SYSTEM_MESSAGE = "System Message"
    }
}
