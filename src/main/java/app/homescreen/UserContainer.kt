package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

/** A row of the contact list: the user, its kind, for a contact without the app its invite state, for a SECTION row its title. */
data class UserContainer(
    val user: User?,
    val userContainerType: UserContainerType,
    var inviteState: InviteState? = null,
    val section: String? = null
)
