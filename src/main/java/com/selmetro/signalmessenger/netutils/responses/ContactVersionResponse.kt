/*
 * Reads just contact_version, the counter the list replies send as current_contact_version.
 */
package com.selmetro.signalmessenger.netutils.responses

import com.google.gson.annotations.SerializedName

data class ContactVersionResponse(

        @SerializedName("contact_version")
        val contactVersion: Int

)
