package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * All four identifiers may be null, but userPreferenceData is declared non-null.
 */
data class UserPreferenceUpdate (

    @c_2("link_id")
    val linkId: String?,

    @c_2("user_id")
    val userId: String?,

    @c_2("target_type")
    val targetType: String?,

    @c_2("target_id")
    val targetId: String?,

    @c_2("prefs")
    val userPreferenceData: UserPreferenceGetResponseInfo

)
