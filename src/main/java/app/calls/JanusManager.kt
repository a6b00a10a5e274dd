/*
 * Wraps one conference room service for a call. startCall builds a ConferenceConfig from a
 * CallSession and creates the service. After that, the media, camera, participant and stats
 * methods forward to the service, and they do nothing while it is null. Camera and screen capture
 * go through the screenCapture selector, which is set from outside. joinRoom reaches the room at
 * most once per service, and release leaves the room and clears both the service and that flag so
 * a later startCall can start over.
 */
package app.calls

import android.content.Context
import android.content.Intent
import app.call.listeners.CallEventListener
import app.call.session.CallSession
import app.call.session.CallSettingsStore
import app.combiner.CommandCallback
import app.combiner.RoomJoinCallback
import app.conference.CombinedConferenceRoom
import app.conference.ConferenceServiceFactory
import app.conference.base.BaseConferenceRoom
import app.janus.LogSink
import app.janus2.Camera
import app.media.capture.CameraDevice
import app.media.capture.ComparisonOperator
import app.media.capture.MediaSourceSelector
import app.media.capture.StatsType
import app.media.capture.WebRtcStatsRule
import app.stats.StatsCallback
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.ConferenceConfig
import conference.ConferenceException
import conference.ConferencePlugin
import conference.TimeoutConfig

class JanusManager(
    private val context: Context,
    val callSettingStorage: CallSettingsStore,
) {
    /**
     * Set by the first joinRoom that finds a service, and cleared only by release.
     */
    private var joinRequested = false
    var screenCapture: MediaSourceSelector? = null
    private val logger: LogSink = JanusLogger()
    /**
     * Null until startCall succeeds and again after release. Every forwarding method uses a safe
     * call, so calls made in between are dropped without error.
     */
    private var service: BaseConferenceRoom? = null

    fun updateMediaState(mute: Boolean, isVideo: Boolean) {
        service?.applyMediaState(mute, isVideo)
    }

    /** Publishes the local media with the audio and video state; [callback] gets the room's answer. */
    fun updateMediaStateAsync(audio: Boolean, video: Boolean, callback: CommandCallback) {
        startVideoCall(audio, video, commandCallbackListener = callback)
    }

    fun switchToNextCamera(callback: (Boolean, CameraDevice?) -> Unit) {
        screenCapture?.switchToNextCamera(callback)
    }

    fun joinRoom(commChatId: String, roomJoinCallback: RoomJoinCallback) {
        // Only the first call per service goes through. A call made while no service exists is
        // not counted.
        if (joinRequested) return
        val svc = service ?: return
        joinRequested = true
        svc.joinRoom(commChatId = commChatId, roomJoinCallback = roomJoinCallback)
    }

    fun release() {
        service?.leaveRoom()
        service = null
        joinRequested = false
    }

    /**
     * Only a CombinedConferenceRoom can reset its video room. Other service types and a null
     * service are left as they are.
     */
    fun disconnectRoom() {
        service?.let { svc ->
            if (svc is CombinedConferenceRoom) {
                svc.resetVideoRoom()
            }
        }
    }

    fun stopScreenShare() {
        screenCapture?.stopScreenCapture()
    }

    fun stopLocalStream(mute: Boolean, isVideo: Boolean) {
        screenCapture?.release()
        muteAudioVideo(mute, isVideo)
    }

    fun startScreenShare() {
        screenCapture?.stopScreenShare()
    }

    fun configureAudioVideo(audioVideoConfigure: TimeoutConfig) {
        service?.configureAudioVideo(audioVideoConfigure) { ignoreResult(it) }
    }

    fun startVideoCall(
        mute: Boolean,
        isVideo: Boolean,
        camera: Camera = Camera.FRONT,
        commandCallbackListener: CommandCallback,
    ) {
        service?.switchCamera(mute, isVideo, camera, commandCallbackListener)
    }

    fun fetchStatsReportSummary(statsReportSummaryCallback: StatsCallback) {
        service?.fetchStatsReportSummary(statsReportSummaryCallback)
    }

    /**
     * Returns null, which means the call cannot start, when the session has no sessionKey or
     * mediaStreamId, has no plugin infos, or has no plugin info that survives matching and the
     * skip settings. Otherwise it returns a builder with fixed limits, 640x480 video, the
     * mediaStreamId as auth token, and one plugin for each kept entry.
     */
    private fun buildConfig(session: CallSession): ConferenceConfig.ConferenceConfigBuilder? {
        if (session.sessionKey == null) {
            return null
        }

        val stats1 = StatsType.PACKET_LOST_PERCENTAGE
        val stats2 = StatsType.PACKET_LOST_PERCENTAGE

        // Stats rules are built but not attached to the config
        var audioStats: WebRtcStatsRule = WebRtcStatsRule(stats1, 0.1, ComparisonOperator.LESSER)
        var videoStats: WebRtcStatsRule =
            WebRtcStatsRule(stats2, 0.1, ComparisonOperator.GREATER)

        var width = 640
        var height = 480

        var builder = ConferenceConfig.ConferenceConfigBuilder()
            .withMaxPeers(10)
            .withMaxParticipants(100)
            .withLogLevel(6)
            .withVideoHeight(height)
            .withVideoWidth(width)

        val dim = session.mediaStreamId

        var incompleteSettings: Boolean = false

        dim?.let {

            builder.withCallId(session.callId)
            builder = builder.withAuthToken(it)


            if (session.pluginInfos.isEmpty()) {
                return null

            }

            for (pl in session.pluginInfos) {

                // Matching is a case-sensitive substring test in this order, so a name containing
                // both audiobridge and videoroom becomes the audiobridge plugin. Names containing
                // none of the three are skipped.
                val type = when {
                    pl.pluginName.contains("audiobridge", ignoreCase = false) -> "janus.plugin.audiobridge"
                    pl.pluginName.contains("videoroom", ignoreCase = false) -> "janus.plugin.videoroom"
                    pl.pluginName.contains("streaming", ignoreCase = false) -> "janus.plugin.streaming"
                    else -> continue
                }

                // The stored settings can drop the audio bridge or video room plugin, but a
                // streaming plugin is always kept.
                if ((type == "janus.plugin.audiobridge" && callSettingStorage.isSkipAudioBridge())
                    || (type == "janus.plugin.videoroom" && callSettingStorage.isSkipVideoRoom())
                ) {
                    continue
                }

                val conf = ConferencePlugin(pl.serverUrl, type, pl.roomId)

                builder = builder.withPlugin(conf)

                // Marks that at least one plugin was added, which the return below requires.
                incompleteSettings = true

            }
        } ?: run {
            return null
        }

        return if (incompleteSettings) builder else null
    }

    @Throws(ConferenceException::class)
    fun startCall(
        callingSession: CallSession,
        serviceObserver: CallEventListener,
        commandCallbackListener: CommandCallback,
    ) {
        val sk = callingSession.sessionKey
        val builder = buildConfig(callingSession)

        // A missing session key or a null builder is reported through the callback as
        // INVALID_COMMAND, not thrown, and no service is created.
        if (sk == null || builder == null) {
            commandCallbackListener.onResult(
                ConferenceCommandResult(
                    CommandStatus.INVALID_COMMAND,
                    "Invalid Configuration",
                )
            )
            return
        }

        val cfg = ConferenceConfig(builder)
        val svcFactory = ConferenceServiceFactory(cfg, context)

        service = svcFactory.createConferenceService(serviceObserver)

        service?.setCallEventListener(serviceObserver)
        service?.setLogger(logger)
        service?.sendAudioCommand(commandCallbackListener)

        // Applies unmuted audio with video on as the new service's starting media state.
        updateMediaState(false, true)
    }

    /**
     * frameRate defaults to 24; nothing happens while screenCapture is unset.
     */
    fun handleMediaProjectionResult(mediaProjectionPermissionResultData: Intent, w: Int, h: Int, frameRate: Int = 24) {
        screenCapture?.startScreenCapture(mediaProjectionPermissionResultData, w, h, frameRate)
    }

    fun updateParticipants(currentParticipantIds: List<Long>) {
        // An empty list returns early and is never sent to the service.
        if (currentParticipantIds.isEmpty()) return

        // The service receives its own copy, so later changes to the caller's list do not reach
        // it.
        val copy = ArrayList<Long>().apply {
            addAll(currentParticipantIds)
        }

        service?.setActiveUsers(copy) { logResult(it) }
    }

    fun startLocalStream(mute: Boolean, isVideo: Boolean) {
        screenCapture?.startCamera()
        muteAudioVideo(mute, isVideo)
    }

    fun muteAudioVideo(mute: Boolean, isVideo: Boolean) {
        service?.updateMediaState(mute, isVideo) { ignoreStatus(it) }
    }

    /**
     * These three handlers discard the room's answers to configure, participant and mute commands.
     */
    private fun ignoreResult(it: ConferenceCommandResult) {
        // no-op
    }

    private fun logResult(it: ConferenceCommandResult) {
        // no-op
    }

    private fun ignoreStatus(it: ConferenceCommandResult) {
        // no-op
    }

    companion object {
        const val TAG = "JanusManager"
    }

    /**
     * Log sink given to each new service; it discards every line.
     */
    class JanusLogger : LogSink {
        override fun write(tag: String, log: String) {
        }
    }
}
