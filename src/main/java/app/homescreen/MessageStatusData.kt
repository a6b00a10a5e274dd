/*
 * Wraps a sender string and its MessageStatus under the JSON keys fromUser and status.
 */
package app.homescreen

import com.google.gson.annotations.SerializedName

data class MessageStatusData(
    @SerializedName("fromUser")
    var fromUser: String = "",
    @SerializedName("status")
    var status: MessageStatus
)
