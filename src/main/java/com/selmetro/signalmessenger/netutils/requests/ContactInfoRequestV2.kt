/*
 * Gson request body with phone numbers and a contact version, either of which may be null.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class ContactInfoRequestV2(
    @SerializedName("phone_numbers")
    val phone: List<String>?,
    @SerializedName("contact_version")
    val contactVersion: String?
)
