package janus.signaling

import com.google.gson.annotations.SerializedName

sealed class IceCandidate2 {
    /**
     * Marks the end of trickle candidates; completed is true unless overridden.
     */
    class EndOfCandidates(completed: Boolean = true): IceCandidate2() {
        @SerializedName("completed") val completed: Boolean = completed
    }
    /**
     * One candidate, with its media id and m-line index as separate fields.
     */
    class CandidateData(sdpMid: String, sdpMLineIndex: Int, candidate: String): IceCandidate2() {
        @SerializedName("sdpMid") val sdpMid: String = sdpMid
        @SerializedName("sdpMLineIndex") val sdpMLineIndex: Int = sdpMLineIndex
        @SerializedName("candidate") val candidate: String = candidate
    }
}
