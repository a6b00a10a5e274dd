package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The "Message" key is capitalised, unlike the lowercase keys used elsewhere.
 */
data class AccountDeleteResponse(
    @c_2("Message")
    val message: String,
    @c_2("groups")
    val groups: List<String>
)
