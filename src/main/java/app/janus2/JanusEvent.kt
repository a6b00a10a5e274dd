package app.janus2

import janus.signaling.JanusSessionDescription

/**
 * One message from the gateway: the sender handle, the plugin data (or the whole message) and
 * the SDP that came with it, if any.
 */
class JanusEvent(val handleId: Long, val message: JsonMessage, jsep: JsonMessage? = null) {
    val sessionDescription: JanusSessionDescription? =
        if (jsep != null && jsep.isNotEmpty()) {
            JanusSessionDescription(SdpType.from(jsep.getString("type", "")), jsep.getString("sdp", ""))
        } else null

    val jsep: JanusSessionDescription? get() = sessionDescription

    override fun toString(): String = "JanusEvent(handleId=$handleId, message=$message)"
}
