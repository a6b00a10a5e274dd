/*
 * Row holder that, once bound, forwards any click on its whole item view to the listener's
 * onTypeDescriptionClick.
 */
package app.group.details

import android.view.View
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter

class ActionHolder(
    itemView: View,
    val listener: GroupUserListAdapter.Listener
) : GroupItemHolder(itemView, listener) {

    private fun onItemClick(view: View) {
        listener.onTypeDescriptionClick()
    }

    override fun bind(groupUserContainer: GroupUserContainer) {
        // The handler is set again on every bind, so a recycled view replaces any earlier one.
        itemView.setOnClickListener(this::onItemClick)
    }
}
