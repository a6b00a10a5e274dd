/*
 * Gson unwraps the JSON key "success" into one required, non-null info property.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserPreferenceGetResponse(
    @SerializedName("success")
    val userPreferenceGetResponseInfo: UserPreferenceGetResponseInfo
)
