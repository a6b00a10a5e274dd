/*
 * Fills the group summary row with a participant count and a description of the group type. Both
 * views are looked up again on each bind.
 */
package app.group.details

import android.view.View
import android.widget.TextView
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import com.ccp.comm.R

class GroupSummaryHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    override fun bind(groupUserContainer: GroupUserContainer) {
        val participantCountText = itemView.findViewById<TextView>(R.id.tvParticipantCount)
        val groupTypeDescriptionText = itemView.findViewById<TextView>(R.id.tvGroupTypeDescription)
        // Counts of 1 or less, including 0, take the singular string; 5 takes the plural one,
        // formatted with 5.
        participantCountText.text =
                if (groupUserContainer.totalGroupMembers <= 1) itemView.context.getString(
                    R.string.no_of_participant_singular,
                    groupUserContainer.totalGroupMembers
                )
                else itemView.context.getString(
                    R.string.no_of_participants,
                    groupUserContainer.totalGroupMembers
                )

        // This is a case-sensitive substring test. A category such as "large_group" picks the
        // large description, while any other value, including an empty one, picks the small one.
        if (groupUserContainer.groupCategory.contains("large")) {
            groupTypeDescriptionText.text = itemView.context.getString(R.string.group_details_large_description)
        } else {
            groupTypeDescriptionText.text = itemView.context.getString(R.string.group_details_small_description)
        }
    }
}
