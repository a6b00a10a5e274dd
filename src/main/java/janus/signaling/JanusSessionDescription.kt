/*
 * Immutable pair of an SDP type and its SDP text.
 */
package janus.signaling

import app.janus2.SdpType

class JanusSessionDescription(type: SdpType, sdp: String) {
    val type: SdpType = type
    val sdp: String = sdp
}
