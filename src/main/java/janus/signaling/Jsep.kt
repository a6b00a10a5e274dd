package janus.signaling

import app.janus2.SdpType
import js.c_2

/**
 * The type string always comes from SdpType; build one through AnswerJsep or OfferJsep.
 */
sealed class Jsep(type: String, sdp: String) {
    @c_2("type") val type = type
    @c_2("sdp") val sdp = sdp

    class AnswerJsep(sdp: String) : Jsep(SdpType.ANSWER.value, sdp)
    class OfferJsep(sdp: String) : Jsep(SdpType.OFFER.value, sdp)
}
