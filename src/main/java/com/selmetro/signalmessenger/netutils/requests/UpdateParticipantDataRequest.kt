/*
 * Keyed on room_id like the Janus publisher request, but here the nested ParticipantDataPayload
 * may be null.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UpdateParticipantDataRequest(
    @SerializedName("room_id") val roomId: String,
    @SerializedName("payload") val payload: ParticipantDataPayload?,
)
