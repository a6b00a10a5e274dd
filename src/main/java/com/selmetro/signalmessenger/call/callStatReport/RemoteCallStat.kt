/*
 * Holds one remote participant's call statistics as a data class extending BaseCallStat, where
 * Gson reads and writes each property under the JSON key named in its SerializedName annotation.
 * Video figures, resolution and video codec are nullable, so a record can carry audio figures with
 * no video figures, while the audio, room, time and user fields are required.
 */
package com.selmetro.signalmessenger.call.callStatReport

import com.google.gson.annotations.SerializedName

/**
 * Byte counts and time are held as strings, not numbers; the last four properties default to
 * unmuted tracks, platform "Android" and no userName.
 */
data class RemoteCallStat(
    @SerializedName("roomType") var roomType :String,
    @SerializedName("roomId") var roomId:String,
    @SerializedName("audioBitrate") var audioBitrate :Double,
    @SerializedName("videoBitrate") var videoBitrate :Double?,
    @SerializedName("resolution") var resolution :String?,
    @SerializedName("frameRate") var frameRate :Double?,
    @SerializedName("audioCodec") var audioCodec :String,
    @SerializedName("videoCodec") var videoCodec :String?,
    @SerializedName("totalAudioByteReceived") var totalAudioByteReceived:String,
    @SerializedName("totalVideoByteReceived") var totalVideoByteReceived:String?,
    @SerializedName("audioByteReceivedInInterval") var audioByteReceivedInInterval:String,
    @SerializedName("videoByteReceivedInInterval") var videoByteReceivedInInterval:String?,
    @SerializedName("time") var time:String,
    @SerializedName("phoneNumber") var phoneNumber:String,
    @SerializedName("userID") var userID:String,

    @SerializedName("isAudioTrackMute") var isAudioTrackMute: Boolean = false,
    @SerializedName("isVideoTrackMute") var isVideoTrackMute: Boolean = false,
    @SerializedName("platform") var platform :String = "Android",
    @SerializedName("userName") var userName:String? = null
):BaseCallStat()
