package com.selmetro.signalmessenger.netutils.responses

import js.SerializedName

/**
 * Read from the JSON key "users", although the property is named userDetails.
 */
data class LinkUserResponse(
    @SerializedName("users")
    val userDetails: List<UserDetailsResponse>
)
