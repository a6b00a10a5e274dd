/*
 * Shows a paged list of search results to pick forward targets from: section headers, contacts,
 * users found in chats and group conversations. getItemViewType maps each item's uiType to a
 * view-type constant, onCreateViewHolder inflates the row layout for that constant, and
 * onBindViewHolder casts the item to the subclass that holder expects and fills the row. Taps and
 * long taps go to the OnItemClickListener given to the constructor, and ownerLinkId is handed to
 * group rows, which compare it with the group's owner and admins. updateItemSelection changes the
 * selected flag of a loaded item in place and redraws that row.
 */
package app.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import search.SearchItem
import search.SearchItemUIType

class ForwardListAdapter (
    private val onItemClickListener: OnItemClickListener,
    private val ownerLinkId: String
) : PagingDataAdapter<SearchItem, ForwardListAdapter.ItemViewHolder>(DiffCallback) {

    /**
     * VIEW_TYPE_SECTION also serves as the fallback type for any uiType not listed in
     * getItemViewType.
     */
    companion object {
        const val TAG = "UserListAdapterTest"
        const val VIEW_TYPE_SECTION = 1
        const val VIEW_TYPE_CONTACT = 2
        const val VIEW_TYPE_IN_CHAT = 3
        const val VIEW_TYPE_GROUP = 4
    }

    /**
     * The casts rely on getItemViewType and onCreateViewHolder agreeing, so each holder class only
     * receives items whose uiType mapped to its view type; a uiType that does not match the item's
     * SearchItem subclass would fail here.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (holder) {
            is GroupViewHolder -> holder.bind(getItem(position) as SearchItem.ConversationItem, onItemClickListener)
            is ContactViewHolder -> holder.bind(getItem(position) as SearchItem.ContactItem, onItemClickListener)
            is SectionViewHolder -> holder.bind(getItem(position) as SearchItem.SectionItem)
            is InChatViewHolder -> holder.bind(getItem(position) as SearchItem.InChatUserItem, onItemClickListener)
        }
    }

    /**
     * Only GroupViewHolder receives ownerLinkId, and every view type besides contact, in-chat and
     * group gets the section layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTACT ->
                ContactViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forward_my_contact, parent, false))

            VIEW_TYPE_IN_CHAT ->
                InChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forward_in_chat, parent, false))

            VIEW_TYPE_GROUP ->
                GroupViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forward_group, parent, false), ownerLinkId)

            else -> SectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forward_section, parent, false))
        }
    }

    /**
     * Searches only the loaded items of the current snapshot and stops at the first one whose
     * equals accepts the User, so a later duplicate keeps its old flag; with no match nothing
     * changes. The item is changed in place rather than through new paged data, and
     * notifyItemChanged makes the adapter rebind that row, e.g. a match at index 1 redraws the
     * second row.
     */
    fun updateItemSelection(user: User, selected: Boolean) {
        snapshot().items.forEachIndexed { index, item ->
            if (item.equals(user)) {
                item.selected = selected
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * A position whose item is not loaded yet yields a null uiType and so falls to the section
     * type.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)?.uiType) {
        SearchItemUIType.SearchItemUITypeMyContact -> VIEW_TYPE_CONTACT
        SearchItemUIType.SearchItemUITypeInChat -> VIEW_TYPE_IN_CHAT
        SearchItemUIType.SearchItemUITypeGroup -> VIEW_TYPE_GROUP
        else -> VIEW_TYPE_SECTION
    }
    
    /**
     * Common base so the adapter can be typed on one holder class while creating four kinds of
     * row.
     */
    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SectionViewHolder(view: View) : ItemViewHolder(view) {
        val sectionText: TextView = view.findViewById(R.id.sectionText)
        fun bind(section: SearchItem.SectionItem) {
            sectionText.text = section.title
        }
    }

    /**
     * The only holder declared inner, so it keeps a reference to the enclosing adapter.
     */
    inner class ContactViewHolder(view: View) : ItemViewHolder(view) {
        private val rootView = view
        val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        val imageView: AppCompatImageView = itemView.findViewById(R.id.profileImage)

        fun bind(
            searchItemMyContact: SearchItem.ContactItem,
            onItemClickListener: OnItemClickListener
        ) {
            // Listeners are set again on every bind so a recycled row reports the item it shows
            // now, not one it showed before.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(searchItemMyContact)
            }
            itemView.setOnLongClickListener {
                onItemClickListener.onItemLongClick(searchItemMyContact)
                // Returning true consumes the long press so it is not also handled as a normal
                // click.
                return@setOnLongClickListener true
            }
            nameText.text = searchItemMyContact.user.name
            phoneText.text = searchItemMyContact.user.displayPhoneNumber
            // The default person icon is passed to the shared Glide options for this image load.
            val options = DataHelper.glideOptions(R.drawable.default_person_icon)
            Glide.with(rootView.context).load(searchItemMyContact.user.picture).apply(options).into(imageView)
        }
    }

    class InChatViewHolder(view: View) : ItemViewHolder(view) {
        private val rootView = view
        private val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val membersText: AppCompatTextView = itemView.findViewById(R.id.groupNameTextView)
        private val imageView: AppCompatImageView = itemView.findViewById(R.id.profileImage)

        fun bind(searchItemInChat: SearchItem.InChatUserItem, onItemClickListener: OnItemClickListener) {
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(searchItemInChat)
            }
            itemView.setOnLongClickListener {
                onItemClickListener.onItemLongClick(searchItemInChat)
                return@setOnLongClickListener true
            }
            nameText.text = searchItemInChat.user.name
            // Group names are joined with a comma and a space, e.g. ["A", "B"] becomes "A, B", and
            // an empty list leaves the text empty.
            val groupNamesText = searchItemInChat.groupNames.joinToString (", ") { it }
            membersText.text = groupNamesText
            val options = DataHelper.glideOptions(R.drawable.default_person_icon)
            Glide.with(rootView.context).load(searchItemInChat.user.picture).apply(options).into(imageView)
        }
    }

    class GroupViewHolder(view: View, private val ownerLinkId: String?) : ItemViewHolder(view) {
        private val rootView = view
        private val nameText: AppCompatTextView = itemView.findViewById(R.id.threadNameTextView)
        private val subtitleText: AppCompatTextView =
            itemView.findViewById(R.id.threadSubtitleTextView)
        private val imageView: AppCompatImageView = itemView.findViewById(R.id.threadImageView)

        fun bind(searchItemGroup: SearchItem.ConversationItem, onItemClickListener: OnItemClickListener) {
            // In restricted groups only the owner and the admins may send, so the row is disabled for others
            if (
                searchItemGroup.thread.messageRestriction == "restricted"
                        &&
                        searchItemGroup.thread.groupOwner != ownerLinkId &&
                        !searchItemGroup.thread.groupAdmins.contains(ownerLinkId)
            ) {
                // E.g. a thread with messageRestriction "restricted" whose groupOwner differs from
                // ownerLinkId and whose groupAdmins lack it shows its name in grey, with the
                // admins-only notice in place of the subtitle, and no click listeners are set
                // here.
                nameText.text = searchItemGroup.thread.name
                subtitleText.text = rootView.context.getString(R.string.only_admins_can_send_messages)
                itemView.setEnabled(false)
                nameText.setTextColor(Color.GRAY)
            } else {
                // Enabling and the colour reset below are needed because a recycled row may have
                // been greyed and disabled for a restricted group.
                itemView.setEnabled(true)
                itemView.setOnClickListener {
                    onItemClickListener.onItemClick(searchItemGroup)
                }
                itemView.setOnLongClickListener {
                    onItemClickListener.onItemLongClick(searchItemGroup)
                    return@setOnLongClickListener true
                }
                nameText.setTextColor(ContextCompat.getColor(rootView.context, R.color.share_activity_conversation_text_color))
                nameText.text = searchItemGroup.thread.name
                subtitleText.text = searchItemGroup.subTitle

            }

            // A thread whose groupId is null or empty gets the person placeholder; any other gets
            // the circle background.
            val icon = if (searchItemGroup.thread.groupId.isNullOrEmpty()) R.drawable.default_person_icon else R.drawable.default_circle_bg

            val options = DataHelper.glideOptions(icon)
            Glide.with(rootView.context).load(searchItemGroup.thread.picture).apply(options).into(imageView)
        }
    }

    /**
     * DiffUtil calls areContentsTheSame only for pairs that areItemsTheSame accepted; here
     * identity comes from isContentSame and content from the items' equality.
     */
    object DiffCallback : DiffUtil.ItemCallback<SearchItem>() {
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return oldItem.isContentSame(newItem)
        }

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Each row passes back the SearchItem it was bound to, for both short and long taps.
     */
    interface OnItemClickListener {
        fun onItemClick(searchItem: SearchItem)
        fun onItemLongClick(searchItem: SearchItem)
    }
}
