package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Unlike UpdateJanusPublisherInfoRequest, the payload here may be null, but roomId may not.
 */
data class UpdateParticipantDataRequest(
    @c_2("room_id") val roomId: String,
    @c_2("payload") val payload: ParticipantDataPayload?,
)
