/*
 * Gson reads the reply's success object into UserPreferenceSuccessInfo, which holds its message.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserPreferenceResponse (

    @SerializedName("success")
    val userPreferenceSuccessInfo: UserPreferenceSuccessInfo
)
