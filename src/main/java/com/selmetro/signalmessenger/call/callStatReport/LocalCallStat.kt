package com.selmetro.signalmessenger.call.callStatReport

import js.c_2

/**
 * Audio fields are required, while video fields may be null. Byte counts are held as strings.
 * Unset fields default to platform "Android", callDuration "N/A", an empty connectivityMethod and
 * unmuted tracks. Every property is a var, so equality and hash code change when a field is
 * reassigned.
 */
data class LocalCallStat(
    @c_2("roomType")
    var roomType: String,

    @c_2("roomId")
    var roomId: String,

    @c_2("audioBitrate")
    var audioBitrate: Double,

    @c_2("videoBitrate")
    var videoBitrate: Double?,

    @c_2("capturedResolution")
    var capturedResolution: String?,

    @c_2("sentResolution")
    var sentResolution: String?,

    @c_2("capturedFrameRate")
    var capturedFrameRate: Double?,

    @c_2("sentFrameRate")
    var sentFrameRate: Double?,

    @c_2("audioCodec")
    var audioCodec: String?,

    @c_2("videoCodec")
    var videoCodec: String?,

    @c_2("totalAudioByteSent")
    var totalAudioByteSent: String?,

    @c_2("totalVideoByteSent")
    var totalVideoByteSent: String?,

    @c_2("audioByteSentInInterval")
    var audioByteSentInInterval: String,

    @c_2("videoByteSentInInterval")
    var videoByteSentInInterval: String?,

    @c_2("deviceModel")
    var deviceModel: String,

    @c_2("osVersion")
    var osVersion: String,

    @c_2("time")
    var time: String,

    @c_2("phoneNumber")
    var phoneNumber: String,

    @c_2("userID")
    var userID: String,

    @c_2("isAudioTrackMute")
    var isAudioTrackMute: Boolean = false,

    @c_2("isVideoTrackMute")
    var isVideoTrackMute: Boolean = false,

    @c_2("platform")
    var platform: String = "Android",
    @c_2("userName")
    var userName: String? = null,
    @c_2("connectivityMethod")
    var connectivityMethod: String = "",
    @c_2("callDuration")
    var callDuration: String = "N/A"
): BaseCallStat()
