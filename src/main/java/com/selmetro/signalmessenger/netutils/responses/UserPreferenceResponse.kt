package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The success info is declared non-null, unlike the optional preference flags.
 */
data class UserPreferenceResponse (

    @c_2("success")
    val userPreferenceSuccessInfo: UserPreferenceSuccessInfo
)
