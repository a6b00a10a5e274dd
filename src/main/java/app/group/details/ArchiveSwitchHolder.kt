/*
 * Binds a switch to a group's archived flag, labels it with the on or off string, and reports taps
 * to the listener's onMuteNotificationChanged.
 */
package app.group.details

import android.view.View
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import com.ccp.comm.R
import com.google.android.material.switchmaterial.SwitchMaterial

class ArchiveSwitchHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    private val context = itemView.context
    private val archiveSwitch = itemView.findViewById<SwitchMaterial>(R.id.switch_archive)

    private fun onArchiveClick(view: View) {
        listener.onMuteNotificationChanged(archiveSwitch.isChecked)
        // The switch flips itself before this click handler runs, so the listener gets the new
        // value. This line then restores the old one until the next bind.
        archiveSwitch.isChecked = !archiveSwitch.isChecked
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        archiveSwitch.setOnClickListener (this::onArchiveClick)
        archiveSwitch.isChecked = groupUserContainer.isArchived == 1
        archiveSwitch.text = context.getString(if (archiveSwitch.isChecked) R.string.on else R.string.off)
    }
}
