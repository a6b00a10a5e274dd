/*
 * Drives one Janus audiobridge plugin handle for a call. Commands are sent as JanusPayload
 * messages through the inherited pluginHandle: join, leave, configure, publish, list and create.
 * Each one reports to its callback either at once or from a callback set on that request's reply.
 * Asynchronous plugin events reach handleEvent, which updates the shared participants list and
 * participantMap and tells the listener about joins, talking changes and departures.
 * handleRemoteStream records the local audio track, marks remote audio as available and keeps the
 * stats collector that getStatsReportSummary uses and destroy releases. joinRoom and leaveRoom
 * reset participant state and the audio flag.
 */
package app.conference

import android.content.Context
import app.call.listeners.TrackCallListener
import app.combiner.CommandCallback
import app.combiner.PublicRoomListCallback
import app.combiner.RoomCreationCallback
import app.combiner.RoomJoinCallback
import app.janus.JanusLog
import app.janus2.Camera
import app.janus2.ErrorInfo
import app.janus2.JanusEvent
import app.janus2.JanusPayload
import app.janus2.JsonMessage
import app.media.capture.MediaBundle
import app.media.capture.PeerImpl
import app.stats.StatsCallback
import app.stats.StatsReportSummary
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.ConferenceConfig
import conference.ConferenceRoom
import conference.MediaState
import conference.RoomJoinReport
import conference.TimeoutConfig
import org.webrtc.DataChannel
import app.conference.base.BaseConferenceRoom

class AudioBridgeService(
    configuration: ConferenceConfig, context: Context, callId: String
) : BaseConferenceRoom(configuration, context, "janus.plugin.audiobridge", callId) {


    /**
     * Set to true once handleRemoteStream sees a remote audio track, and cleared by joinRoom and
     * leaveRoom. While it is false, talking and stopped-talking events are dropped.
     */
    private var audioTrackAvailable = false
    /**
     * Taken from the latest MediaBundle. While it is null, getStatsReportSummary answers with an
     * empty StatsReportSummary.
     */
    private var statsCollector: PeerImpl.StatsCollector? = null

    companion object {
        /**
         * Shared result for commands this plugin rejects: every call to updateActiveUsers, and one
         * timeout combination in configureAudioVideo.
         */
        private val unsupportedResponse =
            ConferenceCommandResult(
                CommandStatus.INVALID_COMMAND,
                "Audio bridge does not support this"
            )
    }

    /**
     * Runs after every event, whatever its status. A missing "leaving" field gives -1 and nothing
     * happens. An id not in participantMap is also ignored, so the listener only hears about
     * departures of participants it was told were added. The entry is removed from both the list
     * and the map so the two stay in step.
     */
    private fun processLeaving(message: JsonMessage) {
        val leavingId = message.getLong("leaving", -1L)
        if (leavingId != -1L) {
            val participant = participantMap[leavingId]
            if (participant != null) {
                participants.remove(participant)
                participantMap.remove(leavingId)
                listener?.onParticipantLeft(this.callId, leavingId)
            }
        }

    }


    /**
     * Parses the whole array first, then adds only ids not already in participantMap. Repeated
     * joined events therefore cause no duplicate entries or notifications. For example, if one
     * message lists id 5 twice, the first entry is added and the second is skipped. Tracks start
     * as null here; remote audio is forwarded separately by handleRemoteStream.
     */
    private fun addParticipants(message: JsonMessage) {
        val list = message.getArray("participants")
        val participantStates = ArrayList<MediaState>()
        for (participantJson in list) {
            val id = participantJson.getLong("id", -1L)
            val display = participantJson.getString("display", "")
            val state = MediaState(id)
            state.displayName = display
            state.audioTrack = null
            state.videoTrack = null
            participantStates.add(state)
        }
        for (m in participantStates) {
            if (!participantMap.keys.contains(m.participantId)) {
                participants.add(m)
                participantMap[m.participantId] = m
                listener?.onParticipantAdded(this.callId, m)
            }
        }
    }

    /**
     * Dropped until remote audio is available. An unknown id, including -1 for a missing field,
     * produces no callback.
     */
    private fun handleTalkingStarted(message: JsonMessage) {
        if (!audioTrackAvailable) {
            return
        }

        val id = message.getLong("id", -1L)

        //check if the participant is already known
        val m = participantMap[id]
        if (m != null) {
            listener?.onParticipantUpdated(this.callId, m.participantId)
        }


    }

    /**
     * Mirrors handleTalkingStarted but reports through onSubscriberUpdated instead of
     * onParticipantUpdated.
     */
    private fun handleTalkingStopped(message: JsonMessage) {
        if (!audioTrackAvailable) {
            return
        }

        val id = message.getLong("id", -1L)

        val m = participantMap[id]
        if (m != null) {
            listener?.onSubscriberUpdated(this.callId, m.participantId)
        }
    }

    /**
     * Sends configure with no reply callback and reports success at once, so the result does not
     * reflect the server's answer. Without a plugin handle nothing is sent, but success is still
     * reported.
     */
    override fun setDisplayName(display: String, commandCallbackListener: CommandCallback) {
        val payload = JanusPayload()
        payload.putString("display", display)
        if (pluginHandle != null) pluginHandle!!.send(
            "configure", payload
        )
        commandCallbackListener.onResult(CommandResult.success())

    }

    override fun onDataReceived(buff: DataChannel.Buffer?) {

    }

    /**
     * Rejects only the case where write and read timeouts are both -1 while the connect timeout is
     * not. For example, (-1, -1, 5000) is rejected, but (-1, -1, -1) is sent. Otherwise
     * writeTimeout, readTimeout and pingTimeout go out as volume, quality and bitrate, and success
     * is reported without waiting for a reply.
     */
    override fun configureAudioVideo(
        audioVideoConfigure: TimeoutConfig, commandCallbackListener: CommandCallback
    ) {
        if (audioVideoConfigure.writeTimeout == -1L && audioVideoConfigure.readTimeout == -1L && audioVideoConfigure.connectTimeout != -1L) {
            commandCallbackListener.onResult(unsupportedResponse)
            return
        }

        val payload = JanusPayload()
        payload.putLong("volume", audioVideoConfigure.writeTimeout)
        payload.putLong("quality", audioVideoConfigure.readTimeout)
        payload.putLong("bitrate", audioVideoConfigure.pingTimeout)
        if (pluginHandle != null) pluginHandle!!.send(
            "configure", payload
        )
        commandCallbackListener.onResult(CommandResult.success())
    }

    /**
     * When canPublish returns false, nothing is sent and no result is given here. Only the audio
     * flag goes into the payload; video and camera are not used. Success is reported and
     * audioPublished is set without waiting for the publish reply.
     */
    override fun publishAudio(
        audio: Boolean, video: Boolean, camera: Camera, commandCallbackListener: CommandCallback
    ) {
        if (canPublish(audio, video, commandCallbackListener)) {

            JanusLog.log(
                "call.establish", (logTag()
                        + " publish stats audio on = " + audio
                        + ", service connected = " + serviceConnected
                        + " room join " + roomJoined)
            )
            val payload = JanusPayload()
            payload.putActiveFlag("audio", isActive = audio)
            if (pluginHandle != null) {
                pluginHandle!!.send("publish", payload)
            }
            commandCallbackListener.onResult(CommandResult.success())
            audioPublished = true

        }
    }

    /**
     * A null bundle is ignored. The listener hears about the local audio track only when it
     * differs from the stored one, and the video argument passed is always null.
     */
    override fun handleRemoteStream(mediaBundle: MediaBundle?) {
        if (mediaBundle != null) {
            if (mediaBundle.localAudioTrack != localAudioTrack) {
                localAudioTrack = mediaBundle.localAudioTrack
                listener?.onMediaTracksChanged(
                    this.callId, null, localAudioTrack, mediaBundle.cameraDevice, mediaBundle.isScreenSharing
                )
            }



            // Any remote audio turns on talking-event handling. Only the last track is forwarded,
            // so with three tracks only index 2 reaches the listener, and only if the listener is
            // a TrackCallListener.
            if (mediaBundle.remoteAudioTracks.size > 0) {
                audioTrackAvailable = true
                val track =
                    mediaBundle.remoteAudioTracks[mediaBundle.remoteAudioTracks.size - 1]
                val iListener = listener
                if (iListener is TrackCallListener) {
                    iListener.onAudioTrackAdded(this.callId, track)
                }
            }
            // Reported on every bundle under serverRoomId, the id taken from the join reply, so
            // the listener may get repeated updates with no change.
            if (mediaBundle.isSpeaking) {
                listener?.onParticipantUpdated(this.callId, serverRoomId)
            } else {
                listener?.onSubscriberUpdated(this.callId, serverRoomId)
            }
            // Replaced on every bundle, so stats always come from the most recent one.
            statsCollector = mediaBundle.statsReportGenerator
        }
    }


    /**
     * Returns the same mutable list the event handlers change.
     */
    override val participantList: ArrayList<MediaState>
        get() = participants

    override fun updateActiveUsers(
        newActiveUserList: ArrayList<Long>,
        commandCallbackListener: CommandCallback
    ) {
        commandCallbackListener.onResult(unsupportedResponse)
    }

    /**
     * Like publishAudio: only the audio flag is sent, success is reported immediately, and nothing
     * happens when canConfigure returns false.
     */
    override fun configureAudio(
        audio: Boolean, video: Boolean, commandCallbackListener: CommandCallback
    ) {
        if (canConfigure(audio, video, commandCallbackListener)) {
            val payload = JanusPayload()
            payload.putActiveFlag("audio", isActive = audio)
            if (pluginHandle != null) pluginHandle!!.send(
                "configure", payload
            )
            commandCallbackListener.onResult(CommandResult.success())

        }
    }

    /**
     * Reads plugindata.data.list from the reply. Entries without a "room" field are skipped, a
     * missing description becomes empty and a missing count becomes 0. A transport error yields an
     * empty list. Without a plugin handle no request is sent and the callback is never called.
     */
    override fun listPublicRooms(publicRoomListFetchCallback: PublicRoomListCallback) {
        val payload = JanusPayload()
        payload.callback = object : app.janus2.CommandCallback {
            override fun handleEvent(event: JanusEvent, payload: JanusPayload?) {
                val jsonObj = event.message
                val list = jsonObj.getObject("plugindata")
                    .getObject("data").getArray("list")
                val rooms = ArrayList<ConferenceRoom>()
                for (roomJson in list) {
                    val roomId = roomJson.getLong("room", -1L)
                    val roomName = roomJson.getString("description", "")
                    val partCount = roomJson.getLong("num_participants", 0L)
                    if (roomId != -1L) {
                        rooms.add(
                            ConferenceRoom(roomId, roomName, partCount.toInt())
                        )
                    }

                }
                publicRoomListFetchCallback.onResult(CommandResult.success(), rooms)
            }

            override fun handleError(error: ErrorInfo, payload: JanusPayload?) {
                publicRoomListFetchCallback.onResult(CommandResult.fromError(error), ArrayList())
            }
        }
        if (pluginHandle != null) pluginHandle!!.send("list", payload)
    }

    /**
     * The callback runs for a "created" reply or a transport error. Success needs a room id in the
     * reply. Other statuses produce no callback.
     */
    override fun createRoom(
        id: Long,
        description: String,
        isPrivate: Boolean,
        permanent: Boolean,
        pin: String,
        secret: String,
        roomCreationCallback: RoomCreationCallback
    ) {
        val payload = JanusPayload()
        payload.putLong("room", id)
        payload.putString("description", description)
        payload.putBoolean("is_private", isPrivate)
        payload.putBoolean("permanent", permanent)
        payload.putString("pin", pin)
        payload.putString("secret", secret)
        payload.callback = object : app.janus2.CommandCallback {
            override fun handleEvent(event: JanusEvent, payload: JanusPayload?) {
                val msg = event.message
                val data = msg.getObject("plugindata").getObject("data")
                val status = data.getString("audiobridge", "")
                // The room id in the result comes from the reply, not from the requested id. The
                // description comes from the argument, and the participant count starts at 0.
                if (status == "created") {
                    val room_no = data.getLong("room", -1L)
                    if (room_no != -1L) {
                        val roomObj = ConferenceRoom(room_no, description, 0)
                        roomCreationCallback.onResult(CommandResult.success(), roomObj)
                    } else {
                        roomCreationCallback.onResult(CommandResult.errorResult(), null)
                    }

                }
            }

            override fun handleError(error: ErrorInfo, payload: JanusPayload?) {
                roomCreationCallback.onResult(CommandResult.fromError(error), null)
            }
        }
        if (pluginHandle != null) {
            if (pluginHandle != null) pluginHandle!!.send(
                "create_audio_room", payload
            )

        }
    }

    /**
     * Volume levels are ignored by this plugin.
     */
    override fun onParticipantVolume(id: Long, valueAudioLevel: Int) {

    }

    /**
     * Stores the callback in the inherited commandCallback before connect(), so it is set before
     * any connection result can use it.
     */
    override fun initialize(commandCallbackListener: CommandCallback) {
        this.commandCallback = commandCallbackListener
        connect()
    }


    /**
     * Dispatches on the "audiobridge" field, and unknown statuses fall through. processLeaving
     * still runs for every event, so a "leaving" field is honoured whatever the status.
     */
    override fun handleEvent(event: JanusEvent, payload: JanusPayload?) {
        val msg = event.message
        val room_status = msg.getString("audiobridge", "")
        when (room_status) {
            "joined" -> {
                addParticipants(msg)
            }

            "talking" -> {
                handleTalkingStarted(msg)
            }

            "stopped-talking" -> {
                handleTalkingStopped(msg)
            }


        }
        processLeaving(msg)
    }


    override fun joinRoom(
        packetId: Long,
        displayName: String,
        pin: String,
        roomJoinCallback: RoomJoinCallback
    ) {
        JanusLog.log("call.establish", "trying to join room ${logTag()}")
        val roomId = roomDefaults.roomId(config)
        // Fails with noRoomError before any state is touched when no room id can be derived from
        // the config.
        if (roomId == null) {
            roomJoinCallback.onResult(noRoomError, null)
            return
        }
        // Clears state from any earlier room before sending, so events from the new room start
        // from an empty list.
        audioTrackAvailable = false
        participants.clear()
        participantMap.clear()
        val payload = JanusPayload()
        payload.putLong("room", roomId)
        payload.putString("display", displayName)
        payload.putLong("id", packetId)
        payload.putString("pin", pin)
        payload.putLong("quality", roomDefaults.quality)
        payload.putLong("volume", roomDefaults.volume)
        payload.callback = object : app.janus2.CommandCallback {
            override fun handleEvent(event: JanusEvent, payload: JanusPayload?) {
                val jsonObj = event.message
                val status = jsonObj.getString("audiobridge", "")
                // On success, the server's id becomes serverRoomId and the configured roomId
                // becomes roomNumber. Replies with neither "joined" nor an error_code produce no
                // callback.
                if (status == "joined") {
                    val serverId = jsonObj.getLong("id", -1L)
                    val description = jsonObj.getString("description", "")
                    roomJoined = true
                    JanusLog.log(
                        "call.establish", ("joined " + logTag())
                    )
                    serverRoomId = serverId
                    roomNumber = roomId
                    roomJoinCallback.onResult(
                        CommandResult.success(), RoomJoinReport(roomId, serverId, description)
                    )

                }
                // Checked separately from the status. Any reply carrying an error_code is reported
                // as a failure built from the message.
                val errorId = jsonObj.getLong("error_code", -1L)
                if (errorId != -1L) {
                    JanusLog.log("call.establish", ("join failed  " + logTag()))
                    roomJoinCallback.onResult(
                        CommandResult.fromMessage(jsonObj),
                        null
                    )


                }
            }

            override fun handleError(error: ErrorInfo, payload: JanusPayload?) {
                roomJoinCallback.onResult(CommandResult.fromError(error), null)
            }
        }
        if (pluginHandle != null) pluginHandle!!.send("join", payload)
    }

    /**
     * Local participants and the audio flag are cleared at once, before the server replies.
     * roomJoined, serverRoomId and roomNumber are reset only on a "left" reply.
     */
    override fun leaveRoom(commandCallbackListener: CommandCallback) {
        participants.clear()
        participantMap.clear()
        audioTrackAvailable = false
        val payload = JanusPayload()
        payload.callback = object : app.janus2.CommandCallback {
            override fun handleEvent(event: JanusEvent, payload: JanusPayload?) {
                val jsonObj = event.message
                val status = jsonObj.getString("audiobridge", "")
                if (status == "left") {
                    roomJoined = false
                    serverRoomId = -1L
                    roomNumber = -1L
                    // Clearing again drops participants that events added between the request and
                    // the reply.
                    participantMap.clear()
                    participants.clear()

                    commandCallbackListener.onResult(CommandResult.success())

                }
            }

            override fun handleError(error: ErrorInfo, payload: JanusPayload?) {
                commandCallbackListener.onResult(CommandResult.fromError(error))

            }
        }
        if (pluginHandle != null) pluginHandle!!.send("leave", payload)
    }

    /**
     * Without a collector the callback still gets an answer, in the form of an empty summary.
     */
    override fun getStatsReportSummary(statsReportSummaryCallback: StatsCallback) {
        if (statsCollector == null) {
            statsReportSummaryCallback.onReportPrepared(StatsReportSummary())
        } else {
            statsCollector!!.getStats(statsReportSummaryCallback)
        }
    }

    /**
     * Releases stats resources before detaching the handle. It neither clears participant state
     * nor notifies the listener.
     */
    override fun destroy() {
        JanusLog.log("janus.cleanup","++++++ AudioBridgeService.destroy")
        if (statsCollector != null) {
            statsCollector!!.releaseResources()
        }
        if (pluginHandle != null) pluginHandle!!.detach()
        JanusLog.log("janus.cleanup","------ AudioBridgeService.destroy")
    }
}
