/*
 * Wraps the JSON users array as a list of user details.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class LinkUserResponse(
    @SerializedName("users")
    val userDetails: List<UserDetailsResponse>
)
