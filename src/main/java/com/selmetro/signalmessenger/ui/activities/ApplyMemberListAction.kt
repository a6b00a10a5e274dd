/*
 * Hands a loaded member list to the group details screen's adapter, together with call events from
 * other rooms, then refreshes whether editing is shown.
 */
package com.selmetro.signalmessenger.ui.activities

import app.homescreen.GroupUserContainer

internal class ApplyMemberListAction(
    @JvmField val activity: GroupThreadDetailsActivity,
    @JvmField val groupMembers: List<GroupUserContainer>
) {
    fun run() {
        // Events for the current room are dropped, so the adapter only sees other rooms' call
        // states.
        val filtered = activity.callStatusEvents
            .filter { it.roomId != activity.roomId }
            .toMutableList()
        activity.groupMemberListAdapter.updateData(
            groupMembers,
            filtered,
            activity.roomId,
            activity.ownerId.toString()
        )
        activity.updateEditVisibility()
    }
}
