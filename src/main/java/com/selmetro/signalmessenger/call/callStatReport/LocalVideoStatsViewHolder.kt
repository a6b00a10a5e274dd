/*
 * Fills a local video stats row by casting the report and copying its bitrate, byte total,
 * resolution, frame rate and rid into the bound views.
 */
package com.selmetro.signalmessenger.call.callStatReport

import app.stats.StatsReport
import app.ui.binding.LocalVideoStatItemBinding

class LocalVideoStatsViewHolder(val binding:LocalVideoStatItemBinding): CallStatsViewHolder(binding.root) {
    override fun bind(statsReport: StatsReport) {
        // Any other report variant fails this cast with ClassCastException.
        val localVideoStatsReport = statsReport as StatsReport.LocalVideoStatsReport

        binding.videoBitrateValue.text = getBitrateString(localVideoStatsReport.bitrate)
        binding.videoBytesValue.text = getTotalBytes(localVideoStatsReport.totalByte)
        // Width 1280 and height 720 show as 1280wX720h.
        binding.resolutionValue.text = "${localVideoStatsReport.width}w" + "X" + "${localVideoStatsReport.height}" + "h"
        binding.fpsValue.text = "${localVideoStatsReport.fps}"
        binding.ridValue.text = localVideoStatsReport.rid

    }
}
