/*
 * Holds the optional message from a reply to a room metadata update, and message defaults to null
 * when the JSON leaves it out.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UpdateRoomMetadataSuccess(
    @SerializedName("message")
    var message : String? = null
)
