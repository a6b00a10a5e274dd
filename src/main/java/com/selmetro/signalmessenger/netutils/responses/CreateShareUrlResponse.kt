/*
 * Wraps a share-link reply; success is null when that key is absent.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class CreateShareUrlResponse(
        @SerializedName("success")
        val success: CreateShareUrlSuccess?,
)
