/*
 * Reply callback of one request: an event or an error, each with its payload.
 */
package app.janus2

interface JanusCallback {
    fun onEvent(event: JanusEvent, response: JanusPayload?)
    fun onError(error: ErrorInfo, response: JanusPayload?)
}
