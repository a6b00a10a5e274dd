/*
 * Wraps the success object of a link-user reply, read into linkUserResponse.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GetLinkUserResponse(
        @SerializedName("success")
        val linkUserResponse: LinkUserResponse
)
