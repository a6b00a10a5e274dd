/*
 * Shows paged, mixed search results (section headers, contacts, in-chat users, home-screen threads
 * and messages) in a RecyclerView. getItemViewType turns each item's uiType into a view-type
 * constant, onCreateViewHolder inflates the holder for that constant, and onBindViewHolder binds
 * BaseViewHolder subclasses through bind but HomeScreenThreadViewHolder through bindThread. Every
 * holder casts the SearchItem to the subclass its view type implies, so an item's uiType and its
 * actual subclass must agree or binding throws ClassCastException. Item taps are reported to the
 * one OnItemClickListener given at construction, and SearchItemDiffCallback drives the paging
 * diff.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.holders.HomeScreenThreadViewHolder
import app.prefs.DateUtils
import app.backup.DataHelper
import com.bumptech.glide.Glide
import com.ccp.comm.R
import androidx.paging.PagingDataAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import search.SearchItem
import search.SearchItemUIType
import java.util.Date

/**
 * The stored context is used only when binding HomeScreenThreadViewHolder; the other holders read
 * their context from itemView.
 */
class SearchedListPagingDataAdapter(
    private val context: Context,
    private val onItemClickListener: OnItemClickListener
) : PagingDataAdapter<SearchItem, RecyclerView.ViewHolder>(SearchItemDiffCallback) {

    companion object {
        /**
         * These codes only need to be distinct, because they are used just as keys between
         * getItemViewType and onCreateViewHolder.
         */
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_MY_CONTACT = 2
        const val VIEW_TYPE_IN_CHAT = 3
        const val VIEW_TYPE_HOME_THREAD = 4
        const val VIEW_TYPE_MESSAGE = 5
        const val TAG = "SearchedListPagingDataAdapter"
    }

    /**
     * A null item (getItem returns null for a placeholder) or any unlisted uiType falls to
     * VIEW_TYPE_HEADER, so it is later bound with a SectionItem cast.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)?.uiType) {
            SearchItemUIType.SearchItemUITypeMyContact -> VIEW_TYPE_MY_CONTACT
            SearchItemUIType.SearchItemUITypeInChat -> VIEW_TYPE_IN_CHAT
            SearchItemUIType.SearchItemUITypeHomeScreenThread -> VIEW_TYPE_HOME_THREAD
            SearchItemUIType.SearchItemUITypeMessages -> VIEW_TYPE_MESSAGE
            else -> VIEW_TYPE_HEADER
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The non-null assertion expects no placeholders at bind time; a null item at this
        // position throws NullPointerException here.
        val searchedConversationItem = getItem(position)!!

        // Only two holder families are handled; a holder matching neither branch is left unbound.
        when (holder) {
            is BaseViewHolder -> holder.bind(searchedConversationItem, onItemClickListener)
            is HomeScreenThreadViewHolder -> {
                val homeScreenThreadItem =
                    (searchedConversationItem as SearchItem.HomeScreenThreadItem)
                holder.bindThread(context, homeScreenThreadItem.homeScreenThread, false, true)
                // The listener is set again on every bind, so a recycled view reports the item it
                // now shows rather than an earlier one.
                holder.itemView.setOnClickListener { view ->
                    onItemClickListener.onItemClick(searchedConversationItem)
                }
            }
        }
    }

    /**
     * Each inflate passes attachToRoot as false, because the RecyclerView attaches the returned
     * view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_HEADER -> HeaderViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.search_item_header_layout, parent, false)
        )

        VIEW_TYPE_MY_CONTACT -> MyContactViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_searched_my_contacts, parent, false)
        )

        VIEW_TYPE_IN_CHAT -> InChatViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_searched_in_chats, parent, false)
        )

        // VIEW_TYPE_MESSAGE gets SearchedMessageViewHolder, while VIEW_TYPE_HOME_THREAD and any unknown
        // type fall to HomeScreenThreadViewHolder. Keep this mapping in step with getItemViewType,
        // because each holder's cast depends on it.
        VIEW_TYPE_MESSAGE -> SearchedMessageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_searched_item, parent, false)
        )

        else -> HomeScreenThreadViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.conversation_thread_item, parent, false)
        )
    }

    // Interface for item click/long press callbacks
    interface OnItemClickListener {
        /**
         * The contact, in-chat, message and home-thread holders call this with the bound item;
         * header rows set no click listener.
         */
        fun onItemClick(searchedConversationItem: SearchItem)
        fun onItemLongClick(searchedConversationItem: SearchItem)
    }

    // Base ViewHolder class with a common bind contract
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every holder except HomeScreenThreadViewHolder is bound through this method. Each
         * implementation casts the item to the subtype its view type implies.
         */
        abstract fun bind(
            searchedConversationItem: SearchItem, onItemClickListener: OnItemClickListener
        )
    }

    class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        private val headerText: AppCompatTextView = itemView.findViewById(R.id.headerText)

        override fun bind(
            searchedConversationItem: SearchItem,
            onItemClickListener: OnItemClickListener
        ) {
            // A header row gets no click listener, and because holders are pooled by view type, a
            // header view is only reused for another header.
            val header = searchedConversationItem as SearchItem.SectionItem
            headerText.text = header.title
        }
    }

    class MyContactViewHolder(view: View) : BaseViewHolder(view) {
        private val profileName: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val phoneNumber: AppCompatTextView = itemView.findViewById(R.id.tv_phoneNo)
        private val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        val divider: View = itemView.findViewById(R.id.divider)
        override fun bind(
            searchedConversationItem: SearchItem,
            onItemClickListener: OnItemClickListener
        ) {
            val contact = searchedConversationItem as SearchItem.ContactItem
            profileName.text = contact.user.name
            phoneNumber.text = contact.user.displayPhoneNumber
            // Visibility is set on each bind so the image shows whatever state the recycled view
            // carried before.
            profileImage.visibility = View.VISIBLE

            val options = DataHelper.glideOptions(R.drawable.ethmoji)

            // Glide ties the request to the view's context lifecycle, and loading into the same
            // ImageView cancels that view's earlier request, so a recycled row does not get a
            // stale picture.
            Glide.with(itemView.context).load(contact.user.picture).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().apply(options).into(profileImage)

            itemView.setOnClickListener { view ->
                onItemClickListener.onItemClick(searchedConversationItem)
            }
        }
    }

    class InChatViewHolder(view: View) : BaseViewHolder(view) {
        private val profileName: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val phoneNumber: AppCompatTextView = itemView.findViewById(R.id.tv_phoneNo)
        private val profileImage: AppCompatImageView = itemView.findViewById(R.id.profileImage)
        val divider: View = itemView.findViewById(R.id.divider)
        override fun bind(
            searchedConversationItem: SearchItem,
            onItemClickListener: OnItemClickListener
        ) {
            val user = searchedConversationItem as SearchItem.InChatUserItem
            profileName.text = user.user.name

            // Builds a comma-separated list by hand: ["Family", "Work"] gives "Family, Work", one
            // name gives it alone, and an empty list leaves the text empty.
            var groupNamesJoined = ""
            var first = true
            for (groupName in user.groupNames) {
                if (first) {
                    first = false
                } else {
                    groupNamesJoined += ", "
                }
                groupNamesJoined += groupName
            }
            // The group names are written into the view that other holders use for the phone
            // number.
            phoneNumber.text = groupNamesJoined

            profileImage.visibility = View.VISIBLE
            val options = DataHelper.glideOptions(R.drawable.ethmoji)

            // Same Glide chain as MyContactViewHolder, so the earlier request on this recycled
            // view is cancelled here too.
            Glide.with(itemView.context).load(user.user.picture).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop().apply(options).into(profileImage)

            itemView.setOnClickListener { view ->
                onItemClickListener.onItemClick(searchedConversationItem)
            }
        }
    }

    class SearchedMessageViewHolder(view: View) : BaseViewHolder(view) {
        private val profileName: AppCompatTextView = itemView.findViewById(R.id.profileNameTxt)
        private val messageText: AppCompatTextView =
            itemView.findViewById(R.id.searched_message_text)
        private val timeText: TextView = itemView.findViewById(R.id.currentTime)
        val divider: View = itemView.findViewById(R.id.divider)
        override fun bind(
            searchedConversationItem: SearchItem,
            onItemClickListener: OnItemClickListener
        ) {
            // The cast throws ClassCastException if a VIEW_TYPE_MESSAGE item is not a MessageItem.
            val messageItem = (searchedConversationItem as SearchItem.MessageItem).message
            profileName.text = messageItem.name
            messageText.text = messageItem.text

            // A time of zero or below counts as missing; a positive value is read as milliseconds
            // since the epoch by Date.
            if (messageItem.time > 0L) {
                timeText.text = DateUtils.getRelativeDayWithTime(
                    timeText.context, Date(messageItem.time), false
                )
            } else {
                // Clearing the text is needed because the holder may be recycled from a row that
                // showed a time.
                timeText.text = ""
            }

            // The listener captures the MessageItem wrapper, not the inner message, so the
            // callback gets the same SearchItem that was bound.
            itemView.setOnClickListener { view ->
                onItemClickListener.onItemClick(searchedConversationItem)
            }
        }
    }

    // DiffUtil callback for efficient list updates
    object SearchItemDiffCallback : DiffUtil.ItemCallback<SearchItem>() {
        /**
         * Identity is decided by SearchItem.isContentSame; DiffUtil checks areContentsTheSame only
         * for pairs this returns true for, and a false result is handled as a removal plus an
         * insertion.
         */
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return oldItem.isContentSame(newItem)
        }

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            // Uses equals on the two items, so a changed row is rebound only when equals reports a
            // difference.
            return oldItem == newItem
        }
    }
}
