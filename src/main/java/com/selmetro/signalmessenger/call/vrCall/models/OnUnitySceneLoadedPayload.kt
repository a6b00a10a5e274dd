package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing the payload object for the unity scene loaded event
 */
@Keep
data class OnUnitySceneLoadedPayload(
    @SerializedName("sceneName")
    var sceneName: String
)
