/*
 * Wraps one GroupInfoResponse under the JSON key success, declared nullable.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupInfoResponseSuccess(
    @SerializedName("success")
    val success: GroupInfoResponse?
)
