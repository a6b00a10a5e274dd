package app.homescreen

/** Which SearchItem subclass a row of the new-chat list holds. */
enum class NewChatItemType {
    SECTION, NOT_FOUND, IN_COMM_CHAT_CONTACT, IN_COMM_CHAT_CHAT, GROUP, NOT_IN_COMM_CHAT
}
