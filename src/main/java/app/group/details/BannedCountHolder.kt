/*
 * Fills a row with the number of banned participants from the bound container, choosing a singular
 * or plural formatted string.
 */
package app.group.details

import android.view.View
import android.widget.TextView
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter
import com.ccp.comm.R

class BannedCountHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    override fun bind(groupUserContainer: GroupUserContainer) {
        val bannedParticipantCount = itemView.findViewById<TextView>(R.id.bannedParticipantCount)
        // Counts of 0 and 1 both use the singular string; a count of 3 gives the plural string
        // formatted with 3.
        bannedParticipantCount.text =
                if (groupUserContainer.totalBannedMembers <= 1) itemView.context.getString(
                    R.string.no_of_banned_participant_singular,
                    groupUserContainer.totalBannedMembers
                )
                else itemView.context.getString(
                    R.string.no_of_banned_participants,
                    groupUserContainer.totalBannedMembers
                )
    }
}
