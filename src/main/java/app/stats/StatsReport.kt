/*
 * Models media statistics as a closed set of four report kinds: local audio, mixed remote audio,
 * local video and remote video. Each subclass hands a fixed StatsReportType to the base
 * constructor, so a report's type always matches its class, and a when over StatsReport can cover
 * every case without an else branch.
 */
package app.stats

import java.math.BigInteger

sealed class StatsReport(val type: StatsReportType) {
    /**
     * totalByte is a BigInteger here and in every other report kind, so byte totals are not
     * bounded by Long range.
     */
    class LocalAudioStatsReport(
        val bitrate: Double,
        val totalByte: BigInteger,
    ): StatsReport(StatsReportType.LOCAL_AUDIO) {
        override fun toString(): String {
            return "LocalAudioStatsReport(bitrate=$bitrate, totalByte=$totalByte)"
        }
    }

    class RemoteMixedAudioStatsReport(
        val bitrate: Double,
        val totalByte: BigInteger,
         ): StatsReport(StatsReportType.REMOTE_MIXED_AUDIO)  {

        override fun toString(): String {
            return "RemoteMixedAudioStatsReport(bitrate=$bitrate, totalByte=$totalByte)"
        }
    }

    class LocalVideoStatsReport(
        val width: Int,
        val height: Int,
        val fps: Double,
        val bitrate: Double,
        val totalByte: BigInteger,
        val rid: String,
        ): StatsReport(StatsReportType.LOCAL_VIDEO) {

        override fun toString(): String {
            return "LocalVideoStatsReport(width=$width, height=$height, fps=$fps, bitrate=$bitrate, totalByte=$totalByte, rid=$rid)"
        }
    }

    class RemoteVideoStatsReport(
        val width: Int,
        val height: Int,
        val fps: Double,
        val bitrate: Double,
        val totalByte: BigInteger,
        @JvmField val trackId: String,
        ): StatsReport(StatsReportType.REMOTE_VIDEO)  {

        /**
         * Unlike the constructor values, these fields are mutable and hold these defaults (empty
         * string, -1, "N/A") until something assigns them after construction.
         */
        var videoMid: String = ""
        var statsIndex: Int = -1
        var janusPublisherId: Long = -1

        var userId = "N/A"
        var name = "N/A"

        /**
         * Prints the mutable identity fields along with the measured values, but leaves out
         * statsIndex.
         */
        override fun toString(): String {
            return "RemoteVideoStatsReport(width=$width, height=$height, fps=$fps, bitrate=$bitrate, totalByte=$totalByte, trackId='$trackId', videoMid='$videoMid', janusPublisherId=$janusPublisherId, userId='$userId', name='$name')"
        }
    }
}
