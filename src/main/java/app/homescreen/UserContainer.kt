package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

/** A row of the contact list: the user, its kind and, for a contact without the app, its invite state. */
data class UserContainer(
    val user: User?,
    val userContainerType: UserContainerType,
    var inviteState: InviteState? = null
)
