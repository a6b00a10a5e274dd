/*
 * bind fills every text and resets the unread badge's visibility on each call, so a recycled row
 * keeps no stale count. Its click handlers are attached again on each bind and capture that call's
 * thread and position.
 */
package app.chat.holders

import android.view.View
import app.backup.DataHelper
import app.homescreen.HomeScreenThread
import app.prefs.DateUtils
import app.ui.adapter.MessageThreadListAdapter
import app.ui.binding.MessageThreadItemBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import java.util.Date

/**
 * One row of a conversation's message-thread list: title, last reply with its sender and time,
 * unread count. The reply label opens the thread, the pin label goes to the listener's pin, the
 * mute label and the picture to its mute.
 */
class MessageThreadViewHolder(
    private val binding: MessageThreadItemBinding,
    private val listener: MessageThreadListAdapter.Listener
) : PlainViewHolder(binding.root) {

    fun bind(thread: HomeScreenThread, position: Int) {
        val context = itemView.context
        // An empty titleText falls back to the thread name, and a null name to an empty string.
        binding.textViewTitleText.text = thread.titleText.ifEmpty { thread.name ?: "" }
        binding.senderName.text = thread.lastMessageSenderNameValue ?: ""
        // The preview text is used only when non-empty. Otherwise the message text is shown, and
        // empty when that is null.
        binding.textViewSubText.text = thread.lastMessagePreviewText?.takeIf { it.isNotEmpty() }
            ?: thread.lastMessageTextValue ?: ""
        // Zero stands for no last message, so the time stays blank instead of showing the epoch
        // start.
        binding.textViewDateTime.text = if (thread.lastMessageCreatedAt != 0L)
            DateUtils.getRelativeDayWithTime(context, Date(thread.lastMessageCreatedAt), false) else ""
        val unseen = thread.unseenCountValue
        binding.dialogUnreadBubble.visibility = if (unseen > 0) View.VISIBLE else View.GONE
        if (unseen > 0) {
            // Counts 1 to 99 print exactly. 100 and above, for example 150, show unread_count_99.
            binding.dialogUnreadBubble.text = if (unseen < 100) context.getString(R.string.unread_count, unseen)
                else context.getString(R.string.unread_count_99)
        }
        Glide.with(context).load(thread.avatar)
            .apply(DataHelper.glideOptions(R.drawable.ic_user_empty)).into(binding.imageViewProfilePicture)
        // Listeners receive the position from this bind, so a row must be bound again once its
        // position changes.
        binding.textViewReply.setOnClickListener { listener.onThreadClick(position, thread) }
        binding.textViewMuteUnMute.setOnClickListener { listener.onThreadMuteClick(position, thread) }
        binding.textViewPinUnpin.setOnClickListener { listener.onThreadPinClick(position, thread) }
        // A tap on the picture reports onThreadMuteClick, the same as the mute label.
        binding.imageViewProfilePicture.setOnClickListener { listener.onThreadMuteClick(position, thread) }
    }
}
