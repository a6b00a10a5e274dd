/*
 * Gson writes this request body to the JSON keys "prefs" and "language", and either part may be
 * left null.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class UserPreferenceRequestBody (

    @SerializedName("prefs")
    val userPreferenceData: UserPreferenceData? = null,
    @SerializedName("language")
    val dataLanguage: DataLanguage? = null
)
