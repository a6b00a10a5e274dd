package conference

/**
 * An immutable value that pairs a stream's media type with its mid and label.
 */
data class StreamingMedia(
    val streamType: MediaType,
    val mid: String,
    val label: String,
)
