/*
 * Gson skips Kotlin's null checks, so success can still be null here.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class DeletedConnectionResponse(
        @SerializedName("success")
        val success: DeletedConnectionSuccessResponse,
)
