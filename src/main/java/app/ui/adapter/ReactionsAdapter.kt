/*
 * Holds a list of ReactionInfo rows that setReactions replaces with a full rebind. Each bind sets
 * the emoji, the sender name and a Glide-loaded avatar. It then decides from isSelf and the
 * adapter-wide isDeleted flag whether the row shows the delete mark and takes taps.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ReactionInfoItemBinding
import com.bumptech.glide.Glide
import com.ccp.comm.R
import com.selmetro.signalmessenger.ui.framework.models.ReactionInfo

/**
 * The reactions on one message (ReactionListener's sheet): the emoji, its sender's name and
 * picture. One's own reaction, on a message that is not deleted, shows the delete mark and a tap
 * on it goes to the listener.
 */
class ReactionsAdapter(
    private val context: Context?,
    private val isDeleted: Boolean,
    private val listener: OnReactionClickListener,
) : RecyclerView.Adapter<ReactionsAdapter.ReactionHolder>() {

    interface OnReactionClickListener {
        fun onReactionClick(reactionText: String, msgId: String, sourceMsgId: String)
    }

    class ReactionHolder(val binding: ReactionInfoItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var reactions: List<ReactionInfo> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setReactions(list: List<ReactionInfo>) {
        reactions = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = reactions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionHolder =
        ReactionHolder(ReactionInfoItemBinding.inflate(LayoutInflater.from(context ?: parent.context), parent, false))

    override fun onBindViewHolder(holder: ReactionHolder, position: Int) {
        val item = reactions[position]
        val binding = holder.binding
        binding.emojiTv.text = item.text
        binding.senderName.text = item.senderName
        Glide.with(binding.senderAvatar).load(item.profilePic).placeholder(R.drawable.avatar_placeholder)
            .into(binding.senderAvatar)
        // isSelf is an Int flag, and only the value 1 counts as one's own reaction; isDeleted,
        // fixed at construction, turns removal off for every row.
        val removable = item.isSelf == 1 && !isDeleted
        binding.deleteEmoji.visibility = if (removable) View.VISIBLE else View.GONE
        // Rows that are not removable get a null listener, which also clears one set when a
        // recycled holder last showed a removable row.
        binding.root.setOnClickListener(if (removable) View.OnClickListener {
            // A null reaction text is sent as an empty string.
            listener.onReactionClick(item.text ?: "", item.messageid, item.sourceMessageId)
        } else null)
    }
}
