/*
 * Feeds a RecyclerView popup of menu items and picks one of two row layouts for each item.
 * getItemViewType sends the item whose id equals QuoteApp.MENU_REACTION_ID to the reaction layout,
 * which EmojiViewHolder binds. Every other item goes to the emoji-grid layout, which
 * AddReactionViewHolder binds. Both holders pass a tap on their row to onMenuItemClickListener
 * along with the bound MenuItem. Items arrive only through addMenuItems.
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

class ReactionPopupAdapter(
    private val context: Context,
    val anchor: View,
    val onMenuItemClickListener: MenuItemListener
) : RecyclerView.Adapter<ReactionPopupAdapter.ReactionViewHolder>() {

    companion object {
        const val TAG = "Reaction Adapter"
        const val VIEW_TYPE_REACTION = 1
        const val VIEW_TYPE_EMOJI_GRID = 2
    }

    /**
     * The list starts empty and only grows, because addMenuItems never removes anything; adding
     * the same items twice shows them twice.
     */
    private val menuItems = mutableListOf<MenuItem>()


    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = menuItems[position]
        // Only the menu item with id 1006 uses the reaction layout
        return if (item.id == QuoteApp.MENU_REACTION_ID) {
            VIEW_TYPE_REACTION
        } else {
            VIEW_TYPE_EMOJI_GRID
        }
    }


    override fun onBindViewHolder(holder: ReactionViewHolder, position: Int) {
        holder.bind(menuItems[position])
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionViewHolder {
        // Any view type other than VIEW_TYPE_REACTION, including an unexpected value, falls
        // through to the emoji-grid layout.
        return if (viewType == VIEW_TYPE_REACTION) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_layout_reaction_popup, parent, false)
            EmojiViewHolder(view)
        } else {
            val view =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_layout_emoji_grid_popup, parent, false)
            AddReactionViewHolder(view)
        }
    }


    fun addMenuItems(list: List<MenuItem>) {
        this.menuItems.addAll(list)
        // This redraws every row, not just the appended ones.
        notifyDataSetChanged()
    }


    /**
     * Gives both row holders one common type, so onCreateViewHolder can return either one and
     * onBindViewHolder can call bind without checking which it has.
     */
    abstract class ReactionViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        abstract fun bind(menuItem: MenuItem)
    }


    /**
     * Declared inner so that bind can reach the adapter's onMenuItemClickListener.
     */
    inner class EmojiViewHolder(val view: View) : ReactionViewHolder(view) {

        var emojiView: TextView = view.findViewById(R.id.emoji)

        override fun bind(menuItem: MenuItem) {
            // The item's name goes into the emoji TextView exactly as it is.
            emojiView.text = menuItem.name
            view.setOnClickListener {
                onMenuItemClickListener.onMenuItemClicked(menuItem)
            }
        }

    }


    inner class AddReactionViewHolder(val view: View) :
        ReactionViewHolder(view) {
        val addButton: ImageView = itemView.findViewById(R.id.add_new_reaction)

        override fun bind(menuItem: MenuItem) {
            // The icon is the same for every item; the bound item only decides what the click
            // reports.
            addButton.setImageResource(R.drawable.ic_plus_button_menu_item)
            view.setOnClickListener {
                onMenuItemClickListener.onMenuItemClicked(menuItem)
            }
        }
    }
}
