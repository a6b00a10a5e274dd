package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

/** A member of a group: the user, its role (owner, admin, member, banned) and its selection in the member list. */
data class GroupUser(
    val user: User,
    var role: String = "member",
    val isCurrentUser: Boolean = false,
    var selected: Boolean? = false
) {
    val isSelected: Boolean?
        get() = selected
}
