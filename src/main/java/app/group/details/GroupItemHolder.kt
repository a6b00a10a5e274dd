/*
 * Base row holder: every subclass implements bind to fill its views from one GroupUserContainer,
 * and the listener is not stored here.
 */
package app.group.details

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.homescreen.GroupUserContainer
import app.ui.adapter.GroupUserListAdapter

abstract class GroupItemHolder(
    view: View,
    listener: GroupUserListAdapter.Listener
) : RecyclerView.ViewHolder(view) {

    abstract fun bind(groupUserContainer: GroupUserContainer)
}
