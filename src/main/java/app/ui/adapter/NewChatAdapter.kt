/*
 * Shows a mixed list of search results in a RecyclerView: section headers, a not-found message,
 * contacts, groups, in-chat contacts and users outside the chat. An AsyncListDiffer holds the
 * list. Callers hand a whole list to submitList, and the differ compares it with the previous one
 * using DiffCallback and reports which rows changed. getItemViewType turns each item's type enum
 * into an integer, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the item to the class that holder expects and binds it. Taps and buttons
 * in the rows are forwarded to the ContactActions given to the constructor, and updateInviteState
 * edits items in the current list in place and asks for a partial rebind.
 */
package app.ui.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import app.ui.ContactActions
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ccp.comm.R
import com.selmetro.signalmessenger.database.entities.User
import app.homescreen.InviteState
import app.homescreen.GroupThreadItem as NewChatGroup
import app.homescreen.InCommChatGroupItem as NewChatInChat
import app.homescreen.InCommChatContactItem as NewChatInContact
import app.homescreen.NewChatItemType
import app.homescreen.NotFoundItem as NewChatNotFoundInType
import app.homescreen.NotInCommChatItem as NewChatNotInCommChat
import app.homescreen.SectionItem as NewChatSection
import app.homescreen.SearchItem

/**
 * Receives every row interaction; the same instance is passed into each holder's bind.
 */
class NewChatAdapter(val onItemClickListener: ContactActions) :
    RecyclerView.Adapter<NewChatAdapter.ItemViewHolder>() {

    /**
     * View type integers. TYPE_SECTION is also the fallback for any item type getItemViewType does
     * not list and for any viewType onCreateViewHolder does not match.
     */
    companion object {
        private val TYPE_SECTION = 1
        private val TYPE_NOT_FOUND = 2
        private val TYPE_CONTACT = 3
        private val TYPE_GROUP = 4
        private val TYPE_IN_CHAT = 5
        private val TYPE_NOT_IN_CHAT = 6
    }

    private val diffCallback = DiffCallback()
    /**
     * Holds the displayed list. Its currentList is read-only, so every read in this adapter goes
     * through it and replacements go through submitList; the differ computes the diff off the main
     * thread and dispatches the resulting changes to this adapter.
     */
    private val differ = AsyncListDiffer(this, diffCallback)

    override fun getItemCount() = differ.currentList.size

    /**
     * For example, an item whose type is GROUP yields 4, which onCreateViewHolder turns into a
     * GroupViewHolder; SECTION and any unlisted type yield 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (differ.currentList[position].type) {
            NewChatItemType.NOT_FOUND -> TYPE_NOT_FOUND
            NewChatItemType.IN_COMM_CHAT_CONTACT -> TYPE_CONTACT
            NewChatItemType.GROUP -> TYPE_GROUP
            NewChatItemType.IN_COMM_CHAT_CHAT -> TYPE_IN_CHAT
            NewChatItemType.NOT_IN_COMM_CHAT -> TYPE_NOT_IN_CHAT
            else -> TYPE_SECTION
        }
    }

    fun clear() {
        // the differ's current list is read-only, so clear it through the differ
        differ.submitList(null)
    }

    /**
     * Returns null when the list is empty or the position is negative, and the item at that
     * position otherwise.
     */
    fun getItem(position: Int): SearchItem? {
        val searchItemList = differ.currentList
        return if (searchItemList.size > 0 && position >= 0) {
            searchItemList[position]
        } else null
    }

    /**
     * Common base so one adapter type can hold all six holder classes; onBindViewHolder tells them
     * apart by their runtime class.
     */
    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Views are looked up once when the holder is created and reused each time the row is recycled
     * and rebound.
     */
    class ContactViewHolder(private val view: View) : ItemViewHolder(view) {

        private val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        private val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        private val selectionForeground: RelativeLayout =
            itemView.findViewById(R.id.selectionForeground)
        private val adminText: TextView = itemView.findViewById(R.id.tvAdmin)
        private val divider: View = itemView.findViewById<View>(R.id.divider)

        private val audioCallButton: View = itemView.findViewById(R.id.audioCallBtn)
        private val videoCallButton: View = itemView.findViewById(R.id.videoCallBtn)

        fun bind(
            searchedContact: NewChatInContact,
            isLast: Boolean,
            onItemClickListener: ContactActions
        ) {
            // The flag is true for every row except the final one. So a divider shows below each
            // row, and the final row's divider is made INVISIBLE, which keeps its space.
            divider.visibility = if (isLast) View.VISIBLE else View.INVISIBLE

            // Listeners are set on every bind so that a recycled row reports the item it currently
            // shows, not one from an earlier binding.
            itemView.setOnClickListener {
                onItemClickListener.onContactSelected(searchedContact)
            }

            itemView.setOnLongClickListener {
                onItemClickListener.onContactBlocked(searchedContact)
                return@setOnLongClickListener true
            }

            // The call buttons pass the user and a boolean to setContactMuted: false from the
            // audio button, true from the video button.
            audioCallButton.setOnClickListener {
                onItemClickListener.setContactMuted(searchedContact.user, false)
            }

            videoCallButton.setOnClickListener {
                onItemClickListener.setContactMuted(searchedContact.user, true)
            }

            nameText.text = searchedContact.user.name
            phoneText.text = searchedContact.user.displayPhoneNumber

            // Visibility is set explicitly on each bind: the admin label is hidden and both call
            // buttons are shown.
            adminText.visibility = View.GONE
            val options: RequestOptions = DataHelper.glideOptions(R.drawable.ic_day)

            audioCallButton.visibility = View.VISIBLE
            videoCallButton.visibility = View.VISIBLE

            Glide.with(view.context).load(searchedContact.user.picture).apply(options)
                .into(profileImage)
            // Set both ways because a recycled row may still carry the selected overlay of another
            // user.
            if (searchedContact.user.selected) {
                selectionForeground.visibility = View.VISIBLE
            } else {
                selectionForeground.visibility = View.GONE
            }
        }
    }

    /**
     * Group rows have no divider or position flag; onBindViewHolder passes only the item and the
     * listener.
     */
    class GroupViewHolder(private val view: View) : ItemViewHolder(view) {

        private val nameText: AppCompatTextView = itemView.findViewById(R.id.tv_groupName)
        private val detailsText: AppCompatTextView = itemView.findViewById(R.id.tv_groupDetails)
        private val photoImage: AppCompatImageView = itemView.findViewById(R.id.aiv_groupPhoto)

        fun bind(
            searchedGroup: NewChatGroup,
            onItemClickListener: ContactActions
        ) {

            nameText.text = searchedGroup.conversationThreadInfo.name
            detailsText.text = searchedGroup.description

            val options: RequestOptions = DataHelper.glideOptions(R.drawable.ic_group_placeholder)

            // Loads the group picture into the row with options built from the group placeholder
            // drawable.
            Glide.with(view.context).load(searchedGroup.conversationThreadInfo.picture)
                .apply(options)
                .into(photoImage)

            itemView.setOnClickListener {
                onItemClickListener.onContactSelected(searchedGroup)
            }

            itemView.setOnLongClickListener {
                onItemClickListener.onContactBlocked(searchedGroup)
                return@setOnLongClickListener true
            }
        }
    }

    /**
     * Uses the same layout and wiring as ContactViewHolder, except that the second line lists the
     * user's group names instead of a phone number.
     */
    class InChatViewHolder(private val view: View) : ItemViewHolder(view) {

        private val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        private val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        private val selectionForeground: RelativeLayout =
            itemView.findViewById(R.id.selectionForeground)
        private val adminText: TextView = itemView.findViewById(R.id.tvAdmin)
        private val divider: View = itemView.findViewById<View>(R.id.divider)

        private val audioCallButton: View = itemView.findViewById(R.id.audioCallBtn)
        private val videoCallButton: View = itemView.findViewById(R.id.videoCallBtn)

        fun bind(
            searchedContact: NewChatInChat,
            isLast: Boolean,
            onItemClickListener: ContactActions
        ) {
            divider.visibility = if (isLast) View.VISIBLE else View.INVISIBLE

            itemView.setOnClickListener {
                onItemClickListener.onContactSelected(searchedContact)
            }

            itemView.setOnLongClickListener {
                onItemClickListener.onContactBlocked(searchedContact)
                return@setOnLongClickListener true
            }

            audioCallButton.setOnClickListener {
                onItemClickListener.setContactMuted(searchedContact.user, false)
            }

            videoCallButton.setOnClickListener {
                onItemClickListener.setContactMuted(searchedContact.user, true)
            }

            nameText.text = searchedContact.user.name

            // Joins the group names with ", " between them. ["Team", "Family"] gives "Team,
            // Family", a single name gives that name alone, and an empty list gives an empty line.
            var buff: String = ""
            var isFirst: Boolean = true
            for (grp in searchedContact.groupNames) {
                if (isFirst) {
                    isFirst = false
                }
                else buff += ", "
                buff += grp
            }
            phoneText.text = buff

            adminText.visibility = View.GONE
            val options: RequestOptions = DataHelper.glideOptions(R.drawable.ic_day)

            audioCallButton.visibility = View.VISIBLE
            videoCallButton.visibility = View.VISIBLE

            Glide.with(view.context).load(searchedContact.user.picture).apply(options)
                .into(profileImage)
            if (searchedContact.user.selected) {
                selectionForeground.visibility = View.VISIBLE
            } else {
                selectionForeground.visibility = View.GONE
            }
        }
    }

    /**
     * Rows for users outside the chat have no whole-row tap, only a long press and an invite
     * control whose visibility follows inviteState.
     */
    class NotInCommChatViewHolder(private val view: View) : ItemViewHolder(view) {

        private val nameText: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val phoneText: AppCompatTextView = itemView.findViewById(R.id.phoneNumberTxt)
        private val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        private val selectionForeground: RelativeLayout =
            itemView.findViewById(R.id.selectionForeground)
        private val divider: View = itemView.findViewById<View>(R.id.divider)
        private val inviteLayout: View = itemView.findViewById(R.id.ll_invite)
        private val invitingText: TextView = itemView.findViewById(R.id.tv_inviting)
        private val invitedText: TextView = itemView.findViewById(R.id.tv_invited)

        fun bind(searchedContactNewChatNotInCommChat: NewChatNotInCommChat,
                 isLast: Boolean,
                 onItemClickListener: ContactActions
        ) {
            divider.visibility = if (isLast) View.VISIBLE else View.INVISIBLE

            nameText.text = searchedContactNewChatNotInCommChat.user.name
            phoneText.text = searchedContactNewChatNotInCommChat.user.displayPhoneNumber

            // The selection overlay is hidden in these rows whatever the user's selected flag is.
            selectionForeground.visibility = View.GONE

            itemView.setOnLongClickListener {
                onItemClickListener.onContactBlocked(searchedContactNewChatNotInCommChat)
                return@setOnLongClickListener true
            }

            // A tap on the invite area goes to onContactUnblocked with the item.
            inviteLayout.setOnClickListener {
                onItemClickListener.onContactUnblocked(searchedContactNewChatNotInCommChat)
            }

            // All three invite views are hidden first so that a recycled row never keeps a view
            // from its previous state, and the when then shows at most one. For example, INVITING
            // shows only the inviting text and leaves the invite area hidden, so it cannot be
            // tapped in that state.
            inviteLayout.visibility = View.GONE
            invitedText.visibility = View.GONE
            invitingText.visibility = View.GONE
            when (searchedContactNewChatNotInCommChat.inviteState) {
                InviteState.NOT_INVITED -> inviteLayout.visibility = View.VISIBLE
                InviteState.INVITING -> invitingText.visibility = View.VISIBLE
                InviteState.INVITED -> invitedText.visibility = View.VISIBLE
                else -> {} // any other state keeps all three hidden
            }

        }
    }

    class NotFoundViewHolder(private val view: View) : ItemViewHolder(view) {
        /**
         * The only view in this row; bind fills it with the item's message text.
         */
        private val messageText: AppCompatTextView = itemView.findViewById(R.id.tv_msg)

        fun bind(
            searchedContact: NewChatNotFoundInType,
            isLast: Boolean,
            onItemClickListener: ContactActions
        ) {
            messageText.text = searchedContact.message
        }
    }


    class SectionViewHolder(private val view: View) : ItemViewHolder(view) {
        private val sectionNameText: TextView = itemView.findViewById(R.id.tv_sectionName)
        private val resultCountText: TextView = itemView.findViewById(R.id.tv_sectionResultCount)

        /**
         * The description line is hidden when sectionDesc is null or empty, and shown with that
         * text otherwise; TextUtils.isEmpty treats null and "" alike.
         */
        fun bind(section: NewChatSection) {
            sectionNameText.text = section.sectionName

            if (TextUtils.isEmpty(section.sectionDesc)) {
                resultCountText.visibility = View.GONE
            } else {
                resultCountText.text = section.sectionDesc
                resultCountText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The holder's class, fixed by onCreateViewHolder from the view type, decides which item class
     * the current entry is cast to. getItemViewType and onCreateViewHolder map each listed type
     * enum to one holder class. The position flag is true for all positions but the last: with 5
     * items, positions 0 to 3 get true and position 4 gets false.
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        when (holder) {
            is NotFoundViewHolder -> {
                (differ.currentList[position] as NewChatNotFoundInType).also {
                    holder.bind(it, position < itemCount - 1, onItemClickListener)
                }
            }
            is ContactViewHolder -> {
                (differ.currentList[position] as NewChatInContact).also {
                    holder.bind(it, position < itemCount - 1, onItemClickListener)
                }
            }
            is GroupViewHolder -> {
               (differ.currentList[position] as NewChatGroup).also {
                   holder.bind(it, onItemClickListener)
               }
            }
            is InChatViewHolder -> {
               (differ.currentList[position] as NewChatInChat).also {
                   holder.bind(it, position < itemCount - 1, onItemClickListener)
               }
            }
            is NotInCommChatViewHolder -> {
                (differ.currentList[position] as NewChatNotInCommChat).also {
                    holder.bind(it, position < itemCount - 1, onItemClickListener)
                }
            }
            is SectionViewHolder -> {
                (differ.currentList[position] as NewChatSection).also {
                    holder.bind(it)
                }
            }
        }
    }

    /**
     * Contact and in-chat rows share user_list_item but keep separate view types. As a result, the
     * RecyclerView pool never hands a ContactViewHolder to an in-chat item, or the reverse.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return when (viewType) {
            TYPE_NOT_FOUND -> {
                NotFoundViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_new_message_contact_search_not_found,
                        parent,
                        false
                    )
                )
            }
            TYPE_CONTACT -> {
                ContactViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.user_list_item, parent, false)
                )
            }
            TYPE_GROUP -> {
                GroupViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_searched_group_thread, parent, false)
                )
            }
            TYPE_IN_CHAT -> {
                InChatViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.user_list_item, parent, false)
                )
            }
            TYPE_NOT_IN_CHAT -> {
                NotInCommChatViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_user_not_in_contact, parent, false)
                )
            }
            else -> {
                SectionViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_new_message_contact_search_section,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Tells the differ which old and new items are the same entry, and whether a kept entry needs
     * rebinding.
     */
    class DiffCallback : DiffUtil.ItemCallback<SearchItem>() {

        /**
         * Items of different types are never the same entry. Within a type, sections match on name
         * and description, groups on thread id, and user rows on user id. Items of any other
         * class, such as not-found rows, fall through to false and are replaced rather than
         * matched.
         */
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            if (oldItem.type != newItem.type) {
                return false
            }

            when(oldItem) {
                is NewChatSection -> {
                    return oldItem.sectionName == (newItem as NewChatSection).sectionName
                            && oldItem.sectionDesc == newItem.sectionDesc
                }
                is NewChatGroup -> {
                    return oldItem.conversationThreadInfo.id == (newItem as NewChatGroup).conversationThreadInfo.id
                }
                is NewChatInChat -> {
                    return oldItem.user.id == (newItem as NewChatInChat).user.id
                }
                is NewChatInContact -> {
                    return oldItem.user.id == (newItem as NewChatInContact).user.id
                }
                is NewChatNotInCommChat -> {
                    return oldItem.user.id == (newItem as NewChatNotInCommChat).user.id
                }
            }

            return false
        }

        /**
         * Contents count as changed only for users outside the chat whose modifiedAt differs. For
         * example, the same user id with modifiedAt 100 and then 120 is rebound. Any other pair
         * that passed areItemsTheSame is treated as unchanged and keeps its bound view.
         */
        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            if (oldItem.type == newItem.type && oldItem.type == NewChatItemType.NOT_IN_COMM_CHAT) {
                if ((oldItem as NewChatNotInCommChat).user.modifiedAt != (newItem as NewChatNotInCommChat).user.modifiedAt) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Replaces the displayed list; the differ runs the optional runnable once the new list has
     * been committed.
     */
    fun submitList(searchedContact: List<SearchItem>, runnable: Runnable? = null) {
        differ.submitList(searchedContact, runnable)
    }

    /**
     * Finds not-in-chat rows whose user id equals the given user's id and sets their inviteState
     * on the object held in the current list. It then calls notifyItemChanged with the user as
     * payload so the row is rebound.
     */
    fun updateInviteState(user: User, inviteState: InviteState) {
        val currentList = differ.currentList
        var adapterPosition = 0
        for (listItem in currentList) {
            if (listItem is NewChatNotInCommChat && listItem.user.id == user.id) {
                listItem.inviteState = inviteState
                notifyItemChanged(adapterPosition, listItem.user)
            } else {
                adapterPosition++
            }
        }
    }

}
