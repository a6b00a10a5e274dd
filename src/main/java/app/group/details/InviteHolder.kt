/*
 * Row holder that, once bound, sends any click on its item view to the listener's
 * onBannedParticipantsClick without reading container data.
 */
package app.group.details

import android.view.View
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter

class InviteHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    private fun onActionClick(view: View) {
        listener.onBannedParticipantsClick()
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        itemView.setOnClickListener(this::onActionClick)
    }
}
