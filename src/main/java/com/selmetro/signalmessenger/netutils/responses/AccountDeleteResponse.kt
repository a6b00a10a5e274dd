/*
 * Response model read from a capitalized "Message" key plus a "groups" list of plain strings.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class AccountDeleteResponse(
    @SerializedName("Message")
    val message: String,
    @SerializedName("groups")
    val groups: List<String>
)
