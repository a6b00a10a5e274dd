/*
 * Lists the user strings returned under users after a connection is deleted.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class DeletedConnectionSuccessResponse(
        @SerializedName("users")
        val users: List<String>
)
