package logging

import timber.log.Timber

/** Logs a caught error, with its stack trace, to the planted Timber trees. */
fun Timber.Forest.logError(t: Throwable) = Timber.e(t)
