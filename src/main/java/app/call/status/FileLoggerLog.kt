package app.call.status

import app.logging.FileLogger

/** FileLogger.log(e): hands the throwable to the file logger, when one is running. */
fun FileLogger.Companion.log(e: Throwable) {
    FileLogger.peekInstance()?.logException(e)
}
