/*
 * Turns a list of OverflowMenuItem values into RecyclerView rows, each showing a toggle with text,
 * icon and checked state, plus an enabled state and an optional badge. Items are matched by
 * itemId, either through indexOfFirst or through the item's id-only equals. The setters change the
 * matched item in place and refresh only that row, and only when the value actually changes.
 * addItem keeps the list sorted by position, and a row tap reports the item id and the toggle's
 * current state to OverflowItemCallback.
 */
package call.overflowmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.views.ToggleView

class OverflowMenuAdapter(
    private var menuItems: ArrayList<OverflowMenuItem>,
    private val callback: OverflowItemCallback
) : RecyclerView.Adapter<OverflowMenuAdapter.OverflowMenuViewHolder>() {
    override fun getItemCount(): Int {
        return menuItems.size
    }

    fun addItem(item: OverflowMenuItem) {
        // indexOf uses OverflowMenuItem.equals, so an item whose itemId is already present is
        // ignored even if its other fields differ.
        if (menuItems.indexOf(item) == -1) {
            menuItems.add(item)
            if (menuItems.size > 1) {
                // Sorts by ascending position, and the sort is stable, so equal positions keep
                // their insertion order; because rows may move, the whole list is refreshed.
                menuItems.sortWith(ItemOrderComparator())
            }
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: OverflowMenuViewHolder, position: Int) {
        holder.bind(menuItems[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverflowMenuViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_overflow_menu_item, parent, false)

        return OverflowMenuViewHolder(binding)
    }

    fun removeItem(itemId: Int) {
        val itemIndex = menuItems.indexOfFirst { it.itemId == itemId }

        if (itemIndex != -1) {
            menuItems.removeAt(itemIndex)
            notifyItemRemoved(itemIndex)
            // Rows after the removed one shift up; for example, removing index 1 of 5 leaves 4
            // items and rebinds positions 1 to 3.
            notifyItemRangeChanged(itemIndex, itemCount - itemIndex)
        }
    }

    fun updateItem(item: OverflowMenuItem) {
        // Finds the row by itemId through equals and replaces the whole stored object; an unknown
        // id does nothing.
        val itemIndex = menuItems.indexOf(item)

        if (itemIndex != -1) {
            menuItems[itemIndex] = item
            notifyItemChanged(itemIndex)
        }
    }

    fun setItemChecked(itemId: Int, isChecked: Boolean) {
        val index = menuItems.indexOfFirst { it.itemId == itemId }

        // Skipping unchanged values avoids a needless rebind; the three setters below follow the
        // same pattern.
        if (index != -1 && menuItems[index].checked != isChecked) {
            menuItems[index].checked = isChecked
            notifyItemChanged(index)
        }
    }

    fun setItemEnabled(itemId: Int, isEnabled: Boolean) {
        val index = menuItems.indexOfFirst { it.itemId == itemId }

        if (index != -1 && menuItems[index].enabled != isEnabled) {
            menuItems[index].enabled = isEnabled
            notifyItemChanged(index)
        }
    }

    fun setItemStringId(itemId: Int, @StringRes stringId: Int) {
        val index = menuItems.indexOfFirst { it.itemId == itemId }

        if (index != -1 && menuItems[index].stringId != stringId) {
            menuItems[index].stringId = stringId
            notifyItemChanged(index)
        }
    }

    fun setItemBadgeText(itemId: Int, badgeString: String?) {
        val index = menuItems.indexOfFirst { it.itemId == itemId }

        if (index != -1 && menuItems[index].topBadgeText != badgeString) {
            menuItems[index].topBadgeText = badgeString
            notifyItemChanged(index)
        }
    }

    class OverflowMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: OverflowMenuItem, callback: OverflowItemCallback) {

            // The views are looked up again on each bind rather than kept in the holder.
            val menuItem = itemView.findViewById<ToggleView>(R.id.tv_view)
            val topBadge = itemView.findViewById<TextView>(R.id.tv_badge)
            val parentDrawable = itemView.findViewById<ConstraintLayout>(R.id.cl_root)

            val context = itemView.context
            val stringRes = context.getString(item.stringId)
            menuItem.setText(stringRes)

            val iconDrawable = ContextCompat.getDrawable(itemView.context, item.iconId)
            menuItem.setIcon(iconDrawable)
            menuItem.setChecked(item.checked)
            parentDrawable.isEnabled = item.enabled
            // The listener captures this item and is replaced on every bind, so a recycled row
            // reports the item it currently shows.
            parentDrawable.setOnClickListener {
                notifyToggle(callback = callback, item = item, menuItem = menuItem, view = it)
            }

            // Only null hides the badge; an empty string still shows it.
            if (item.topBadgeText == null) {
                topBadge.visibility = View.GONE
            } else {
                topBadge.visibility = View.VISIBLE
                topBadge.text = item.topBadgeText
            }
        }

        private fun notifyToggle(
            callback: OverflowItemCallback,
            item: OverflowMenuItem,
            menuItem: ToggleView,
            view: View,
        ) {
            // The state is read from the toggle view at tap time, not from item.checked, so the
            // callback gets whatever the view shows.
            val checked = menuItem.isChecked()

            callback.onItemToggled(item.itemId, checked)
        }
    }

    interface OverflowItemCallback {
        fun onItemToggled(tag: Int, isChecked: Boolean)
    }

    /**
     * Orders by position alone; itemId plays no part.
     */
    internal class ItemOrderComparator : Comparator<OverflowMenuItem> {
        override fun compare(o1: OverflowMenuItem, o2: OverflowMenuItem): Int {
            return compareValues(o1.position, o2.position)
        }
    }
}
