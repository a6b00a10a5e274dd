/*
 * Each default method forwards to one of the nine abstract members, so an implementer writes only
 * those nine and every alias follows them.
 */
package app.janus2

/**
 * The session that owns the plugin handles: peers hand it their SDP and ICE candidates, plugins
 * their session commands.
 */
interface PluginOwner {
    fun name(): String
    fun start()
    fun close()
    fun dispatch(command: String, context: JanusPayload)
    fun onHangup()
    fun sendTrickle(mid: String, sdpMLineIndex: Int, sdp: String, handle: Long)
    fun sendTrickleCompleted(handle: Long)
    fun forwardOffer(sdp: String, janusContext: JanusPayload)
    fun forwardAnswer(sdp: String, janusContext: JanusPayload)

    /**
     * sendCommand, send and sendRequest all reach dispatch with the same arguments, so overriding
     * dispatch changes all three.
     */
    fun sendCommand(command: String, context: JanusPayload) = dispatch(command, context)
    fun send(command: String, context: JanusPayload) = dispatch(command, context)
    fun detach() = close()
    fun sendRequest(command: String, context: JanusPayload) = dispatch(command, context)
    /**
     * Argument order is kept as is: mid, line index, SDP, then the handle id.
     */
    fun sendIceCandidate(mid: String, sdpMLineIndex: Int, sdp: String, handle: Long) = sendTrickle(mid, sdpMLineIndex, sdp, handle)
    fun onIceGatheringComplete(handle: Long) = sendTrickleCompleted(handle)
    fun sendOffer(sdp: String, janusContext: JanusPayload) = forwardOffer(sdp, janusContext)
    fun sendAnswer(sdp: String, janusContext: JanusPayload) = forwardAnswer(sdp, janusContext)
}
