/*
 * Shows paged search results as a list of four row kinds: section headings, contacts, users with
 * the groups they share, and group conversations. getItemViewType maps each item's uiType to a
 * view type. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * casts the item to the subclass that holder expects and binds it. Clicks and long clicks from
 * contact, in-chat and enabled group rows go to the shared OnItemClickListener, and ownerLinkId
 * lets each group holder decide whether the current user may send to that group.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import search.SearchItem as SearchItemUI
import search.SearchItemUIType

/**
 * ownerLinkId is read only when a group holder is created, so a holder built earlier keeps the
 * value it was given even if this var changes later.
 */
class SearchAdapter(
    var onItemClickListener: OnItemClickListener,
    var ownerLinkId: String,
) : PagingDataAdapter<SearchItemUI, SearchAdapter.SearchItemViewHolder>(DiffCallback) {

    companion object {
        const val LOG_TAG = "UserListAdapterTest"
        /**
         * getItemViewType produces these values and onCreateViewHolder consumes them, so the two
         * mappings must stay in step.
         */
        const val VIEW_TYPE_SECTION = 1
        const val VIEW_TYPE_MY_CONTACT = 2
        const val VIEW_TYPE_IN_CHAT = 3
        const val VIEW_TYPE_GROUP = 4
    }

    /**
     * Gives the adapter one holder type parameter that covers all four row holders; it adds
     * nothing of its own.
     */
    open class SearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class MyContactViewHolder(val view: View) : SearchItemViewHolder(view) {
        val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        val imageView: AppCompatImageView = itemView.findViewById(R.id.profileImage)

        fun bind(
            searchItemMyContact: SearchItemUI.ContactItem, onItemClickListener: OnItemClickListener
        ) {

            // Listeners are set again on every bind because a recycled view still carries the ones
            // from its previous item.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(searchItemMyContact)
            }
            itemView.setOnLongClickListener {
                onItemClickListener.onItemLongClick(searchItemMyContact)
                // Returning true marks the long press as consumed, so a plain click is not also
                // delivered for the same touch.
                return@setOnLongClickListener true
            }
            this.nameText.text = searchItemMyContact.user.name
            this.phoneText.text = searchItemMyContact.user.displayPhoneNumber
            val requestOptions = DataHelper.glideOptions(R.drawable.daraz_profile)
            Glide.with(view.context)
                .load(searchItemMyContact.user.picture)
                .apply(requestOptions)
                .into(imageView)
        }

    }

    class InChatViewHolder(val view: View) : SearchItemViewHolder(view) {
        private val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val groupNamesText: AppCompatTextView = itemView.findViewById(R.id.groupNameTextView)
        private val imageView: AppCompatImageView = itemView.findViewById(R.id.profileImage)

        @SuppressLint("SetTextI18n")
        fun bind(
            searchItemInChat: SearchItemUI.InChatUserItem, onItemClickListener: OnItemClickListener
        ) {
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(searchItemInChat)
            }
            itemView.setOnLongClickListener {
                onItemClickListener.onItemLongClick(searchItemInChat)
                return@setOnLongClickListener true
            }
            this.nameText.text = searchItemInChat.user.name
            var groupNames = ""
            var isFirst = true
            // Joins the names with ", " and no leading separator, so ["A", "B", "C"] gives "A, B,
            // C". A single name stays as it is, and an empty list leaves the text empty.
            for (groupName in searchItemInChat.groupNames) {
                if(isFirst)
                    isFirst = false
                else
                    groupNames += ", "
                groupNames += groupName
            }
            this.groupNamesText.text = groupNames
            val requestOptions = DataHelper.glideOptions(R.drawable.daraz_profile)
            Glide.with(view.context)
                .load(searchItemInChat.user.picture)
                .apply(requestOptions)
                .into(imageView)
        }

    }

    /**
     * Compares the stored ownerLinkId with the thread's owner and admin list to decide whether the
     * row is enabled.
     */
    class GroupViewHolder(val view: View, private val ownerLinkId: String) : SearchItemViewHolder(view) {
        private val nameText: AppCompatTextView = itemView.findViewById(R.id.threadNameTextView)
        private val subtitleText: AppCompatTextView =
            itemView.findViewById(R.id.threadSubtitleTextView)
        private val imageView: AppCompatImageView = itemView.findViewById(R.id.threadImageView)

        fun bind(
            searchItemGroup: SearchItemUI.ConversationItem,
            onItemClickListener: OnItemClickListener
        ) {

            // In a restricted group only the owner and the admins may send messages
            val enableGroupSend =
                searchItemGroup.thread.messageRestriction != "restricted" || searchItemGroup.thread.groupOwner == ownerLinkId || searchItemGroup.thread.groupAdmins.contains(ownerLinkId);
            // Example: with messageRestriction "restricted", owner "u1" and admins ["u2"], an
            // ownerLinkId of "u2" enables the row and "u3" disables it. Any other restriction
            // value enables the row for everyone.
            if (!enableGroupSend) {
                this.nameText.text = searchItemGroup.thread.name
                this.subtitleText.text =
                    view.context.getString(R.string.only_admins_can_send_messages)
                // Gray marks the row as unavailable; the enabled branch sets the normal color
                // again because holders are reused.
                nameText.setTextColor(Color.GRAY)
                itemView.isEnabled = false
            } else {
                // Set explicitly because a recycled holder may have been disabled while it showed
                // an earlier group.
                itemView.isEnabled = true
                itemView.setOnClickListener {
                    onItemClickListener.onItemClick(searchItemGroup)
                }
                itemView.setOnLongClickListener {
                    onItemClickListener.onItemLongClick(searchItemGroup)
                    return@setOnLongClickListener true
                }
                nameText.setTextColor(
                    ContextCompat.getColor(view.context, R.color.share_activity_conversation_text_color)
                )
                this.nameText.text = searchItemGroup.thread.name
                this.subtitleText.text = searchItemGroup.subTitle
            }
            // A thread with a null or empty groupId gets the single-profile drawable and any other
            // thread gets the group drawable, which is passed to DataHelper.glideOptions for the
            // image load.
            val defaultImageRes =
                if (searchItemGroup.thread.groupId.isNullOrEmpty()) R.drawable.daraz_profile else R.drawable.group_default_profile
            val requestOptions = DataHelper.glideOptions(defaultImageRes)
            Glide.with(view.context)
                .load(searchItemGroup.thread.picture)
                .apply(requestOptions)
                .into(imageView)
        }

    }

    class SectionViewHolder(val view: View) : SearchItemViewHolder(view) {
        val sectionText: TextView = view.findViewById(R.id.sectionText)

        fun bind(section: SearchItemUI.SectionItem) {
            this.sectionText.text = section.title
        }

    }

    /**
     * Receives the tapped item itself; section rows never call it.
     */
    interface OnItemClickListener {
        fun onItemClick(searchItem: SearchItemUI)
        fun onItemLongClick(searchItem: SearchItemUI)
    }

    /**
     * Item identity is decided by the items' own isContentSame, and content equality uses == on
     * the item classes.
     */
    object DiffCallback : DiffUtil.ItemCallback<SearchItemUI>() {
        override fun areItemsTheSame(oldItem: SearchItemUI, newItem: SearchItemUI): Boolean {
            return oldItem.isContentSame(newItem)
        }

        override fun areContentsTheSame(oldItem: SearchItemUI, newItem: SearchItemUI): Boolean {
            return oldItem == newItem
        }
    }


    /**
     * Dispatches on the holder's class. Each cast holds only while getItemViewType's uiType
     * mapping matches the item subclass that carries that uiType.
     */
    override fun onBindViewHolder(holder: SearchItemViewHolder, position: Int) {

        if (holder is MyContactViewHolder) {
            holder.bind(
                getItem(position) as SearchItemUI.ContactItem,
                onItemClickListener
            )
        } else if (holder is InChatViewHolder) {
            holder.bind(
                getItem(position) as SearchItemUI.InChatUserItem,
                onItemClickListener
            )
        } else if (holder is GroupViewHolder) {
            holder.bind(
                getItem(position) as SearchItemUI.ConversationItem,
                onItemClickListener
            )
        } else if (holder is SectionViewHolder) {
            holder.bind(
                getItem(position) as SearchItemUI.SectionItem
            )
        }
    }

    /**
     * Any view type other than the three listed, including VIEW_TYPE_SECTION, gets the section
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchItemViewHolder {
        return when (viewType) {
            VIEW_TYPE_MY_CONTACT -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_share_my_contact, parent, false)
                MyContactViewHolder(itemView)
            }

            VIEW_TYPE_IN_CHAT -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_share_in_chat, parent, false)
                InChatViewHolder(itemView)
            }

            VIEW_TYPE_GROUP -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_share_group, parent, false)
                GroupViewHolder(itemView, ownerLinkId)
            }

            else -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_share_section, parent, false)
                SectionViewHolder(itemView)
            }
        }
    }

    /**
     * Scans the items loaded in the current snapshot, sets selected on the first one equal to
     * user, redraws that position and stops. If nothing matches, nothing changes.
     */
    fun updateUserSelection(user: User, isSelected: Boolean) {
        val users = snapshot().items
        for (i in users.indices) {
            if (users[i].equals(user)) {
                users[i].selected = isSelected
                notifyItemChanged(i)
                return
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item, which paging returns for a placeholder position that is not yet loaded, or
        // any unlisted uiType falls through to the section type.
        return when (item?.uiType) {
            SearchItemUIType.SearchItemUITypeMyContact -> {
                VIEW_TYPE_MY_CONTACT
            }

            SearchItemUIType.SearchItemUITypeInChat -> {
                VIEW_TYPE_IN_CHAT
            }

            SearchItemUIType.SearchItemUITypeGroup -> {
                VIEW_TYPE_GROUP
            }

            else -> {
                VIEW_TYPE_SECTION
            }
        }
    }
}
