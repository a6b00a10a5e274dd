package app.janus2

/**
 * Session events of a JanusApi, for the conference room that started it.
 */
interface JanusListener {
    fun onAttached()
    fun onEvent(event: JanusEvent, context: JanusPayload?)
    fun onError(error: ErrorInfo, context: JanusPayload?)
    fun onHangup(reason: String)
    fun onDestroyed()
}
