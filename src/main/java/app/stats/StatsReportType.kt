/*
 * Four stats report kinds: local and remote-mixed audio, local and remote video.
 */
package app.stats

enum class StatsReportType { LOCAL_AUDIO, REMOTE_MIXED_AUDIO, LOCAL_VIDEO, REMOTE_VIDEO }
