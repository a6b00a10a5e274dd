package app.homescreen

import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount

/**
 * Always tagged GROUP, whatever the wrapped thread info contains.
 */
class GroupThreadItem(
    val conversationThreadInfo: ConversationThreadInfoWithMembersCount,
    val description: String
) :
    SearchItem(NewChatItemType.GROUP)
