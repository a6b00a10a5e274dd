/*
 * Implements PeerFactory by building, for each Janus handle, a fresh WebRTC PeerConnectionFactory
 * and wrapping it in a PeerImpl. The constructor initializes the WebRTC library with the
 * application context. createConnection then builds a decoder factory, an encoder factory and an
 * audio device module for that call, and passes them to PeerImpl with the shared EGL base, server
 * lists and simulcast settings.
 */
package app.media.capture

import android.content.Context
import app.janus2.JanusConfig
import app.janus2.JanusConnectionHandle
import app.janus2.PeerFactory
import app.janus2.PluginOwner
import conference.SimulcastConfig
import encoder.SimulcastVideoEncoderFactory
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.PeerConnectionFactory
import org.webrtc.VideoEncoderFactory
import org.webrtc.audio.JavaAudioDeviceModule
import delegate.JanusDelegate

class JanusConnectionFactory(
    private val janusConf: JanusConfig,
    private val janusDelegate: JanusDelegate,
    private val appContext: Context,
    private val rootEglBase: EglBase,
    private val stunTurnServerConfig: TrackLists,
    private val useSimulcastEncoder: Boolean,
    private val simulcastConfig: SimulcastConfig,
) : PeerFactory {

    /**
     * This must run before PeerConnectionFactory.builder() is used in createConnection, which is
     * why it sits in the constructor.
     */
    init {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(
                appContext
            ).createInitializationOptions()
        )
    }

    /**
     * Each call yields its own PeerConnectionFactory and audio device module, and nothing is
     * cached between handles.
     */
    override fun createConnection(
        handleId: Long,
        owner: PluginOwner
    ): JanusConnectionHandle {
        val factory = DefaultVideoDecoderFactory(rootEglBase.eglBaseContext)

        // The same useSimulcastEncoder flag picks the encoder factory here and is also handed to
        // PeerImpl below.
        val encoderFactory: VideoEncoderFactory = if (useSimulcastEncoder) {
            SimulcastVideoEncoderFactory(
                rootEglBase.eglBaseContext,
                true,
                true
            )
        } else {
            // The two flags turn on the Intel VP8 encoder and H.264 High profile support.
            DefaultVideoEncoderFactory(
                rootEglBase.eglBaseContext,
                true,
                true
            )
        }

        val audioDeviceModule = JavaAudioDeviceModule.builder(appContext).createAudioDeviceModule()

        val peerConnectionFactory = PeerConnectionFactory.builder()
            .setAudioDeviceModule(audioDeviceModule)
            .setVideoDecoderFactory(factory)
            .setVideoEncoderFactory(encoderFactory)
            .createPeerConnectionFactory()

        return PeerImpl(
            handleId,
            janusConf,
            owner,
            janusDelegate,
            appContext,
            peerConnectionFactory,
            rootEglBase,
            stunTurnServerConfig,
            useSimulcastEncoder,
            simulcastConfig
        )
    }
}
