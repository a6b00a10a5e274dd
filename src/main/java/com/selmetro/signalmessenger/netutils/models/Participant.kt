/*
 * Models one call participant by combining two kinds of state: server fields that Gson maps from
 * JSON keys, and client-only @Transient state such as mute flags, video track and grid position.
 * The status string drives the derived states isConnected, isBusy, isInRingingState and
 * callEventType, and isLeft reads callEventType. update merges a newer snapshot into an existing
 * instance and drops snapshots with a lower sequence. copy duplicates an instance and
 * areContentSame compares the displayed fields of two instances. writeToParcel and
 * Creator.createFromParcel must keep the same field order, because the parcel carries only the
 * constructor fields.
 */
package com.selmetro.signalmessenger.netutils.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.call.session.CallFeatureType
import com.selmetro.signalmessenger.netutils.requests.ParticipantDataPayload
import com.google.gson.annotations.SerializedName
import org.webrtc.VideoTrack
import com.google.gson.Gson

class Participant(
    @field:SerializedName("status") var status: String,
    @field:SerializedName("sequence") var sequence: Int,
    @field:SerializedName("timestamp") var timestamp: String,
    @field:SerializedName("user_id") var userId: String?,
    @field:SerializedName("user_name") var userName: String?,
    @field:SerializedName(
        "web_user_id"
    ) var webUserId: String?,
    @field:SerializedName(
        "web_user_name"
    ) var webUserName: String?,
    @field:SerializedName(
        "payload"
    ) var payload: String?,
    @field:SerializedName(
        "owner_audio_pref"
    ) var ownerAudioPref: Boolean? = true,
    @field:SerializedName(
        "owner_video_pref"
    ) var ownerVideoPref: Boolean? = true,
    @field:SerializedName("link_id") var linkId:String?
) : Parcelable {
    /**
     * Fields from here down are transient, so Gson skips them and writeToParcel never writes them;
     * after unparceling they hold their defaults until set again.
     */
    @Transient var isTalking = false
    @Transient var positionInGrid = 0
    @Transient var janusPublisherId: Long = 0
    @Transient var name: String? = null
        set(name: String?) {
            field = name
        }

    @Transient var audioMute = false
    @Transient var videoMute = false
    @Transient var networkQualityLevel = 0
    @Transient var photo: String? = null
        set(photo: String?) {
            field = photo
        }
    @Transient var isMirrored = false
    @Transient var positionInsideGrid = 0
    @Transient var videoTrack: VideoTrack? = null
        set(videoTrack) {
            field = videoTrack
        }
    @Transient var callFeatureType = CallFeatureType.NONE
        set(callFeatureType) {
            field = callFeatureType
        }
    @Transient var lastSpeakTime: Long = 0

    @Transient var screenSharing = false

    fun isScreenSharing(): Boolean {
        return screenSharing
    }

    fun isParticipantVideoOn(): Boolean {
        return !videoMute && videoTrack != null
    }

    fun isParticipantVideoOff(): Boolean {
        return videoMute
    }

    @Suppress("unused")
    fun isVideoEnabled() = isParticipantVideoOn()

    val isConnected: Boolean
        get() = status == "CONNECTED"

    val isBusy: Boolean
        get() = status == "BUSY"
    /**
     * The double negation is true only when status is exactly "RINGING", "CONNECTING" or
     * "ACCEPTED".
     */
    val isInRingingState: Boolean
        get() = !(status != "RINGING"
                && status != "CONNECTING"
                && status != "ACCEPTED")
    /**
     * Follows callEventType, so it is true for the statuses DISCONNECTED, DECLINED, BUSY and
     * REMOVED.
     */
    val isLeft: Boolean
        get() {
            return when (callEventType) {
                CallEventType.LEFT -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    /**
     * Parses payload again on every read with a new Gson instance. A null payload, an empty
     * payload or the literal "{}" returns null without parsing. Malformed JSON makes Gson's
     * fromJson throw.
     */
    val payloadData: ParticipantDataPayload?
        get() {
            if (payload == null || payload!!.isEmpty() || payload == "{}") {
                return null
            }
            val gson = Gson()
            return gson.fromJson(payload, ParticipantDataPayload::class.java)
        }
    @Suppress("unused")
    val callEventType: CallEventType
        get() = when (status) {
            "CONNECTED" -> {
                CallEventType.ADDED
            }
            "DISCONNECTED",
            "DECLINED",
            "BUSY",
            "REMOVED" -> {
                CallEventType.LEFT
            }
            else -> {
                CallEventType.INITIAL
            }
        }

    /**
     * Overwrites this instance in place from a newer snapshot. An equal sequence is still applied,
     * so a snapshot at sequence 5 replaces one at 5 or 4 but is ignored when the current sequence
     * is 6. isTalking, grid positions, videoTrack, isMirrored, callFeatureType, lastSpeakTime, the
     * owner prefs and linkId are left unchanged.
     */
    fun update(newParticipant: Participant) {
        val tag = newParticipant.name + newParticipant.videoTrack

        if (newParticipant.sequence < sequence) {
            return
        }
        audioMute = newParticipant.audioMute
        name = newParticipant.name
        networkQualityLevel = newParticipant.networkQualityLevel
        photo = newParticipant.photo
        sequence = newParticipant.sequence
        status = newParticipant.status
        timestamp = newParticipant.timestamp
        userId = newParticipant.userId
        userName = newParticipant.userName
        videoMute = newParticipant.videoMute
        payload = newParticipant.payload
        webUserName = newParticipant.webUserName
        webUserId = newParticipant.webUserId
        janusPublisherId = newParticipant.janusPublisherId
        screenSharing = newParticipant.isScreenSharing()
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an unset transient name falls back to
     * webUserName, and then to an empty string.
     */
    fun getDisplayName(): String {
        return if (TextUtils.isEmpty(name)) {
            webUserName ?: ""
        } else (this.name ?: "")
    }

    /**
     * Prefers a non-empty webUserId, then userId, then "". For example, webUserId "" with userId
     * "u1" yields "u1".
     */
    val identity: String
        get() = if (webUserId == null || webUserId!!.isEmpty()) {
            userId ?: ""
        } else (webUserId ?: "")

    override fun toString(): String {
        return "Participant(status='" + status + "', userId=" + userId + ", userName=" + userName + ", payload=" + payload +
                ", isTalking=" + isTalking + ", janusPublisherId=" + janusPublisherId + ", name=" + name + ", audioMute=" +
                audioMute + ", videoMute=" + videoMute + "), owner_audio_pref=" + ownerAudioPref + "), owner_video_pref=" +
                ownerVideoPref + ")\n"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel. Each nullable Boolean is
     * written as a presence int followed by a value int: null is written as 0, true as 1 then 1,
     * and false as 1 then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeInt(sequence)
        parcel.writeString(timestamp)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(webUserId)
        parcel.writeString(webUserName)
        parcel.writeString(payload)
        if (ownerAudioPref == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (ownerAudioPref!!) 1 else 0)
        }
        if (ownerVideoPref == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (ownerVideoPref!!) 1 else 0)
        }
        parcel.writeString(linkId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Participant> = Creator()
    }

    class Creator : Parcelable.Creator<Participant> {
        /**
         * The non-null assertions on status and timestamp throw if readString returns null for
         * either field.
         */
        override fun createFromParcel(parcel: Parcel): Participant {
            val status = parcel.readString()
            val sequence = parcel.readInt()
            val timestamp = parcel.readString()
            val userId = parcel.readString()
            val userName = parcel.readString()
            val webUserId = parcel.readString()
            val webUserName = parcel.readString()
            val payload = parcel.readString()
            // The presence flag is read first, and the value int is read only when the flag is
            // non-zero, mirroring the two-int encoding in writeToParcel.
            val ownerAudioPref: Boolean? = if (parcel.readInt() == 0) null else {
                parcel.readInt() != 0
            }
            val ownerVideoPref: Boolean? = if (parcel.readInt() == 0) null else {
                parcel.readInt() != 0
            }
            val linkId = parcel.readString()
            return Participant(
                status!!,
                sequence,
                timestamp!!,
                userId,
                userName,
                webUserId,
                webUserName,
                payload,
                ownerAudioPref,
                ownerVideoPref,
                linkId
            )
        }

        override fun newArray(size: Int): Array<Participant?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares only name, status, mute flags, videoTrack, isMirrored and screenSharing.
     * Differences in sequence, payload, photo or networkQualityLevel still count as the same
     * content.
     */
    fun areContentSame(newItem: Participant): Boolean {
        return when {
            name != newItem.name -> {
                false
            }
            status != newItem.status -> {
                false
            }
            audioMute != newItem.audioMute -> {
                false
            }
            videoMute != newItem.videoMute -> {
                false
            }
            videoTrack != newItem.videoTrack -> {
                false
            }
            isMirrored != newItem.isMirrored -> {
                false
            }
            else -> {
                screenSharing == newItem.isScreenSharing()
            }
        }
    }

    /**
     * Builds a new instance from the constructor fields, then copies the selected transient state.
     * The videoTrack reference is shared between the two instances. isTalking, janusPublisherId,
     * grid positions, callFeatureType and lastSpeakTime start at their defaults in the copy.
     */
    fun copy(): Participant {
        val participant = Participant(
            status,
            sequence,
            timestamp,
            userId,
            userName,
            webUserId,
            webUserName,
            payload,
            ownerAudioPref,
            ownerVideoPref,
            linkId
        )
        participant.name= (this.name)
        participant.audioMute= this.audioMute
        participant.videoMute= this.videoMute
        participant.videoTrack=this.videoTrack
        participant.photo= this.photo
        participant.isMirrored= this.isMirrored
        participant.screenSharing = isScreenSharing()
        participant.ownerAudioPref = ownerAudioPref
        participant.ownerVideoPref = ownerVideoPref
        participant.networkQualityLevel = this.networkQualityLevel
        return participant
    }
}
