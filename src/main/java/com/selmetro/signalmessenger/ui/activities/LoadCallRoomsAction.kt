/*
 * Builds call participant events from the given call rooms using the view model's repositories and
 * services, and stores them on the activity. It then refreshes the member list header.
 */
package com.selmetro.signalmessenger.ui.activities

import app.call.status.ChatHelper
import com.selmetro.signalmessenger.application.MyApp
import com.selmetro.signalmessenger.database.entities.CallRooms
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadCallRoomsAction(
    @JvmField val callRooms: List<CallRooms>,
    @JvmField val activity: GroupThreadDetailsActivity
) {
    suspend fun run() {
        val viewModel = activity.viewModel
        val participants = ChatHelper.buildCallRoomEvents(
            callRooms,
            viewModel.userRepository,
            viewModel.userService,
            viewModel.contactSyncHelper,
            activity.coroutineScope,
            viewModel.getApp()
        )
        activity.updateCallParticipants(participants)
        // The header refresh updates adapter views, so it runs on the main dispatcher; the event
        // building above runs on whatever dispatcher called run.
        withContext(Dispatchers.Main) {
            RefreshGroupMembersAction(activity).run()
        }
    }
}
