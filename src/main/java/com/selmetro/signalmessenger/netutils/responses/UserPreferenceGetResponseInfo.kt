package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Every flag is nullable, so callers must handle null apart from false.
 */
data class UserPreferenceGetResponseInfo(

    @c_2("muted")
    val muted: Boolean?,

    @c_2("pinned")
    val pinned: Boolean?,

    @c_2("archived")
    val archived: Boolean?,

    @c_2("blocked")
    val blocked: Boolean?

)
