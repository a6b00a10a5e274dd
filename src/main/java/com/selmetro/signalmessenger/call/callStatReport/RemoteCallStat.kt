package com.selmetro.signalmessenger.call.callStatReport

import js.c_2

/**
 * Audio fields are non-null while every video field is nullable, so a stat can describe a
 * participant without video. The last four fields have defaults and may be omitted.
 */
data class RemoteCallStat(
    @c_2("roomType") var roomType :String,
    @c_2("roomId") var roomId:String,
    @c_2("audioBitrate") var audioBitrate :Double,
    @c_2("videoBitrate") var videoBitrate :Double?,
    @c_2("resolution") var resolution :String?,
    @c_2("frameRate") var frameRate :Double?,
    @c_2("audioCodec") var audioCodec :String,
    @c_2("videoCodec") var videoCodec :String?,
    @c_2("totalAudioByteReceived") var totalAudioByteReceived:String,
    @c_2("totalVideoByteReceived") var totalVideoByteReceived:String?,
    @c_2("audioByteReceivedInInterval") var audioByteReceivedInInterval:String,
    @c_2("videoByteReceivedInInterval") var videoByteReceivedInInterval:String?,
    @c_2("time") var time:String,
    @c_2("phoneNumber") var phoneNumber:String,
    @c_2("userID") var userID:String,

    @c_2("isAudioTrackMute") var isAudioTrackMute: Boolean = false,
    @c_2("isVideoTrackMute") var isVideoTrackMute: Boolean = false,
    @c_2("platform") var platform :String = "Android",
    @c_2("userName") var userName:String? = null
):BaseCallStat()
