/*
 * Gson request body sending a list of phone numbers under phone_numbers.
 */
package com.selmetro.signalmessenger.netutils.requests

import com.google.gson.annotations.SerializedName

data class ContactInfoRequest(
    @SerializedName("phone_numbers")
    val phone: List<String>
)
