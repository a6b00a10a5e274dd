package app.janus2

/**
 * Request callback named after the command side: handleEvent and handleError.
 */
interface CommandCallback : JanusCallback {
    fun handleEvent(event: JanusEvent, payload: JanusPayload?)
    fun handleError(error: ErrorInfo, payload: JanusPayload?) {}

    override fun onEvent(event: JanusEvent, response: JanusPayload?) = handleEvent(event, response)
    override fun onError(error: ErrorInfo, response: JanusPayload?) = handleError(error, response)
}
