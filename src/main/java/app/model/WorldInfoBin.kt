/*
 * Groups world identity, edit options, participants and two flags for Gson.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Participants alone has no default; val fixes the reference, not the list.
 */
data class WorldInfoBin(
    @SerializedName("worldInfo") var worldInfo: WorldInfo? = null,
    @SerializedName("options") var options: WorldEditOptions? = null,
    @SerializedName("participants") val participants: MutableList<VRCallParticipant>,
    @SerializedName("showWorldCreationInputView") var showWorldCreationInputView: Boolean = true,
    @SerializedName("saveWorld") var saveWorld: Boolean = false
)
