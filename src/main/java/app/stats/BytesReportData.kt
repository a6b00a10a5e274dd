/*
 * Immutable record pairing a track id and time stamp with a byte count.
 */
package app.stats

import java.math.BigInteger

data class BytesReportData(
    @JvmField val trackId: String,
    @JvmField val timeStamp: Double,
    @JvmField val bytesAmount: BigInteger,
)
