package app.homescreen

/**
 * Tagged SECTION and holds only text, with no user or thread.
 */
class SectionItem(
    val sectionName: String,
    val sectionDesc: String
) : SearchItem(NewChatItemType.SECTION)
