package app.media.session

import app.media.capture.PeerImpl
import app.stats.StatsReportSummary

/** A screen share received from another member; its stats come from the receiving peer. */
class RemoteMediaSession(owner: MediaSessionCallbacks, val config: MediaSessionConfig.RemoteConfig) : MediaSession(owner) {
    var statsCollector: PeerImpl.StatsCollector? = null
    var statsReportSummary = StatsReportSummary()
}
