/*
 * Carries a message string as a search item typed NOT_FOUND.
 */
package app.homescreen

class NotFoundItem(val message: String) : SearchItem(NewChatItemType.NOT_FOUND)
