/*
 * Pairs a message's sequence id, read as a Long, with a status string.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class MessageSequenceResponse(
    @SerializedName("sequence_id")
    val sequenceId: Long,
    @SerializedName("status")
    val status: String
)
