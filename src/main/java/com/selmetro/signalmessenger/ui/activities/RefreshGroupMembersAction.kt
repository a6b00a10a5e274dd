/*
 * Refreshes only the member list header with call events from other rooms and re-evaluates edit
 * visibility, without passing a new member list.
 */
package com.selmetro.signalmessenger.ui.activities

internal class RefreshGroupMembersAction(
    @JvmField val activity: GroupThreadDetailsActivity
) {
    fun run() {
        val list = activity.callStatusEvents.filter { it.roomId != activity.roomId }
        activity.groupMemberListAdapter.updateHeader(
            list,
            activity.roomId,
            activity.ownerId.toString()
        )
        activity.updateEditVisibility()
    }
}
