/*
 * Shows a call's participants as circular avatars with names, and folds the rest into a "+N" tile
 * when the call has more than four. updateList stores the call data and forces a full rebind.
 * getItemCount then rebuilds the participant list from that data, and onBindViewHolder reads the
 * list that call left behind, so binding depends on the count being taken first. bindParticipant
 * loads the avatar and picks the name, and showOverflowCount writes the "+N" text.
 */
package app.call.running

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.call.event.CustomParticipant
import app.call.event.RallaVioInfo

import app.ui.binding.RallaVioUserBinding

import app.call.status.ChatHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import com.ccp.comm.R

class ParticipantAvatarAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rebuilt by extractParticipants on every getItemCount; onBindViewHolder indexes into it by
     * position.
     */
    var participants: MutableList<CustomParticipant> = mutableListOf()
    var callInfo: RallaVioInfo? = null

    companion object {
        const val MAX_VISIBLE_AVATARS = 4
    }

    inner class ParticipantViewHolder(private val binding: RallaVioUserBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(participant: CustomParticipant, count: Int?, position: Int) {
            // count is the size of the full participants list in callInfo, not of the extracted
            // list, and when it is null nothing in the row is touched.
            count?.let {
                bindParticipant(participant, binding.tvUserName, binding.ivAvatar)
                // With more than four participants, the fourth slot (position 3) becomes the
                // overflow tile. For 7 participants it reads "+4": three avatars are shown and
                // four are hidden. The tile appears only if the extracted list reaches position 3.
                if (it > MAX_VISIBLE_AVATARS) { // More than 4 participants
                    if (position == MAX_VISIBLE_AVATARS - 1) {
                        val overflowCount = it - MAX_VISIBLE_AVATARS + 1
                        binding.ivAvatar.visibility = View.GONE
                        binding.tvUserName.visibility = View.GONE
                        binding.tvMoreUserCount.visibility = View.VISIBLE
                        showOverflowCount(
                            overflowCount,
                            binding.tvMoreUserCount,
                        )
                    } else {
                        // Visibility is reset in the non-overflow branches because a recycled
                        // holder may still be set up as the overflow tile.
                        binding.ivAvatar.visibility = View.VISIBLE
                        binding.tvUserName.visibility = View.VISIBLE
                        binding.tvMoreUserCount.visibility = View.GONE
                    }
                } else {
                    binding.ivAvatar.visibility = View.VISIBLE
                    binding.tvUserName.visibility = View.VISIBLE
                    binding.tvMoreUserCount.visibility = View.GONE
                }
            }
        }
    }

    // Helper method to extract participants from RallaVio
    fun extractParticipants(rallaVioInfo: RallaVioInfo): List<CustomParticipant> {
        val participants = mutableListOf<CustomParticipant>()

        // Add participants from RallaVio
        if (!rallaVioInfo.participants.isNullOrEmpty()) {
            // Runs only when the call has participants; otherwise the list stays empty and the
            // strip shows no items.
            participants.addAll(ChatHelper.filterConnectedParticipants(rallaVioInfo.participants, MAX_VISIBLE_AVATARS))
        }

        this.participants = participants
        return participants
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RallaVioUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ParticipantViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // callInfo must be set through updateList before the RecyclerView asks for a count, or the
        // non-null assertion throws. This call also replaces participants.
        return extractParticipants(this.callInfo!!).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val count = this.callInfo?.participants?.size
        if (holder is ParticipantViewHolder) {
            holder.bind(participants[position], count, position)
        }
    }

    private fun showOverflowCount(count: Int, tvOverflowCount: TextView) {
        tvOverflowCount.text = "+$count"
    }

    private fun bindParticipant(
        participant: CustomParticipant,
        userName: TextView,
        avatar: ImageView,
    ) {
        // Load avatar image
        val requestOptions: RequestOptions =
            RequestOptions().circleCrop()
                .placeholder(R.drawable.placeholder_avatar_rounded_dark)
                .error(R.drawable.placeholder_avatar_rounded_dark)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context)
            .load(participant.photo)
            .apply(requestOptions)
            .into(avatar)

        // Falls back to webUserName when userName is null or empty.
        userName.text = if (participant.userName.isNullOrEmpty()) participant.webUserName else participant.userName
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(rallaVioInfo: RallaVioInfo) {
        this.callInfo = rallaVioInfo
        notifyDataSetChanged()
    }
}
