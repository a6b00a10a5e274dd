/*
 * Shows a container's notification setting as a switch labelled on or off, and forwards switch
 * clicks to the listener's onJoinLinkClick.
 */
package app.group.details

import android.content.Context
import android.view.View
import android.widget.TextView

import com.ccp.comm.R
import com.google.android.material.switchmaterial.SwitchMaterial

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer

class MuteViewHolder(itemView:View, val listener: GroupUserListAdapter.Listener):GroupItemHolder(itemView,listener) {
    private val context: Context = itemView.context
    private val muteButton: TextView = itemView.findViewById(R.id.muteButton)
    private val muteSwitch: SwitchMaterial = itemView.findViewById(R.id.muteNotificationSwitch)

    private fun onMuteClick(v: View) {
        listener.onJoinLinkClick()
        // Runs after the switch has toggled itself on click, so this inversion restores the state
        // it had before the click; the listener is notified before this revert.
        muteSwitch.isChecked=!muteSwitch.isChecked

    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        muteSwitch.setOnClickListener { onMuteClick(it) }
        val cContainer = groupUserContainer
        // The switch is checked only when showNotification is exactly 0; a value of 1, for
        // example, leaves it unchecked with the off label.
        val remNotification:Boolean=cContainer.showNotification==0
        muteSwitch.isChecked = remNotification
        if (muteSwitch.isChecked){

            muteSwitch.text=context.getString(R.string.on)
        } else muteSwitch.text=context.getString(R.string.off)
    }
}
