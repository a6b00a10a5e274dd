package app.time

/**
 * The app's clock.
 */
object TimeSource {
    object Clock {
        @JvmStatic
        fun now(): Long = System.currentTimeMillis()
    }
}
