/*
 * Maps each stats report to one of four row layouts by its report type. getItemViewType turns the
 * report type into a view type constant, and onCreateViewHolder inflates the matching binding and
 * holder. onBindViewHolder then passes the report to that holder's bind, which casts the report to
 * its concrete class. The fragment sets statsList directly and calls notifyDataSetChanged.
 */
package com.selmetro.signalmessenger.call.callStatReport

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.stats.StatsReport
import app.stats.StatsReportType
import app.ui.binding.AudioStatItemBinding
import app.ui.binding.LocalVideoStatItemBinding
import app.ui.binding.RemoteVideoStatItemBinding

class JanusCallStatsAdapter:RecyclerView.Adapter<CallStatsViewHolder>() {
    companion object {
        const val VIEW_TYPE_LOCAL_AUDIO = 0
        const val VIEW_TYPE_REMOTE_AUDIO = 1
        const val VIEW_TYPE_LOCAL_VIDEO = 2
        const val VIEW_TYPE_REMOTE_VIDEO = 3
    }

    /**
     * The fragment replaces this list on each update; the view model's order decides the row
     * order.
     */
    var statsList = arrayListOf<StatsReport>()

    override fun getItemCount(): Int {
        return statsList.size
    }



    override fun getItemViewType(position: Int): Int {
        // The view type must match the holder class, because each holder casts the report to a
        // single concrete type.
        return when (statsList[position].type) {
            StatsReportType.LOCAL_AUDIO -> VIEW_TYPE_LOCAL_AUDIO
            StatsReportType.REMOTE_MIXED_AUDIO -> VIEW_TYPE_REMOTE_AUDIO
            StatsReportType.LOCAL_VIDEO -> VIEW_TYPE_LOCAL_VIDEO
            StatsReportType.REMOTE_VIDEO -> VIEW_TYPE_REMOTE_VIDEO
        }
    }

    override fun onBindViewHolder(holder: CallStatsViewHolder, position: Int) {
        holder.bind(statsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallStatsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when(viewType){
            VIEW_TYPE_LOCAL_AUDIO -> return LocalAudioStatsViewHolder(AudioStatItemBinding.inflate(inflater, parent, false))
            VIEW_TYPE_REMOTE_AUDIO -> return RemoteAudioStatsViewHolder(AudioStatItemBinding.inflate(inflater, parent, false))
            VIEW_TYPE_LOCAL_VIDEO -> return LocalVideoStatsViewHolder(LocalVideoStatItemBinding.inflate(inflater, parent, false))
            VIEW_TYPE_REMOTE_VIDEO -> return RemoteVideoStatsViewHolder(RemoteVideoStatItemBinding.inflate(inflater, parent, false))
        }
        // Any view type other than the four constants falls back to a local audio row.
        return LocalAudioStatsViewHolder(AudioStatItemBinding.inflate(inflater, parent, false))
    }
}
