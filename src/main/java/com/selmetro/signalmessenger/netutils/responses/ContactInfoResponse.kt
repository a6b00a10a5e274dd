/*
 * Wraps the users array as a list of ContactDetails.
 */
package com.selmetro.signalmessenger.netutils.responses

data class ContactInfoResponse(
    val users: List<ContactDetails>
)
