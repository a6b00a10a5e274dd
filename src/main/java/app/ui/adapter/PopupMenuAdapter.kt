/*
 * Lists popup menu entries in a RecyclerView and reports taps back to a MenuItemListener. addItems
 * appends entries and refreshes every row. onCreateViewHolder always builds the one concrete
 * holder, and onBindViewHolder hands each MenuItem to its bind, which sets the colour, label, icon
 * and click handling.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.actions.MenuItemListener
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.apps.QuoteApp
import com.selmetro.signalmessenger.ui.framework.models.MenuItem

class PopupMenuAdapter(val context: Context, val onMenuItemClickListener: MenuItemListener) : RecyclerView.Adapter<PopupMenuAdapter.PopupMenuViewHolder>() {

    private val items = mutableListOf<MenuItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends to the held entries, so calling twice with the same list shows each entry twice.
     */
    fun addItems(list: List<MenuItem>) {
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PopupMenuViewHolder, position: Int) {
        val menuItem = items[position]
        holder.bind(menuItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupMenuViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_layout_popup_menu, parent, false)
        return PopupMenuItemViewHolder(view)
    }

    /**
     * The abstract base lets onBindViewHolder call bind without knowing the concrete holder type.
     */
    abstract class PopupMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(menuItem: MenuItem)
    }

    /**
     * Declared inner so bind can reach the adapter's context and listener.
     */
    inner class PopupMenuItemViewHolder(view: View) : PopupMenuViewHolder(view) {
        val rootView: View = view
        val icon : ImageView
        val label : TextView
        init {
            icon = this.itemView.findViewById(R.id.popup_menu_icon)
            label = this.itemView.findViewById(R.id.popup_menu_tv)
        }
        override fun bind(menuItem: MenuItem) {
            // Items 1003 and 1005 are destructive actions and use the delete colour
            if (menuItem.id == QuoteApp.MENU_DELETE_ID || menuItem.id == QuoteApp.MENU_DELETE_FOR_ME) {
                // Both branches set a colour, so a recycled row that showed a delete entry does
                // not keep that colour.
                label.setTextColor(context.resources.getColor(R.color.delete_menu_item_color))
            } else {
                label.setTextColor(context.resources.getColor(R.color.inverse_white_black))
            }
            label.text = menuItem.name
            // A zero icon skips setImageResource and clears the view's current image.
            if (menuItem.icon != 0) {
                icon.setImageResource(menuItem.icon)
            } else {
                icon.setImageDrawable(null)
            }
            // The click listener is replaced on every bind, so a recycled row reports only the
            // entry it now shows.
            itemView.setOnClickListener {
                onMenuItemClickListener.onMenuItemClicked(menuItem)
            }
        }
    }
}
