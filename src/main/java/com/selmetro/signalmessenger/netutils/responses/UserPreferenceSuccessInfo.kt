package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * message is a non-null String, so callers can read it without checks.
 */
data class UserPreferenceSuccessInfo (

    @c_2("message")
    val message: String
)
