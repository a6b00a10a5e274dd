package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Success reply to a room metadata update; message may stay null.
 */
data class UpdateRoomMetadataSuccess(
    @c_2("message")
    var message : String? = null
)
