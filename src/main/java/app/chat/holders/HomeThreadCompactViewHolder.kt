package app.chat.holders

import android.view.View
import app.backup.DataHelper
import app.homescreen.HomeScreenThread
import app.prefs.DateUtils
import app.ui.adapter.ThreadListAdapter
import app.ui.binding.ThreadListItemBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import java.util.Date

/**
 * One row of the all-threads list: the thread's title, its conversation, the last reply, its time
 * and unread count. The pin and mute labels hand the row to the listener's share (pin) and menu
 * (mute) callbacks, as the list screen reads them.
 */
class HomeThreadCompactViewHolder(
    private val binding: ThreadListItemBinding,
    private val listener: ThreadListAdapter.ThreadActionListener
) : PlainViewHolder(binding.root) {

    fun bind(position: Int, thread: HomeScreenThread) {
        val context = itemView.context
        binding.titleText.text = thread.titleText
        binding.nameText.text = thread.name
        binding.senderNameText.text = thread.lastMessageSenderNameValue ?: ""
        binding.subText.text = thread.lastMessagePreviewText?.takeIf { it.isNotEmpty() }
            ?: thread.lastMessageTextValue ?: ""
        binding.dateTimeText.text = if (thread.lastMessageCreatedAt != 0L)
            DateUtils.getRelativeDayWithTime(context, Date(thread.lastMessageCreatedAt), false) else ""
        val unseen = thread.unseenCountValue
        binding.unreadBadgeText.visibility = if (unseen > 0) View.VISIBLE else View.GONE
        if (unseen > 0) {
            binding.unreadBadgeText.text = if (unseen < 100) context.getString(R.string.unread_count, unseen)
                else context.getString(R.string.unread_count_99)
        }
        Glide.with(context).load(thread.avatar)
            .apply(DataHelper.glideOptions(R.drawable.ic_user_empty)).into(binding.avatarImage)
        binding.pinToggleText.setOnClickListener { listener.onThreadShare(position, thread) }
        binding.muteToggleText.setOnClickListener { listener.onThreadMenuClick(position, thread) }
        binding.replyText.setOnClickListener { listener.onThreadOpen(position, thread) }
    }
}
