/*
 * Immutable snapshot of one track's bitrate, frame rate and mute flag.
 */
package app.media.capture

data class TrackMonitorReport(
    val id: String,
    val bitrate: Double,
    val frameRate: Double,
    val isMuted: Boolean
)
