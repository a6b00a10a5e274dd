/*
 * Wraps a single world identifier, serialized by Gson as worldId.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class WorldInfo(
    @SerializedName("worldId") var worldId: String
)
