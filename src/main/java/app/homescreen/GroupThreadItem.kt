/*
 * Wraps a thread-info record with members count and a description string as a search item typed
 * GROUP.
 */
package app.homescreen

import com.selmetro.signalmessenger.database.models.ConversationThreadInfoWithMembersCount

class GroupThreadItem(
    threadInfo: ConversationThreadInfoWithMembersCount,
    desc: String
) :
    SearchItem(NewChatItemType.GROUP) {
    val conversationThreadInfo: ConversationThreadInfoWithMembersCount = threadInfo
    val description: String = desc
}
