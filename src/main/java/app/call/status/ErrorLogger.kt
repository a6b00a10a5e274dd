package app.call.status

import app.logging.FileLogger

/** Logs a caught error through the file logger's companion (file logging is disabled: logcat). */
object ErrorLogger {
    fun log(logger: FileLogger.Companion, e: Throwable) = logger.e(e)

    fun logException(logger: FileLogger.Companion, e: Throwable) = logger.e(e)

    fun logError(logger: FileLogger.Companion, e: Throwable) = logger.e(e)
}
