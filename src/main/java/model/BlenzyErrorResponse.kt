package model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** An error that the VR world engine reports to the app (VRCallActivity.onBlenzyError). */
@Keep
data class BlenzyErrorResponse(
    @SerializedName("message") val message: String
)
