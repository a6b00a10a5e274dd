/*
 * Gson-mapped result of an avatar upload, holding an id, a URL and a success flag.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BlenzyAvatarUploadPayload(
    @SerializedName("id") var id: String,
    @SerializedName("url") var url: String,
    @SerializedName("success") var success: Boolean,
)
