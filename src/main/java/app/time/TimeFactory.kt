package app.time

import time.TimeSource
import java.util.concurrent.atomic.AtomicLong

/**
 * Names new media and cache files after the clock: each name is the current time in milliseconds,
 * moved on by one when two files are named within the same millisecond, so no two names repeat.
 */
object TimeFactory {
    private val last = AtomicLong()

    fun getUniqueFileName(): String =
        last.updateAndGet { previous -> maxOf(previous + 1, TimeSource.now()) }.toString()
}
