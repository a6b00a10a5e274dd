/*
 * Wraps WebRTC's simulcast encoder factory so that callers build it from an EGL context and two
 * hardware flags. Both methods delegate to one inner instance that pairs a hardware encoder
 * factory with a software one.
 */
package encoder

import org.webrtc.EglBase
import org.webrtc.HardwareVideoEncoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.VideoCodecInfo
import org.webrtc.VideoEncoder
import org.webrtc.VideoEncoderFactory

/**
 * Simulcast encoders: the hardware encoders first, the software ones where hardware has none.
 */
class SimulcastVideoEncoderFactory(
    eglContext: EglBase.Context?,
    enableIntelVp8Encoder: Boolean,
    enableH264HighProfile: Boolean,
) : VideoEncoderFactory {
    /**
     * The hardware factory gets the EGL context and the Intel VP8 and H.264 High Profile flags;
     * the software factory takes no settings.
     */
    private val factory = org.webrtc.SimulcastVideoEncoderFactory(
        HardwareVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile),
        SoftwareVideoEncoderFactory()
    )

    override fun createEncoder(info: VideoCodecInfo): VideoEncoder? = factory.createEncoder(info)

    override fun getSupportedCodecs(): Array<VideoCodecInfo> = factory.supportedCodecs
}
