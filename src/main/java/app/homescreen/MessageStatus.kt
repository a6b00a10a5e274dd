/*
 * Carries an online flag and a last-seen number, mapped to JSON keys through Gson.
 */
package app.homescreen

import com.google.gson.annotations.SerializedName

data class MessageStatus(
    @SerializedName("isOnline")
    var isOnline: Boolean = false,

    @SerializedName("lastSeen")
    var lastSeen: Long = 0
)
