/*
 * Pairs a User with a list of group names, typed IN_COMM_CHAT_CHAT.
 */
package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

class InCommChatGroupItem(
    val user: User,
    val groupNames: List<String>
) : SearchItem(NewChatItemType.IN_COMM_CHAT_CHAT)
