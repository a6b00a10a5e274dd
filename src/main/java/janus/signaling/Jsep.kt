/*
 * Wraps SDP for signaling, and the two subclasses fix the "type" string from SdpType's offer or
 * answer value.
 */
package janus.signaling

import app.janus2.SdpType
import com.google.gson.annotations.SerializedName

sealed class Jsep(type: String, sdp: String) {
    @SerializedName("type") val type = type
    @SerializedName("sdp") val sdp = sdp

    class AnswerJsep(sdp: String) : Jsep(SdpType.ANSWER.value, sdp)
    class OfferJsep(sdp: String) : Jsep(SdpType.OFFER.value, sdp)
}
