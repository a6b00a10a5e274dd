package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Same version field as ContactInfoResponseNew, but contactList is non-null and there is no count.
 */
data class ContactInfoResponseV2(

        @c_2("current_contact_version")
        val contactVersion: Int,

        @c_2("contact_list")
        val contactList: List<ContactDetails>
)
