package app.homescreen

/** The outcome of a mute change over threads: the new state (1 muted), how many were asked and how many changed. */
data class ConversationUpdate(
    val muteState: Int,
    val totalCount: Int,
    val affectedCount: Int
)
