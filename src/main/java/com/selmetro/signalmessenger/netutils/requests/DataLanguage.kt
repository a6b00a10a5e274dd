package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

/**
 * The user's translation setting: on or off, and the language to translate into.
 */
data class DataLanguage(
    @SerializedName("enabled") val languageEnabled: Boolean,
    @SerializedName("language") val languageName: String
)
