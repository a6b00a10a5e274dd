/*
 * Gson-mapped payload describing a created group by its world, group and environment ids, custom
 * data, share URL, name, success flag and action.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BlenzyGroupCreatePayload(
    @SerializedName("worldId") var worldId: String,
    @SerializedName("groupId") var groupId: String,
    @SerializedName("environmentId") var environmentId: String,
    @SerializedName("customData") var customData: String,
    @SerializedName("shareUrl") var shareUrl: String,
    @SerializedName("success") var success: Boolean,
    @SerializedName("groupName") var groupName: String,
    @SerializedName("action") var action: String
)
