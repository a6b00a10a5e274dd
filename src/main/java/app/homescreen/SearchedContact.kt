/*
 * Wraps an optional User, which defaults to null when omitted.
 */
package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

data class SearchedContact(val user: User? = null)
