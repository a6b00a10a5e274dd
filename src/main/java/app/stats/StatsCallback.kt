/*
 * Callbacks for a collected WebRTC stats report and a prepared summary.
 */
package app.stats

import org.webrtc.RTCStatsReport

interface StatsCallback {
    fun onFullStatsCollected(rtcStatsReport: RTCStatsReport)
    fun onReportPrepared(statsReportSummary: StatsReportSummary)
}
