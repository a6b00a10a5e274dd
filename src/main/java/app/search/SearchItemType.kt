package app.search

/** Which list a search result belongs to: the owner's contacts, in-chat users, groups or messages. */
enum class SearchItemType {
    SearchItemTypeMyContact,
    SearchItemTypeInChat,
    SearchItemTypeGroup,
    SearchItemTypeMessages
}
