package com.selmetro.signalmessenger.webhooks.calbeza.model

import js.c_2

data class CalbezaResponse(
    @c_2("profile_url") val profileUrl: String,
    @c_2("status") val status: String,
    @c_2("talking_animation") val talkingAnimation: String,
    @c_2("idle_animation") val idleAnimation: String
) {
    /**
     * Exact, case-sensitive match, so any other status, including "Success", counts as failure.
     */
    val isSuccess: Boolean
        get() = status == "success"
}
