/*
 * Pairs a User with an InviteState that can be reassigned in place, typed NOT_IN_COMM_CHAT.
 */
package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

class NotInCommChatItem(
    val user: User,
    var inviteState: InviteState
) : SearchItem(NewChatItemType.NOT_IN_COMM_CHAT)
