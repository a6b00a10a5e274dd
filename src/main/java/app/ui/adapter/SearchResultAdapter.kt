/*
 * Shows search results in a RecyclerView as four kinds of rows: contacts, messages, section
 * headers and conversation threads. Each SearchedConversationItem's itemType picks the row kind.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it either through
 * the shared bind of SearchBaseViewHolder or through HomeScreenThreadViewHolder.bindThread. The
 * items list is the only source for count, type and binding, so callers fill it with addItems or
 * empty it with clear and then refresh the RecyclerView. Taps on contact, message and thread rows
 * hand the item to the OnItemClickListener passed in.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.DataHelper
import app.chat.holders.HomeScreenThreadViewHolder
import app.homescreen.SearchedConversationItem
import app.prefs.DateUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.ccp.comm.R
import java.util.Date

class SearchResultAdapter(
    val context: Context,
    val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order: RecyclerView position n shows items[n].
     */
    val items: MutableList<SearchedConversationItem> = ArrayList()
    val helper: ConversationListAdapter = ConversationListAdapter(context)
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view type is the item's own itemType, so an item with itemType 3 becomes a message row
     * and one with 4 a header. Any value other than 2, 3 or 4 falls through to the thread row in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType
    }

    /**
     * Appends after the existing rows. Like clear, it does not notify the RecyclerView, so the
     * caller must call a notify method afterwards for the list to redraw. The argument must not be
     * null.
     */
    fun addItems(items: List<SearchedConversationItem>?) {
        this.items.addAll(items!!)
    }

    fun clear() {
        items.clear()
    }

    /**
     * Contact, message and header holders bind themselves. A thread row needs the item's
     * searchedThread to be non-null, and its click listener is set again on each bind so a
     * recycled row reports the item it now shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is SearchBaseViewHolder) {
            val searchBaseViewHolder = holder
            searchBaseViewHolder.bind(item, onItemClickListener)
        } else if (holder is HomeScreenThreadViewHolder) {
            holder.bindThread(context, item.searchedThread!!, false, true)
            holder.itemView.setOnClickListener { v: View? -> onItemClickListener.onItemClick(item) }
        }
    }

    /**
     * CONTACT and MESSAGE share one layout and holder, which tells them apart at bind time by
     * itemType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        return when (viewType) {
            CONTACT, MESSAGE -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_searched_item, parent, false)
                SearchedItemViewHolder(itemView)
            }

            HEADER -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.search_item_header_layout, parent, false)
                HeaderViewHolder(itemView)
            }

            else -> {
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.conversation_thread_item, parent, false)
                HomeScreenThreadViewHolder(itemView)
            }
        }
    }

    /**
     * Receives the item behind a tapped row. Header rows never set a listener.
     */
    interface OnItemClickListener {
        fun onItemClick(item: SearchedConversationItem)
        fun onItemLongClick(item: SearchedConversationItem)
    }

    class SearchedItemViewHolder(itemView: View) :
        SearchBaseViewHolder(itemView) {
        val nameView: AppCompatTextView
        val messageView: AppCompatTextView
        val imageView: AppCompatImageView
        val timeView: TextView
        val dividerView: View

        init {
            nameView = itemView.findViewById(R.id.profileNameTxt)
            messageView = itemView.findViewById(R.id.searched_message_text)
            imageView = itemView.findViewById(R.id.profileImage)
            timeView = itemView.findViewById(R.id.currentTime)
            dividerView = itemView.findViewById(R.id.divider)
        }

        override fun bind(item: SearchedConversationItem, onItemClickListener: OnItemClickListener) {
            val type = item.itemType
            if (type == MESSAGE) {
                //messages
                // In a chat's search each result names the one who wrote it (the chat's name is the screen's).
                nameView.text = item.searchedMessage?.receiver
                messageView.text = item.searchedMessage?.text
                // A missing or non-positive timestamp leaves the time blank. For example, a null
                // timestamp becomes 0L, fails the greater-than-zero test and sets an empty string.
                if ((item.searchedMessage?.timestamp ?: 0L) > 0L) {
                    timeView.text = DateUtils.getRelativeDayWithTime(
                        timeView.context,
                        Date(item.searchedMessage?.timestamp ?: 0L),
                        false
                    )
                } else {
                    // Holders are reused, so without this the row would keep an earlier row's
                    // time.
                    timeView.text = ""
                }
            } else if (type == CONTACT) {
                //contact
                nameView.text = item.searchedContact?.user?.name
                // A null phone number shows as empty text instead of leaving the previous row's
                // text in place.
                messageView.text =
                    if (item.searchedContact?.user?.displayPhoneNumber == null) "" else item.searchedContact?.user?.displayPhoneNumber
                imageView.visibility = View.VISIBLE
                val profileBitmapOptions = DataHelper.glideOptions(R.drawable.avatar_placeholder)
                // Loading into the same view replaces any earlier Glide request for it, so a
                // recycled row does not end up with an old picture.
                Glide.with(itemView.context)
                    .load(item.searchedContact?.user?.picture)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .circleCrop()
                    .apply(profileBitmapOptions)
                    .into(imageView)
            }
            // Set on every bind for both row kinds, so a tap reports the item currently shown.
            itemView.setOnClickListener { v: View? -> onItemClickListener.onItemClick(item) }
        }
    }

    class HeaderViewHolder(itemView: View) :
        SearchBaseViewHolder(itemView) {
        val headerTextView: AppCompatTextView
        override fun bind(item: SearchedConversationItem, onItemClickListener: OnItemClickListener) {
            headerTextView.text = item.headerText
        }

        init {
            headerTextView = itemView.findViewById(R.id.headerText)
        }
    }

    /**
     * Shared base type lets onBindViewHolder call bind on contact, message and header rows alike.
     * Thread rows use HomeScreenThreadViewHolder instead.
     */
    abstract class SearchBaseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(
            item: SearchedConversationItem,
            onItemClickListener: OnItemClickListener
        )
    }

    companion object {
        /**
         * These must match the itemType values the items carry, because they serve both as view
         * types and as the cases in SearchedItemViewHolder.bind.
         */
        private const val CONTACT = 2
        private const val MESSAGE = 3
        private const val HEADER = 4
    }
}
