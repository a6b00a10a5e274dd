package app.janus2

/**
 * One peer connection of a plugin handle. The plugins speak in offer/answer terms, which map onto
 * the connection's own calls.
 */
interface JanusConnectionHandle {
    fun onRemoteSdp(t: SdpType, sdpString: String)
    fun onLocalSdp(t: SdpType, sdpString: String)
    /** Answers with the constraints; a "subscribe" waits for its offer first. */
    fun onRequest(constraints: ConstraintsUpdate, payload: JanusPayload)
    /** Applies the constraints and creates an offer. */
    fun onConstraintsUpdated(constraints: ConstraintsUpdate, payload: JanusPayload)
    fun onRemoteIceCandidate(candidate: String, index: Int, mid: String)
    fun close()

    fun publish(constraints: ConstraintsUpdate, payload: JanusPayload) = onConstraintsUpdated(constraints, payload)
    fun createOffer(constraints: ConstraintsUpdate, payload: JanusPayload) = onConstraintsUpdated(constraints, payload)
    fun createAnswer(constraints: ConstraintsUpdate, payload: JanusPayload) = onRequest(constraints, payload)
    fun setRemoteDescription(type: SdpType, sdp: String) = onRemoteSdp(type, sdp)
    fun setLocalDescription(type: SdpType, sdp: String) = onLocalSdp(type, sdp)
    fun setOffer(type: SdpType, sdp: String) = onLocalSdp(type, sdp)
}
