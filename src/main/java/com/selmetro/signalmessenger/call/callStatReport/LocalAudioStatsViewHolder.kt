/*
 * Fills the shared audio row layout from a local audio report, showing its bitrate, total bytes
 * and a fixed title.
 */
package com.selmetro.signalmessenger.call.callStatReport

import app.stats.StatsReport
import app.stats.StatsReport.LocalAudioStatsReport
import app.ui.binding.AudioStatItemBinding

class LocalAudioStatsViewHolder(val binding: AudioStatItemBinding) : CallStatsViewHolder(binding.root) {
    override fun bind(statsReport: StatsReport) {
        // A report of any other type throws ClassCastException here, so the adapter must route
        // only LOCAL_AUDIO reports to this holder.
        statsReport as LocalAudioStatsReport
        binding.audioBitrateValue.text = getBitrateString(statsReport.bitrate)
        binding.audioBytesValue.text = getTotalBytes(statsReport.totalByte)
        binding.title.text = "Local Audio Stats"
    }
}
