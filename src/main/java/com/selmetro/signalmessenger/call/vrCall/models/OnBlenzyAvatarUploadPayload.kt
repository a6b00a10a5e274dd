/*
 * Pairs an avatar id with the local file path to upload for it.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OnBlenzyAvatarUploadPayload(
    @SerializedName("id")
    var id: String,
    @SerializedName("localPath")
    var localPath: String
)
