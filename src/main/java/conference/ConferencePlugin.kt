package conference

/**
 * Conference Plugin for connecting to a WebRTC conference server
 *
 * @param serverUrl The WebRTC server URL to connect to
 * @param plugin The plugin name
 * @param roomId The numeric room ID
 * @param roomPin Optional room PIN
 * @param roomSecret Optional room secret
 */
data class ConferencePlugin(
    val serverUrl: String,
    val plugin: String,
    val roomId: Long,
    val roomPin: String = "",
    val roomSecret: String = "",
)
