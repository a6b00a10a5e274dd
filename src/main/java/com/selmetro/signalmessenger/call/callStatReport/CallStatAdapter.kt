/*
 * Shows per-participant call statistics in a RecyclerView, one inflated row layout per entry.
 * updateCallStats replaces the whole backing list and triggers a full redraw, and RecyclerView
 * then calls getItemCount, onCreateViewHolder and onBindViewHolder against that list. Each holder
 * looks up its views once, and bind fills the same row layout in a local or a remote way, chosen
 * by the entry's runtime type. Because holders are reused, every optional row is set to VISIBLE or
 * GONE on each bind rather than left as it was.
 */
package com.selmetro.signalmessenger.call.callStatReport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ccp.comm.R
import java.util.ArrayList

/**
 * Holds one list of stat entries; inflation takes its context from the parent ViewGroup, not from
 * the constructor argument.
 */
class CallStatAdapter(
    private val context: Context
) : RecyclerView.Adapter<CallStatAdapter.CallStatViewHolder>() {
    /**
     * The backing list read by getItemCount and onBindViewHolder; it starts empty, so no rows show
     * until updateCallStats runs.
     */
    var callStats: List<BaseCallStat> = ArrayList()

    /**
     * Swaps in a new list and redraws every row through notifyDataSetChanged, with no per-item
     * diffing.
     */
    fun updateCallStats(latestCallStats: List<BaseCallStat>) {
        // Callers must pass an ArrayList, since the cast throws ClassCastException for any other
        // List implementation; the list is kept as given, not copied.
        callStats = latestCallStats as ArrayList<BaseCallStat>
        notifyDataSetChanged()
    }

    /**
     * The position indexes straight into callStats, so the list must not change without a notify
     * call, or positions can run past its end.
     */
    override fun onBindViewHolder(holder: CallStatViewHolder, position: Int) {
        holder.bind(callStats[position])
    }

    override fun getItemCount(): Int = callStats.size

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view itself; passing
     * parent still lets the root's layout params resolve.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CallStatViewHolder =
        CallStatViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.video_stat_item_layout,
                parent,
                false
            )
        )

    /**
     * An inner class, so it can reach the adapter; every findViewById lookup runs once when the
     * holder is created, leaving bind to set only text and visibility.
     */
    inner class CallStatViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val userName: TextView = itemView.findViewById(R.id.userName)

        private val userNumber: TextView = itemView.findViewById(R.id.userNumber)

        private val audioBitrateValue: TextView = itemView.findViewById(R.id.audioBitrateValue)

        private val audioBytesValue: TextView = itemView.findViewById(R.id.audioBytesValue)

        private val videoBitrateValue: TextView = itemView.findViewById(R.id.videoBitrateValue)

        private val videoBitrateRow: TableRow = itemView.findViewById(R.id.videoBitrateRow)

        private val videoBytesValue: TextView = itemView.findViewById(R.id.videoBytesValue)

        private val videoBytesRow: TableRow = itemView.findViewById(R.id.videoBytesRow)

        private val resolutionValue: TextView = itemView.findViewById(R.id.resolutionValue)

        private val resolutionRow: TableRow = itemView.findViewById(R.id.resolutionRow)

        private val capturedResolutionValue: TextView =
            itemView.findViewById(R.id.capturedResolutionValue)

        private val capturedResolutionRow: TableRow =
            itemView.findViewById(R.id.capturedResolutionRow)

        private val fpsValue: TextView = itemView.findViewById(R.id.fpsValue)

        private val fpsRow: TableRow = itemView.findViewById(R.id.fpsRow)

        private val capturedFPSValue: TextView = itemView.findViewById(R.id.capturedFPSValue)

        private val capturedFPSRow: TableRow = itemView.findViewById(R.id.capturedFrameRateRow)

        private val videoCodecValue: TextView = itemView.findViewById(R.id.videoCodecValue)

        private val videoCodecRow: TableRow = itemView.findViewById(R.id.videoCodecRow)

        private val audioCodecValue: TextView = itemView.findViewById(R.id.audioCodecValue)

        // Shared by local and remote entries: bind rewrites it to "Sent Resolution" or "Received
        // Resolution" whenever the resolution row is shown.
        private val resolutionLabel: TextView = itemView.findViewById(R.id.resolutionLabel)

        private val modeRow: TableRow = itemView.findViewById(R.id.modeRow)

        private val modeValue: TextView = itemView.findViewById(R.id.modeValue)

        // Dispatches on runtime type; an entry that is neither LocalCallStat nor RemoteCallStat
        // changes nothing, so the recycled views keep whatever the previous item left in them.
        fun bind(callStat: BaseCallStat) {
            if (callStat is LocalCallStat) {
                // Rows used only by local entries are forced visible first; the null checks below
                // may hide the captured rows again.
                capturedResolutionRow.visibility = View.VISIBLE
                capturedFPSRow.visibility = View.VISIBLE
                modeRow.visibility = View.VISIBLE

                callStat.apply {
                    // Inside apply the receiver is callStat, so a plain userName would mean the
                    // stat's property; the label qualifier targets the holder's TextView.
                    this@CallStatViewHolder.userName.text = callStat.userName
                    userNumber.text = callStat.phoneNumber

                    // Both branches set visibility, because a row hidden for one item would
                    // otherwise stay hidden when the holder is reused for another.
                    if (callStat.videoBitrate == null) {
                        videoBitrateRow.visibility = View.GONE
                    } else {
                        videoBitrateRow.visibility = View.VISIBLE
                        videoBitrateValue
                            .text = "${String.format("%.2f", callStat.videoBitrate)} kbps"
                    }

                    // Formats to two decimals in the default locale, so 12.345 gives "12.35 Kbps";
                    // this value is written with no null check.
                    audioBitrateValue
                        .text = "${String.format("%.2f", callStat.audioBitrate)} Kbps"

                    audioBytesValue
                        .text = "${callStat.totalAudioByteSent}"

                    if (callStat.totalVideoByteSent == null) {
                        videoBytesRow.visibility = View.GONE
                    } else {
                        videoBytesRow.visibility = View.VISIBLE
                        videoBytesValue
                            .text = "${callStat.totalVideoByteSent}"
                    }

                    if (callStat.sentResolution == null) {
                        resolutionRow.visibility = View.GONE
                    } else {
                        resolutionLabel.text = "Sent Resolution"
                        resolutionRow.visibility = View.VISIBLE
                        resolutionValue.text = callStat.sentResolution
                    }

                    if (callStat.capturedResolution == null) {
                        capturedResolutionRow.visibility = View.GONE
                    } else {
                        capturedResolutionRow.visibility = View.VISIBLE
                        capturedResolutionValue.text = callStat.capturedResolution
                    }

                    if (callStat.sentFrameRate == null) {
                        fpsRow.visibility = View.GONE
                    } else {
                        fpsRow.visibility = View.VISIBLE
                        fpsValue.text = "${callStat.sentFrameRate}"
                    }

                    if (callStat.capturedFrameRate == null) {
                        capturedFPSRow.visibility = View.GONE
                    } else {
                        capturedFPSRow.visibility = View.VISIBLE
                        capturedFPSValue.text = "${callStat.capturedFrameRate}"
                    }

                    if (callStat.videoCodec == null) {
                        videoCodecRow.visibility = View.GONE
                    } else {
                        videoCodecRow.visibility = View.VISIBLE
                        videoCodecValue.text = callStat.videoCodec
                    }

                    audioCodecValue.text = callStat.audioCodec

                    // Maps roomType to a code: "go" gives 102, "group" and "group_small" give 104,
                    // and any other value, null included, falls to 103.
                    val exeNumber = when (callStat.roomType) {
                        "go" -> "102"
                        "group", "group_small" -> "104"
                        else -> "103"
                    }
                    val yorN = when (callStat.roomType) {
                        "group", "group_small" -> "A"
                        else -> "NONE"
                    }

                    // Joins the two parts, so "group_small" shows "104-A", "go" shows "102-NONE"
                    // and an unlisted type shows "103-NONE".
                    modeValue.text = "$exeNumber-$yorN"
                }
            } else if (callStat is RemoteCallStat) {
                // The capture rows are hidden outright for remote entries, undoing the VISIBLE
                // that a local bind may have left on this holder.
                capturedResolutionRow.visibility = View.GONE
                capturedFPSRow.visibility = View.GONE

                callStat.apply {
                    this@CallStatViewHolder.userName.text = callStat.userName
                    userNumber.text = callStat.phoneNumber

                    audioBitrateValue
                        .text = "${String.format("%.2f", callStat.audioBitrate)} Kbps"

                    // The mode row is filled only for local entries; hiding it here undoes the
                    // local branch setting it visible.
                    modeRow.visibility = View.GONE

                    if (callStat.videoBitrate == null) {
                        videoBitrateRow.visibility = View.GONE
                    } else {
                        videoBitrateRow.visibility = View.VISIBLE
                        videoBitrateValue.text =
                            "${String.format("%.2f", callStat.videoBitrate)} kbps"
                    }

                    // These are the same views the local branch fills with bytes sent; here they
                    // show bytes received.
                    if (callStat.totalVideoByteReceived == null) {
                        videoBytesRow.visibility = View.GONE
                    } else {
                        videoBytesRow.visibility = View.VISIBLE
                        videoBytesValue.text =
                            "${callStat.totalVideoByteReceived}"
                    }

                    if (callStat.resolution == null) {
                        resolutionRow.visibility = View.GONE
                    } else {
                        // The label is set before the row is shown, so a holder last used for a
                        // local entry does not keep "Sent Resolution".
                        resolutionLabel.text = "Received Resolution"
                        resolutionRow.visibility = View.VISIBLE
                        resolutionValue.text = callStat.resolution
                    }

                    if (callStat.frameRate == null) {
                        fpsRow.visibility = View.GONE
                    } else {
                        fpsRow.visibility = View.VISIBLE
                        fpsValue.text = "${callStat.frameRate}"
                    }

                    if (callStat.videoCodec == null) {
                        videoCodecRow.visibility = View.GONE
                    } else {
                        videoCodecRow.visibility = View.VISIBLE
                        videoCodecValue.text = callStat.videoCodec
                    }

                    // Audio bytes and codec are written without null checks for remote entries, as
                    // in the local branch.
                    audioBytesValue
                        .text = "${callStat.totalAudioByteReceived}"

                    audioCodecValue
                        .text = callStat.audioCodec
                }
            }
        }
    }

    companion object {
        private const val TAG = "CallStatAdapter"
    }
}
