package janus.signaling

import js.c_2

sealed class IceCandidate2 {
    /**
     * Marks the end of trickle candidates; completed is true unless overridden.
     */
    class EndOfCandidates(completed: Boolean = true): IceCandidate2() {
        @c_2("completed") val completed: Boolean = completed
    }
    /**
     * One candidate, with its media id and m-line index as separate fields.
     */
    class CandidateData(sdpMid: String, sdpMLineIndex: Int, candidate: String): IceCandidate2() {
        @c_2("sdpMid") val sdpMid: String = sdpMid
        @c_2("sdpMLineIndex") val sdpMLineIndex: Int = sdpMLineIndex
        @c_2("candidate") val candidate: String = candidate
    }
}
