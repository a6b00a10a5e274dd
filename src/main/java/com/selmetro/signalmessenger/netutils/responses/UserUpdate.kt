/*
 * Decodes user_id as a non-null string and link_id as a nullable one.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class UserUpdate (

    @SerializedName("user_id")
    val user_id: String,

    @SerializedName("link_id")
    val linkId: String?

)
