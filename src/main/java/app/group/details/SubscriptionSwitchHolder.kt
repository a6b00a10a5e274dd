/*
 * Binds a switch that shows the inverse of the container's ackSubEnabled flag and forwards taps to
 * the listener's onMessageRestrictionClick.
 */
package app.group.details

import android.view.View
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import com.ccp.comm.R
import com.google.android.material.switchmaterial.SwitchMaterial

class SubscriptionSwitchHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    private val context = itemView.context
    private val ackSubEnabledSwitch = itemView.findViewById<SwitchMaterial>(R.id.ackSubEnabledSwitch)

    private fun onSwitchClick(view: View) {
        listener.onMessageRestrictionClick()
        // Undoes the toggle the switch made for this tap, leaving the displayed state to the next
        // bind.
        ackSubEnabledSwitch.isChecked = !ackSubEnabledSwitch.isChecked
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        ackSubEnabledSwitch.setOnClickListener(this::onSwitchClick)
        // The value is inverted: when ackSubEnabled is true, the switch is off and shows the off
        // string.
        ackSubEnabledSwitch.isChecked = !groupUserContainer.ackSubEnabled
        if (ackSubEnabledSwitch.isChecked) ackSubEnabledSwitch.text = context.getString(R.string.on)
        else ackSubEnabledSwitch.text = context.getString(R.string.off)
    }
}
