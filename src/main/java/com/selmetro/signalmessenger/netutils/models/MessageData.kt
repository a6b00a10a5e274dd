/*
 * Holds one message as a Gson-mapped data model, with each property bound by @SerializedName to
 * its JSON key, so Kotlin names can change without changing the serialized field names.
 */
package com.selmetro.signalmessenger.netutils.models

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers must pass from, msg and sessionId, which have no defaults, though sessionId may
 * still be null.
 */
data class MessageData(

    @SerializedName("from")
    var from: String,

    @SerializedName("messageId")
    var messageId: String? = null,

    @SerializedName("groupId")
    var groupId: String? = null,

    @SerializedName("cipherType")
    var cipherType: Int = CIPHER_TYPE_NONE,

    @SerializedName("msg")
    var msg: String,

    @SerializedName("sessionId")
    var sessionId: Int?,

    @SerializedName("forwarded")
    var forwarded: Boolean = false,

    @SerializedName("messageThreadId")
    var messageThreadId: String? = null,

    @SerializedName("receivers")
    var receivers: List<String>? = null,

    @SerializedName("fromLinkId")
    var fromLinkId: String? = "",

    @SerializedName("sequenceId")
    var sequenceId: Long = 0,
    @SerializedName("target")
    var target: ArrayList<String>? = null

)
