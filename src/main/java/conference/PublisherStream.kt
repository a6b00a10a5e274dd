/*
 * Pairs a publisher with one media type and looks up that stream's mid from the publisher by type,
 * taking the max video stream id for video.
 */
package conference

data class PublisherStream(
    val streamType: MediaType,
    val publisher: Publisher,
    val enabled: Boolean = true
) {


    /**
     * The getter runs on every read, so the mid follows the publisher's current ids rather than a
     * value fixed at construction.
     */
    val mid: String?
        get() = when (streamType) {
            MediaType.Audio -> publisher.getAudioStreamId()
            MediaType.Video -> publisher.getMaxVideoStreamId()
            MediaType.Data -> publisher.getDataStreamId()
        }

    val hasMid: Boolean get() = mid != null

    fun resolveMid(): String? = mid

    override fun toString(): String {
        val mid = this.mid
        return "${publisher.displayName}  ${publisher.participantId}:$mid ${streamType}"
    }
}
