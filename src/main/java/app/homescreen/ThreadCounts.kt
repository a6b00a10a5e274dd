package app.homescreen

/**
 * The outcome of a pin or mute toggle on the thread list: the new state (1 on, 0 off) as type, and
 * as count how many threads the server changed.
 */
data class ThreadCounts(
    val unreadCount: Int,
    val progressVisibility: Int,
    val conversationCount: Int
) {
    val type: Int
        get() = unreadCount
    val count: Int
        get() = conversationCount
}
