/*
 * Holds one snapshot of the local side's call statistics (audio and video send figures plus
 * device, user and room details) as a Gson-mapped record whose JSON keys equal the property names.
 */
package com.selmetro.signalmessenger.call.callStatReport

import com.google.gson.annotations.SerializedName

/**
 * Video figures, codec names and totals are nullable, while audio bitrate, interval audio bytes
 * and identity fields are required; byte counts are kept as strings. Trailing parameters have
 * defaults, so callers may omit them, e.g. platform becomes "Android" and callDuration "N/A". Not
 * every parameter has a default, so there is no no-argument constructor, and Gson deserialization
 * then bypasses the constructor, leaving absent keys null or false rather than these defaults.
 */
data class LocalCallStat(
    @SerializedName("roomType")
    var roomType: String,

    @SerializedName("roomId")
    var roomId: String,

    @SerializedName("audioBitrate")
    var audioBitrate: Double,

    @SerializedName("videoBitrate")
    var videoBitrate: Double?,

    @SerializedName("capturedResolution")
    var capturedResolution: String?,

    @SerializedName("sentResolution")
    var sentResolution: String?,

    @SerializedName("capturedFrameRate")
    var capturedFrameRate: Double?,

    @SerializedName("sentFrameRate")
    var sentFrameRate: Double?,

    @SerializedName("audioCodec")
    var audioCodec: String?,

    @SerializedName("videoCodec")
    var videoCodec: String?,

    @SerializedName("totalAudioByteSent")
    var totalAudioByteSent: String?,

    @SerializedName("totalVideoByteSent")
    var totalVideoByteSent: String?,

    @SerializedName("audioByteSentInInterval")
    var audioByteSentInInterval: String,

    @SerializedName("videoByteSentInInterval")
    var videoByteSentInInterval: String?,

    @SerializedName("deviceModel")
    var deviceModel: String,

    @SerializedName("osVersion")
    var osVersion: String,

    @SerializedName("time")
    var time: String,

    @SerializedName("phoneNumber")
    var phoneNumber: String,

    @SerializedName("userID")
    var userID: String,

    @SerializedName("isAudioTrackMute")
    var isAudioTrackMute: Boolean = false,

    @SerializedName("isVideoTrackMute")
    var isVideoTrackMute: Boolean = false,

    @SerializedName("platform")
    var platform: String = "Android",
    @SerializedName("userName")
    var userName: String? = null,
    @SerializedName("connectivityMethod")
    var connectivityMethod: String = "",
    @SerializedName("callDuration")
    var callDuration: String = "N/A"
): BaseCallStat()
