/*
 * Wraps a list of MessageBin entries; groupId is mutable and defaults to null.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class MessageSendRequest(@SerializedName("group_id") var groupId: String? = null,
                              @SerializedName("message_bin") val messageBin: List<MessageBin?>)
