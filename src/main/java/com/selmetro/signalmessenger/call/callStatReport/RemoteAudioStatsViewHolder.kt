/*
 * Fills the audio stats row for the remote mixed audio stream by casting the report and writing
 * its bitrate, byte total and a fixed title.
 */
package com.selmetro.signalmessenger.call.callStatReport

import app.stats.StatsReport
import app.ui.binding.AudioStatItemBinding

class RemoteAudioStatsViewHolder(val binding: AudioStatItemBinding) : CallStatsViewHolder(binding.root){

    override fun bind(statsReport: StatsReport) {
        // Any other report variant fails this cast with ClassCastException.
        val remoteMixedAudioStatsReport = statsReport as StatsReport.RemoteMixedAudioStatsReport

        binding.audioBitrateValue.text = getBitrateString(remoteMixedAudioStatsReport.bitrate)
        binding.audioBytesValue.text = getTotalBytes(remoteMixedAudioStatsReport.totalByte)
        binding.title.text = "Remote MCU Audio Stats"

    }
}
