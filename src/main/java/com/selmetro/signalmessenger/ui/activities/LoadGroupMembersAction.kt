/*
 * Builds the member list for a group thread's details screen and hands it to ApplyMemberListAction
 * on the main thread. Members start out derived from the input. They are replaced by a fresh
 * lookup when the thread is still active, then combined with banned members and with call events
 * from other rooms.
 */
package com.selmetro.signalmessenger.ui.activities

import com.selmetro.signalmessenger.database.entities.ConversationThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ResultLists

internal class LoadGroupMembersAction(
    @JvmField val activity: GroupThreadDetailsActivity,
    @JvmField val thread: ConversationThread
) {
    suspend fun run(input: Any?) {
        // For a deleted or removed thread, this list derived from the input is the one that gets
        // shown.
        var members = ResultLists.groupMembersContainer(input)
        // The view model's member state is cleared before any lookup starts.
        activity.viewModel.resetGroupMembers()
        // Members are only loaded for threads that are still active
        if (thread.isDeleted == 0 && thread.isRemoved == 0) {
            val ids = activity.loadGroupUsers(
                thread.groupOwner,
                thread.groupAdmins,
                thread.userIds,
                thread.groupMembersUserId
            )
            members = activity.toGroupMembers(ids)
        }
        val groupMembers = activity.viewModel.buildSettingItems(
            members,
            activity.loadBannedMembers(thread.groupBannedMembers),
            activity.callStatusEvents.filter { it.roomId != activity.roomId }
        )
        withContext(Dispatchers.Main) {
            ApplyMemberListAction(activity, groupMembers).run()
        }
    }
}
