package app.janus2

import janus.signaling.RequestBase

interface PluginCommandDelegate {
    /** Sends a plugin request on the handle named in the context. */
    fun onCommandResult(body: RequestBase, janusContext: JanusPayload)
    fun onJanusEvent(janusEvent: JanusEvent, context: JanusPayload?)

    fun send(body: RequestBase, janusContext: JanusPayload) = onCommandResult(body, janusContext)
    fun dispatchEvent(janusEvent: JanusEvent, context: JanusPayload?) = onJanusEvent(janusEvent, context)
}
