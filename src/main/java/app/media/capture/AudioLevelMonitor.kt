/*
 * Polls the peer connection's stats every 100 ms on the main dispatcher and reports through
 * callback whether the recent average media-source audioLevel is above 0.3. start sets the flag
 * and launches the loop, each report passes through sampleAudioLevel, and stop clears the flag and
 * cancels the job.
 */
package app.media.capture

import app.janus.JanusLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.RTCStatsReport

class AudioLevelMonitor(private val peerConnection: PeerConnection, val callback: (isLocalSpeaking: Boolean) -> Unit) {
	companion object {
		const val TAG = "local.audio.monitor"
	}

	private var monitoring = false
	private val levels = ArrayDeque<Double>()
	private var job: Job? = null

	fun start() {
		monitoring = true
		job = CoroutineScope(Dispatchers.Main).launch {
			while (monitoring) {
				peerConnection.getStats { onStatsReport(it) }
				delay(100)
			}
			JanusLog.debug(TAG, "stopped")
		}
	}

	fun stop() {
		JanusLog.debug(TAG, "stopped")
		monitoring = false
		job?.cancel()
	}

	private fun onStatsReport(report: RTCStatsReport) {
		sampleAudioLevel(report)
	}

	private fun sampleAudioLevel(report: RTCStatsReport) {
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == "media-source") {
				try {
					// A missing or non-Double audioLevel throws here, and the catch logs it and
					// skips that entry.
					val level = data.members["audioLevel"] as Double
					levels.add(level)
					// Keeps at most 10 samples; for example, five samples of 0.5 and five of 0.2
					// average 0.35, so callback receives true.
					if (levels.size > 10) levels.removeFirst()
					val avg = levels.sum() / levels.size
					if (avg > 0.3) {
						callback(true)
					} else {
						callback(false)
					}
				} catch (e: Throwable) {
					JanusLog.error(TAG, e.message.toString())
				}
			}
		}
	}
}
