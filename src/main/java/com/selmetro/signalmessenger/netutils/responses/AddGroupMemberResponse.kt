/*
 * Response wrapper whose success object stays null when the JSON has no "success" key.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class AddGroupMemberResponse(

    @SerializedName("success")
    val success: AddGroupMemberSuccess?
)
