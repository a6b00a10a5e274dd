/*
 * Holds one participant record decoded from JSON by Gson, with each property bound to a snake_case
 * key through @SerializedName. It keeps the user and web-user identity, role, status, sequence
 * number, timestamp and raw payload as strings or an Int.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class InProgressParticipants(
    @SerializedName("status")
    var status: String,
    @SerializedName("sequence")
    var sequence: Int,
    @SerializedName("timestamp")
    var timestamp: String,
    @SerializedName("payload")
    var payload: String,
    @SerializedName("user_id")
    var userId: String,
    @SerializedName("user_name")
    var userName: String,
    @SerializedName("web_user_id")
    var webUserId: String,
    @SerializedName("web_user_name")
    var webUserName: String,
    @SerializedName("user_role")
    var userRole: String
)
