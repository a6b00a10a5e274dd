package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Generic Success class
 *
 * @param <T> - Model type of the response
*/
data class SucceedResponse<T>(
    @SerializedName("success")
    var response: T?
)
