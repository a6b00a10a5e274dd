package app.homescreen

/** The kind of contact a row of the contact list shows. */
enum class UserContainerType {
    IN_COMM_CHAT_CONTACT, RECENT_COMM_CHAT_CONTACT, NOT_COMM_CHAT_CONTACT, SECTION
}
