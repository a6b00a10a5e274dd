package app.janus2

/** Listener of a WebSocket transport. */
interface Transport {
    fun onOpen()
    fun onMessage(message: String)
    fun onError(reason: String?)
    fun onFailure(reason: String)
}
