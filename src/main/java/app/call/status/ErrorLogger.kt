/*
 * Gives Java callers three entry points that all hand the throwable to logger.e, unchanged.
 */
package app.call.status

import app.logging.FileLogger

/**
 * Reports a caught error through the app's logger.
 */
object ErrorLogger {
    @JvmStatic
    fun log(logger: FileLogger.Companion, e: Throwable) {
        logger.e(e)
    }

    @JvmStatic
    fun logException(logger: FileLogger.Companion, e: Throwable) {
        logger.e(e)
    }

    @JvmStatic
    fun logError(logger: FileLogger.Companion, e: Throwable) {
        logger.e(e)
    }
}
