package app.janus2

/** A transport listener that treats a final failure as the socket closing. */
interface WebSocketCallback : Transport {
    fun onClosed(reason: String)

    override fun onFailure(reason: String) = onClosed(reason)
}
