package app.media.capture

/**
 * Data class. The generated toString includes the password.
 */
data class TurnServer(val url: String, val userName: String, val password: String)
