/*
 * Gson maps the snake_case JSON keys of this response onto the fields through SerializedName.
 */
package com.selmetro.signalmessenger.webhooks.calbeza.model

import com.google.gson.annotations.SerializedName

data class CalbezaResponse(
    @SerializedName("profile_url") val profileUrl: String,
    @SerializedName("status") val status: String,
    @SerializedName("talking_animation") val talkingAnimation: String,
    @SerializedName("idle_animation") val idleAnimation: String
) {
    /**
     * True only for the exact, case-sensitive status "success".
     */
    val isSuccess: Boolean
        get() = status == "success"
}
