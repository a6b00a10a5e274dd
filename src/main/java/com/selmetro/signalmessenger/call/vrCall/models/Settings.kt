package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Model class representing settings with an off flag
 */
@Keep
data class Settings(
    @SerializedName("off")
    val off: Boolean
)
