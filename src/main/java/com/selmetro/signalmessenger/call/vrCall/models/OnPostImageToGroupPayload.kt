package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing a payload object used to post an image
 * to a group
 */
@Keep
data class OnPostImageToGroupPayload(
    @SerializedName("groupId")
    val groupId: String,
    @SerializedName("localPath")
    val localPath: String
)
