package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * One roomId goes with a list of MessageBin entries, which may be empty.
 */
data class CallMessageRequest(
    @c_2("room_id")
    val roomId: String,
    @c_2("receivers")
    val receivers: List<MessageBin>
)
