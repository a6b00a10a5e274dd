/*
 * Minimal socket client: open the connection, send string messages, then close.
 */
package app.janus2

interface WebSocketClient {
    fun connect()
    fun send(message: String)
    fun close()
}
