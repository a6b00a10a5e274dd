/*
 * Bundles an optional thread, message, header text and contact, each defaulting to null, with a
 * required integer itemType.
 */
package app.homescreen

data class SearchedConversationItem(
    val searchedThread: HomeScreenThread? = null,
    val searchedMessage: SearchedMessage? = null,
    val headerText: String? = null,
    val searchedContact: SearchedContact? = null,
    val itemType: Int
)
