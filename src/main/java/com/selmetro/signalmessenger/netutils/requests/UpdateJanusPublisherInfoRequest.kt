package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Both the room id and the publisher payload are required and non-null.
 */
data class UpdateJanusPublisherInfoRequest(
    @c_2("room_id") val roomId: String,
    @c_2("payload") val payload: JanusPublisherPayload
)
