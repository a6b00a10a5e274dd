package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/** This class defines the session expired response */
data class SessionExpireData(
    @c_2("user_id")
    val userId: String
)
