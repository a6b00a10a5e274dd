/*
 * Gson model for a delete result, read from the JSON "success" key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class ProfileImageDeleteResponse(
    @SerializedName("success")
    val success: Success
)
