package app.homescreen

/** What a group update did, as the group screens report it. */
enum class ConversationAction {
    AddMember, LeaveFromGroup
}
