package app.call.join

import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import com.google.gson.annotations.SerializedName

/**
 * Each property's wire key is fixed by its annotation. pelsaTiaPassword is the only var, so it can
 * be set after construction.
 */
data class JoinCallInfo(
    @SerializedName("messageId")
    val messageId: String?,
    @SerializedName("roomId")
    val roomId: String,
    @SerializedName("threadId")
    val threadId: Long?,
    @SerializedName("video")
    val video: Boolean,
    @SerializedName("pelsaTiaUrl")
    val pelsaTiaUrl: String? = null,
    @SerializedName("pelsaTiaPassword")
    var pelsaTiaPassword: String? = null,
    @SerializedName("janusPluginInfo")
    val janusPluginInfo: List<JanusPluginInfo>?,
)
