package conference

/**
 * Describes one stream by mid and type; codec defaults to empty and enabled to false.
 */
open class StreamInfo(
    val mid: String,
    val streamType: MediaType,
    val codec: String = "",
    val enabled: Boolean = false
)
