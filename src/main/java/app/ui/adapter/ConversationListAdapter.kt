/*
 * Shows HomeScreenThread rows in a RecyclerView, with an AsyncListDiffer working out row updates
 * in the background using ThreadDiffCallback. Callers push new lists through submitList, and after
 * each list is committed the differ's list listener calls Listener.onListChanged. Clicks and long
 * clicks on a row pass the position and thread captured at bind time to the Listener. Two flags,
 * selectionEnabled and hasBackgroundImage, are read only when rows are created or bound, so
 * changing either one affects visible rows only after a full refresh, which
 * setBackgroundImageAndRefresh and clearPendingFlags trigger.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.holders.HomeScreenThreadViewHolder
import app.chat.holders.PlainViewHolder
import app.homescreen.HomeScreenThread
import app.ui.binding.ConversationThreadItemBinding
import androidx.core.content.ContextCompat
import com.ccp.comm.R

class ConversationListAdapter(private val context: Context) : RecyclerView.Adapter<PlainViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read by applyTextColors when a row is created and passed to updateTextColors when a row is
     * bound; setHasBackgroundImage changes it without a refresh, so visible rows keep their old
     * colors until they are rebound.
     */
    private var hasBackgroundImage: Boolean = false
    
    private var listener: Listener? = null
    
    /**
     * Holds the view from the latest onCreateViewHolder call and is overwritten on each later
     * call.
     */
    var threadItemView: View? = null
    
    interface Listener {
        fun onItemClicked(position: Int, thread: HomeScreenThread) {}
        fun onItemLongClicked(position: Int, thread: HomeScreenThread) {}
        /**
         * This is the only method with no default body, so every implementer must supply it; the
         * other three default to doing nothing.
         */
        fun onSelectionCleared()
        fun onListChanged() {}
    }

    private val diffCallback = ThreadDiffCallback()
    /**
     * The list listener runs after each submitted list becomes currentList, so onListChanged sees
     * the new contents; if no listener is set yet, the notification is dropped.
     */
    private val differ = AsyncListDiffer<HomeScreenThread>(this, diffCallback).apply {
        addListListener { _, _ ->
            listener?.onListChanged()
        }
    }

    override fun getItemCount(): Int = differ.currentList.size
    
    private var selectionEnabled: Boolean = false
    
    fun setSelectionEnabled(enabled: Boolean) {
        // The flag is only stored, and already bound rows keep their old mode until they are
        // rebound.
        selectionEnabled = enabled
    }
    
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun submitList(list: List<HomeScreenThread>) {
        // The diff runs asynchronously, so currentList and getItemCount return the previous list
        // until the new one is committed.
        differ.submitList(list)
    }
    
    fun clearPendingFlags() {
        // Clear selected flags for all items in current list
        differ.currentList.forEach { thread ->
            if (thread.isSelectedValue) thread.setSelected(false)
        }
        // Rebind every row to update UI: the differ ignores the same list instance submitted again
        notifyDataSetChanged()
    }

    /**
     * Returns a new callback instance, separate from the one the differ uses.
     */
    fun createDiffCallback(): DiffUtil.ItemCallback<HomeScreenThread> = ThreadDiffCallback()

    fun findThreadById(id: Long): HomeScreenThread? {
        // Scans the list in order and returns the first thread with a matching id, or null if
        // there is none.
        return differ.currentList.find { it.id == id }
    }
    
    fun indexOfThread(thread: HomeScreenThread): Int {
        // Matching uses equals and returns -1 when the thread is absent.
        return differ.currentList.indexOf(thread)
    }

    override fun onBindViewHolder(holder: PlainViewHolder, position: Int) {
        // Only HomeScreenThreadViewHolder rows are bound; onCreateViewHolder creates no other holder
        // type.
        if (holder is HomeScreenThreadViewHolder) {
            val thread = differ.currentList[position]
            holder.bindThread(context, thread, selectionEnabled)
            holder.updateTextColors(context, hasBackgroundImage, thread.unseenCountValue)

            holder.itemView.setOnClickListener {
                listener?.onItemClicked(position, thread)
            }

            holder.itemView.setOnLongClickListener {
                listener?.onItemLongClicked(position, thread)
                // Returning true consumes the long press, so no click is delivered after it.
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlainViewHolder {
        val binding = ConversationThreadItemBinding.inflateAndAttach(
            LayoutInflater.from(parent.context), parent, false
        )
        threadItemView = inflater.inflate(R.layout.conversation_thread_item, parent, false)

        applyTextColors(binding)

        return HomeScreenThreadViewHolder(threadItemView!!)
    }
    
    fun applyTextColors(binding: ConversationThreadItemBinding) {
        // With a background image the four text views turn white, otherwise they take the resource
        // color; a safe call skips any view the binding lacks.
        if (hasBackgroundImage) {
            binding.dialogName?.setTextColor(Color.WHITE)
            binding.dialogDate?.setTextColor(Color.WHITE)
            binding.lastMessageSenderName?.setTextColor(Color.WHITE)
            binding.dialogLastMessage?.setTextColor(Color.WHITE)
        } else {
            val textColor = ContextCompat.getColor(context, R.color.background_image_text_color)
            binding.dialogName?.setTextColor(textColor)
            binding.dialogDate?.setTextColor(textColor)
            binding.lastMessageSenderName?.setTextColor(textColor)
            binding.dialogLastMessage?.setTextColor(textColor)
        }
    }
    
    fun setBackgroundImageAndRefresh(hasImage: Boolean) {
        hasBackgroundImage = hasImage
        // Rebinding every row makes updateTextColors apply the new flag to rows already on screen.
        notifyDataSetChanged()
    }
    
    fun setHasBackgroundImage(hasImage: Boolean) {
        hasBackgroundImage = hasImage
    }

    class ThreadDiffCallback : DiffUtil.ItemCallback<HomeScreenThread>() {
        override fun areItemsTheSame(oldItem: HomeScreenThread, newItem: HomeScreenThread): Boolean {
            // Matching by id means a thread whose other fields change is animated as a change
            // rather than as a removal plus an insertion.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: HomeScreenThread, newItem: HomeScreenThread): Boolean {
            // Only these eight fields are compared, and selection state is not one of them, so a
            // diff alone never rebinds a row whose selection changed.
            return oldItem.threadModifiedAtValue == newItem.threadModifiedAtValue &&
                   oldItem.lastMessageModifiedAt == newItem.lastMessageModifiedAt &&
                   oldItem.unseenCountValue == newItem.unseenCountValue &&
                   oldItem.isLastMessageTranslated == newItem.isLastMessageTranslated &&
                   oldItem.lastMessageTranslationLanguageValue == newItem.lastMessageTranslationLanguageValue &&
                   oldItem.isCallRunning == newItem.isCallRunning &&
                   oldItem.name == newItem.name && 
                   oldItem.avatar == newItem.avatar
        }
    }
}
