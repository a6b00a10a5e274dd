/*
 * Binds a row whose card, when tapped, calls the listener's onMediaClick; nothing from the
 * container is shown.
 */
package app.group.details

import android.view.View

import androidx.cardview.widget.CardView

import com.ccp.comm.R

import app.ui.adapter.GroupUserListAdapter
import app.homescreen.GroupUserContainer

class GroupExitViewHolder(itemView: View, val listener: GroupUserListAdapter.Listener) : GroupItemHolder(itemView,listener) {
    private val exitButtonRoot: CardView = itemView.findViewById(R.id.groupExitButtonRootView)

    private fun onExitClick(v: View?) {
        listener.onMediaClick()
    }
    override fun bind(groupUserContainer: GroupUserContainer) {
        // Reattached on each bind, replacing any earlier click listener on the same card.
        exitButtonRoot.setOnClickListener { onExitClick(it) }
    }
}
