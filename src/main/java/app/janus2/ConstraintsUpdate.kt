/*
 * Holds mutable SDP and video constraints; media is another name for sdpConstraints, and defaults
 * come from createDefault.
 */
package app.janus2

/**
 * What a peer connection sends and receives, and how the camera captures.
 */
class ConstraintsUpdate(
    @JvmField var sdpConstraints: SdpConstraints,
    @JvmField var videoConstraints: VideoConstraints
) {
    val media: SdpConstraints get() = sdpConstraints

    /**
     * create() is the same as createDefault(), giving a new instance on each call.
     */
    object DefaultSessionHolder {
        fun create(): ConstraintsUpdate = createDefault()
    }

    override fun toString(): String = "ConstraintsUpdate($sdpConstraints, $videoConstraints)"

    companion object {
        @JvmStatic
        fun createDefault(): ConstraintsUpdate =
            ConstraintsUpdate(SdpConstraints.audioVideo(), VideoConstraints.createDefault())
    }
}
