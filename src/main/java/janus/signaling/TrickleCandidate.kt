/*
 * ICE trickle payloads carried by TrickleMessage. Each is either one candidate with its media-line
 * identifiers or an end-of-candidates marker whose completed flag defaults to true.
 */
package janus.signaling

import com.google.gson.annotations.SerializedName

sealed class TrickleCandidate {
    class EndOfCandidates(completed: Boolean = true): TrickleCandidate() {
        @SerializedName("completed") val completed: Boolean = completed
    }
    class CandidateData(sdpMid: String, sdpMLineIndex: Int, candidate: String): TrickleCandidate() {
        @SerializedName("sdpMid") val sdpMid: String = sdpMid
        @SerializedName("sdpMLineIndex") val sdpMLineIndex: Int = sdpMLineIndex
        @SerializedName("candidate") val candidate: String = candidate
    }
}
