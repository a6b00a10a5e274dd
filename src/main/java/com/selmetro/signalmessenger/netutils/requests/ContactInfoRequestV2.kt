package com.selmetro.signalmessenger.netutils.requests

import js.c_2

/**
 * Both fields are nullable but have no defaults, so callers must pass null explicitly.
 */
data class ContactInfoRequestV2(
    @c_2("phone_numbers")
    val phone: List<String>?,
    @c_2("contact_version")
    val contactVersion: String?
)
