package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Unlike ContactInfoRequestV2, phone here is non-null and there is no contactVersion.
 */
data class ContactInfoRequest(
    @c_2("phone_numbers")
    val phone: List<String>
)
