/*
 * Holds the created share link's id, its ttl and expiry values, and its group id.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class CreateShareUrlSuccess(
        @SerializedName("id")
        val id:String,
        @SerializedName("ttl")
        val ttl:Int,
        @SerializedName("expiry")
        val expiry:Boolean,
        @SerializedName("group_id")
        val group_id:String,
)
