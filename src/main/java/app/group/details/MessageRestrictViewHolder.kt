/*
 * Shows a container's message restriction as a switch labelled on or off, and reports switch
 * clicks to the listener through onAddParticipantClick.
 */
package app.group.details

import android.content.Context
import android.view.View

import com.ccp.comm.R
import com.google.android.material.switchmaterial.SwitchMaterial

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer

class MessageRestrictViewHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    val rootView: View = itemView
    private val context: Context = itemView.context

    private val restrictSwitch: SwitchMaterial = itemView.findViewById(R.id.messageRestrictSwitch)

    private fun onRestrictClick(view: View) {
        // A switch has already toggled itself when its click listener runs, so this inversion
        // returns it to its state before the click; only a later bind changes it.
        restrictSwitch.isChecked = !restrictSwitch.isChecked
        listener.onAddParticipantClick()
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        restrictSwitch.setOnClickListener { onRestrictClick(it) }

        val cContainer = groupUserContainer
        // Only the exact, case-sensitive value "restricted" turns the switch on, and the label
        // follows the switch.
        val interactionRestrict = cContainer.messageRestriction == "restricted"
        restrictSwitch.isChecked = interactionRestrict

        if (restrictSwitch.isChecked) {
            restrictSwitch.text = context.getString(R.string.on)
        } else {
            restrictSwitch.text = context.getString(R.string.off)
        }
    }
}
