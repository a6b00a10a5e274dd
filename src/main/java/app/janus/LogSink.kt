/*
 * A destination that takes one log line together with its tag.
 */
package app.janus

interface LogSink {
    fun write(tag: String, log: String)
}
