/*
 * Holds the state that every conference room shares and routes gateway callbacks to hooks that
 * subclasses override. initialize stores one command callback and then connects; that callback
 * learns how connecting went: the missing-plugin error, attach success, or an error that comes
 * before attaching. The flags serviceConnected, roomJoined and audioPublished gate publishing and
 * configuring through canPublish and canConfigure, and onDestroyed and resetState clear some of
 * them. Several properties are second names over the same backing fields, so writing through
 * either name changes both.
 */
package app.conference.base

import android.content.Context
import app.call.listeners.CallEventListener
import app.combiner.CommandCallback
import app.combiner.PublicRoomListCallback
import app.combiner.RoomCreationCallback
import app.combiner.RoomJoinCallback
import app.conference.CommandResult
import app.janus.LogSink
import app.janus.JanusLog
import app.janus2.Camera
import app.janus2.JanusConfig
import app.janus2.ErrorInfo
import app.janus2.JanusEvent
import app.janus2.JanusListener
import app.janus2.JanusPayload
import app.janus2.JsonMessage
import app.janus2.PeerFactory
import app.janus2.PluginOwner
import app.janus2.PluginRegistry
import app.media.capture.ConnectionState
import app.media.capture.EglHolder
import app.media.capture.JanusConnectionFactory
import app.media.capture.MediaBundle
import app.stats.StatsCallback
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.ConferenceConfig
import conference.MediaState
import conference.TimeoutConfig
import delegate.JanusDelegate
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.VideoTrack

/**
 * A call's room on one Janus plugin ("plugins" names it): connect() opens the Janus session and
 * attaches the plugin, whose events reach handleEvent and whose peer media reach
 * handleRemoteStream. Subclasses speak the plugin's requests through pluginHandle.
 */
abstract class BaseConferenceRoom(
    val configuration: ConferenceConfig,
    val context: Context,
    val plugins: String,
    val callId: String,
) : JanusListener, JanusDelegate {

    /** The room id and join settings a call uses when the caller gives none. */
    class RoomDefaults(private val plugin: String) {
        val quality = -1L
        val volume = -1L
        /**
         * Uses whatever getPluginVersion returns for this plugin name as the room id; the result
         * is null when the configuration has none.
         */
        fun roomId(config: ConferenceConfig): Long? = config.getPluginVersion(plugin)
    }

    var callEventListener: CallEventListener? = null
        /**
         * The setter is renamed on the JVM because the function setCallEventListener below has the
         * same JVM signature.
         */
        @JvmName("assignCallEventListener") set
    /**
     * A second name for callEventListener; its accessors are renamed so they do not clash with the
     * function setListener.
     */
    var listener: CallEventListener?
        @JvmName("listenerValue") get() = callEventListener
        @JvmName("assignListener") set(value) { callEventListener = value }
    /**
     * Nullability is erased on the JVM, so without the rename this setter would clash with
     * setLogger(LogSink).
     */
    var logger: LogSink? = null
        @JvmName("assignLogger") set

    /**
     * Set by connect just before the registry starts; null until then, and destroy detaches
     * through it.
     */
    var pluginHandle: PluginOwner? = null
    val janusHandle: PluginOwner? get() = pluginHandle
    /**
     * Set by initialize before connect runs; connect, onAttached and onError report to it.
     */
    var commandCallback: CommandCallback? = null
    val config: ConferenceConfig get() = configuration
    val roomDefaults = RoomDefaults(plugins)
    /**
     * Reported when configuration.plugins has no entry for this plugin name, and nothing is
     * started in that case.
     */
    val noRoomError = ConferenceCommandResult(CommandStatus.INVALID_COMMAND, "No room configured for $plugins")

    /**
     * The getter is renamed because the open function getParticipants below would otherwise share
     * its JVM name.
     */
    @get:JvmName("participantStates") val participants = ArrayList<MediaState>()
    val participantMap = HashMap<Long, MediaState>()
    /**
     * True from onAttached until onDestroyed; both canPublish and canConfigure require it.
     */
    var serviceConnected = false
    var roomJoined = false
    var audioPublished = false
    /**
     * -1 means the room has no id yet, and resetState restores it; ownId and assignedRoomId read
     * and write this same field.
     */
    var serverRoomId = -1L
    /**
     * logTag shows this field, so it reads room=-1 until the field is set.
     */
    var roomNumber = -1L
    var localAudioTrack: AudioTrack? = null
    var localVideoTrack: VideoTrack? = null
    var audioEnabled = true
    var videoEnabled = true

    val conferenceId: String get() = callId
    val participantsById: HashMap<Long, MediaState> get() = participantMap
    var ownId: Long
        get() = serverRoomId
        set(value) { serverRoomId = value }
    var joined: Boolean
        get() = roomJoined
        set(value) { roomJoined = value }
    var published: Boolean
        get() = audioPublished
        set(value) { audioPublished = value }
    val describeRoom: String get() = logTag()

    open val participantList: ArrayList<MediaState> get() = participants
    var remoteAudioTrack: AudioTrack? = null
    var remoteVideoTrack: VideoTrack? = null
    var videoPluginId: Long? = null
    var assignedRoomId: Long
        get() = serverRoomId
        set(value) { serverRoomId = value }

    /**
     * Returns participantList, so a subclass that overrides that property changes this result too.
     */
    open fun getParticipants(): ArrayList<MediaState> = participantList
    fun successResult() = CommandResult.success()
    fun failureResult() = CommandResult.errorResult()
    fun pluginNotFoundResult() = ConferenceCommandResult(CommandStatus.FAILED, "Plugin not found for $plugins")

    fun success() = CommandResult.success()
    fun failure() = CommandResult.errorResult()
    fun errorFromInfo(error: ErrorInfo) = CommandResult.fromError(error)
    fun errorFromMessage(message: JsonMessage) = CommandResult.fromMessage(message)
    fun alreadyPublished() = ConferenceCommandResult(CommandStatus.INVALID_COMMAND, "Already published ${logTag()}")
    /**
     * When this returns false, canPublish has already failed cb, so the caller only needs to stop.
     */
    fun needsPublish(audio: Boolean, video: Boolean, cb: CommandCallback) = canPublish(audio, video, cb)
    fun needsConfigure(audio: Boolean, video: Boolean, cb: CommandCallback) = canConfigure(audio, video, cb)

    /** The media this room sends from now on. */
    open fun updateMediaFlags(audio: Boolean, video: Boolean) {
        // Subclasses that override this still receive calls from applyMediaState, which goes
        // through it.
        audioEnabled = audio
        videoEnabled = video
    }

    fun setListener(listener: CallEventListener?) {
        callEventListener = listener
    }

    fun setCallEventListener(listener: CallEventListener?) {
        callEventListener = listener
    }

    fun setLogger(logger: LogSink) {
        this.logger = logger
    }

    /**
     * For example, plugin name P, call id C and no room number yet give "P call=C room=-1".
     */
    fun logTag(): String = "$plugins call=$callId room=$roomNumber"

    /** Opens the Janus session on the plugin's server and attaches the plugin. */
    fun connect() {
        val plugin = configuration.plugins[plugins]
        if (plugin == null) {
            // Without a prior initialize, commandCallback is null and this failure reaches no one.
            commandCallback?.onResult(noRoomError)
            return
        }
        val conf = JanusConfig(plugin.serverUrl, configuration.authToken, plugins)
        val registry = PluginRegistry(conf, peerFactoryProvider(this, conf), this)
        // The handle is stored before start runs, so any callback that arrives during start
        // already finds it.
        pluginHandle = registry.owner
        registry.owner.start()
    }

    /** Starts the room: connects, then reports through the callback once attached. */
    open fun sendAudioCommand(commandCallbackListener: CommandCallback) {
        initialize(commandCallbackListener)
    }

    /** Fails the command, through its callback, while the plugin is not attached or the room not joined. */
    fun canPublish(audio: Boolean, video: Boolean, commandCallbackListener: CommandCallback): Boolean {
        // The failure message names the requested media and the room, e.g. "Cannot publish
        // audio=true video=false before joining ...", and the callback receives it before false is
        // returned.
        if (!serviceConnected || !roomJoined) {
            commandCallbackListener.onResult(
                ConferenceCommandResult(CommandStatus.FAILED, "Cannot publish audio=$audio video=$video before joining ${logTag()}")
            )
            return false
        }
        return true
    }

    fun canConfigure(audio: Boolean, video: Boolean, commandCallbackListener: CommandCallback): Boolean {
        // Configuring also needs a finished publish, on top of everything publishing needs.
        if (!serviceConnected || !roomJoined || !audioPublished) {
            commandCallbackListener.onResult(
                ConferenceCommandResult(CommandStatus.FAILED, "Cannot configure audio=$audio video=$video before publishing ${logTag()}")
            )
            return false
        }
        return true
    }

    open fun initialize(commandCallbackListener: CommandCallback) {
        // The callback must be stored first, because connect reports a missing plugin
        // synchronously through it.
        commandCallback = commandCallbackListener
        connect()
    }
    abstract fun joinRoom(packetId: Long, displayName: String, pin: String, roomJoinCallback: RoomJoinCallback)

    /**
     * Joins the configured room under the user's chat id as display name, with no pin; the feed id
     * is drawn at random in the range a gateway's JSON numbers hold, as a gateway draws its own.
     */
    open fun joinRoom(commChatId: String, roomJoinCallback: RoomJoinCallback) =
        joinRoom(kotlin.random.Random.nextLong(1, 1L shl 53), commChatId, "", roomJoinCallback)
    abstract fun configureAudioVideo(audioVideoConfigure: TimeoutConfig, commandCallbackListener: CommandCallback)
    abstract fun setDisplayName(display: String, commandCallbackListener: CommandCallback)
    abstract fun createRoom(
        id: Long, description: String, isPrivate: Boolean, permanent: Boolean, pin: String, secret: String,
        roomCreationCallback: RoomCreationCallback
    )

    // The single rooms and the combined room name the same commands differently: each room
    // overrides one name of a pair, and the other name calls it.
    open fun leaveRoom(commandCallbackListener: CommandCallback): Unit = stopPublishing(commandCallbackListener)
    /**
     * Each name of a pair calls the other, so a subclass that overrides neither name makes a call
     * to either one recurse until the stack overflows.
     */
    open fun stopPublishing(commandCallbackListener: CommandCallback): Unit = leaveRoom(commandCallbackListener)
    /**
     * Passes an empty callback, so the result of leaving is dropped.
     */
    open fun leaveRoom(): Unit = leaveRoom(CommandCallback {})
    open fun publishAudio(audio: Boolean, video: Boolean, camera: Camera, commandCallbackListener: CommandCallback): Unit =
        switchCamera(audio, video, camera, commandCallbackListener)
    open fun switchCamera(audio: Boolean, video: Boolean, camera: Camera, commandCallbackListener: CommandCallback): Unit =
        publishAudio(audio, video, camera, commandCallbackListener)
    open fun configureAudio(audio: Boolean, video: Boolean, commandCallbackListener: CommandCallback): Unit =
        updateMediaState(audio, video, commandCallbackListener)
    open fun updateMediaState(audio: Boolean, video: Boolean, commandCallbackListener: CommandCallback): Unit =
        configureAudio(audio, video, commandCallbackListener)
    open fun updateActiveUsers(newActiveUserList: ArrayList<Long>, commandCallbackListener: CommandCallback): Unit =
        setActiveUsers(newActiveUserList, commandCallbackListener)
    open fun setActiveUsers(newActiveUserList: ArrayList<Long>, commandCallbackListener: CommandCallback): Unit =
        updateActiveUsers(newActiveUserList, commandCallbackListener)
    open fun listPublicRooms(publicRoomListFetchCallback: PublicRoomListCallback): Unit = fetchPublicRoomList(publicRoomListFetchCallback)
    open fun fetchPublicRoomList(publicRoomListFetchCallback: PublicRoomListCallback): Unit = listPublicRooms(publicRoomListFetchCallback)
    open fun getStatsReportSummary(statsReportSummaryCallback: StatsCallback): Unit = fetchStatsReportSummary(statsReportSummaryCallback)
    open fun fetchStatsReportSummary(callback: StatsCallback): Unit = getStatsReportSummary(callback)
    open fun onDataReceived(buff: DataChannel.Buffer?): Unit = onBufferReceived(buff)
    open fun onBufferReceived(buffer: DataChannel.Buffer?): Unit = onDataReceived(buffer)
    open fun onParticipantVolume(id: Long, valueAudioLevel: Int): Unit = setParticipantVolume(id, valueAudioLevel)
    open fun setParticipantVolume(userId: Long, volume: Int): Unit = onParticipantVolume(userId, volume)
    /**
     * onRtcEvent is empty by default, so events have no effect until a subclass overrides one of
     * these two names.
     */
    open fun handleEvent(event: JanusEvent, payload: JanusPayload?): Unit = onRtcEvent(event, payload)

    /** A room without its own plugin (the combined room) ignores events, peer media and connection changes. */
    open fun onRtcEvent(event: JanusEvent, payload: JanusPayload?) {}
    open fun handleRemoteStream(mediaBundle: MediaBundle?) {}
    open fun onConnectionStateChanged(connectionState: ConnectionState?) {}
    open fun setSubscribedUsers(newSubscribedUsers: ArrayList<Long>) {}

    /** Sends the media as enabled from now on. */
    open fun applyMediaState(enableAudio: Boolean, enableVideo: Boolean) {
        // Goes through updateMediaFlags so that a subclass override of it also applies here.
        updateMediaFlags(enableAudio, enableVideo)
    }

    /** Forgets the room's members and its join. */
    open fun resetState() {
        // The connection flag, the publish flag and the media tracks are left as they are.
        participants.clear()
        participantMap.clear()
        roomJoined = false
        serverRoomId = -1L
        roomNumber = -1L
    }

    open fun destroy() {
        // Only detaches the plugin; the connection and join flags are cleared in onDestroyed, not
        // here.
        pluginHandle?.detach()
    }

    override fun onAttached() {
        // Set before the callback runs, so a command issued from the success callback already
        // passes the connection check.
        serviceConnected = true
        JanusLog.log("call.establish", "attached ${logTag()}")
        commandCallback?.onResult(CommandResult.success())
    }

    override fun onEvent(event: JanusEvent, context: JanusPayload?) {
        handleEvent(event, context)
    }

    /** Before the plugin is attached an error fails the start; later ones are logged. */
    override fun onError(error: ErrorInfo, context: JanusPayload?) {
        JanusLog.warn("call.establish", "error ${error.code} ${error.reason} ${logTag()}")
        // Once attached, errors are only logged and the stored callback hears nothing of them.
        if (!serviceConnected) commandCallback?.onResult(CommandResult.fromError(error))
    }

    override fun onHangup(reason: String) {
        // Listeners learn only which call ended; the hangup reason is not passed on.
        callEventListener?.onCallEnded(callId)
    }

    override fun onDestroyed() {
        serviceConnected = false
        roomJoined = false
    }

    override fun onMediaBundleUpdated(mediaBundle: MediaBundle) {
        // The default handleRemoteStream ignores the bundle unless a subclass overrides it.
        handleRemoteStream(mediaBundle)
    }

    override fun onDataChannelMessage(buffer: DataChannel.Buffer?) {
        onDataReceived(buffer)
    }

    /**
     * Shared by every room; peerFactoryProvider is read on each connect, so replacing it affects
     * only rooms that connect afterwards.
     */
    companion object {
        /**
         * A shared failure result for commands made while no room is connected.
         */
        @JvmField val NOT_CONNECTED = ConferenceCommandResult(CommandStatus.FAILED, "Not connected to a room")
        @JvmField val LEFT = ConferenceCommandResult(CommandStatus.SUCCEED, "Left the room")

        /**
         * Makes the peer connections of a room. WebRTC's native library is needed by the default
         * one; a host without it (the JVM) puts its own here.
         */
        @JvmStatic
        var peerFactoryProvider: (BaseConferenceRoom, JanusConfig) -> PeerFactory = { room, conf ->
            JanusConnectionFactory(
                conf, room, room.context.applicationContext, EglHolder.getEglBase(),
                room.configuration.iceConfig, false, room.configuration.simulcastConfig
            )
        }
    }
}
