/*
 * Participant ID, display name and image URL, serialized by Gson under matching keys.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class VRCallParticipant(
    @SerializedName("userId") var userId: String,
    @SerializedName("displayName") var displayName: String,
    @SerializedName("imageUrl") var imageUrl: String
)
