/*
 * Maps group info server responses onto ConversationThread records, either building a new thread
 * or overwriting an existing one's group metadata in place. Both create paths copy the same
 * fields; they differ in where the photo, owner and member count come from.
 */
package conversation.group

import app.calls2.ConversationManager
import app.calls2.UserRepository
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponse
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2Success

class GroupThreadFactory {

    companion object {

        /**
         * Member count comes from the size of the response's member list, not from userLongIDList.
         */
        fun createGroupThread(userLongIDList : ArrayList<Long>, groupInfo : GroupInfoResponse) : ConversationThread {
            val thread = ConversationThread(groupInfo.groupName, groupInfo.groupPhoto, userLongIDList)

            thread.groupId = groupInfo.groupId
            thread.groupOwner = groupInfo.groupOwner
            thread.groupAdmins = groupInfo.admins
            thread.groupCategory = groupInfo.category
            thread.customData = groupInfo.customData
            thread.memberCount = groupInfo.groupMembers.size
            // A missing share URL id is stored as an empty string.
            thread.joinUrlId = groupInfo.shareUrlId.orEmpty()

            return thread
        }

        /**
         * Unlike the first version, member count is taken from the caller's userCount, so it can
         * differ from userLongIDList's size.
         */
        fun createGroupThreadV2(userLongIDList : ArrayList<Long>, groupInfo : GroupInfoResponseV2Success, userCount: Int) : ConversationThread {
            val thread = ConversationThread(groupInfo.groupName, groupInfo.photo, userLongIDList)

            thread.groupId = groupInfo.groupId
            thread.groupOwner = groupInfo.owner
            thread.groupAdmins = groupInfo.admins
            thread.groupCategory = groupInfo.category
            thread.customData = groupInfo.customData
            thread.memberCount = userCount
            thread.joinUrlId = groupInfo.shareUrlId.orEmpty()

            return thread
        }

        /**
         * Overwrites name, picture and group fields from the response; the thread's member ID list
         * is not touched here.
         */
        fun updateGroupThread(groupInfo : GroupInfoResponse, currentThread : ConversationThread, conversationManager: ConversationManager, userManager: UserRepository) {
            currentThread.name = groupInfo.groupName
            currentThread.picture = groupInfo.groupPhoto
            currentThread.groupId = groupInfo.groupId
            currentThread.groupOwner = groupInfo.groupOwner
            currentThread.groupAdmins = groupInfo.admins
            currentThread.groupCategory = groupInfo.category
            currentThread.customData = groupInfo.customData
            currentThread.memberCount = groupInfo.groupMembers.size
            currentThread.joinUrlId = groupInfo.shareUrlId.orEmpty()
        }
    }

}
