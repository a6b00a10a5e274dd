/*
 * Versioned contact list reply like ContactInfoResponseNew, but without the count and with
 * contactList declared non-null.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class ContactInfoResponseV2(

        @SerializedName("current_contact_version")
        val contactVersion: Int,

        @SerializedName("contact_list")
        val contactList: List<ContactDetails>
)
