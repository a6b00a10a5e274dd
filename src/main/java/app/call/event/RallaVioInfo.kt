/*
 * Data holder for one call item: participants, header, item type, room and call types, room id,
 * group name and plugin info. Only messageId and threadId can be changed.
 */
package app.call.event

import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo

data class RallaVioInfo constructor(
    val participants: List<CustomParticipant>? = null,
    val headerText: String? = null,
    val itemType: Int,
    val roomType: String?,
    val callType: String?,
    val showDivider: Boolean = true,
    var messageId: String = "",
    var threadId: Long = 0,
    val roomId: String,
    val groupName: String? = null,
    val janusPluginInfo: List<JanusPluginInfo>?
)
