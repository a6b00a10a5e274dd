/*
 * Gson model for the result of joining a group in a world, with success and error fields reporting
 * the outcome.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so the class also gets a no-argument constructor, and JSON keys that
 * are missing keep their empty or false values.
 */
@Keep
data class JoinBlenzyGroupPayload(
    @SerializedName("groupId")
    var groupId: String = "",
    @SerializedName("worldId")
    var worldId: String = "",
    @SerializedName("itemId")
    var itemId: String = "",
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("error")
    var error: String = ""
)
