package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Same flags as UserPreferenceGetResponseInfo in another order, so destructuring positions differ.
 */
data class UserPreferences (
    @c_2("blocked")
    val blocked : Boolean?,

    @c_2("pinned")
    val pinned : Boolean?,

    @c_2("muted")
    val muted : Boolean?,

    @c_2("archived")
    val archived : Boolean?
)
