package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Wraps exactly one UserPreferenceData, and it cannot be null.
 */
data class UserPreferenceRequestBody (

    @c_2("prefs")
    val userPreferenceData: UserPreferenceData
)
