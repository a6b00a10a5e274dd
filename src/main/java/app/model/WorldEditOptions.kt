/*
 * Gson-mapped world editing options; defaults apply when Kotlin code omits constructor arguments.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class WorldEditOptions(
    @SerializedName("editPermission") var editPermission: Int? = 0,
    @SerializedName("canMove") var canMove: Int = 2,
    @SerializedName("maxPlayerCount") var maxPlayerCount: Int = 8
)
