/*
 * Wraps an ErrorBody that Gson reads from a top-level error key.
 */
package com.selmetro.signalmessenger.models

import com.google.gson.annotations.SerializedName

data class ErrorBodyResponse(
    @SerializedName("error")
    val error: ErrorBody
)
