package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing the payload object for the unity scene loaded event
 */
@Keep
data class OnUnitySceneLoadedPayload(
    @c_2("sceneName")
    var sceneName: String
)
