package model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The room of a VR world call, as the engine reports it (VRCallActivity.onRoomInfo). */
@Keep
data class BlenzyCallInfo(
    @SerializedName("worldId") val worldId: String,
    @SerializedName("roomId") val roomId: String
)
