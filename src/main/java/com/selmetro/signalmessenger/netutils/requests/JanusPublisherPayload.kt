/*
 * Mutable Gson model of a publisher: audio, video and screen-share flags, plus mid, plugin and
 * publisherId.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

class JanusPublisherPayload{
    @SerializedName("audio") var audio=false
    @SerializedName("mid") var mid: String? = null
    @SerializedName("plugin") var plugin: String? = null
    @SerializedName("screen_share") var screenShare: Boolean=false
    @SerializedName("video") var video=false
    /**
     * Flags start false, strings null and publisherId -1 until assigned.
     */
    @SerializedName("publisher_id") var publisherId = -1L
}
