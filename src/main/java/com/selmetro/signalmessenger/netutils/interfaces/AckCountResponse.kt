/*
 * Gson-mapped reply whose success field lists per-message read and delivered counts.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.google.gson.annotations.SerializedName

data class AckCountResponse(
    @SerializedName("success")
    val success: List<AckDetails>
)
