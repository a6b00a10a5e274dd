/*
 * Every parameter has a default, which gives Gson a no-argument constructor.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class DeleteJoinUrlSuccess(
    @SerializedName("message")
    var message: String? = null
)
