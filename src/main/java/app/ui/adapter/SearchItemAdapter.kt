/*
 * Feeds paged search results into a RecyclerView as three kinds of rows: section headings, the
 * user's own contacts, and users found in chats. getItemViewType maps each item's uiType to a
 * view-type code, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * item to the SearchItem subtype for that holder. Clicks and long clicks go back through
 * OnItemClickListener. setContactSelected flips an item's selected flag so its row redraws with or
 * without the selection overlay. SearchItemDiffCallback lets the paging adapter work out which
 * rows changed when new data arrives.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import search.SearchItem as SearchItemUI
import search.SearchItemUIType
import androidx.paging.PagingDataAdapter

class SearchItemAdapter(var onItemClickListener: OnItemClickListener) :
    PagingDataAdapter<SearchItemUI, SearchItemAdapter.SearchViewHolder>(SearchItemDiffCallback) {

    /**
     * The holder class picked in onCreateViewHolder decides which cast runs here. The item at this
     * position must therefore still be of the kind its view type was read from.
     */
    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        when (holder) {
            is MyContactViewHolder -> {
                holder.bind(getItem(position) as SearchItemUI.ContactItem, onItemClickListener)
            }
            is InChatViewHolder -> {
                holder.bind(getItem(position) as SearchItemUI.InChatUserItem, onItemClickListener)
            }
            is SectionViewHolder -> {
                holder.bindSection(getItem(position) as SearchItemUI.SectionItem)
            }
        }
    }


    /**
     * Any view type other than the two contact kinds gets a section row, matching the fallback in
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        return when (viewType) {
            VIEW_TYPE_MY_CONTACT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_participant_my_contact, parent, false)
                MyContactViewHolder(view)
            }

            VIEW_TYPE_IN_CHAT -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_participant_in_chat, parent, false)
                InChatViewHolder(view)
            }

            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_participant_section, parent, false)
                SectionViewHolder(view)
            }
        }
    }

    fun setContactSelected(user: User, selected: Boolean) {
        // Only items already loaded into the paging snapshot are searched. The loop stops at the
        // first match and rebinds just that index, so bind can show or hide the overlay.
        for ((index, item) in snapshot().items.withIndex()) {
            if(item.equals(user)) {
                item.selected = selected
                notifyItemChanged(index)
                break
            }
        }
    }

    override fun getItemViewType(position: Int): Int {

        val item = getItem(position)
        // A null item, such as a not-yet-loaded placeholder, falls through to the section type,
        // and so does any other uiType.
        return when (item?.uiType) {
            SearchItemUIType.SearchItemUITypeMyContact -> VIEW_TYPE_MY_CONTACT
            SearchItemUIType.SearchItemUITypeInChat -> VIEW_TYPE_IN_CHAT
            else -> VIEW_TYPE_SECTION
        }
    }

    //ViewHolder class for My contact list item
    inner class MyContactViewHolder(val rootView: View) :
        SearchViewHolder(rootView) {
        val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        val selectionForeground: RelativeLayout = itemView.findViewById(R.id.selectionForeground)

        fun bind(
            searchItemMyContact: SearchItemUI.ContactItem,
            onItemClickListener: OnItemClickListener
        ) {

            // Both branches are needed because holders are recycled. A row that showed a selected
            // item must hide the overlay again when it is rebound to an unselected one.
            if(searchItemMyContact.selected) {
                selectionForeground.setVisibility(View.VISIBLE)
            }else {
                selectionForeground.setVisibility(View.GONE)
            }
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(searchItemMyContact)
            }

            // Returning true marks the long press as consumed, so the normal click listener does
            // not also fire for it.
            itemView.setOnLongClickListener {

                onItemClickListener.onItemLongClick(searchItemMyContact)
                return@setOnLongClickListener true
            }

            nameText.setText(searchItemMyContact.user.name)
            phoneText.setText(searchItemMyContact.user.displayPhoneNumber)
            val options = DataHelper.glideOptions(R.drawable.avatar_contact)
            Glide.with(rootView.context)
                .load(searchItemMyContact.user.picture)
                .apply(options)
                .into(profileImage)
        }
    }

    //ViewHolder class for In chat list item
    class InChatViewHolder(val rootView: View) :
        SearchViewHolder(rootView) {
        val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        val selectionForeground: RelativeLayout = itemView.findViewById(R.id.selectionForeground)

        fun bind(
            searchItemInChat: SearchItemUI.InChatUserItem,
            onItemClickListener: OnItemClickListener
        ) {
            if(searchItemInChat.selected) {
                selectionForeground.setVisibility(View.VISIBLE)
            }else {
                selectionForeground.setVisibility(View.GONE)
            }
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(searchItemInChat)
            }
            itemView.setOnLongClickListener {

                onItemClickListener.onItemLongClick(searchItemInChat)

                return@setOnLongClickListener true
            }

            nameText.setText(searchItemInChat.user.name)
            // Joins groupNames with a comma and a space, so ["A", "B", "C"] becomes "A, B, C". An
            // empty list leaves the second text line blank.
            var name = ""
            for ((index, option) in searchItemInChat.groupNames.withIndex()) {
                if (index == 0) {
                    name += option
                }
                else {
                    name = name + ", " + option
                }
            }
            phoneText.setText(name)
            val options = DataHelper.glideOptions(R.drawable.avatar_contact)
            Glide.with(rootView.context)
                .load(searchItemInChat.user.picture)
                .apply(options)
                .into(profileImage)
        }
    }

    //ViewHolder class for Section list item
    class SectionViewHolder(val rootView: View) :
        SearchViewHolder(rootView) {
        val sectionText: TextView = rootView.findViewById(R.id.sectionText)

        fun bindSection(section: SearchItemUI.SectionItem) {
            sectionText.setText(section.title)
        }
    }

    /**
     * Gives all three holder kinds one shared type, so the adapter's generic holder parameter can
     * cover each of them.
     */
    open class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Supplied at construction. Both callbacks receive the bound SearchItem itself, not its
     * adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(searchItem: SearchItemUI)
        fun onItemLongClick(searchItem: SearchItemUI)
    }

    object SearchItemDiffCallback : DiffUtil.ItemCallback<SearchItemUI>() {
        /**
         * DiffUtil calls this first to pair old and new items. Only pairs it accepts are then
         * checked with areContentsTheSame, where the result of == decides whether the row is
         * rebound.
         */
        override fun areItemsTheSame(oldItem: SearchItemUI, newItem: SearchItemUI): Boolean {
            // Check if items are the same
            return oldItem.isContentSame(newItem)
        }

        override fun areContentsTheSame(oldItem: SearchItemUI, newItem: SearchItemUI): Boolean {
            // Compare the contents of the items to check if the content has changed
            return oldItem == newItem
        }
    }


    companion object {
        /**
         * These codes are returned by getItemViewType and read back in onCreateViewHolder. Their
         * only requirement is that they are distinct.
         */
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_MY_CONTACT = 2
        private const val VIEW_TYPE_IN_CHAT = 3

        private val logTag = "UserListAdapterTest"
    }

}
