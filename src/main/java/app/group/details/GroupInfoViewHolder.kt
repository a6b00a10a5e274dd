/*
 * Shows a container's group info text and an edit icon, hiding each when there is no text or the
 * container does not allow editing; tapping the icon calls onAckSubEnabledClick.
 */
package app.group.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ccp.comm.R

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer

class GroupInfoViewHolder(itemView: View, val listener: GroupUserListAdapter.Listener) : GroupItemHolder(itemView,listener) {
    private val groupInfoText: TextView=itemView.findViewById(R.id.groupInfoText)
    private val editOption:ImageView=itemView.findViewById(R.id.groupInfoEditOption)

    private fun onEditClick(v: View?) {
        listener.onAckSubEnabledClick()
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        // An empty value hides the text instead of leaving a blank line, and both branches set
        // visibility so no state from an earlier bind remains.
        if (groupUserContainer.groupInfo.isEmpty()){
            groupInfoText.visibility=View.GONE
        }else {
            groupInfoText.text = groupUserContainer.groupInfo
            groupInfoText.visibility=View.VISIBLE
        }
        if (groupUserContainer.willShowGroupInfoEditButton) {
            editOption.visibility=View.VISIBLE
        }else {
            editOption.visibility=View.GONE
        }
        // Set even when the icon is GONE, in which case it receives no taps.
        editOption.setOnClickListener { onEditClick(it) }
    }
}
