/*
 * Holds one call status update: the room, its participants, earlier rooms, room and call types,
 * and plugin details.
 */
package app.call.event

import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo

/**
 * Fields with defaults may be left out when constructing; messageId, threadId and running can also
 * be changed afterwards.
 */
data class CustomCallStatusEvent(
    val roomId: String,
    val participants: List<CustomParticipant>,
    val previousRooms: List<String>?,
    val roomType: String?,
    val callType: String?,
    val groupId: String? = null,
    var messageId: String = "",
    var threadId: Long = 0,
    var running: Int? = 0,
    val janusPluginInfo: List<JanusPluginInfo>?
)
