/*
 * Pairs a possibly null User with section and status labels, plus a seen flag.
 */
package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

data class MessageInfoUser(
    var section: String?,
    var remainingStatus: String?,
    val user: User?,
    var seen: Boolean = false
)
