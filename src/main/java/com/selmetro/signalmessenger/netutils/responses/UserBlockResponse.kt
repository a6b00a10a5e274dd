package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/** This class defines the response for the blocked / un blocked users */
data class UserBlockResponse(
    @c_2("message")
    val message: String
)
