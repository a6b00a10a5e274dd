/*
 * Wraps a single User as a search item typed IN_COMM_CHAT_CONTACT.
 */
package app.homescreen

import com.selmetro.signalmessenger.database.entities.User

class InCommChatContactItem(val user: User) :
    SearchItem(NewChatItemType.IN_COMM_CHAT_CONTACT)
