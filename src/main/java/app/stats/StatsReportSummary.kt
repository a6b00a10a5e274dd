/*
 * Gathers one snapshot of statistics: at most one local audio and one mixed remote audio report,
 * which stay null until set, plus lists of local and remote video reports.
 */
package app.stats

class StatsReportSummary {


    @JvmField var localAudioStatsReport: StatsReport.LocalAudioStatsReport? = null
    @JvmField var localVideoStatsReports: ArrayList<StatsReport.LocalVideoStatsReport> = arrayListOf()
    @JvmField var remoteMixedAudioStatsReport: StatsReport.RemoteMixedAudioStatsReport? = null
    /**
     * Declared val, so the list object itself cannot be replaced; callers change its entries
     * instead, whereas localVideoStatsReports can be reassigned.
     */
    @JvmField val remoteVideoStatsReports: ArrayList<StatsReport.RemoteVideoStatsReport> = arrayListOf()


    /**
     * Each nested report prints through its own toString.
     */
    override fun toString(): String {
        return "StatsReportSummary(\n   localAudioStatsReport=$localAudioStatsReport," +
                "\n   localVideoStatsReport=$localVideoStatsReports" +
                ",\n   remoteMixedAudioStatsReport=$remoteMixedAudioStatsReport," +
                "\n   remoteVideoStatsReports=$remoteVideoStatsReports" +
                ")"
    }

}
