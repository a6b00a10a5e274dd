/*
 * Versioned contact list reply with the current version and a contact count.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

/**
 * Only contactList is nullable here, so callers must handle it being absent.
 */
data class ContactInfoResponseNew(

        @SerializedName("current_contact_version")
        val contactVersion: Int,

        @SerializedName("no_of_contacts")
        val numberOfContacts: Int,

        @SerializedName("contact_list")
        val contactList: List<ContactDetails>?
)
