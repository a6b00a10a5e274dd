/*
 * Carries the fields for creating a group in a world, read and written by Gson under the listed
 * JSON keys.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The "large" category default applies only when Kotlin calls the constructor; Gson bypasses it,
 * so a missing key leaves null.
 */
@Keep
data class OnBlenzyGroupCreatePayload(
    @SerializedName("worldId")
    var worldId: String,

    @SerializedName("groupId")
    var groupId: String,

    @SerializedName("groupName")
    var groupName: String,

    @SerializedName("photo")
    var photo: String,

    @SerializedName("groupCategory")
    var groupCategory: String = "large",

    @SerializedName("customData")
    var customData: String,

    @SerializedName("environmentId")
    var environmentId: String,

    @SerializedName("action")
    var action:String
)
