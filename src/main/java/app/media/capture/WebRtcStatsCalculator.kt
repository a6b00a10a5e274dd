/*
 * Turns successive WebRTC stats reports into call-quality figures: bitrate and round-trip time
 * come from candidate-pair entries, while frame rate, dropped-frame ratio, packet-loss ratio,
 * jitter and NACK, PLI and freeze deltas are averaged over inbound-rtp entries. Cumulative
 * counters become per-interval values by storing each entry's last reading, keyed by stats id and
 * member name, in previousCounters or, for bitrate, in previousSamples. Each delta-based method
 * should therefore be called once per new report, and its first call for an entry yields null or
 * 0. getSmoothedStat dispatches on StatsType and averages the most recent results.
 */
package app.media.capture

import app.stats.BytesReportData
import java.math.BigInteger
import java.util.LinkedList
import java.util.Queue
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport

class WebRtcStatsCalculator {
	companion object {
		const val CANDIDATE_PAIR_TYPE = "candidate-pair"
		const val CURRENT_ROUND_TRIP_TIME = "currentRoundTripTime"
		const val INBOUND_RTP_TYPE = "inbound-rtp"
		const val PACKETS_LOST = "packetsLost"
		const val PACKETS_RECEIVED = "packetsReceived"
		const val NACK_COUNT = "nackCount"
		const val BYTES_RECEIVED = "bytesReceived"
		const val FRAMES_RECEIVED = "framesReceived"
		const val FRAMES_DECODED = "framesDecoded"
		const val FRAMES_PER_SECOND = "framesPerSecond"
		const val JITTER = "jitter"
		const val PLI_COUNT = "pliCount"
		const val FREEZE_COUNT = "freezeCount"
	}

	private var previousSample: BytesReportData? = null
	/**
	 * Last bytes and timestamp sample for each candidate-pair id, so each pair's bitrate is
	 * measured against its own previous report.
	 */
	private val previousSamples: HashMap<String, BytesReportData> = HashMap()
	/**
	 * Sliding window for getSmoothedStat, holding at most five values and shared by every
	 * StatsType passed in.
	 */
	private val recentValues: Queue<Double> = LinkedList()
	/**
	 * Last cumulative readings, keyed like "<stats id>-packetsLost", which the compute helpers
	 * read and then overwrite.
	 */
	private val previousCounters: HashMap<String, Double> = HashMap()

	/**
	 * Returns 0 when the member is absent or boxed as another type, because the failed cast is
	 * caught; the Long and Double readers below do the same.
	 */
	private fun getIntMember(stats: RTCStats, member: String): Int {
		return try {
			val value = stats.members[member] as Int?
			value ?: 0
		} catch (ignored: Throwable) {
			0
		}
	}

	private fun getLongMember(stats: RTCStats, member: String): Long {
		return try {
			val value = stats.members[member] as Long?
			value ?: 0
		} catch (ignored: Throwable) {
			0
		}
	}

	private fun getDoubleMember(stats: RTCStats, member: String): Double {
		return try {
			val value = stats.members[member] as Double?
			value ?: 0.0
		} catch (ignored: Throwable) {
			0.0
		}
	}

	/**
	 * Sums bits per second over all candidate pairs from the byte growth since each pair's
	 * previous sample, with timestampUs in microseconds. For example, 125,000 more bytes over
	 * 1,000,000 µs gives 125,000 × 8 × 1,000,000 / 1,000,000 = 1,000,000 bit/s. A pair seen for
	 * the first time adds nothing.
	 */
	fun calculateBitrate(report: RTCStatsReport): Double {
		var bitRateBits = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == CANDIDATE_PAIR_TYPE) {
				// This cast throws if bytesReceived is missing or is not a BigInteger, and this
				// method does not catch it.
				val bytesReceived = data.members["bytesReceived"] as BigInteger
				val dataSample = BytesReportData("", data.timestampUs, bytesReceived)
				val previous = previousSamples[data.id]
				if (previous != null) {
					val timestampDiff = dataSample.timeStamp - previous.timeStamp
					val totalBytesDiff = dataSample.bytesAmount.subtract(previous.bytesAmount).toDouble()

					// An equal or earlier timestamp is skipped, so the division never uses a zero
					// or negative interval.
					if (timestampDiff > 0.0) {
						bitRateBits += totalBytesDiff * 8 * 1000000 / timestampDiff
					}
				}
				previousSamples[data.id] = dataSample
				previousSample = dataSample
			}
		}
		return bitRateBits
	}

	/**
	 * Averages framesPerSecond only over inbound-rtp entries with a positive value, and returns
	 * 0.0 if there are none.
	 */
	fun calculateFramesPerSecond(report: RTCStatsReport): Double {
		var count = 0
		var total = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			// audio stats is also calculate audioStats.members["framesPerSecond"] to NULL, so we need to remove
			// audio stats from calculation
			if (data.type == INBOUND_RTP_TYPE) {
				val fps = getDoubleMember(data, FRAMES_PER_SECOND)
				if (fps > 0) {
					count++
					total += fps
				}
			}
		}
		return if (count == 0) {
			0.0
		} else {
			return total / count
		}
	}

	/**
	 * Averages the per-entry drop ratios, leaving out entries that have no earlier reading yet.
	 */
	fun calculateFramesDroppedPercentage(report: RTCStatsReport): Double {
		var count = 0
		var total = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == INBOUND_RTP_TYPE) {
				val framesDropped = computeFramesDropRatio(data)
				if (framesDropped != null) {
					count++
					total += framesDropped
				}
			}
		}
		return if (count == 0) {
			0.0
		} else {
			return total / count
		}
	}

	/**
	 * Returns currentRoundTripTime of the first candidate-pair met during map iteration rather
	 * than an average, or 0.0 when the report has none.
	 */
	fun calculateRoundTripTime(report: RTCStatsReport): Double {
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == CANDIDATE_PAIR_TYPE) {
				return getDoubleMember(data, CURRENT_ROUND_TRIP_TIME)
			}
		}
		return 0.0
	}

	/**
	 * On the first report every entry yields null, so the result is 0.0 until a second report
	 * arrives.
	 */
	fun calculatePacketLostPercentage(report: RTCStatsReport): Double {
		var count = 0
		var total = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == INBOUND_RTP_TYPE) {
				val packetLoss = computePacketLossRatio(data)
				if (packetLoss != null) {
					count += 1
					total += packetLoss
				}
			}
		}
		return if (count == 0) {
			0.0
		} else {
			return total / count
		}
	}

	/**
	 * Average increase of nackCount per inbound-rtp entry since the previous report; unlike the
	 * ratio methods, first-seen entries are counted with a delta of 0.
	 */
	fun calculateNackCount(report: RTCStatsReport): Double {
		var count = 0
		var total = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == INBOUND_RTP_TYPE) {
				val nackCount = computeNackDelta(data)
				count++
				total += nackCount
			}
		}
		return if (count == 0) {
			0.0
		} else {
			return total / count
		}
	}


	/**
	 * Plain average of jitter over inbound-rtp entries, where an entry without the member counts
	 * as 0.
	 */
	fun calculateJitter(report: RTCStatsReport): Double {
		var count = 0
		var total = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == INBOUND_RTP_TYPE) {
				val jitter = getDoubleMember(data, JITTER)
				total += jitter
				count++
			}
		}
		return if (count == 0) {
			0.0
		} else {
			return total / count
		}
	}

	// Calculates average freeze count events from all tracks
	fun calculateFreezeCount(report: RTCStatsReport): Double {
		var count = 0
		var totalFreezes = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == INBOUND_RTP_TYPE) {
				val freezes = computeFreezeDelta(data)
				count += 1
				totalFreezes += freezes
			}
		}
		return if (count == 0) {
			0.0
		} else {
			totalFreezes / count
		}
	}

	// Calculates average PLI count events from all tracks
	fun calculatePliCount(report: RTCStatsReport): Double {
		var count = 0
		var totalPli = 0.0
		for (stat in report.statsMap.keys) {
			val data = report.statsMap[stat] ?: continue
			if (data.type == INBOUND_RTP_TYPE) {
				val pli = computePliDelta(data)
				count += 1
				totalPli += pli
			}
		}
		return if (count == 0) {
			0.0
		} else {
			totalPli / count
		}
	}

	// Used to calculate total frameDropsRatio
	private fun computeFramesDropRatio(stats: RTCStats): Double? {
		val id = stats.id
		val receivedKey = "$id-$FRAMES_RECEIVED"
		val decodedKey = "$id-$FRAMES_DECODED"

		val framesReceived = getLongMember(stats, FRAMES_RECEIVED).toDouble()
		val framesDecoded = getLongMember(stats, FRAMES_DECODED).toDouble()

		val prevFramesReceived = previousCounters[receivedKey]
		val prevFramesDecoded = previousCounters[decodedKey]

		// Store new values for future delta calculations
		previousCounters[receivedKey] = framesReceived
		previousCounters[decodedKey] = framesDecoded

		// Return null if no previous data to delta against
		return if (prevFramesReceived != null && prevFramesDecoded != null) {
			val deltaReceived = framesReceived - prevFramesReceived
			val deltaDecoded = framesDecoded - prevFramesDecoded
			// Example: framesReceived going from 100 to 130 and framesDecoded from 90 to 117 give
			// (30 − 27) / 30 = 0.1.
			val totalFrames = deltaReceived
			if (totalFrames == 0.0) {
				// No frames processed means entire interval was dropped
				1.0
			} else {
				(deltaReceived - deltaDecoded) / totalFrames
			}
		} else {
			null
		}
	}

	// Used to calculate total packetLoss
	private fun computePacketLossRatio(stats: RTCStats): Double? {
		val id = stats.id
		val receivedKey = "$id-$PACKETS_RECEIVED"
		val lostKey = "$id-$PACKETS_LOST"

		val packetsReceived = getLongMember(stats, PACKETS_RECEIVED).toDouble()
		// packetsLost is read as Int while the other counters are read as Long, so a value boxed
		// as another type reads as 0.
		val packetsLost = getIntMember(stats, PACKETS_LOST).toDouble()

		val prevPacketsReceived = previousCounters[receivedKey]
		val prevPacketsLost = previousCounters[lostKey]

		// Store new values for future delta calculations
		previousCounters[receivedKey] = packetsReceived
		previousCounters[lostKey] = packetsLost

		// Return null if no previous data to delta against
		return if (prevPacketsReceived != null && prevPacketsLost != null) {
			val deltaReceived = packetsReceived - prevPacketsReceived
			val deltaLost = packetsLost - prevPacketsLost
			// Lost plus received forms the denominator: received going from 1000 to 1090 and lost
			// from 5 to 15 give 10 / (90 + 10) = 0.1.
			val totalPackets = deltaReceived + deltaLost
			if (totalPackets == 0.0) {
				// No packets processed means entire interval was lost
				1.0
			} else {
				deltaLost / totalPackets
			}
		} else {
			null
		}
	}

	/**
	 * Storing the current reading before returning means a second call with the same report
	 * returns 0.
	 */
	private fun computeNackDelta(stats: RTCStats): Double {
		val key = "${stats.id}-$NACK_COUNT"
		val current = getLongMember(stats, NACK_COUNT).toDouble()
		val previous = previousCounters[key]

		previousCounters[key] = current
		// Return 0 on first call
		return if (previous == null) 0.0 else current - previous
	}

	// Helper pliCount calculation
	private fun computePliDelta(stats: RTCStats): Double {
		val key = "${stats.id}-$PLI_COUNT"
		val current = getLongMember(stats, PLI_COUNT).toDouble()
		val previous = previousCounters[key]

		previousCounters[key] = current
		// Return 0 on first call
		return if (previous == null) 0.0 else current - previous
	}

	// Helper freezeCount calculation
	private fun computeFreezeDelta(stats: RTCStats): Double {
		val key = "${stats.id}-$FREEZE_COUNT"
		val current = getLongMember(stats, FREEZE_COUNT).toDouble()
		val previous = previousCounters[key]

		previousCounters[key] = current
		// Return 0 on first call
		return if (previous == null) 0.0 else current - previous
	}

	// Simple moving average over the last 5 values; null until 5 values are collected
	fun getSmoothedStat(
		webRtcStatsParam: StatsType,
		rtcStats: RTCStatsReport
	): Double? {
		// Each branch also updates the stored counters, so the chosen stat's baselines advance
		// even when this call returns null.
		val rawValue = when (webRtcStatsParam) {
			StatsType.BITRATE -> calculateBitrate(rtcStats)
			StatsType.FRAME_PER_SECOND -> calculateFramesPerSecond(rtcStats)
			StatsType.FRAMES_DROPPED_PERCENTAGE -> calculateFramesDroppedPercentage(rtcStats)
			StatsType.CURRENT_ROUND_TRIP_TIME -> calculateRoundTripTime(rtcStats)
			StatsType.PACKET_LOST_PERCENTAGE -> calculatePacketLostPercentage(rtcStats)
			StatsType.NECK_COUNT_CHANGES -> calculateNackCount(rtcStats)
			StatsType.JITTER -> calculateJitter(rtcStats)
			StatsType.PLI_COUNT_CHANGES -> calculatePliCount(rtcStats)
			StatsType.FREEZE_COUNT -> calculateFreezeCount(rtcStats)
		}
		webRtcStatsParam.toString()
		// Example: after the values 1, 2, 3, 4 and 5 the result is 3, and adding 6 polls out the 1
		// and gives 4.
		recentValues.add(rawValue)

		if (recentValues.size < 5) {
			return null
		}

		// Remove from front when exceeding 5
		if (recentValues.size > 5) {
			recentValues.poll()
		}

		// Calculate smoothed value with remaining values
		return recentValues.sum() / recentValues.size
	}
}
