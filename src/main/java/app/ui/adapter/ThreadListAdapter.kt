/*
 * Feeds paged HomeScreenThread items into thread rows and forwards row clicks to a
 * ThreadActionListener. Paging supplies the items, ThreadDiffCallback decides which rows to
 * rebind, and each holder is built from a ThreadListItemBinding with text colors chosen by
 * whiteText. The listener must be set, through setThreadActionListener or the field, before the
 * first holder is created. findThreadById and indexOfThread only see items loaded into the current
 * snapshot.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.chat.holders.HomeThreadCompactViewHolder
import app.chat.holders.PlainViewHolder
import app.homescreen.HomeScreenThread
import app.ui.binding.ThreadListItemBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R

/**
 * Adapter for the thread list RecyclerView using the Paging 3 library.
 *
 * @param context Context used for inflation and text colors
 */
class ThreadListAdapter(private val context: Context):
    PagingDataAdapter<HomeScreenThread, PlainViewHolder>(ThreadDiffCallback) {

    /**
     * Holds only the binding of the most recently created holder; each onCreateViewHolder
     * overwrites it.
     */
    lateinit var binding: ThreadListItemBinding
    var itemLayout: View? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    var listener: ThreadActionListener? = null
    var whiteText: Boolean = false
    var selectable: Boolean = false

    interface ThreadActionListener {
        fun onThreadMenuClick(position: Int, thread: HomeScreenThread)
        fun onThreadOpen(position: Int, thread: HomeScreenThread)
        fun onThreadShare(position: Int, thread: HomeScreenThread)
    }

    private fun onThreadClick(
        position: Int,
        thread: HomeScreenThread,
        v: View,
    ) {

        // A row click only opens the thread; the listener is also handed to each holder when it is
        // created.
        listener?.onThreadOpen(position, thread)
    }

    /**
     * Clear all selected threads
     */
    fun clearSelection() {
        // Selection flags live on the loaded thread objects, so this clears only pages already in
        // memory; refresh then reloads from the paging source.
        for (thread in snapshot().items) {
            if (thread.isSelectedValue) {
                thread.setSelected(false)
            }
        }
        refresh()
    }

    /**
     * Returns null when no loaded item has this id, even if a later page holds it.
     */
    fun findThreadById(id: Long): HomeScreenThread? {
        return snapshot().items.find { it.id == id }
    }

    /**
     * Returns -1 when the thread is not in the snapshot; the match uses the thread's own equality.
     */
    fun indexOfThread(thread: HomeScreenThread): Int {
       return snapshot().items.indexOf(thread)
    }


    /**
     * Two view types keep white and dark holders in separate recycle pools.
     */
    override fun getItemViewType(position: Int): Int = if (whiteText) 1 else 0

    override fun onBindViewHolder(
        holder: PlainViewHolder,
        position: Int
    ) {
        if (holder is HomeThreadCompactViewHolder) {
            // Assumes the item at this position is loaded; a null placeholder would throw here.
            val thread = getItem(position)!!
            holder.bind(position, thread)
            // The click captures the thread from this bind and reads the holder's current position.
            holder.itemView.setOnClickListener { v: View -> onThreadClick(holder.bindingAdapterPosition, thread, v) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlainViewHolder {
        binding = ThreadListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        itemLayout = inflater.inflate(R.layout.all_threadlist_item, parent, false)
        // Colors are set per created holder; whiteText is its view type, so a change makes new ones.
        applyTextColors(binding);
        // Throws a NullPointerException if no listener has been set by the time the first holder
        // is created.
        return HomeThreadCompactViewHolder(binding, listener!!)
    }

    /**
     * Apply white or dark text on all 8 text fields.
     */
    private fun applyTextColors(binding: ThreadListItemBinding) {
        // Without whiteText the color comes from the background_image_text_color resource,
        // resolved through this context.
        val color = if (whiteText) Color.WHITE else ContextCompat.getColor(context, R.color.background_image_text_color)

        // Each field is nullable on the binding, so a layout without one of these views is skipped
        // instead of failing.
        binding.nameText?.setTextColor(color)
        binding.titleText?.setTextColor(color)
        binding.dateTimeText?.setTextColor(color)
        binding.senderNameText?.setTextColor(color)
        binding.subText?.setTextColor(color)
        binding.pinToggleText?.setTextColor(color)
        binding.replyText?.setTextColor(color)
        binding.muteToggleText?.setTextColor(color)
    }

    /**
     * Call this to switch text colors when a background image is set/removed.
     * @param useWhite true = white text, false = the background image text color
     */
    fun updateWhiteText(useWhite: Boolean) {
        // Changing the flag changes getItemViewType for every row, so rows rebind under the new
        // type and get holders colored for it.
        this.whiteText = useWhite
        // Force re-bind visible items so colors refresh immediately
        notifyDataSetChanged()
    }

    fun setThreadActionListener(listener: ThreadActionListener) {
        this.listener = listener
    }


    object ThreadDiffCallback : DiffUtil.ItemCallback<HomeScreenThread>() {
        override fun areItemsTheSame(
            oldItem: HomeScreenThread,
            newItem: HomeScreenThread,
        ): Boolean {
            // Identity is the id alone, so an updated thread with the same id is treated as the
            // same row and then checked for content changes.
            val same = oldItem.id == newItem.id
            return same
        }

        override fun areContentsTheSame(
            oldItem: HomeScreenThread,
            newItem: HomeScreenThread,
        ): Boolean {
            // Contents match only when all seven of these fields match; a change only in another
            // field, such as the selection flag, causes no rebind from a diff.
            val same = oldItem.threadModifiedAtValue == newItem.threadModifiedAtValue &&
                    oldItem.lastMessageModifiedAt == newItem.lastMessageModifiedAt &&
                    oldItem.unseenCountValue == newItem.unseenCountValue &&
                    oldItem.isLastMessageTranslated == newItem.isLastMessageTranslated &&
                    oldItem.lastMessageTranslationLanguageValue == newItem.lastMessageTranslationLanguageValue &&
                    oldItem.isCallRunning == newItem.isCallRunning &&
                    oldItem.name == newItem.name

            return same
        }
    }




}
