/*
 * Pairs one MessageDetails payload with a "to" recipient string; MessageSendRequest carries a list
 * of these.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.selmetro.signalmessenger.netutils.models.MessageDetails
import com.google.gson.annotations.SerializedName

data class MessageBin(@SerializedName("payload") val payload: MessageDetails,
                      @SerializedName("to") val to: String)
