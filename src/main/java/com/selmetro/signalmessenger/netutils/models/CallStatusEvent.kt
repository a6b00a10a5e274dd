/*
 * Holds one call-room status snapshot, read from JSON through Gson field names and passable
 * between Android components as a Parcelable. Its helper methods derive call state from the
 * participants list, each by checking status strings or callEventType. The status checks differ in
 * case handling: some lowercase or ignore case, while the busy check needs the exact upper-case
 * value.
 */
package com.selmetro.signalmessenger.netutils.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class CallStatusEvent(
    @SerializedName("room_id") val roomId: String,
    @SerializedName("initial_room_id") val initialRoomId: String?,
    @SerializedName("participants") val participants: List<Participant>,
    @SerializedName("previous_rooms") val previousRooms: List<String>,
    @SerializedName("room_type") val roomType: String?,
    @SerializedName("call_type") val callType: String?,
    @SerializedName("created_by") val created_by: String?,
    @SerializedName("group_id") val groupId: String? = null,
    @SerializedName("always_on") val alwaysOn: Boolean = false,
    @SerializedName("sequence") val sequence: Long = 0L,
    @SerializedName("group_share_url") val groupShareUrl: String? = null,
    @SerializedName("plugins") val plugins: List<JanusPluginInfo>,
) : Parcelable {

    /**
     * Rebuilt on each read; keeps INITIAL and ADDED entries and drops LEFT ones.
     */
    val liveParticipants: List<Participant>
        get() = participants.filter { it.callEventType != CallEventType.LEFT }

    // True when no participant is connected or has accepted the call.
    fun isAllParticipantDisconnected(): Boolean {
        // Lowercases with the device locale before comparing; an empty list yields true.
        val anyConnected = participants.any {
            it.status.lowercase(Locale.getDefault()) == "connected"
                    || it.status.lowercase(Locale.getDefault()) == "accepted"
        }

        return anyConnected.not()
    }

    fun isEveryOneLeft(myUserId: String): Boolean {
        // Only other users' LEFT entries count; for example three participants with two others
        // LEFT gives 2 == 3 - 1, so true.
        val totalLeft = participants.count {
            it.identity != myUserId && it.callEventType == CallEventType.LEFT
        }
        return participants.isEmpty() || (totalLeft > 0 && totalLeft == participants.size - 1)
    }

    fun isParticipantListEmpty(): Boolean {
        return participants.isEmpty()
    }

    fun isRemoved(userId: String?): Boolean {
        // Status is matched ignoring case, so "disconnected" also counts as removed.
        return participants.any { user ->
            userId == user.identity && user.status.equals(
                other = "DISCONNECTED",
                ignoreCase = true
            )
        }
    }

    fun isVideoCall(): Boolean {
        // A null callType gives false.
        return callType.equals("video", true)
    }

    fun getRemoteBusyUser(): Participant? {
        // Only two-party calls are checked, and the status must be exactly "BUSY"; the first match
        // is returned.
        return if (participants.size == 2) {
            participants.find {
                it.status == "BUSY"
            }
        } else {
            null
        }
    }
}
