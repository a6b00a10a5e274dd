/*
 * Names a group, world and item for a join; every field is nullable, so absent JSON keys simply
 * become null.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OnJoinBlenzyGroupPayload(
    @SerializedName("groupId")
    var groupId: String?,
    @SerializedName("worldId")
    var worldId: String?,
    @SerializedName("itemId")
    var itemId: String?
)
