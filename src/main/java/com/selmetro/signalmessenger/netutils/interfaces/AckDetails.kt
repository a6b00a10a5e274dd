/*
 * Gson model for one message's read and delivered counts, matched by its message_id.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.google.gson.annotations.SerializedName

data class AckDetails(
    @SerializedName("message_id")
    val messageId: String,
    @SerializedName("read")
    val read: Int,
    @SerializedName("delivered")
    val delivered: Int,
    )
