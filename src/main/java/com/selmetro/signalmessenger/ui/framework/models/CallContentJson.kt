/*
 * Call record content, a ContentJson subtype, with mutable fields for room, direction, status,
 * video flag, timing, participants and plugins, serialized whole by Gson.
 */
package com.selmetro.signalmessenger.ui.framework.models

import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo

import com.google.gson.Gson

import app.call.session.CallType

import com.google.gson.annotations.SerializedName

class CallContentJson(
    var roomId: String,
    var callType: CALL_TYPE = CALL_TYPE.INCOMING,
    var status: CallStatus = CallStatus.Started,
    var hasVideo: Boolean = true,
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var maxParticipantJoined: Int = 0,
    var callDuration: Long = 0L,
    var participants: List<CallParticipant>? = null,
    @SerializedName("plugins") var janusPlugins: List<JanusPluginInfo> = listOf()) : ContentJson() {

    /**
     * Computed on each read and never stored: hasVideo true gives CallType.VIDEO, false gives
     * CallType.AUDIO.
     */
    val callMode get() = if (hasVideo) CallType.VIDEO else CallType.AUDIO

    /**
     * Gson reflects over fields, so janusPlugins is written under the key plugins, and callMode,
     * which has no backing field, is left out.
     */
    fun toJson(): String = Gson().toJson(this)
}
