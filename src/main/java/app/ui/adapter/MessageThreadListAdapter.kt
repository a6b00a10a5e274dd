/*
 * Shows a list of message threads as RecyclerView rows and reports row clicks to a Listener. The
 * displayed list is owned by an AsyncListDiffer: submitList hands it a new list, it diffs against
 * the current one using ThreadDiffCallback, then dispatches item changes to this adapter, and
 * counting and binding all read differ.currentList. The lightText flag picks between two text
 * color schemes, applied when a row is inflated, and doubles as the view type so that a change
 * leads to freshly created rows.
 */
package app.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.chat.holders.MessageThreadViewHolder
import app.chat.holders.PlainViewHolder
import app.homescreen.HomeScreenThread
import app.ui.binding.MessageThreadItemBinding
import androidx.core.content.ContextCompat

import com.ccp.comm.R

class MessageThreadListAdapter(
    val listener: Listener
) : RecyclerView.Adapter<PlainViewHolder>() {

    /**
     * Overwritten by every onCreateViewHolder call, so it refers to the most recently inflated
     * row, not to any particular position.
     */
    lateinit var binding: MessageThreadItemBinding
    private var lightText: Boolean = false

    private val diffCallback = ThreadDiffCallback()
    /**
     * The differ posts its list updates to this adapter, so it must be created with the adapter
     * itself.
     */
    private val differ = AsyncListDiffer(this, diffCallback)


    var threads: List<HomeScreenThread> = ArrayList()

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Every row shares one type at a time; flipping lightText from false to true makes type 0
     * holders unsuitable for reuse as type 1, so RecyclerView inflates new ones.
     */
    override fun getItemViewType(position: Int): Int = if (lightText) 1 else 0

    /**
     * Returns a new instance, separate from the one the differ uses.
     */
    fun createDiffCallback(): DiffUtil.ItemCallback<HomeScreenThread> = ThreadDiffCallback()

    /**
     * Find a thread by its ID.
     * Returns null if no thread with the given ID is found.
     */
    fun findThreadById(threadId: Long): HomeScreenThread? {
        // Linear scan of the displayed list; the first thread with a matching id wins.
        return differ.currentList.find { it.id == threadId }
    }

    /**
     * Position of the thread in the current list, or -1 if it is not there.
     */
    fun indexOfThread(thread: HomeScreenThread): Int {
        // Matching relies on HomeScreenThread's equality, not on its id.
        return differ.currentList.indexOf(thread)
    }

    // ==== Diff ====
    class ThreadDiffCallback : DiffUtil.ItemCallback<HomeScreenThread>() {

        override fun areItemsTheSame(
            oldItem: HomeScreenThread,
            newItem: HomeScreenThread
        ): Boolean {
            // Same id means the same row, so a changed thread is updated in place rather than
            // removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: HomeScreenThread,
            newItem: HomeScreenThread
        ): Boolean {
            // Only these fields trigger a rebind. For example, if unseenCount goes from 2 to 3
            // under the same id, the row is rebound; a change to any field not listed here leaves
            // the row showing old data.
            return oldItem.threadModifiedAt == newItem.threadModifiedAt &&
                    oldItem.lastMessageModifiedAt == newItem.lastMessageModifiedAt &&
                    oldItem.unseenCount == newItem.unseenCount &&
                    oldItem.isLastMessageTranslated == newItem.isLastMessageTranslated &&
                    oldItem.lastMessageTranslationLanguage == newItem.lastMessageTranslationLanguage &&
                    oldItem.isCallRunning == newItem.isCallRunning &&
                    oldItem.name == newItem.name &&
                    oldItem.avatar == newItem.avatar
        }
    }

    // ==== Listener ====
    interface Listener {
        /**
         * The positions passed from this adapter come from bindingAdapterPosition, which can be
         * RecyclerView.NO_POSITION if the row is no longer bound.
         */
        fun onThreadPinClick(position: Int?, thread: HomeScreenThread)
        fun onThreadClick(position: Int?, thread: HomeScreenThread)
        fun onThreadMuteClick(position: Int?, thread: HomeScreenThread)
    }


    override fun onBindViewHolder(
        holder: PlainViewHolder,
        position: Int
    ) {
        // Reads the differ's list rather than threads, since only the differ's list matches the
        // counts RecyclerView was told about.
        val item = differ.currentList[position]

        (holder as MessageThreadViewHolder).bind(
            thread = item,
            position = position
        )
        // The item is captured at bind time; the position is read when the row is clicked.
        holder.itemView.setOnClickListener { view ->
            listener.onThreadClick(holder.bindingAdapterPosition, item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainViewHolder {
        binding = MessageThreadItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Text colors are set only here; lightText is the view type, so a change makes new holders.
        applyTextColors(binding)
        // Always a MessageThreadViewHolder, which is why the cast in onBindViewHolder holds.
        return MessageThreadViewHolder(binding, listener)
    }

    /**
     * Apply text colors based on lightText mode.
     */
    fun applyTextColors(binding: MessageThreadItemBinding) {
        // The ?. calls skip any of these views that the binding does not provide.
        if (lightText) {
            binding.textViewTitleText?.setTextColor(Color.WHITE)
            binding.textViewDateTime?.setTextColor(Color.WHITE)
            binding.senderName?.setTextColor(Color.WHITE)
            binding.textViewSubText?.setTextColor(Color.WHITE)
            binding.textViewPinUnpin?.setTextColor(Color.WHITE)
            binding.textViewReply?.setTextColor(Color.WHITE)
            binding.textViewMuteUnMute?.setTextColor(Color.WHITE)
        } else {
            val color = ContextCompat.getColor(
                binding.root.context,
                R.color.background_image_text_color
            )
            binding.textViewTitleText?.setTextColor(color)
            binding.textViewDateTime?.setTextColor(color)
            binding.senderName?.setTextColor(color)
            binding.textViewSubText?.setTextColor(color)
            binding.textViewPinUnpin?.setTextColor(color)
            binding.textViewReply?.setTextColor(color)
            binding.textViewMuteUnMute?.setTextColor(color)
        }
    }

    /**
     * Set light text mode. Triggers full refresh.
     */
    fun setLightText(lightText: Boolean) {
        this.lightText = lightText
        // Rebinds every row and re-queries view types, so visible rows are replaced by holders
        // inflated with the new colors.
        notifyDataSetChanged()
    }

    /**
     * Set light text mode without triggering refresh.
     */
    fun setLightTextWithoutRefresh(lightText: Boolean) {
        // Rows already on screen keep their old colors until RecyclerView next asks for view
        // types.
        this.lightText = lightText
    }

    companion object {
        const val TAG = "MessageThreadListAdapter"
    }

    fun submitList(list: List<HomeScreenThread>) {
        // The diff runs off the main thread, so currentList changes only after it finishes;
        // submitting the same list instance again does nothing.
        differ.submitList(list)
    }


}
