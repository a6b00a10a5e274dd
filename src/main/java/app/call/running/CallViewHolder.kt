/*
 * Renders one call row: it picks the audio or video icon, sets the action label, fills a
 * horizontal strip of participant avatars and, when the action area is tapped, turns the row's
 * data into a JoinCallInfo for the listener. RallaVioAdapter creates it for every item type other
 * than 1.
 */
package app.call.running

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.call.event.RallaVioInfo

import app.call.join.JoinCallInfo

import app.ui.binding.RallaVioListItemBinding

import com.ccp.comm.R

/**
 * ViewHolder for call events
 */
class CallViewHolder(
    private val binding: RallaVioListItemBinding,
    private val context: Context,
    private val listener: RallaVioAdapter.CallActionListener,
) : RallaVioViewHolder(binding.root) {

    private var participantAdapter: ParticipantAvatarAdapter? = null

    /**
     * A callType equal to "VIDEO" ignoring case, such as "video" or "Video", makes the join
     * request a video call; the request goes to the listener that RallaVioAdapter passed in.
     */
    private fun launchCall(rallaVioInfo: RallaVioInfo, viewHolder: CallViewHolder, view: View) {
        val meetingInfo =
            JoinCallInfo(
                messageId = rallaVioInfo.messageId,
                roomId = rallaVioInfo.roomId,
                threadId = rallaVioInfo.threadId,
                video = rallaVioInfo.callType.equals("VIDEO", true),
                janusPluginInfo = rallaVioInfo.janusPluginInfo,
            )
        viewHolder.listener.onCallSelected(meetingInfo)
    }

    override fun bind(rallaVioInfo: RallaVioInfo) {
        // Default to the audio call icon
        binding.ivCall.setImageResource(R.drawable.running_audio_call_24)

        // Only these two exact header strings change the label; any other value leaves tvCall with
        // the text it already had.
        when (rallaVioInfo.headerText) {
            "Continue" -> binding.tvCall.text = context.resources.getString(R.string._continue)
            "Join" -> binding.tvCall.text = context.resources.getString(R.string.call_details_join)
        }

        // This comparison is case-sensitive, so only lowercase "video" swaps in the video icon.
        if (rallaVioInfo.callType == "video") {
            binding.ivCall.setImageResource(R.drawable.running_video_call_24)
        }

        // A new avatar adapter is created on every bind, so a reused row gets fresh participant
        // data.
        participantAdapter = ParticipantAvatarAdapter(context)

        // Set layout manager for participants list
        binding.rvRallaVioItem.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvRallaVioItem.adapter = participantAdapter
        binding.rvRallaVioItem.isNestedScrollingEnabled = false

        participantAdapter?.updateList(rallaVioInfo)

        binding.clButtonAction.setOnClickListener {
            // The listener is replaced on each bind, so a tap always uses the item from the latest
            // bind.
            launchCall(rallaVioInfo, this@CallViewHolder, it)
        }
    }
}
