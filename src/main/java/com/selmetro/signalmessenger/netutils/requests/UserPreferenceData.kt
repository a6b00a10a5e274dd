package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Each flag defaults to null, so a caller can set just one.
 */
data class UserPreferenceData(
    @c_2("muted") val muted: Boolean? = null,
    @c_2("blocked") val blocked: Boolean? = null,
    @c_2("pinned") val pinned: Boolean? = null,
    @c_2("archived") val archived: Boolean? = null,
)
