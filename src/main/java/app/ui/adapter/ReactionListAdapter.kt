package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.actions.EmojiListener
import app.chat.actions.ReactionListener
import app.ui.binding.ItemLayoutAddEmojiGridBinding
import app.ui.binding.ReactionItemBinding
import com.selmetro.signalmessenger.ui.framework.models.Reaction

/**
 * The reaction chips under a message (ReactionApp): one chip per emoji with its count, then the
 * add chip. A tap on a chip hands its Reaction to the reaction listener and a long press calls its
 * onLongClicked; a tap on the add chip calls the emoji listener's onLongClicked.
 */
class ReactionListAdapter(
    private val context: Context,
    private val reactionListener: ReactionListener,
    private val emojiListener: EmojiListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class ReactionHolder(val binding: ReactionItemBinding) : RecyclerView.ViewHolder(binding.root)
    private class AddHolder(val binding: ItemLayoutAddEmojiGridBinding) : RecyclerView.ViewHolder(binding.root)

    private var reactions: List<Reaction> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setReactions(list: List<Reaction>) {
        reactions = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = reactions.size + 1

    override fun getItemViewType(position: Int): Int = if (position < reactions.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 0) ReactionHolder(ReactionItemBinding.inflate(inflater, parent, false))
        else AddHolder(ItemLayoutAddEmojiGridBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReactionHolder) {
            val item = reactions[position]
            holder.binding.reactionIcon.text = item.text
            holder.binding.reactionCount.text = item.count.toString()
            holder.binding.root.setOnClickListener { reactionListener.onReactionItemClicked(item) }
            holder.binding.root.setOnLongClickListener {
                reactionListener.onLongClicked()
                true
            }
        } else if (holder is AddHolder) {
            holder.binding.root.setOnClickListener { emojiListener.onLongClicked() }
        }
    }
}
