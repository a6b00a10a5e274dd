/*
 * Gson maps a JSON object's link_id, user_id_list and user_name keys onto one record.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupMemberName(
    @SerializedName("link_id")
    val linkId: String,
    @SerializedName("user_id_list")
    val userIdList: List<String>,
    @SerializedName("user_name")
    val userName: String

)
