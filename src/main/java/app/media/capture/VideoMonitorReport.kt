/*
 * Immutable snapshot of video size, frame rate, bitrate and mute state.
 */
package app.media.capture

data class VideoMonitorReport(val width: Long, val height: Long, val fps: Double, val bitRate: Double, val isMuted: Boolean)
