/*
 * Base class for every stats row, with shared bitrate and byte formatting.
 */
package com.selmetro.signalmessenger.call.callStatReport

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stats.StatsReport
import java.math.BigInteger

abstract class CallStatsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(statsReport: StatsReport)

    fun getBitrateString(bitrate: Double): String {
        return "${String.format("%.2f", bitrate)} Kbps"
    }

    fun getTotalBytes(bytes: BigInteger): String {
        // Divides by 1024 and keeps two decimals, so 2048 bytes gives "2.00 KB".
        val totalKb = bytes.toDouble()/1024.0
        return "${String.format("%.2f", totalKb)} KB"
    }
}
