package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * user_id is declared non-null, while linkId may be null.
 */
data class UserUpdate (

    @c_2("user_id")
    val user_id: String,

    @c_2("link_id")
    val linkId: String?

)
