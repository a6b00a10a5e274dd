package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Identifies the call only by roomId, which can never be null.
 */
data class TerminateCallRequest(
    @c_2("room_id") val roomId: String
)
