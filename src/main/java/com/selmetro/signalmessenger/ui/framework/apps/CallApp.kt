/*
 * Renders call-record messages: it inflates separate incoming and outgoing bubbles, picks a
 * preview icon and text for chat lists, and writes fresh call content into the attached message.
 * Every renderer reads the message content as CallContentJson and chooses video or audio labels
 * from hasVideo. For the status line it shows a formatted duration when endTime exceeds startTime,
 * and a status phrase otherwise. updateCallInfo is the writer side: it replaces the message
 * content and stamps the content type, so later render calls on the same message show the new
 * call.
 */
package com.selmetro.signalmessenger.ui.framework.apps

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.backup.DataHelper
import androidx.core.content.ContextCompat
import com.ccp.comm.R
import com.selmetro.signalmessenger.netutils.responses.JanusPluginInfo
import com.selmetro.signalmessenger.ui.framework.base.BaseAppBlock
import com.selmetro.signalmessenger.ui.framework.models.CALL_TYPE
import com.selmetro.signalmessenger.ui.framework.models.CallContentJson
import com.selmetro.signalmessenger.ui.framework.models.CallParticipant
import com.selmetro.signalmessenger.ui.framework.models.CallStatus
import com.selmetro.signalmessenger.ui.framework.models.ContentType
import com.selmetro.signalmessenger.ui.framework.models.getCallStatusText
import time.TimeSource
import kotlin.math.absoluteValue

class CallApp : BaseAppBlock() {
    init {
        super.id = 14
        // Assigned here so updateCallInfo can copy it onto the message it rewrites.
        this.contentType = ContentType.Call
    }

    /**
     * True only for OutGoing, Started, Ended, Incoming and Pending; every other status, such as
     * Unanswered, returns false, and getPreviewIcon then picks a red arrow icon.
     */
    private fun isCallReached(callStatus: CallStatus): Boolean {
        return callStatus == CallStatus.OutGoing || callStatus == CallStatus.Started || callStatus == CallStatus.Ended ||
                callStatus == CallStatus.Incoming || callStatus == CallStatus.Pending
    }

    override fun getAppReceivingBlock(): View? {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so the root's layout params are dropped and the caller must
        // attach the returned view.
        val view = layoutInflater.inflate(R.layout.layout_callapp_receiving_block, null)

        val tvCallType = view.findViewById<TextView>(R.id.callType)
        val imgCallTypeIcon = view.findViewById<ImageView>(R.id.callTypeIcon)
        val tvStatus = view.findViewById<TextView>(R.id.status)

        // Null content leaves the call type label and icon as the layout defines them and sets
        // only the invalid message text.
        if (message?.contentJson != null) {
            val contentJson = message?.contentJson as CallContentJson

            if (contentJson.hasVideo) {
                tvCallType.text = context?.getString(R.string.video_call)
                imgCallTypeIcon.setImageDrawable(context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_baseline_videocam_24
                    )
                })
            } else {
                tvCallType.text = context?.getString(R.string.audio_call)
                imgCallTypeIcon.setImageDrawable(context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_baseline_call_24
                    )
                })
            }

            val callStatus = contentJson.status
            // Example: startTime 1000 and endTime 61000 give 60000, which is positive and shown as
            // a formatted duration; an endTime at or below startTime falls through to the status
            // text.
            val callDuration = contentJson.endTime - contentJson.startTime

            if (callDuration > 0) {

                tvStatus.text = DataHelper.formatDuration(callDuration)

            } else {
                // Calls handled on a desktop or another device show a fixed phrase instead of the
                // status name.
                if (callStatus == CallStatus.origin_desktop || callStatus == CallStatus.JoinedInOtherDevice) {
                    tvStatus.text =
                        context?.getString(R.string.on_another_device)
                } else {
                    tvStatus.text = "Call ${getCallStatusText(callStatus)}"
                }
            }
        } else {
            tvStatus.text = context?.getString(R.string.invalid_call_message)
        }
        return view
    }

    override fun getAppSendingBlock(): View? {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.layout_callapp_sending_block, null)

        val tvCallType = view.findViewById<TextView>(R.id.callType)
        val imgCallTypeIcon = view.findViewById<ImageView>(R.id.callTypeIcon)
        val tvStatus = view.findViewById<TextView>(R.id.status)

        // A nullable cast, so missing content returns early with only the invalid message, leaving
        // call type and icon unset.
        val contentJson = message?.contentJson as CallContentJson?
        if (contentJson == null) {
            tvStatus.text = context?.getString(R.string.invalid_call_message)
            return view
        }
        val callStatus = contentJson.status
        val callDuration = contentJson.endTime - contentJson.startTime

        if (contentJson.hasVideo) {
            tvCallType.text = context?.getString(R.string.video_call)
            imgCallTypeIcon.setImageDrawable(context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_baseline_videocam_24
                )
            })
        } else {
            tvCallType.text = context?.getString(R.string.audio_call)
            imgCallTypeIcon.setImageDrawable(context?.let {
                ContextCompat.getDrawable(
                    it,
                    R.drawable.ic_baseline_call_24
                )
            })
        }

        if (callDuration > 0) {
            tvStatus.text = DataHelper.formatDuration(callDuration.absoluteValue)
        } else {
            if (callStatus == CallStatus.origin_desktop || callStatus == CallStatus.JoinedInOtherDevice) {
                tvStatus.text =
                    context?.getString(R.string.on_another_device)
            } else {
                tvStatus.text = "Call ${getCallStatusText(callStatus)}"
            }
        }

        return view
    }

    override fun getPreviewIcon(): Int? {
        val contentJson = message?.contentJson as CallContentJson?

        if (contentJson != null) {
            // Missed is tested first, so a missed call gets the missed icon whatever its
            // direction; other calls get an arrow for their direction, accented when isCallReached
            // holds and red otherwise, so an outgoing Unanswered call gets the red call-made icon.
            return if (contentJson.status == CallStatus.Missed) {
                if (contentJson.hasVideo) R.drawable.ic_baseline_missed_video_call
                else R.drawable.ic_baseline_phone_missed
            } else if (contentJson.callType == CALL_TYPE.OUTGOING) {
                if (isCallReached(contentJson.status)) R.drawable.ic_baseline_call_made_accent
                else R.drawable.ic_baseline_call_made_red
            } else {
                if (isCallReached(contentJson.status)) R.drawable.ic_baseline_call_received_accent
                else R.drawable.ic_baseline_call_received_red
            }
        }

        // Reached only when the message has no call content, so callers get no icon.
        return null
    }

    override fun getPreviewText(): String? {
        var previewBody: String? = null
        val contentJson = message?.contentJson as CallContentJson?

        if (contentJson != null) {
            // Unanswered shares the missed wording here, though getPreviewIcon gives Unanswered a
            // direction arrow rather than the missed icon.
            if (contentJson.status == CallStatus.Missed || contentJson.status == CallStatus.Unanswered) {
                previewBody = if (contentJson.hasVideo) {
                    context?.getString(R.string.missed_video_call)
                } else {
                    context?.getString(R.string.missed_audio_call)
                }
            } else if (contentJson.hasVideo) {
                previewBody = context?.getString(R.string.video_call)
            } else {
                previewBody = context?.getString(R.string.audio_call)
            }
        }

        return previewBody
    }

    override fun getPreviewNotificationEmoji(): String? {
        // An empty string rather than null, for every call message.
        return ""
    }

    fun updateCallInfo(
        roomId: String,
        callType: CALL_TYPE,
        hasVideo: Boolean,
        liveParticipants: List<CallParticipant> = emptyList(),
        janusPlugins: List<JanusPluginInfo> = emptyList()
    ) {
        // Builds new content from scratch on each call, so earlier status, end time and
        // participants are dropped, and startTime is read from the clock at this moment; nothing
        // happens when no message is attached.
        message?.setContentJson(CallContentJson(
            roomId = roomId,
            callType = callType,
            hasVideo = hasVideo,
            startTime = TimeSource.Clock.now(),
            participants = liveParticipants.subList(0, liveParticipants.size.coerceAtMost(6)),
            janusPlugins = janusPlugins
        ))
        // Stamped together with the new content so the message is marked as a call.
        message?.contentType = contentType
    }
}
