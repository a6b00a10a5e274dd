/*
 * Shows a group's announcement text and an edit icon in a list row, hiding each when the bound
 * container says there is nothing to show. A tap on the icon goes to the listener's onExitClick.
 */
package app.group.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import com.ccp.comm.R

class AnnouncementHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    private val announcementText = itemView.findViewById<TextView>(R.id.groupAnnouncementText)
    private val editOption = itemView.findViewById<ImageView>(R.id.groupAnnouncementEditOption)

    private fun onEditClick(view: View) {
        listener.onExitClick()
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        // An empty announcement is set to GONE so it takes no space. Both branches set visibility
        // because a recycled view may still carry the other state.
        if (groupUserContainer.groupAnnouncement.isEmpty()) {
            announcementText.visibility = View.GONE
        } else {
            announcementText.text = groupUserContainer.groupAnnouncement
            announcementText.visibility = View.VISIBLE
        }

        if (groupUserContainer.willShowGroupAnnouncementEditButton) {
            editOption.visibility = View.VISIBLE
        } else {
            editOption.visibility = View.GONE
        }

        editOption.setOnClickListener(this::onEditClick)
    }
}
