package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Both the room id and the status are required and non-null.
 */
data class UpdateStatusRequest(
    @c_2("room_id") val roomId: String,
    @c_2("status") val status: String
)
