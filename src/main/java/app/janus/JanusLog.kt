package app.janus

import android.util.Log

/**
 * Janus and call logging: each line goes to logcat and, when one is open, to the LogWriter file.
 */
object JanusLog {
    @JvmStatic fun log(tag: String, msg: String) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(tag: String, msg: String) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun info(tag: String, msg: String) = write(Log.INFO, tag, msg)
    @JvmStatic fun warn(tag: String, msg: String) = write(Log.WARN, tag, msg)
    @JvmStatic fun error(tag: String, msg: String) = write(Log.ERROR, tag, msg)

    private fun write(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
        LogWriter.getInstance()?.writeLine("$tag: $msg")
    }
}
