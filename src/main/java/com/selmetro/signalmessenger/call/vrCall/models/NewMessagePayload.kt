/*
 * Gson model of an incoming message with two separate identifiers, id and messageId, plus header,
 * body, sender and contentType strings.
 */
package com.selmetro.signalmessenger.call.vrCall.models

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewMessagePayload (
        @SerializedName("id")
        var id: String,
        @SerializedName("messageId")
        var messageId: String,
        @SerializedName("header")
        var header: String,
        @SerializedName("body")
        var body: String,
        @SerializedName("sender")
        var sender: String,
        @SerializedName("contentType")
        var contentType: String
)
