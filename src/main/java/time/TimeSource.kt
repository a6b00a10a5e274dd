package time

/**
 * The app's clock, imported as time., app.time., tx. and clock.TimeSource across the code: wall-clock
 * milliseconds, read through now() or its Clock / clock aliases.
 */
object TimeSource {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun currentTimeMillis(): Long = now()

    @JvmStatic
    fun getCustomTime(): Long = now()

    private var lastId = 0L

    /** A unique id from the clock: now(), or one more than the last id when asked twice in a millisecond. */
    @JvmStatic
    @Synchronized
    fun nextId(): Long {
        lastId = maxOf(now(), lastId + 1)
        return lastId
    }

    @JvmField
    val clock = Clock

    /** The same clock, for callers that read it as TimeSource.instance. */
    @JvmStatic
    val instance: TimeSource get() = this

    object Clock {
        @JvmStatic
        fun now(): Long = System.currentTimeMillis()

        @JvmStatic
        fun currentTimestamp(): Long = now()
    }
}
