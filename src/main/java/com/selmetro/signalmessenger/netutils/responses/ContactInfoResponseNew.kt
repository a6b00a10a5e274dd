package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * contactList may be null; numberOfContacts is a separate field, not computed from the list.
 */
data class ContactInfoResponseNew(

        @c_2("current_contact_version")
        val contactVersion: Int,

        @c_2("no_of_contacts")
        val numberOfContacts: Int,

        @c_2("contact_list")
        val contactList: List<ContactDetails>?
)
