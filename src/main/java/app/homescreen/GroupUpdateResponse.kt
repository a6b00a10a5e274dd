package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

/** The result of a group update: whether it succeeded, what it did and the users it added. */
data class GroupUpdateResponse(
    val success: Boolean,
    val action: ConversationAction,
    val users: List<User>? = null
)
