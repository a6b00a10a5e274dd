/*
 * Makes the whole row clickable and forwards taps to the listener's onArchiveClick; no container
 * data is read.
 */
package app.group.details

import android.view.View

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer

class LeaveGroupViewHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView,listener) {

    private fun onLeaveClick(v: View) {
        listener.onArchiveClick()
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        itemView.setOnClickListener { onLeaveClick(it) }
    }
}
