/*
 * Gson fills each property from the JSON key named in its SerializedName annotation, such as type
 * or detail.
 */
package com.selmetro.signalmessenger.models

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("type")
    val type: String,
    @SerializedName("code")
    val code: Long,
    @SerializedName("status")
    val status: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("detail")
    val detail: String
)
