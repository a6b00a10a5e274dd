/*
 * Holds a Gson-parsed reply with the rooms currently in progress, plus the client, path, username
 * and password for an events connection.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class InProgressRoomsResponse(
    @SerializedName("events_client")
    var eventsClient: String,
    @SerializedName("events_password")
    var eventsPassword: String,
    @SerializedName("events_path")
    var eventsPath: String,
    @SerializedName("events_username")
    var eventsUsername: String,
    @SerializedName("rooms")
    var rooms: List<InProgressRooms>
)
