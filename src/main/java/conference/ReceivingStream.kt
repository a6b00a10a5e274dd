package conference

/**
 * The media stream which is receiving
 *
 * @param mid ID of the media stream as reveived from publisher
 * @param streamType Stream media type (Audio/Video/Data)
 * @param publisherId ID of the Publisher
 * @param active whether the stream is active
 */
class ReceivingStream(
    mid: String,
    streamType: MediaType,
    val publisherId: Long,
    val active: Boolean,

) : StreamInfo(mid, streamType) {
    val mediaType: MediaType get() = streamType

    /**
     * Lists mid, type, publisher and active flag. It leaves out the codec and enabled values
     * inherited from StreamInfo.
     */
    override fun toString(): String {
        return buildString {
            append("ReceivingStream(")
            append("mid = ").append(mid)
            append(", type = ").append(streamType)
            append(",publisherId=").append(publisherId)
            append(", isActive=").append(active)
            append(')')
        }
    }
}
