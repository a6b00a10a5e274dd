/*
 * Holds the settings for a conference call, built through the nested builder whose with methods
 * each set one value and return the builder for chaining. build hands the builder to the
 * constructor, which reads each value once. The builder starts from fixed defaults, a random call
 * id and an ICE list of four STUN servers and one TURN server. copyFrom seeds a builder from an
 * existing config so a new config can differ in only a few settings. Plugins are stored by key and
 * read through two getters that return null for an unknown key.
 */
package conference

import app.media.capture.StunServer
import app.media.capture.TrackLists
import app.media.capture.TurnServer
import app.media.session.MediaSessionConfig
import java.util.UUID

class ConferenceConfig(builder: ConferenceConfigBuilder) {


    /**
     * Each property is read from the builder once, when build runs; later builder calls that set
     * plain values only affect configs built afterwards.
     */
    val logLevel: Int = builder.logLevel


    val videoWidth: Int = builder.videoWidth


    val videoHeight: Int = builder.videoHeight


    val videoFps: Int = builder.videoFps


    val iceConfig: TrackLists = builder.iceConfig


    val maxPeers: Int = builder.maxPeers


    val maxParticipants: Int = builder.maxParticipants


    val audioBitrate: Long = builder.audioBitrate


    val enableAudio: Boolean = builder.enableAudio


    /**
     * This is the builder's own map, not a copy, so withPlugin called on the same builder after
     * build also adds to this config.
     */
    val plugins: HashMap<String, ConferencePlugin> = builder.plugins


    val authToken: String = builder.authToken


    val callId: String = builder.callId


    /**
     * simulcastConfig, enableVideo, enableScreenShare and mediaStream are var and can be changed
     * on a built config; the other properties are fixed.
     */
    var simulcastConfig = builder.simulcastConfig


    var enableVideo: Boolean = builder.enableVideo


    var enableScreenShare: Boolean = builder.enableScreenShare


    var mediaStream: MediaSessionConfig? = builder.mediaStream

    fun getPluginVersion(plugin: String): Long? {
        // Returns the roomId of the plugin stored under this key, or null when the key is absent.
        return if (this.plugins.containsKey(plugin)) {
            this.plugins[plugin]?.roomId
        } else {
            null
        }
    }


    fun getPluginName(plugin: String): String? {
        // Returns the serverUrl of the plugin stored under this key, or null when the key is
        // absent.
        return if (this.plugins.containsKey(plugin)) {
            this.plugins[plugin]?.serverUrl
        } else {
            null
        }
    }


    class ConferenceConfigBuilder {

        internal var logLevel = 6


        internal var videoWidth = 320


        internal var videoHeight = 240


        internal var videoFps = 24


        internal var maxPeers = 10


        internal var maxParticipants = 100


        internal var audioBitrate = 128000L


        internal var enableAudio = true


        /**
         * Default ICE list filled by init; iceConfig points to it unless withIceConfig or copyFrom
         * replaces it.
         */
        private val defaultIceConfig = TrackLists()


        internal var iceConfig: TrackLists = defaultIceConfig


        internal var plugins = HashMap<String, ConferencePlugin>()


        internal var authToken = ""


        /**
         * A fresh UUID for each builder; copyFrom leaves it alone, so a copied config gets a new
         * id unless withCallId is called.
         */
        internal var callId = UUID.randomUUID().toString()


        internal var simulcastConfig: SimulcastConfig = SimulcastConfig.SimulcastConfigBuilder().build()


        internal var enableVideo = false


        internal var enableScreenShare = false


        internal var mediaStream: MediaSessionConfig? = null


        init {
            // STUN entries go into segments and the TURN entry into events of the default list.
            defaultIceConfig.segments.add(StunServer("stun:stun.l.google.com:19302"))
            defaultIceConfig.segments.add(StunServer("stun:stun1.l.google.com:19302"))
            defaultIceConfig.segments.add(StunServer("stun:stun3.l.google.com:19302"))
            defaultIceConfig.segments.add(StunServer("stun:stun4.l.google.com:19302"))
            defaultIceConfig.events.add(TurnServer("turn:numb.viagenie.ca", "turn.user@mail.example", "YOUR_TURN_PASSWORD"))
        }

        fun build(): ConferenceConfig {
            return ConferenceConfig(this)
        }

        fun withMaxPeers(maxPeers: Int): ConferenceConfigBuilder {
            this.maxPeers = maxPeers
            return this
        }

        fun withMaxParticipants(maxParticipants: Int): ConferenceConfigBuilder {
            this.maxParticipants = maxParticipants
            return this
        }

        fun withAuthToken(authToken: String): ConferenceConfigBuilder {
            this.authToken = authToken
            return this
        }

        fun withEnableScreenShare(enableScreenShare: Boolean): ConferenceConfigBuilder {
            this.enableScreenShare = enableScreenShare
            return this
        }

        fun withCallId(callId: String): ConferenceConfigBuilder {
            this.callId = callId
            return this
        }

        fun withPlugin(conferencePlugin: ConferencePlugin): ConferenceConfigBuilder {
            // Keyed by the plugin's plugin value, so a second plugin with the same key replaces
            // the first.
            this.plugins[conferencePlugin.plugin] = conferencePlugin
            return this
        }

        // Copies every setting except the call id.
        fun copyFrom(config: ConferenceConfig): ConferenceConfigBuilder {
            // plugins and iceConfig are taken by reference, so this builder and the source config
            // share the same map and TrackLists; withPlugin here also changes the source config's
            // plugins.
            this.plugins = config.plugins
            this.logLevel = config.logLevel
            this.videoWidth = config.videoWidth
            this.videoHeight = config.videoHeight
            this.videoFps = config.videoFps
            this.iceConfig = config.iceConfig
            this.maxPeers = config.maxPeers
            this.maxParticipants = config.maxParticipants
            this.audioBitrate = config.audioBitrate
            this.enableAudio = config.enableAudio
            this.authToken = config.authToken
            this.simulcastConfig = config.simulcastConfig
            this.enableVideo = config.enableVideo
            this.enableScreenShare = config.enableScreenShare
            this.mediaStream = config.mediaStream
            return this
        }

        fun withVideoFps(videoFps: Int): ConferenceConfigBuilder {
            this.videoFps = videoFps
            return this
        }

        fun withLogLevel(logLevel: Int): ConferenceConfigBuilder {
            this.logLevel = logLevel
            return this
        }

        fun withSimulcastConfig(simulcastConfig: SimulcastConfig): ConferenceConfigBuilder {
            this.simulcastConfig = simulcastConfig
            return this
        }

        fun withMediaStream(mediaStream: MediaSessionConfig?): ConferenceConfigBuilder {
            this.mediaStream = mediaStream
            return this
        }

        fun withIceConfig(iceConfig: TrackLists): ConferenceConfigBuilder {
            this.iceConfig = iceConfig
            return this
        }

        // Always disables audio, whatever the argument.
        fun withoutAudio(value: Boolean): ConferenceConfigBuilder {
            this.enableAudio = false
            return this
        }

        fun withEnableVideo(enableVideo: Boolean): ConferenceConfigBuilder {
            this.enableVideo = enableVideo
            return this
        }

        fun withAudioBitrate(audioBitrate: Long): ConferenceConfigBuilder {
            this.audioBitrate = audioBitrate
            return this
        }

        fun withVideoHeight(videoHeight: Int): ConferenceConfigBuilder {
            this.videoHeight = videoHeight
            return this
        }

        fun withVideoWidth(videoWidth: Int): ConferenceConfigBuilder {
            this.videoWidth = videoWidth
            return this
        }

    }
}
