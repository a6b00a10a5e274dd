package app.janus2

/**
 * One Janus session: the gateway's WebSocket URL, its token and the plugin to attach.
 */
data class JanusConfig(
    val serverUrl: String,
    val authToken: String,
    val pluginName: String,
)
