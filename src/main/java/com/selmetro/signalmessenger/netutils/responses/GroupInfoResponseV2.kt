/*
 * Wraps a GroupInfoResponseV2Success under the JSON key success, typed non-nullable here.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class GroupInfoResponseV2(
    @SerializedName("success")
    val groupInfoResponseV2Success: GroupInfoResponseV2Success
)
