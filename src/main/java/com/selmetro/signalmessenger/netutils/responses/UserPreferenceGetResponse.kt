package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The single property is non-nullable with no default, so direct construction must supply an info
 * object.
 */
data class UserPreferenceGetResponse(
    @c_2("success")
    val userPreferenceGetResponseInfo: UserPreferenceGetResponseInfo
)
