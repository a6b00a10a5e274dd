/*
 * Holds six mutable media flags for building an SDP offer or answer; @JvmField exposes them to
 * Java as plain fields. The three presets differ only in these flags, and none of them enables a
 * data channel.
 */
package app.janus2

data class SdpConstraints(
    @JvmField var sendAudio: Boolean,
    @JvmField var sendVideo: Boolean,
    @JvmField var receiveAudio: Boolean,
    @JvmField var receiveVideo: Boolean,
    @JvmField var dataChannel: Boolean,
    @JvmField var iceRestart: Boolean
) {

    companion object {
        fun audioOnly(): SdpConstraints {
            return SdpConstraints(
                sendAudio = true,
                sendVideo = false,
                receiveAudio = true,
                receiveVideo = false,
                dataChannel = false,
                iceRestart = true
            )
        }

        /**
         * This preset sends video and receives audio only, with ICE restart on, as audioOnly does,
         * while audioVideo turns it off.
         */
        fun videoOnly(): SdpConstraints {
            return SdpConstraints(
                sendAudio = false,
                sendVideo = true,
                receiveAudio = true,
                receiveVideo = false,
                dataChannel = false,
                iceRestart = true
            )
        }

        fun audioVideo(): SdpConstraints {
            return SdpConstraints(
                sendAudio = true,
                sendVideo = true,
                receiveAudio = true,
                receiveVideo = true,
                dataChannel = false,
                iceRestart = false
            )
        }
    }
}
