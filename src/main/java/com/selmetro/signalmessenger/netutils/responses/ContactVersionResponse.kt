package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * Carries only the version, under key contact_version rather than current_contact_version.
 */
data class ContactVersionResponse(

        @c_2("contact_version")
        val contactVersion: Int

)
