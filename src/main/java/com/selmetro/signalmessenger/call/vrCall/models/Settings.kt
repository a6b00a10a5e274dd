package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import js.c_2

/**
 * Model class representing settings with an off flag
 */
@Keep
data class Settings(
    @c_2("off")
    val off: Boolean
)
