/*
 * Group record that Gson fills after members are added: name, owner and photo, role lists for
 * admins and moderators, the member list, and nullable added, failed and banned lists.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Gson does not check Kotlin nullability, so fields such as groupId can still hold null if their
 * keys are missing; shareUrlId reads from "share_url", and isMute has no annotation, so it uses
 * the key "isMute" and stays false when that key is absent.
 */
data class AddGroupMemberSuccess(

    @SerializedName("group_id")
    val groupId: String,

    @SerializedName("group_admin")
    val groupAdmin: String,

    @SerializedName("group_name")
    val groupName: String,

    @SerializedName("photo")
    val photo: String,

    @SerializedName("category")
    val category: String,

    @SerializedName("admins")
    val admins: List<String>,

    @SerializedName("moderators")
    val moderators: List<String>,

    @SerializedName("members")
    val members: List<String>,

    @SerializedName("owner")
    val owner: String,

    @SerializedName("custom_data")
    val customData: String,

    @SerializedName("share_url")
    val shareUrlId: String?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("added")
    val added: List<String>?,

    @SerializedName("failed")
    val failed: List<String>?,

    @SerializedName("banned")
    val banned:List<String>?,

    val isMute:Boolean = false
)
