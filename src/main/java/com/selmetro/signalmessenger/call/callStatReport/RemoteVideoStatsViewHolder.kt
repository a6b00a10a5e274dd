/*
 * Fills a remote video stats row by casting the report and writing its MID, user name, publisher
 * id, bitrate, byte total, resolution, frame rate and stream quality into the bound views.
 */
package com.selmetro.signalmessenger.call.callStatReport

import app.stats.StatsReport
import app.ui.binding.RemoteVideoStatItemBinding

class RemoteVideoStatsViewHolder(val binding: RemoteVideoStatItemBinding) : CallStatsViewHolder(binding.root){
    override fun bind(statsReport: StatsReport) {
        val remoteVideoStatsReport = statsReport as StatsReport.RemoteVideoStatsReport

        binding.title.text = "Remote Video MID # ${remoteVideoStatsReport.videoMid}"
        binding.userName.text = remoteVideoStatsReport.name
        binding.publisherValue.text = "${remoteVideoStatsReport.janusPublisherId}"
        binding.videoBitrateValue.text = getBitrateString(remoteVideoStatsReport.bitrate)
        binding.videoBytesValue.text = getTotalBytes(remoteVideoStatsReport.totalByte)
        binding.resolutionValue.text = "${remoteVideoStatsReport.width}w" + "X" + "${remoteVideoStatsReport.height}" + "h"
        binding.fpsValue.text = "${remoteVideoStatsReport.fps}"
        // statsIndex picks a label from this list, so 0 shows Low, 1 Medium and 2 High; any other
        // index throws IndexOutOfBoundsException on the next line.
        val qualityList =  arrayListOf("Low", "Medium", "High")
        binding.rtpStreamQualityValue.text = "${qualityList[remoteVideoStatsReport.statsIndex]}"
    }

}
