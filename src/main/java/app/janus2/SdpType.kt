/*
 * SDP types by wire name; from() maps any string except "offer" to ANSWER.
 */
package app.janus2

enum class SdpType(val value: String) {
    OFFER("offer"),
    ANSWER("answer");

    companion object {
        fun from(value: String): SdpType = if (value == OFFER.value) OFFER else ANSWER
    }
}
