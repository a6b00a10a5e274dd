package app.stats

import java.math.BigInteger

/**
 * bytesAmount is a BigInteger, so large byte totals cannot overflow a Long.
 */
data class BytesReportData(
    val trackId: String,
    val timeStamp: Double,
    val bytesAmount: BigInteger,
)
