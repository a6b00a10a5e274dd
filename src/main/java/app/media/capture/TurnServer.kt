/*
 * TURN URL and credentials exposed as plain public fields for Java callers.
 */
package app.media.capture

data class TurnServer(@JvmField val url: String, @JvmField val userName: String, @JvmField val password: String)
