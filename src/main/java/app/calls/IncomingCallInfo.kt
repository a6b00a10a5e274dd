/*
 * Gson maps the JSON field roomId onto threadId for an incoming call.
 */
package app.calls

import com.google.gson.annotations.SerializedName

data class IncomingCallInfo(
    @SerializedName("roomId")
    var threadId: String
)
