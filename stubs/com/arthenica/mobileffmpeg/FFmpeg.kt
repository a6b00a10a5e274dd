// Stand-in for mobile-ffmpeg (com.arthenica; no registry serves it, and its native FFmpeg can't
// load on the JVM): runs a command on a background thread without transcoding. The input (-i) is
// copied to the output (the last argument), statistics report the bytes copied as time, and
// cancel() stops the copy with RETURN_CODE_CANCEL.
package com.arthenica.mobileffmpeg

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

fun interface ExecuteCallback {
    fun apply(executionId: Long, returnCode: Int)
}

fun interface StatisticsCallback {
    fun apply(statistics: Statistics)
}

class Statistics(val executionId: Long, val time: Int)

object Config {
    const val RETURN_CODE_SUCCESS = 0
    const val RETURN_CODE_CANCEL = 255

    @Volatile
    internal var statisticsCallback: StatisticsCallback? = null

    @JvmStatic
    fun enableStatisticsCallback(callback: StatisticsCallback?) {
        statisticsCallback = callback
    }
}

object FFmpeg {
    private val ids = AtomicLong(3000)
    private val cancelled = ConcurrentHashMap.newKeySet<Long>()

    @JvmStatic
    fun executeAsync(arguments: Array<String>, callback: ExecuteCallback): Long {
        val id = ids.incrementAndGet()
        Thread {
            val code = try {
                val input = File(arguments[arguments.indexOf("-i") + 1])
                var copied = 0L
                input.inputStream().use { source ->
                    File(arguments.last()).outputStream().use { target ->
                        val buffer = ByteArray(64 * 1024)
                        var read = source.read(buffer)
                        while (read >= 0 && id !in cancelled) {
                            target.write(buffer, 0, read)
                            copied += read
                            Config.statisticsCallback?.apply(Statistics(id, copied.toInt()))
                            read = source.read(buffer)
                        }
                    }
                }
                if (id in cancelled) Config.RETURN_CODE_CANCEL else Config.RETURN_CODE_SUCCESS
            } catch (e: Exception) {
                1
            }
            callback.apply(id, code)
        }.start()
        return id
    }

    @JvmStatic
    fun cancel(executionId: Long) {
        cancelled += executionId
    }
}
