package app.audio

/** Where the call-audio code writes its log lines. */
interface AudioLogger {
    fun log(tag: String, logs: String)
}
