/*
 * Presents one conference room backed by two services, a video room and an audio bridge, which
 * share the same call id and are built from the caller's configuration. Most commands go to both
 * services. Their results return through combiner callbacks keyed by AUDIO_BRIDGE_KEY and
 * VIDEO_ROOM_KEY and are folded into one result, where an audio failure is reported ahead of a
 * video failure. The public join is sequential: the video room is joined first, its
 * server-assigned id is then used to join the audio bridge, and the room counts as joined only
 * when both ids match. Events from each service pass through its own listener, which drops other
 * call ids, updates the shared participant map and list under a lock on this object, and forwards
 * to callEventListener.
 */
package app.conference

import android.content.Context
import app.call.listeners.TrackCallListener
import app.call.listeners.VideoCallListener
import app.combiner.CommandCallback
import app.combiner.ListCombiner
import app.combiner.ModelCombiner
import app.combiner.ObjectCombiner
import app.combiner.PublicRoomListCallback
import app.combiner.ResultCombiner
import app.combiner.RoomCreationCallback
import app.combiner.RoomJoinCallback
import app.conference.base.BaseConferenceRoom
import app.media.capture.CameraDevice
import app.janus2.Camera
import app.janus2.JanusEvent
import app.janus2.JanusPayload
import app.media.capture.ConnectionState
import app.media.capture.MediaBundle
import app.media.capture.MediaSourceSelector
import app.stats.StatsCallback
import app.stats.StatsReportSummary
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.ConferenceConfig
import conference.ConferenceConfig.ConferenceConfigBuilder
import conference.ConferenceRoom
import conference.MediaState
import conference.TimeoutConfig
import java.util.Objects
import org.webrtc.AudioTrack
import org.webrtc.DataChannel
import org.webrtc.RTCStatsReport
import org.webrtc.VideoTrack

/**
 * Registers both plugin names with the base room and passes the other constructor arguments on
 * unchanged; init below builds the two services from the same call id and context.
 */
class CombinedConferenceRoom(
    conferenceConfig: ConferenceConfig, context: Context, callId: String
):
BaseConferenceRoom(
    callId = callId,
    context = context,
    configuration = conferenceConfig,
    plugins = "janus.plugin.videoroom+janus.plugin.audiobridge"
) {
    /**
     * Handles display name, active and subscribed users, participant volume and the video half of
     * every split command; its events arrive through videoListener.
     */
    private val videoRoom: VideoRoomService
    /**
     * Handles the audio half of split commands; its events arrive through audioListener, which
     * forwards fewer event kinds than videoListener does.
     */
    private val audioBridge: AudioBridgeService

    /**
     * Filters audio bridge events by callId before forwarding. Participant added, removed and left
     * events are ignored here, so participantsById and participantList change only in response to
     * video room events.
     */
    private val audioListener = object : TrackCallListener {

        override fun onCallStarted(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return
        }

        override fun onCallEnded(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onCallEnded(callId)
        }

        // The track is forwarded only when the outer listener also implements TrackCallListener;
        // otherwise the safe cast yields null and the event is dropped without any callback.
        override fun onAudioTrackAdded(callId: String, audioTrack: AudioTrack) {
            if (callId != this@CombinedConferenceRoom.callId) return

            (callEventListener as? TrackCallListener)?.onAudioTrackAdded(callId, audioTrack)
        }

        override fun onRoomClosed(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onRoomClosed(callId)
        }

        override fun onParticipantLeft(callId: String, participantId: Long) {
            // do nothing
        }

        override fun onMediaTracksChanged(
            callId: String,
            videoTrack: VideoTrack?,
            audioTrack: AudioTrack?,
            mediaBundle: CameraDevice?,
            isLocal: Boolean
        ) {
            if (callId != this@CombinedConferenceRoom.callId) return

            // The audio track is only stored here, not forwarded; it reaches callEventListener the
            // next time videoListener reports a media change, because that call passes both stored
            // tracks together.
            remoteAudioTrack = audioTrack
        }

        override fun onStreamNameChanged(callId: String, streamName: String?) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onStreamNameChanged(callId, streamName)
        }

        override fun onParticipantUpdated(callId: String, participantId: Long) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onParticipantUpdated(callId, participantId)
        }

        override fun onParticipantAdded(callId: String, participant: MediaState) {
            // do nothing
        }

        override fun onParticipantRemoved(callId: String, participant: MediaState) {
            //do nothing
        }

        override fun onRoomStatusChanged(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onRoomStatusChanged(callId)
        }

        override fun onSubscriberUpdated(callId: String, roomId: Long) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onSubscriberUpdated(callId, roomId)
        }

        override fun onCallReset(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            resetState()
        }
    }


    /**
     * Filters video room events by callId and keeps participantsById and participantList in step,
     * always locking on the outer room, the same lock stopPublishing takes when it clears them.
     */
    private val videoListener = object : VideoCallListener {
        override fun onCallStarted(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return
        }

        override fun onCallEnded(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onCallEnded(callId)
        }

        override fun onRoomClosed(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onRoomClosed(callId)
        }

        override fun onParticipantLeft(callId: String, participantId: Long) {
            if (callId != this@CombinedConferenceRoom.callId) return

            // Unknown ids are ignored, so a second or late leave event for the same participant
            // produces no further callback.
            synchronized(this@CombinedConferenceRoom) {
                if (participantsById.keys.contains(participantId))
                {
                    val participant = participantsById[participantId]
                    participantList.remove(participant)
                    participantsById.remove(participantId)

                    callEventListener?.onParticipantLeft(callId, participantId)
                }
            }
        }

        override fun onMediaTracksChanged(
            callId: String,
            videoTrack: VideoTrack?,
            audioTrack: AudioTrack?,
            mediaBundle: CameraDevice?,
            isLocal: Boolean
        ) {
            if (callId != this@CombinedConferenceRoom.callId) return

            // Stores the new video track and forwards it together with the last audio track saved
            // by audioListener, so the outer listener always receives the current pair of tracks.
            remoteVideoTrack = videoTrack
            callEventListener?.onMediaTracksChanged(
                callId,
                remoteVideoTrack,
                remoteAudioTrack,
                mediaBundle,
                isLocal
            )
        }

        override fun onStreamNameChanged(callId: String, streamName: String?) {
            callEventListener?.onStreamNameChanged(callId, streamName)
        }

        override fun onParticipantUpdated(callId: String, participantId: Long) {
            // do nothing
        }

        override fun onParticipantAdded(callId: String, participant: MediaState) {
            if (callId != this@CombinedConferenceRoom.callId) return

            synchronized(this@CombinedConferenceRoom) {
                // A new id is stored in both the map and the list, and the incoming object itself
                // is forwarded.
                if (!participantsById.keys.contains(participant.participantId))
                {
                    participantsById[participant.participantId] = participant
                    participantList.add(participant)
                    callEventListener?.onParticipantAdded(callId, participant)
                }
                else
                {
                    // For a known id the stored object is updated in place, so it keeps its
                    // position in participantList and its identity for anyone holding a reference.
                    // If the key is present but mapped to null, the incoming participant is stored
                    // and appended instead.
                    var currentParticipant = participantsById[participant.participantId]
                    if (currentParticipant == null)
                    {
                        participantList.add(participant)
                        participantsById[participant.participantId] = participant
                        currentParticipant = participant
                    }

                    // Only these four fields are copied onto an existing participant; any other
                    // field on the incoming state is not carried over.
                    currentParticipant.displayName = participant.displayName
                    currentParticipant.videoTrack = participant.videoTrack
                    currentParticipant.audioReady = participant.audioReady
                    currentParticipant.sequence = participant.sequence

                    callEventListener?.onParticipantAdded(callId, currentParticipant)
                }
            }
        }

        override fun onParticipantRemoved(callId: String, participant: MediaState) {
            if (callId != this@CombinedConferenceRoom.callId) return

            synchronized(this@CombinedConferenceRoom) {
                // Removal is only forwarded; the entry remains in participantsById and
                // participantList until a matching onParticipantLeft arrives.
                callEventListener?.onParticipantRemoved(callId, participant)
            }
        }

        // As with the audio track event, this reaches the outer listener only when it also
        // implements VideoCallListener.
        override fun onMediaSourceSelected(callId: String, mediaSourceSelector: MediaSourceSelector) {
            if (callId != this@CombinedConferenceRoom.callId) return

            (callEventListener as? VideoCallListener)?.onMediaSourceSelected(
                callId,
                mediaSourceSelector
            )
        }

        override fun onRoomStatusChanged(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            callEventListener?.onRoomStatusChanged(callId)
        }

        override fun onSubscriberUpdated(callId: String, roomId: Long) {
            // do nothing
        }

        override fun onCallReset(callId: String) {
            if (callId != this@CombinedConferenceRoom.callId) return

            resetState()
        }

    }

    /**
     * The video room receives a separate instance built from the configuration, while the audio
     * bridge receives the original object, so the two services do not hold the same configuration
     * instance.
     */
    init {
        // Create a copy of the configuration for the video room
        val copyConfigForVideo = ConferenceConfigBuilder()
            .copyFrom(conferenceConfig)
            .build()

        videoRoom = VideoRoomService(copyConfigForVideo, context, callId)
        videoRoom.setListener(videoListener)

        audioBridge = AudioBridgeService(conferenceConfig, context, callId)
        audioBridge.setListener(audioListener)
    }

    /**
     * Returns the same list the listeners change under a lock on this object, not a copy;
     * iteration by callers is not covered by that lock.
     */
    override fun getParticipants(): ArrayList<MediaState> {
        return participantList
    }

    override fun configureAudioVideo(
        audioVideoConfigure: TimeoutConfig,
        commandCallbackListener: CommandCallback
    ) {
        // Both services' results are discarded and success is reported at once, so the callback
        // neither waits for nor reflects what either service returned.
        audioBridge.configureAudioVideo(audioVideoConfigure) {
            result ->
            // do nothing
        }

        videoRoom.configureAudioVideo(audioVideoConfigure) {
            result ->
            // do nothing
        }

        commandCallbackListener.onResult(successResult())
    }

    /**
     * Only the video room receives the new name.
     */
    override fun setDisplayName(displayName: String, commandCallbackListener: CommandCallback) {
        videoRoom.setDisplayName(displayName, commandCallbackListener)
    }

    override fun createRoom(
        roomId: Long,
        description: String,
        isPublic: Boolean,
        isRecorded: Boolean,
        pin: String,
        secret: String,
        roomCreationCallback: RoomCreationCallback
    ) {
        // If both results are present, an audio failure is reported first, then a video failure,
        // and on success the room object from the video room's entry is returned. If either result
        // is absent from the map, failureResult() is reported. Example: audio SUCCEED and video
        // FAILED yields the video result with a null room.
        val combiner = ObjectCombiner{ resultMap, conferenceRoomMap ->

            val audioResult = resultMap[AUDIO_BRIDGE_KEY]
            val videoResult = resultMap[VIDEO_ROOM_KEY]

            val isBothResultSucceed = audioResult != null && videoResult != null
            if (isBothResultSucceed) {
                val isAudioFailed = audioResult!!.status != CommandStatus.SUCCEED
                val isVideoFailed = videoResult!!.status != CommandStatus.SUCCEED
                if (isAudioFailed) {
                    roomCreationCallback.onResult(audioResult, null)
                } else if (isVideoFailed) {
                    roomCreationCallback.onResult(videoResult, null)
                } else {
                    roomCreationCallback.onResult(
                        successResult(),
                        conferenceRoomMap[VIDEO_ROOM_KEY]
                    )
                }
            } else {
                roomCreationCallback.onResult(failureResult(), null)
            }
        }

        // One callback per key; each service reports into its own slot of the combiner's result
        // and room maps.
        val createRoomCallbackAudioBridge = combiner.createCallback(AUDIO_BRIDGE_KEY)
        val createRoomCallbackVideoRoom = combiner.createCallback(VIDEO_ROOM_KEY)

        // Both creations are issued together with identical room id, description, visibility,
        // recording flag, pin and secret.
        audioBridge.createRoom(
            roomId, description, isPublic, isRecorded, pin, secret, createRoomCallbackAudioBridge
        )
        videoRoom.createRoom(
            roomId, description, isPublic, isRecorded, pin, secret, createRoomCallbackVideoRoom
        )
    }

    /**
     * Leaves both services without waiting for or reporting any result; joinVideoRoomOnly also
     * calls this to undo a partial join.
     */
    override fun leaveRoom() {
        audioBridge.leaveRoom()
        videoRoom.leaveRoom()
    }

    override fun fetchPublicRoomList(publicRoomListFetchCallback: PublicRoomListCallback) {
        val combiner = ListCombiner{
            resultMap, currentConferenceRooms ->

            val audioResult = resultMap[AUDIO_BRIDGE_KEY]
            val videoResult = resultMap[VIDEO_ROOM_KEY]

            val isBothResultSucceed = audioResult != null && videoResult != null
            if (isBothResultSucceed) {
                val isAudioFailed = audioResult!!.status != CommandStatus.SUCCEED
                val isVideoFailed = videoResult!!.status != CommandStatus.SUCCEED
                if (isAudioFailed) {
                    publicRoomListFetchCallback.onResult(audioResult, arrayListOf())
                } else if (isVideoFailed) {
                    publicRoomListFetchCallback.onResult(videoResult, arrayListOf())
                } else {
                    // Keeps only rooms present in both lists, and the video room's objects are the
                    // ones returned. Example: audio ids 1, 2, 3 and video ids 2, 3, 4 give the
                    // video entries for 2 and 3. A missing list on either side behaves as empty
                    // and gives an empty result.
                    var intersection = arrayListOf<Long>()
                    currentConferenceRooms[AUDIO_BRIDGE_KEY]?.forEach {
                        intersection.add(it.roomId)
                    }
                    var roomList = arrayListOf<ConferenceRoom>()
                    currentConferenceRooms[VIDEO_ROOM_KEY]?.forEach {
                        if (intersection.contains(it.roomId)) roomList.add(it)
                    }
                    publicRoomListFetchCallback.onResult(
                        successResult(),
                        roomList
                    )

                }
            } else {
                publicRoomListFetchCallback.onResult(failureResult(), arrayListOf())
            }
        }

        val publicListAudioCallback = combiner.createCallback(AUDIO_BRIDGE_KEY)
        val publicListVideoCallback = combiner.createCallback(VIDEO_ROOM_KEY)

        audioBridge.fetchPublicRoomList(publicListAudioCallback)
        videoRoom.fetchPublicRoomList(publicListVideoCallback)
    }

    override fun onRtcEvent(event: JanusEvent, payload: JanusPayload?) {
        // nothing to do
    }

    override fun joinRoom(
        roomId: Long, displayName: String, pin: String, roomJoinCallback: RoomJoinCallback
    ) {
        // The public join uses the sequential path, in which the audio bridge is joined with the
        // id the video room assigns.
        joinVideoRoomOnly(roomId, displayName, pin, roomJoinCallback)
    }

    override fun stopPublishing(commandCallbackListener: CommandCallback) {
        val combiner = ResultCombiner{ resultMap ->

            val audioResult = resultMap[AUDIO_BRIDGE_KEY]
            val videoResult = resultMap[VIDEO_ROOM_KEY]

            val isBothResultSucceed = audioResult != null && videoResult != null
            if (isBothResultSucceed) {
                val isAudioFailed = audioResult!!.status != CommandStatus.SUCCEED
                val isVideoFailed = videoResult!!.status != CommandStatus.SUCCEED
                if (isAudioFailed) {
                    commandCallbackListener.onResult(audioResult)
                } else if (isVideoFailed) {
                    commandCallbackListener.onResult(videoResult)
                } else {
                    // Local state is dropped only after both services stop successfully:
                    // participants are cleared under the lock, and joined, assignedRoomId and
                    // videoPluginId are reset so the room reads as not joined. On any failure the
                    // state is left as it was.
                    synchronized(this@CombinedConferenceRoom) {
                        participantsById.clear()
                        participantList.clear()
                    }
                    joined = false
                    assignedRoomId = -1
                    videoPluginId = -1

                    remoteAudioTrack = null
                    remoteVideoTrack = null

                    commandCallbackListener.onResult(successResult())
                }

            } else {
                commandCallbackListener.onResult(failureResult())
            }
        }

        val audioListener = combiner.createCallback(AUDIO_BRIDGE_KEY)
        val videoListener = combiner.createCallback(VIDEO_ROOM_KEY)

        audioBridge.stopPublishing(audioListener)
        videoRoom.stopPublishing(videoListener)
    }

    override fun onBufferReceived(buffer: DataChannel.Buffer?) {
        // do nothing
    }

    override fun onConnectionStateChanged(connectionState: ConnectionState?) {
        // do nothing
    }

    /**
     * Stats are gathered in two sequential steps, audio bridge first and then video room, filling
     * one summary that is handed to callback once, from the video step.
     */
    override fun fetchStatsReportSummary(callback: StatsCallback) {
        val finalReport = StatsReportSummary()
        collectStatsSummary(finalReport, callback)
    }

    /**
     * Copies the local audio report and the mixed remote audio report from the audio bridge, then
     * chains to the video step. onFullStatsCollected from either service is ignored, so callback
     * only ever receives onReportPrepared.
     */
    private fun collectStatsSummary(report: StatsReportSummary, callback: StatsCallback) {
        audioBridge.fetchStatsReportSummary(object: StatsCallback {
            override fun onFullStatsCollected(statsReport: RTCStatsReport) {
                 // do nothing
            }

            override fun onReportPrepared(statsReportSummary: StatsReportSummary) {
                report.localAudioStatsReport = statsReportSummary.localAudioStatsReport
                report.remoteMixedAudioStatsReport = statsReportSummary.remoteMixedAudioStatsReport

                sendFinalReport(report, callback)
            }
        })
    }

    /**
     * Local video reports are assigned outright, while remote video reports are appended with
     * addAll onto whatever list finalReport already holds.
     */
    fun sendFinalReport(finalReport: StatsReportSummary, callback: StatsCallback) {
        videoRoom.fetchStatsReportSummary(object: StatsCallback {
            override fun onFullStatsCollected(statsReport: RTCStatsReport) {
                // do nothing
            }

            override fun onReportPrepared(report: StatsReportSummary) {
                finalReport.localVideoStatsReports = report.localVideoStatsReports
                finalReport.remoteVideoStatsReports.addAll(report.remoteVideoStatsReports)
                callback.onReportPrepared(finalReport)
            }

        })
    }
    /**
     * Runs sequentially: the video room command is sent only after the audio bridge succeeds. An
     * audio failure is returned without contacting the video room, and a video failure after audio
     * success returns the video result.
     */
    override fun sendAudioCommand(commandCallbackListener: CommandCallback) {
        audioBridge.sendAudioCommand(){
            audioResult ->
            if (audioResult.isSucceeded) {
                videoRoom.sendAudioCommand(){
                        videoResult ->
                    if (videoResult.isSucceeded) commandCallbackListener.onResult(successResult())
                    else commandCallbackListener.onResult(videoResult)
                }
            } else commandCallbackListener.onResult(audioResult)
        }
    }

    /**
     * The base class sees both flags first; then each service is given only its own medium.
     * Example: enableAudio true and enableVideo false become (false, false) for the video room and
     * (true, false) for the audio bridge.
     */
    override fun applyMediaState(enableAudio: Boolean, enableVideo: Boolean) {
        super.applyMediaState(enableAudio, enableVideo)
        videoRoom.applyMediaState(false, enableVideo)
        audioBridge.applyMediaState(enableAudio, false)
    }

    override fun updateMediaState(
        enableAudio: Boolean, enableVideo: Boolean, commandCallbackListener: CommandCallback
    )
    {
        // Folds results the same way as createRoom: audio failure first, then video failure, then
        // success, and failureResult() if either result is absent.
        val combiner = ResultCombiner{ resultMap ->

            val audioResult = resultMap[AUDIO_BRIDGE_KEY]
            val videoResult = resultMap[VIDEO_ROOM_KEY]

            val isBothResultSucceed = audioResult != null && videoResult != null
            if (isBothResultSucceed) {
                val isAudioFailed = audioResult!!.status != CommandStatus.SUCCEED
                val isVideoFailed = videoResult!!.status != CommandStatus.SUCCEED
                if (isAudioFailed) {
                    commandCallbackListener.onResult(audioResult)
                } else if (isVideoFailed) {
                    commandCallbackListener.onResult(videoResult)
                } else {
                    commandCallbackListener.onResult(successResult())
                }
            } else {
                commandCallbackListener.onResult(failureResult())
            }
        }

        val updateMediaAudioListener = combiner.createCallback(AUDIO_BRIDGE_KEY)
        val updateMediaVideoListener = combiner.createCallback(VIDEO_ROOM_KEY)

        // Flags are split as in applyMediaState, so each service's result covers only its own
        // medium.
        audioBridge.updateMediaState(enableAudio, false, updateMediaAudioListener)
        videoRoom.updateMediaState(false, enableVideo, updateMediaVideoListener)
    }

    override fun switchCamera(
        enableAudio: Boolean, enableVideo: Boolean, camera: Camera, commandCallbackListener: CommandCallback
    )
    {
        val combiner = ResultCombiner{ resultMap ->

            val audioResult = resultMap[AUDIO_BRIDGE_KEY]
            val videoResult = resultMap[VIDEO_ROOM_KEY]

            val isBothResultSucceed = audioResult != null && videoResult != null
            if (isBothResultSucceed) {
                val isAudioFailed = audioResult!!.status != CommandStatus.SUCCEED
                val isVideoFailed = videoResult!!.status != CommandStatus.SUCCEED
                if (isAudioFailed) {
                    commandCallbackListener.onResult(audioResult)
                } else if (isVideoFailed) {
                    commandCallbackListener.onResult(videoResult)
                } else {
                    commandCallbackListener.onResult(successResult())
                }
            } else {
                commandCallbackListener.onResult(failureResult())
            }
        }

        val switchCameraAudioListener = combiner.createCallback(AUDIO_BRIDGE_KEY)
        val switchCameraVideoListener = combiner.createCallback(VIDEO_ROOM_KEY)

        // The audio bridge is never asked to publish video and receives Camera.OTHER whatever
        // camera was requested; only the video room receives the actual camera and the video flag.
        val publishAudio = enableAudio
        val publishVideo = false // audioBridge not support video
        Objects.toString(camera)
        val reportId = Camera.OTHER

        audioBridge.switchCamera(publishAudio, publishVideo, reportId, switchCameraAudioListener)

        val videoRoomCamera = camera

        videoRoom.switchCamera(false, enableVideo, videoRoomCamera, switchCameraVideoListener)

    }

    override fun setActiveUsers(
        newActiveUserList: ArrayList<Long>, commandCallbackListener: CommandCallback
    ) {
        // Active users are managed by the video room alone, and its result goes straight to the
        // caller.
        videoRoom.setActiveUsers(newActiveUserList, commandCallbackListener)
    }

    override fun setSubscribedUsers(newSubscribedUsers: ArrayList<Long>) {
        // Subscriptions go through the video room's setActiveUsers with no callback, so no result
        // is reported for them.
        videoRoom.setActiveUsers(newSubscribedUsers)
    }

    override fun setParticipantVolume(userId: Long, volume: Int) {
        // Volume is set only on the video room.
        videoRoom.setParticipantVolume(userId, volume)
    }

    fun resetVideoRoom() {
        // Delegates to the video room's publishScreenShare; the audio bridge is not touched.
        videoRoom.publishScreenShare()
    }

    /**
     * Joins both services in parallel with the same room id and fails at once when no video plugin
     * version is configured. If only one side succeeds, that side is stopped and the other side's
     * result is returned; if both succeed, the join counts only when the server-assigned ids
     * match, otherwise both are stopped and ID_MISMATCH_RESULT is returned.
     */
    private fun joinRoomsWithPlugin(
        roomId: Long, displayName: String, pin: String, roomJoinCallback: RoomJoinCallback
    ) {
        val videoPluginId = configuration.getPluginVersion("janus.plugin.videoroom")

        val isTargetPluginFound = videoPluginId != null

        if (!isTargetPluginFound) {
            roomJoinCallback.onResult(failureResult(), null)
            return
        }

        val combiner = ModelCombiner{ resultMap, roomJoinReportMap ->

            val audioResult = resultMap[AUDIO_BRIDGE_KEY]
            val videoResult = resultMap[VIDEO_ROOM_KEY]

            val audioReport = roomJoinReportMap[AUDIO_BRIDGE_KEY]
            val videoReport = roomJoinReportMap[VIDEO_ROOM_KEY]

            val isBothResultSucceed = audioResult != null && videoResult != null

            var waitForAudioResult: Boolean
            var waitForVideoResult: Boolean

            if (isBothResultSucceed)
            {
                waitForAudioResult = audioResult!!.status == CommandStatus.SUCCEED && audioReport != null
                waitForVideoResult = videoResult!!.status == CommandStatus.SUCCEED && videoReport != null

                if (!waitForAudioResult && !waitForVideoResult) {
                    // Neither side joined, so the video result is returned as the reason.
                    roomJoinCallback.onResult(videoResult, null)
                } else if (waitForAudioResult && !waitForVideoResult) {
                    audioBridge.stopPublishing{
                        //do nothing
                    }
                    roomJoinCallback.onResult(videoResult, null)
                } else if (!waitForAudioResult && waitForVideoResult) {
                    videoRoom.stopPublishing {
                        //do nothing
                    }
                    roomJoinCallback.onResult(audioResult, null)
                } else if (videoReport?.serverAssignedId == audioReport?.serverAssignedId) {
                    if (videoReport != null) {

                        // update self info
                        joined = true
                        assignedRoomId = videoReport.serverAssignedId
                        // The qualified name is required because the local val videoPluginId
                        // shadows the inherited property; a bare assignment would target the local
                        // val and not compile.
                        this@CombinedConferenceRoom.videoPluginId = videoPluginId

                        roomJoinCallback.onResult(
                            successResult(),
                            videoReport
                        )
                    }
                }
                else // id miss matched, treat as failed
                {
                    videoRoom.stopPublishing {
                        //do nothing
                    }
                    audioBridge.stopPublishing {
                        //do nothing
                    }
                    roomJoinCallback.onResult(ID_MISMATCH_RESULT, null)
                }
            }
            else
            {
                roomJoinCallback.onResult(failureResult(), null)
            }
        }

        val audioListener = combiner.createCallback(AUDIO_BRIDGE_KEY)
        val videoListener = combiner.createCallback(VIDEO_ROOM_KEY)

        audioBridge.joinRoom(roomId, displayName, pin, audioListener)
        videoRoom.joinRoom(roomId, displayName, pin, videoListener)

    }

    /**
     * Joins the video room first and joins the audio bridge only after that succeeds, passing the
     * video room's serverAssignedId as the audio room id. A missing video plugin version reports
     * pluginNotFoundResult() before either service is contacted.
     */
    private fun joinVideoRoomOnly(
        roomId: Long,
        displayName: String,
        pin: String,
        roomJoinCallback: RoomJoinCallback
    )
    {
        val videoPluginId = configuration.getPluginVersion("janus.plugin.videoroom")

        val isTargetPluginFound = videoPluginId != null

        if (!isTargetPluginFound)
        {
            roomJoinCallback.onResult(pluginNotFoundResult(), null)
            return
        }

        // first join video room
        videoRoom.joinRoom(roomId, displayName, pin)
        {
            videoRoomJoinResult, videoReport ->
            // on video joined
            if (videoRoomJoinResult.status == CommandStatus.SUCCEED && videoReport != null) {
                audioBridge.joinRoom(videoReport.serverAssignedId, displayName, pin)
                {
                    audioResult, audioReport ->
                    // on audio bridge joined
                    if(audioResult.status == CommandStatus.SUCCEED && audioReport != null)
                    {
                        // Example: the video room reports 42, the audio bridge is joined with 42
                        // and must also report 42. If it reports 7, both services are left and
                        // ID_MISMATCH_RESULT is returned with a null report.
                        if (videoReport.serverAssignedId == audioReport.serverAssignedId)
                        {
                            joined = true
                            assignedRoomId = videoReport.serverAssignedId
                            this@CombinedConferenceRoom.videoPluginId = videoPluginId

                            roomJoinCallback.onResult(
                                successResult(),
                                videoReport
                            )
                        }
                        else
                        {
                            // leaveRoom undoes the video join and the audio attempt; joined and
                            // assignedRoomId are not set on this path.
                            leaveRoom()
                            roomJoinCallback.onResult(ID_MISMATCH_RESULT, null)
                        }
                    }
                    else {
                        // audio bridge failed
                        leaveRoom()
                        roomJoinCallback.onResult(audioResult, null)
                    }
                }
            }
            // on video failed
            else roomJoinCallback.onResult(videoRoomJoinResult, videoReport)
        }
    }


    private companion object
    {
        // Both the createCallback calls and the map lookups in every combiner must use these same
        // constants to find each service's result.
        const val AUDIO_BRIDGE_KEY = "audio_bride_key"
        const val VIDEO_ROOM_KEY = "video_room_key"

        // Shared result returned by both join paths when the two services report different
        // server-assigned ids.
        val ID_MISMATCH_RESULT = ConferenceCommandResult(
            CommandStatus.FAILED,
            "self publisher id miss match in 2 room"
        )
    }
}
