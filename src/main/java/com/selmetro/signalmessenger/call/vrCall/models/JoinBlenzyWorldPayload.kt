/*
 * Gson model of a joined world and group; the JSON keys groupName and isOwner map onto title and
 * isMine.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JoinBlenzyWorldPayload(
    @SerializedName("worldId")
    var worldId: String,
    @SerializedName("groupId")
    var groupId: String,
    @SerializedName("groupName")
    var title: String,
    @SerializedName("isOwner")
    var isMine: Boolean
)
