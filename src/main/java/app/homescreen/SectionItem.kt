/*
 * Stores a section header and description as a search item typed SECTION.
 */
package app.homescreen

class SectionItem(
    header: String,
    desc: String
) : SearchItem(NewChatItemType.SECTION) {
    val sectionName: String = header
    val sectionDesc: String = desc
}
