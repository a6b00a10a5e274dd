// Stand-in for io.github.lizhangqu:coreprogress (no registry serves it): the listener of ProgressHelper.
package io.github.lizhangqu.coreprogress

interface ProgressListener {
    /** percent is the sent share, 0 to 1; speed is in bytes per second. */
    fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float)
}
