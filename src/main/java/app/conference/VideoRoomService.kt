/*
 * Drives a Janus videoroom plugin handle for one call: it builds request payloads for joining,
 * creating and listing rooms, publishing, configuring and subscribing, and turns plugin events
 * back into participant state and listener callbacks. Incoming events enter through handleEvent,
 * which passes each message to small handlers that feed a PublisherManager. That manager calls
 * back into onPublishersChanged and onActiveUsers, which keep participantsById and participants in
 * step and reissue subscriptions. Media sessions and stats collectors arrive through
 * handleRemoteStream and are later read by the stats chain prepareStatsReport, buildFinalReport
 * and deliverReport. Room state such as joined, ownId and roomNumber is set by the join reply and
 * cleared by leaveRoom, and every subscribe request reads roomNumber at the moment it is built.
 */
package app.conference

import android.content.Context
import app.call.listeners.VideoCallListener
import app.combiner.CommandCallback
import app.combiner.PublicRoomListCallback
import app.combiner.RoomCreationCallback
import app.combiner.RoomJoinCallback
import app.conference.base.BaseConferenceRoom
import app.janus.JanusLog
import app.janus.NativeListParser
import app.janus2.ErrorInfo
import app.janus2.JanusCallback
import app.janus2.JanusEvent
import app.janus2.JanusPayload
import app.janus2.JsonMessage
import app.janus2.Camera
import app.janus2.ConstraintsUpdate
import app.janus2.SdpConstraints
import app.janus2.VideoConstraints
import app.media.capture.MediaBundle
import app.media.capture.PeerImpl
import app.media.session.LocalMediaSession
import app.media.session.MediaSession
import app.media.session.MediaSessionCallbacks
import app.media.session.MediaSessionConfig
import app.media.session.RemoteMediaSession
import app.publisher.PublisherManager
import app.publisher.PublisherManagerDelegate
import app.stats.StatsCallback
import app.stats.StatsReport
import app.stats.StatsReportSummary
import conference.CommandStatus
import conference.ConferenceCommandResult
import conference.ConferenceConfig
import conference.ConferenceRoom
import conference.MediaState
import conference.MediaType
import conference.MidEntry
import conference.Publisher
import conference.ResultCallback
import conference.RoomJoinReport
import conference.PublisherStream
import conference.TimeoutConfig
import java.nio.charset.Charset
import java.util.Objects
import java.util.Stack
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.RTCStatsReport
import org.webrtc.VideoTrack

/**
 * Passes the plugin name janus.plugin.videoroom and the call id to BaseConferenceRoom. It serves
 * as the delegate of its own PublisherManager and as the MediaSessionCallbacks target of any media
 * session that joinRoom creates.
 */
class VideoRoomService internal constructor(
        configuration: ConferenceConfig,
        context: Context,
        callId: String
) : BaseConferenceRoom(configuration, context, "janus.plugin.videoroom", callId), PublisherManagerDelegate, MediaSessionCallbacks {

    private val pendingSubscriptions: Stack<List<PublisherStream>> = Stack()

    /**
     * A plain Java field whose contents setActiveUsers replaces in place.
     */
    @JvmField
    var activeUsers = ArrayList<Long>()


    /**
     * publishAudio reuses the width, height and frame rate from here with the camera facing the
     * caller passes, so the FRONT facing stored here is not what gets published.
     */
    private val cameraConfig: VideoConstraints = VideoConstraints(
            configuration.videoWidth,
            configuration.videoHeight,
            configuration.videoFps,
            Camera.FRONT)

    /**
     * Sent inside a ConstraintsUpdate with every publish request. It is public and mutable, so a
     * change made before publishAudio alters the next publish request.
     */
    var mediaConstraints: SdpConstraints = SdpConstraints(
            sendVideo = true,
            sendAudio = true,
            receiveAudio = true,
            receiveVideo = true,
            iceRestart = true,
            dataChannel = false)

    /**
     * Keeps the publisher and stream bookkeeping. It receives parsed publisher and stream lists
     * and has this service passed in as its delegate.
     */
    private val feedManager: PublisherManager = PublisherManager(this, configuration.logLevel)

    private val videoTracksByMid = HashMap<String, VideoTrack>()

    /**
     * Turns JSON lists from plugin events and replies into the publisher and stream objects that
     * feedManager consumes.
     */
    private val streamConverter = NativeListParser()

    /**
     * True from leaveRoom until a leaving event with the string ok arrives. While it is set, a
     * leaving field is not read as another participant's id. joinRoom resets it.
     */
    var isLeaving = false

    /**
     * Replaced only by a MediaBundle that carries a channel, so a bundle without one keeps the
     * previous channel.
     */
    var dataChannel: DataChannel? = null
    /**
     * Created only in joinRoom, when screen share is enabled and a media stream config is
     * supplied. It is stopped before being replaced and again by destroy.
     */
    var mediaSession: MediaSession? = null

    /**
     * Holds the remote video reports from the last stats pass, tagged with publisher id and layer.
     * deliverReport appends them to each final report.
     */
    var streamStats: ArrayList<StatsReport.RemoteVideoStatsReport> = ArrayList()


    /**
     * The local-side stats source, taken from a local MediaBundle. While it is null,
     * prepareStatsReport skips the local reports.
     */
    private var offerStatsCollector: PeerImpl.StatsCollector? = null
    /**
     * The remote-side stats source, taken from a non-local MediaBundle and also handed to an
     * active RemoteMediaSession.
     */
    private var answerStatsCollector: PeerImpl.StatsCollector? = null

    /**
     * A connectTimeout of -1 is refused with NOT_SUPPORTED_RESULT, and any other value is sent as
     * the bitrate of a configure request. Success is reported right after sending without waiting
     * for the plugin's reply. It is also reported when there is no handle and nothing was sent.
     */
    override fun configureAudioVideo(audioVideoConfigure: TimeoutConfig, commandCallbackListener: CommandCallback) {
        if (audioVideoConfigure.connectTimeout == -1L) {
            commandCallbackListener.onResult(NOT_SUPPORTED_RESULT)
            return
        }

        val payload = JanusPayload()
        payload.putLong("bitrate", audioVideoConfigure.connectTimeout)
        this.janusHandle?.sendRequest("configure", payload)
        commandCallbackListener.onResult(success())
    }

    /**
     * Sends the display name as a configure request and reports success at once. Display changes
     * that arrive from the plugin are handled separately by handleDisplayUpdate.
     */
    override fun setDisplayName(displayName: String, commandCallbackListener: CommandCallback) {

        val payload = JanusPayload()
        payload.putString("display", displayName)
        this.janusHandle?.sendRequest("configure", payload)
        commandCallbackListener.onResult(success())
    }

    /**
     * Sends create_video_room with the room number, description, privacy, persistence, pin and
     * secret. The reply is read under plugindata.data. A created status with a room number reports
     * a ConferenceRoom with zero participants, and a created status without a room number reports
     * failure. Any other status produces no callback.
     */
    override fun createRoom(
            roomNo: Long,
            conferenceName: String,
            privateFlag: Boolean,
            permanent: Boolean,
            pin: String,
            secret: String,
            roomCreationCallback: RoomCreationCallback
    ) {
        val payload = JanusPayload()

        payload.putLong("room", roomNo)
        payload.putString("description", conferenceName)
        payload.putBoolean("is_private", privateFlag)
        payload.putBoolean("permanent", permanent)
        payload.putString("pin", pin)
        payload.putString("secret", secret)

        payload.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val status = message.getObject("plugindata").getObject("data").getString("videoroom", "")
                if (status == "created") {
                    val newRoomId = message.getObject("plugindata").getObject("data").getLong("room", -1)
                    if (newRoomId != -1L) {
                        roomCreationCallback.onResult(success(), ConferenceRoom(newRoomId, conferenceName, 0))
                    } else {
                        roomCreationCallback.onResult(failure(), null)
                    }
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                roomCreationCallback.onResult(errorFromInfo(error), null)
            }
        }
        this.janusHandle?.sendRequest("create_video_room", payload)
    }

    /**
     * Stops the media session before detaching the handle, so the session is shut down while the
     * plugin handle still exists. Room and participant state is left untouched; leaveRoom is the
     * method that clears it.
     */
    override fun destroy() {
        JanusLog.info("janus.cleanup", "destroy() VideoRoomService")
        mediaSession?.stop()
        janusHandle?.detach()
        JanusLog.info("janus.cleanup", "finished in conference service")
    }

    /**
     * Each call pushes a whole list, and only the last list pushed before the next
     * takeSubscriptions survives.
     */
    @Synchronized
    fun queueSubscriptions(data: List<PublisherStream>) {
        pendingSubscriptions.add(data)
    }

    /**
     * Runs for every event. An unpublished id removes that feed. The leaving field is read in two
     * ways: during our own leave it is compared with the string ok to end the leaving state, and
     * otherwise it is read as the id of a participant who left. Example: with isLeaving false and
     * leaving 42, unpublishFeed(42) runs. With isLeaving true and leaving ok, only the flag is
     * cleared.
     */
    private fun handleUnpublishedOrLeaving(message: JsonMessage) {
        val unpublishedId = message.getLong("unpublished", -1)
        if (unpublishedId != -1L) {
            unpublishFeed(unpublishedId)
        }

        if (isLeaving) {
            if (message.getString("leaving", "") == "ok") {
                isLeaving = false
            }
        } else {
            val leavingId = message.getLong("leaving", -1)
            if (leavingId != -1L) {
                unpublishFeed(leavingId)
            }
        }
    }

    /**
     * Called only for events without metadata. The stream list is passed on when the videoroom
     * status is attached or updated, or when switched is ok. An event with none of these is
     * ignored even if it carries streams.
     */
    private fun handleStreamsAttached(message: JsonMessage) {
        val streams = message.getList("streams")
        val videoRoomStatus = message.getString("videoroom", "")
        val switchStatus = message.getString("switched", "")
        if (videoRoomStatus == "attached" || videoRoomStatus == "updated" || switchStatus == "ok") {
            val converted = streamConverter.parseStreamList(streams)
            feedManager.onReceivingStreamsUpdated(converted)
        }
    }


    /**
     * An empty publishers list changes nothing. Otherwise every parsed publisher is logged and the
     * whole list goes to feedManager in one call.
     */
    private fun handlePublishers(message: JsonMessage) {
        val publishers = message.getList("publishers")
        if (publishers.isNotEmpty()) {
            val converted = streamConverter.parsePublisherList(publishers)
            for (p in converted) {
                JanusLog.debug("Publisher.Serial", "From Server = " + p.displayName)
            }
            feedManager.addPublishers(converted)
        }
    }

    /**
     * Needs both a non-empty display name and a real id, so an event carrying only one of them is
     * ignored.
     */
    private fun handleDisplayUpdate(message: JsonMessage) {
        val displayName = message.getString("display", "")
        val id = message.getLong("id", -1)
        if (displayName.isNotEmpty() && id != -1L) {
            feedManager.updateStreamInfo(id, displayName)
        }
    }

    /**
     * Only a videoroom event that carries both a mid and a substream updates the stored index for
     * that mid. The Long value is narrowed to Int.
     */
    private fun handleSubstreamEvent(message: JsonMessage) {
        val mid = message.getString("mid", "")
        val substream = message.getLong("substream", -1)
        if (message.getString("videoroom", "") == "event" && mid.isNotEmpty() && substream != -1L) {
            feedManager.setSubStreamIndex(mid, substream.toInt())
        }
    }

    /**
     * First step of the stats chain. Without a local collector it goes straight to
     * buildFinalReport. Otherwise it waits for the collector's summary, copies the local video and
     * audio reports into the shared report, and then continues. The full RTCStatsReport callback
     * is ignored, so only onReportPrepared moves the chain on.
     */
    private fun prepareStatsReport(report: StatsReportSummary, callback: StatsCallback) {
        if (offerStatsCollector == null) {
            buildFinalReport(report, callback)
        } else {
            offerStatsCollector!!.getStats(object : StatsCallback {
                override fun onFullStatsCollected(rtcStatsReport: RTCStatsReport) {}
                override fun onReportPrepared(localReport: StatsReportSummary) {
                    report.localVideoStatsReports = localReport.localVideoStatsReports
                    report.localAudioStatsReport = localReport.localAudioStatsReport
                    buildFinalReport(report, callback)
                }
            })
        }
    }

    /**
     * Picks the remote stats source in order. An active RemoteMediaSession gives its summary
     * synchronously; otherwise the answer collector is asked asynchronously. With neither, the
     * report is handed back without remote entries, and deliverReport is not used. Each remote
     * video report is tagged with the publisher id found for its mid and with that publisher's
     * layer as statsIndex, or -1 when no publisher matches. Example: a mid mapped to publisher 7
     * on layer 2 gives janusPublisherId 7 and statsIndex 2.
     */
    fun buildFinalReport(finalReport: StatsReportSummary, statsReportSummaryCallback: StatsCallback) {
        if (mediaSession is RemoteMediaSession) {
            val streamReport = (mediaSession as RemoteMediaSession?)!!.statsReportSummary
            for (remoteReport in streamReport.remoteVideoStatsReports) {
                remoteReport.janusPublisherId = feedManager.getPublisherIdByMid(remoteReport.videoMid)
                val publisher = feedManager.getPublisher(remoteReport.janusPublisherId)
                remoteReport.statsIndex = if (publisher != null) publisher.layer else -1
            }
            // Stored on the service so that deliverReport, and later stats calls, can append these
            // entries.
            streamStats = streamReport.remoteVideoStatsReports
            deliverReport(finalReport, statsReportSummaryCallback)
        } else if (answerStatsCollector == null) {
            statsReportSummaryCallback.onReportPrepared(finalReport)
        } else {
            answerStatsCollector!!.getStats(object : StatsCallback {
                override fun onFullStatsCollected(rtcStatsReport: RTCStatsReport) {}
                override fun onReportPrepared(streamReport: StatsReportSummary) {
                    for (remoteReport in streamReport.remoteVideoStatsReports) {
                        remoteReport.janusPublisherId = feedManager.getPublisherIdByMid(remoteReport.videoMid)
                        val publisher = feedManager.getPublisher(remoteReport.janusPublisherId)
                        remoteReport.statsIndex = if (publisher != null) publisher.layer else -1
                    }
                    streamStats = streamReport.remoteVideoStatsReports
                    deliverReport(finalReport, statsReportSummaryCallback)
                }
            })
        }
    }

    /**
     * Sends list and maps each entry of plugindata.data.list to a ConferenceRoom. Entries without
     * a room number are dropped, and a missing participant count becomes zero. An error reports an
     * empty list rather than null.
     */
    override fun listPublicRooms(publicRoomListFetchCallback: PublicRoomListCallback) {
        val payload = JanusPayload()
        payload.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val rooms = event.message.getObject("plugindata").getObject("data").getList("list")
                val result = ArrayList<ConferenceRoom>()
                for (room in rooms) {
                    val roomId = room.getLong("room", -1)
                    val description = room.getString("description", "")
                    val participantCount = room.getLong("num_participants", 0)
                    if (roomId != -1L) {
                        result.add(ConferenceRoom(roomId, description, participantCount.toInt()))
                    }
                }
                publicRoomListFetchCallback.onResult(success(), result)
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                publicRoomListFetchCallback.onResult(errorFromInfo(error), ArrayList())
            }
        }
        this.janusHandle?.sendRequest("list", payload)
    }

    /**
     * Each call starts from a fresh summary. Its remote entries are filled from streamStats as
     * buildFinalReport leaves it.
     */
    override fun getStatsReportSummary(statsReportSummaryCallback: StatsCallback) {
        prepareStatsReport(StatsReportSummary(), statsReportSummaryCallback)
    }

    // Returns the most recently queued list and drops the older ones.
    @Synchronized
    fun takeSubscriptions(): List<PublisherStream> {
        // An empty stack yields a new empty list, never null.
        if (pendingSubscriptions.empty()) {
            return ArrayList()
        }

        val pending = pendingSubscriptions.peek()
        pendingSubscriptions.clear()
        return pending
    }

    /**
     * Returns early once published is set. Otherwise it publishes with the screen-share camera,
     * passes false for audioOnly and true for autoSubscribe, and discards the command result.
     */
    fun publishScreenShare() {
        if (published) {
            return
        }
        publishAudio(false, true, Camera.SCREEN_SHARE) {}
    }

    /**
     * The callback is stored before connect() runs, so it is already in place whatever connect
     * reports through it.
     */
    override fun initialize(commandCallbackListener: CommandCallback) {
        this.commandCallback = commandCallbackListener
        connect()
    }

    /**
     * Sends pause and reports true on a paused ok event or false on an error. Any other event
     * leaves the callback uncalled.
     */
    private fun pauseVideo(callback: ResultCallback<Boolean>) {
        val payload = JanusPayload()
        payload.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val pausedStatus = message.getString("paused", "")
                if (pausedStatus == "ok") {
                    callback.onResult(true)
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                callback.onResult(false)
            }
        }

        this.janusHandle?.sendRequest("pause", payload)
    }

    /**
     * Single entry point for plugin events. A reply whose metadata command is claim ends the call
     * on the listener, resubscribes to everything feedManager.resubscribeAll returns, and skips
     * the rest. Other events go through every handler in turn, because one message can carry
     * several of these fields. Stream lists are read only when metadata is null.
     */
    override fun handleEvent(event: JanusEvent, metadata: JanusPayload?) {
        if (metadata != null && metadata.getString("command", "") == "claim") {
            if (callEventListener != null) {
                callEventListener!!.onCallEnded(conferenceId)
            }
            subscribeToStreams(feedManager.resubscribeAll())
            return
        }

        val message = event.message
        handlePublishers(message)
        if (metadata == null) {
            handleStreamsAttached(message)
        }
        handleUnpublishedOrLeaving(message)
        handleDisplayUpdate(message)
        handleSubstreamEvent(message)
        val status = message.getString("videoroom", "")
        // Only talking and stopped-talking statuses reach the listener here. Other statuses are
        // covered by the handlers above or ignored.
        when {
            status == "talking" -> handleTalkingStart(message)
            status == "stopped-talking" -> handleTalkingStop(message)
        }
    }

    /**
     * The room number sent comes from roomDefaults for the configuration, not from roomId, which
     * is sent as the id field. A null lookup fails at once with NOT_CONNECTED. On a joined reply,
     * joined, ownId and roomNumber are recorded before the callback runs. With screen share
     * enabled, any media session is then replaced by one built from the configured stream. An
     * error_code in a reply reports failure through errorFromMessage.
     */
    override fun joinRoom(roomId: Long, name: String, pin: String, roomJoinCallback: RoomJoinCallback) {
        isLeaving = false
        JanusLog.info("call.establish", "trying to join room $describeRoom")
        val loookupRoomId = roomDefaults.roomId(configuration)
        if (loookupRoomId == null) {
            roomJoinCallback.onResult(NOT_CONNECTED, null)
            return
        }
        val payload = JanusPayload()
        payload.putLong("room", loookupRoomId)
        payload.putString("display", name)
        payload.putLong("id", roomId)
        payload.putString("pin", pin)
        payload.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val status = message.getString("videoroom", "")
                if (status == "joined") {
                    val id = message.getLong("id", -1)
                    val description = message.getString("description", "")
                    joined = true
                    ownId = id
                    roomNumber = loookupRoomId
                    JanusLog.info("call.establish", "joined $describeRoom")
                    roomJoinCallback.onResult(success(), RoomJoinReport(loookupRoomId, id, description))
                    if (configuration.enableScreenShare) {
                        val mediaStream = configuration.mediaStream
                        Objects.toString(mediaStream)
                        if (mediaStream != null) {
                            // if passed media stream is remote and screen share is to be enabled
                            if (mediaStream is MediaSessionConfig.RemoteConfig) {
                                // The running session is stopped before the new one takes its
                                // place, so two sessions are not started side by side by this
                                // code.
                                mediaSession?.stop()
                                mediaSession = RemoteMediaSession(this@VideoRoomService, mediaStream)
                                // Hands the new session the current answer collector.
                                // handleRemoteStream keeps it updated later.
                                if (mediaSession is RemoteMediaSession) {
                                    (mediaSession as RemoteMediaSession).statsCollector = answerStatsCollector
                                }
                                mediaSession?.start()
                            }
                            // if passed media stream is local and screen share is to be enabled
                            if (mediaStream is MediaSessionConfig.LocalConfig) {
                                mediaSession?.stop()
                                mediaSession = LocalMediaSession(this@VideoRoomService, mediaStream)
                                mediaSession?.start()
                            }
                        }
                    }
                }
                // This check runs on every reply, independent of the joined branch above.
                val errorCode = message.getLong("error_code", -1)
                if (errorCode != -1L) {
                    JanusLog.info("call.establish", "join failed  $describeRoom")
                    roomJoinCallback.onResult(errorFromMessage(message), null)
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                roomJoinCallback.onResult(errorFromInfo(error), null)
            }
        }
        janusHandle?.sendRequest("join", payload)

    }

    /**
     * A list of exactly 6 entries sends one pause request. Any other size, including zero, mutes
     * each mid separately.
     */
    private fun pauseOrConfigureMids(list: ArrayList<MidEntry>, callback: ResultCallback<Boolean>) {
        if (list.size == 6) {
            pauseVideo(callback)
        } else {
            configureMidsMuted(list, callback)
        }
    }

    /**
     * Sends one configure_mid with send false per entry, and all requests share one callback
     * object. That object reports true once the number of configured ok replies equals the number
     * of entries sent. Example: three mids report true on the third ok. Each error reports false,
     * so false can arrive more than once. An empty list sends nothing and never calls back.
     */
    private fun configureMidsMuted(list: ArrayList<MidEntry>, callback: ResultCallback<Boolean>) {
        val size = list.size

        val configureMidsCallback: JanusCallback = object : JanusCallback {
            // Lives inside the shared callback, so it counts replies across every request in this
            // batch.
            private var responsesReceived = 0
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val configuredStatus = message.getString("configured", "")
                if (configuredStatus == "ok") {
                    responsesReceived += 1
                    JanusLog.info("video.room.service", "result found $responsesReceived/ $size")
                    if (responsesReceived == size) {
                        callback.onResult(true)
                    }
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                callback.onResult(false)
            }
        }
        for (i in 0 until size) {
            val payload = JanusPayload()
            payload.putString("mid", list[i].subMid)
            payload.putBoolean("send", false)
            payload.callback = configureMidsCallback
            this.janusHandle?.sendRequest("configure_mid", payload)
        }
    }

    /**
     * Sends leave and clears local room, track, feed and participant state at once, without
     * waiting for the reply, then reports LEFT. isLeaving is set so that the later leaving ok
     * event ends the leave instead of being read as a participant id.
     */
    override fun leaveRoom(commandCallbackListener: CommandCallback) {
        this.janusHandle?.sendRequest("leave", JanusPayload())
        joined = false
        ownId = -1
        roomNumber = -1
        videoTracksByMid.clear()
        localAudioTrack = null
        localVideoTrack = null
        feedManager.reset()
        isLeaving = true
        participantsById.clear()
        participants.clear()
        commandCallbackListener.onResult(LEFT)
    }

    /**
     * With audio enabled, subscribes to the audio stream of every publisher that has one, passing
     * 0 as the inactive video count so no slots are released. With video enabled, reruns
     * updateActiveUsers over feedManager's active ids. The two flags act independently.
     */
    override fun restoreSubscriptions() {
        if (audioEnabled) {
            val publishers = feedManager.getPublishers()
            val streams = ArrayList<PublisherStream>()
            for (p in publishers) {
                if (p.hasAudioStream()) {
                    streams.add(PublisherStream(MediaType.Audio, p, true))
                }
            }
            subscribe(streams, 0)
        }

        if (videoEnabled) updateActiveUsers(feedManager.getActiveFeedIds()) {}
    }

    /**
     * Removes the feed from feedManager first, then drops the matching participant from the map
     * and the list and tells the listener. An id with no participant only affects feedManager.
     */
    fun unpublishFeed(feedId: Long) {
        feedManager.removePublisher(feedId)

        val toRemove = participantsById[feedId]
        if (toRemove != null) {
            participants.remove(toRemove)
            participantsById.remove(feedId)
            callEventListener?.onParticipantLeft(conferenceId, feedId)
        }
    }

    override fun onSubscriptionDataChanged(subscriptionDataList: ArrayList<PublisherStream>, index: Int) {
    }

    /**
     * Returns the live participants list itself, not a copy, so callers see later additions and
     * removals.
     */
    override val participantList: ArrayList<MediaState> get() {
        return participants
    }

    /**
     * An id that is missing or unknown is read as -1 and ignored.
     */
    private fun handleTalkingStart(message: JsonMessage) {
        val talkingId = message.getLong("id", -1)
        val participant = participantsById[talkingId]
        if (participant != null) {
            callEventListener?.onParticipantUpdated(conferenceId, participant.participantId)
        }
    }

    /**
     * Asks the plugin to stop sending this one mid. No reply is awaited.
     */
    override fun stopSending(mid: String) {
        val payload = JanusPayload()
        payload.putString("mid", mid)
        payload.putBoolean("send", false)
        this.janusHandle?.sendRequest("configure_mid", payload)
    }

    /**
     * Mirrors handleTalkingStart but reports through onSubscriberUpdated.
     */
    private fun handleTalkingStop(message: JsonMessage) {
        val talkingId = message.getLong("id", -1)
        val participant = participantsById[talkingId]

        if (participant != null) {
            callEventListener?.onSubscriberUpdated(conferenceId, participant.participantId)
        }
    }

    /**
     * Counterpart of stopSending, with send set to true.
     */
    override fun startSending(mid: String) {
        val payload = JanusPayload()
        payload.putString("mid", mid)
        payload.putBoolean("send", true)
        this.janusHandle?.sendRequest("configure_mid", payload)
    }

    /**
     * Nothing is sent unless needsPublish returns true. The publish request sets video to true and
     * audio to audioOnly. It also carries mediaConstraints plus a VideoConstraints built from
     * cameraConfig's size and rate with the given camera facing. published is set and success is
     * reported right after sending. A call made while already published reports alreadyPublished.
     * autoSubscribe is not read here.
     */
    override fun publishAudio(
            audioOnly: Boolean,
            autoSubscribe: Boolean,
            cameraFacing: Camera,
            commandCallbackListener: CommandCallback) {
        JanusLog.info("video.room.service", "$callId checking if publish needed")
        if (needsPublish(audioOnly, true, commandCallbackListener)) {
            if (published.not()) {
                val publishPayload = JanusPayload()
                publishPayload.putBoolean("video", true)
                publishPayload.putBoolean("audio", audioOnly)
                val videoConstraints = VideoConstraints(
                        cameraConfig.width,
                        cameraConfig.height,
                        cameraConfig.fps,
                        cameraFacing)
                val constraintsUpdate = ConstraintsUpdate(mediaConstraints, videoConstraints)
                publishPayload.putConstraints(constraintsUpdate)
                val handle = this.janusHandle
                handle?.sendRequest("publish", publishPayload)
                JanusLog.info("video.room.service", "$callId publihsed")
                this.published = true
                commandCallbackListener.onResult(success())
            } else {
                commandCallbackListener.onResult(alreadyPublished())
            }
        }
    }

    /**
     * Appends the current streamStats to the caller's report before handing it over. The list is
     * not cleared, so the next call reuses it unless buildFinalReport replaces it first.
     */
    fun deliverReport(finalReport: StatsReportSummary, statsReportSummaryCallback: StatsCallback) {
        for (streamStat in streamStats) {
            finalReport.remoteVideoStatsReports.add(streamStat)
        }
        statsReportSummaryCallback.onReportPrepared(finalReport)
    }

    /**
     * Moves every publisher that has a mid from layer 1 to substream 2. Publishers on other
     * layers, or without a mid, are left alone.
     */
    override fun requestHighQuality() {
        for (publisher in feedManager.getPublishers()) {
            val mid = publisher.mid ?: continue
            if (publisher.layer == 1) {
                selectSubStream(mid, 2)
            }
        }
    }

    /**
     * Asks the plugin to switch the substream for one mid. The value is sent as a Long and no
     * reply is awaited.
     */
    private fun selectSubStream(mid: String, subStream: Int) {
        val payload = JanusPayload()
        payload.putString("mid", mid)
        payload.putLong("substream", subStream.toLong())
        this.janusHandle?.sendRequest("select_sub_stream", payload)
    }

    /**
     * Builds one subscribe request with one feed and mid entry per stream that has a mid, passes
     * the service's audio and video flags, and resolves to a mid. If no entry remains, nothing is
     * sent. The reply counts attached video streams marked active. When that count is below
     * preVideoInactiveCount, the difference is released through feedManager. Example:
     * preVideoInactiveCount 4 and 3 active video streams release 1 slot. Errors are ignored.
     */
    override fun subscribe(streams: ArrayList<PublisherStream>, preVideoInactiveCount: Int) {
        val streamsRequest = JanusPayload()
        streamsRequest.putLong("room", roomNumber)
        val toAdd = ArrayList<JanusPayload>()
        for (i in streams) {

            // Streams without a mid, and below those whose mid does not resolve, are skipped
            // rather than failing the whole request.
            if (!i.hasMid) {
                continue
            }

            val type = i.streamType
            if (type == MediaType.Audio && !audioEnabled) {
                continue
            }

            if (type == MediaType.Video && !videoEnabled) {
                continue
            }

            val entry = JanusPayload()
            entry.putLong("feed", i.publisher.participantId)
            val resolvedMid = i.resolveMid()

            if (resolvedMid != null) {
                entry.putString("mid", resolvedMid)
            } else {
                continue
            }

            toAdd.add(entry)
        }

        if (toAdd.isEmpty()) {
            return
        }

        streamsRequest.putList("streams", toAdd)
        streamsRequest.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val streams = message.getList("streams")
                if (streams.isNotEmpty()) {
                    val attachedStreamList = streamConverter.parseStreamList(streams)
                    var finalVideoInactiveCount = 0
                    for (stream in attachedStreamList) {
                        val type = stream.mediaType
                        if (type == MediaType.Audio && stream.active) {
                        }
                        if (type == MediaType.Video && stream.active) {
                            finalVideoInactiveCount += 1
                        }
                    }

                    if (finalVideoInactiveCount < preVideoInactiveCount) {
                        feedManager.releaseVideoSlots(preVideoInactiveCount - finalVideoInactiveCount)
                    }

                    feedManager.onReceivingStreamsUpdated(attachedStreamList)
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {}
        }

        janusHandle?.sendRequest("subscribe", streamsRequest)
    }

    /**
     * Uses the volume value directly as the substream index for that publisher's mid. Unknown
     * publishers and publishers without a mid are ignored.
     */
    override fun onParticipantVolume(id: Long, volume: Int) {
        val publisher = feedManager.getPublisher(id) ?: return
        val mid = publisher.mid ?: return
        selectSubStream(mid, volume)
    }

    /**
     * Works like subscribe but filters on each stream's enabled flag instead of the service's
     * audio and video flags. It passes reply streams to feedManager without releasing slots.
     * handleEvent calls it with the full resubscribe list after a claim.
     */
    fun subscribeToStreams(requiredFeedStream: List<PublisherStream>) {
        var entry: JanusPayload
        val streamsRequest = JanusPayload()
        streamsRequest.putLong("room", roomNumber)
        val toAdd = ArrayList<JanusPayload>()
        for (i in requiredFeedStream) {
            if (!i.hasMid) {
                continue
            }
            if (!i.enabled) {
                continue
            }
            entry = JanusPayload()
            entry.putLong("feed", i.publisher.participantId)
            val resolvedMid = i.resolveMid()
            if (resolvedMid != null) {
                entry.putString("mid", resolvedMid)
            } else {
                continue
            }

            toAdd.add(entry)
        }
        streamsRequest.putList("streams", toAdd)

        if (toAdd.isEmpty()) {
            return
        }

        streamsRequest.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val streams = message.getList("streams")
                if (streams.isNotEmpty()) {
                    val attachedStreamList = streamConverter.parseStreamList(streams)
                    for (stream in attachedStreamList) {
                        val type = stream.mediaType
                        if (type == MediaType.Audio && stream.active) {
                        }

                        if (type == MediaType.Video && stream.active) {
                        }
                    }

                    feedManager.onReceivingStreamsUpdated(attachedStreamList)
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {}
        }

        janusHandle?.sendRequest("subscribe", streamsRequest)
    }

    /**
     * Runs under this instance's lock. A known participant id has its MediaState updated in place
     * from the publisher's name, tracks, sending, subscribed, mid, layer and active fields, and is
     * reported through onParticipantRemoved. A new id gets a fresh MediaState stored in both the
     * map and the list, and is reported through onParticipantAdded.
     */
    @Synchronized
    override fun onPublishersChanged(publisherList: ArrayList<Publisher>) {
        for (publisher in publisherList) {

            JanusLog.debug("Publisher.Serial", "Adding On Service = " + publisher.displayName)
            if (participantsById.keys.contains(publisher.participantId)) {
                var media = participantsById[publisher.participantId]
                // A key that is present but maps to null gets a fresh state, which is stored in
                // the map but not added to the participants list.
                if (media == null) {
                    media = MediaState(publisher.participantId)
                }
                media.displayName = publisher.displayName
                media.videoTrack = publisher.videoTrack
                media.audioTrack = publisher.audioTrack
                participantsById[publisher.participantId] = media
                media.started = publisher.sending
                media.isConnected = publisher.subscribed
                media.streamId = publisher.mid
                media.sequence = publisher.layer
                media.audioReady = publisher.active

                if (callEventListener != null) {
                    callEventListener!!.onParticipantRemoved(conferenceId, media)
                }
            } else {
                val media = MediaState(publisher.participantId)
                media.displayName = publisher.displayName
                media.videoTrack = publisher.videoTrack
                media.audioTrack = publisher.audioTrack
                media.started = publisher.sending
                media.isConnected = publisher.subscribed
                media.streamId = publisher.mid
                media.sequence = publisher.layer
                media.audioReady = publisher.active
                participantsById[publisher.participantId] = media
                participants.add(media)

                if (callEventListener != null) {
                    callEventListener!!.onParticipantAdded(conferenceId, media)
                }
            }
        }
    }

    /**
     * Forwards to updateActiveUsers with a callback that does nothing.
     */
    override fun onActiveUsers(newActiveUserList: ArrayList<Long>) {
        updateActiveUsers(newActiveUserList) {}
    }

    /**
     * Moves every publisher that has a mid from layer 2 to substream 1, the reverse of
     * requestHighQuality.
     */
    override fun requestLowQuality() {
        for (publisher in feedManager.getPublishers()) {
            val mid = publisher.mid ?: continue
            if (publisher.layer == 2) {
                selectSubStream(mid, 1)
            }
        }
    }

    /**
     * Expects a UTF-8 JSON object with id, audio and video fields. It copies the buffer's full
     * capacity into a byte array and parses it. For a known participant it sets isConnected to the
     * negated audio value and started to the negated video value, then reports it through
     * onParticipantRemoved. Example: {"id":5,"audio":true,"video":false} sets isConnected false
     * and started true for participant 5. Any exception, including one from a null buffer or a
     * missing field, is logged and dropped.
     */
    override fun onDataReceived(data: DataChannel.Buffer?) {
        JanusLog.debug("DatachannelMessage", "Received ?")
        try {
            val mData = data!!.data
            val sBuffer = ByteArray(mData.capacity())
            mData.get(sBuffer)
            val charset = Charset.forName("UTF-8")
            val jsonString = String(sBuffer, charset)
            JanusLog.debug("DatachannelMessage", "Received = $jsonString")
            val json = JSONObject(jsonString)
            val participantId = json.getLong("id")
            val audioEnabled = !json.getBoolean("audio")
            val videoEnabled = !json.getBoolean("video")
            if (participantsById.containsKey(participantId)) {
                val media = participantsById[participantId]
                if (media != null) {
                    media.isConnected = audioEnabled
                    media.started = videoEnabled
                    if (callEventListener != null) {
                        callEventListener!!.onParticipantRemoved(conferenceId, media)
                    }
                }
            }
        } catch (error: Exception) {
            JanusLog.debug("DatachannelMessage", "Receiving  error= $error")
            error.printStackTrace()
        }
    }

    /**
     * Every bundle overwrites the local audio and video tracks. A local bundle also tells the
     * listener about the track change, any media source selector (only for a VideoCallListener)
     * and the speaking state of ownId, and it becomes the local stats source. Any other bundle
     * becomes the answer stats source and is pushed into a running RemoteMediaSession. Finally the
     * remote tracks and their mid maps go to feedManager for binding.
     */
    override fun handleRemoteStream(media: MediaBundle?) {
        if (media == null) {
            return
        }
        localAudioTrack = media.localAudioTrack
        localVideoTrack = media.localVideoTrack

        if (media.isLocalMedia) {
            JanusLog.info("video.room.service", "video room service offer =$media")
            callEventListener?.onMediaTracksChanged(conferenceId, localVideoTrack, localAudioTrack, media.cameraDevice, media.isScreenSharing)

            if (media.mediaSourceSelector != null && callEventListener != null) {
                if (callEventListener is VideoCallListener) {
                    (callEventListener as VideoCallListener).onMediaSourceSelected(conferenceId, media.mediaSourceSelector)
                }
            }

            if (media.isSpeaking) {
                callEventListener?.onParticipantUpdated(conferenceId, ownId)
            } else {
                callEventListener?.onSubscriberUpdated(conferenceId, ownId)
            }
        }


        if (media.isLocalMedia) {
            offerStatsCollector = media.statsReportGenerator
        } else {
            answerStatsCollector = media.statsReportGenerator
            if (mediaSession != null && mediaSession is RemoteMediaSession) {
                (mediaSession as RemoteMediaSession?)!!.statsCollector = answerStatsCollector
            }
        }

        val channel = media.dataChannel
        if (channel != null) {
            dataChannel = channel
        }

        val remoteVideoTracks = media.remoteVideoTracks
        val remoteAudioTracks = media.remoteAudioTracks
        val videoTrackMidMap = media.videoTrackMidMap
        val audioTrackMidMap = media.audioTrackMidMap
        feedManager.bindRemoteTracks(remoteVideoTracks, remoteAudioTracks, videoTrackMidMap, audioTrackMidMap)
    }

    /**
     * Sends start and reports true on a started ok event or false on an error. Any other event
     * leaves the callback uncalled.
     */
    private fun sendStart(callback: ResultCallback<Boolean>) {
        val startPayload = JanusPayload()
        startPayload.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val startedStatus = message.getString("started", "")
                if (startedStatus == "ok") {
                    callback.onResult(true)
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                callback.onResult(false)
            }
        }
        janusHandle?.sendRequest("start", startPayload)
    }

    /**
     * Uses the same size rule as pauseOrConfigureMids: 6 entries send one start request, and any
     * other size enables each mid separately.
     */
    private fun startOrConfigureMids(list: ArrayList<MidEntry>, callback: ResultCallback<Boolean>) {
        if (list.size == 6) {
            sendStart(callback)
        } else {
            configureMidsSending(list, callback)
        }
    }

    /**
     * Uses the same counting scheme as configureMidsMuted, with send set to true. It reports true
     * once per batch when the ok replies match the entry count, reports false on each error, and
     * never calls back for an empty list.
     */
    private fun configureMidsSending(list: ArrayList<MidEntry>, callback: ResultCallback<Boolean>) {
        val size = list.size

        val configureMidsCallback: JanusCallback = object : JanusCallback {
            private var responsesReceived = 0
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val message = event.message
                val configuredStatus = message.getString("configured", "")
                if (configuredStatus == "ok") {
                    responsesReceived += 1

                    if (responsesReceived == size) {
                        callback.onResult(true)
                    }
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {
                callback.onResult(false)
            }
        }

        for (i in 0 until size) {
            val payload = JanusPayload()
            payload.putString("mid", list[i].subMid)
            payload.putBoolean("send", true)
            payload.callback = configureMidsCallback
            this.janusHandle?.sendRequest("configure_mid", payload)
        }
    }

    override fun updateMediaFlags(audio: Boolean, video: Boolean) {
        super.updateMediaFlags(audio, video)
    }

    /**
     * Swaps subscriptions in two steps. It removes ownId from the caller's list, mutating it, and
     * lets feedManager compute the streams. It then unsubscribes every stream that has a mid but
     * is not enabled. When that unsubscribe reply says updated, it subscribes the enabled streams.
     * The command callback is not called anywhere in this method.
     */
    override fun updateActiveUsers(newActiveUserList: ArrayList<Long>, commandCallbackListener: CommandCallback) {
        newActiveUserList.remove(ownId)
        val streams = feedManager.updateActiveList(newActiveUserList)
        val streamsRequest = JanusPayload()
        streamsRequest.putLong("room", roomNumber)
        val toAdd = ArrayList<JanusPayload>()
        for (i in streams) {
            if (!i.hasMid) {
                continue
            }
            if (i.enabled) {
                continue
            }
            val entry = JanusPayload()
            entry.putLong("feed", i.publisher.participantId)
            val resolvedMid = i.resolveMid()
            if (resolvedMid != null) {
                entry.putString("mid", resolvedMid)
            } else {
                continue
            }

            toAdd.add(entry)
        }

        if (toAdd.isEmpty()) {
            // If nothing needs unsubscribing, it goes straight to subscribe. Example: 5 streams,
            // all enabled, produce no unsubscribe entries, so subscribe gets those 5 streams and 5
            // as preVideoInactiveCount.
            subscribe(streams, streams.size)
            return
        }

        streamsRequest.putList("streams", toAdd)
        streamsRequest.callback = object : JanusCallback {
            override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                val status = event.message.getString("videoroom", "")
                if (status == "updated") {
                    // This request shadows the outer one. The subscribe step gets a fresh payload
                    // built from the same streams list that feedManager returned.
                    val streamsRequest = JanusPayload()
                    streamsRequest.putLong("room", roomNumber)
                    val toAdd = ArrayList<JanusPayload>()
                    for (i in streams) {
                        if (!i.hasMid) {
                            continue
                        }
                        if (!i.enabled) {
                            continue
                        }
                        val entry = JanusPayload()
                        entry.putLong("feed", i.publisher.participantId)
                        val resolvedMid = i.resolveMid()
                        if (resolvedMid != null) {
                            entry.putString("mid", resolvedMid)
                        } else {
                            continue
                        }
                        toAdd.add(entry)
                    }

                    streamsRequest.putList("streams", toAdd)
                    if (toAdd.isEmpty()) {
                        return
                    }
                    streamsRequest.callback = object : JanusCallback {
                        override fun onEvent(event: JanusEvent, response: JanusPayload?) {
                            val message = event.message
                            val streams = message.getList("streams")
                            if (streams.isNotEmpty()) {
                                val attachedStreamList = streamConverter.parseStreamList(streams)
                                for (stream in attachedStreamList) {
                                    val type = stream.mediaType
                                    if (type == MediaType.Audio && stream.active) {
                                    }

                                    if (type == MediaType.Video && stream.active) {
                                    }
                                }
                                feedManager.onReceivingStreamsUpdated(attachedStreamList)
                            }
                        }

                        override fun onError(error: ErrorInfo, response: JanusPayload?) {}
                    }

                    if (janusHandle != null) {
                        janusHandle?.sendRequest("subscribe", streamsRequest)
                    }
                }
            }

            override fun onError(error: ErrorInfo, response: JanusPayload?) {}
        }

        janusHandle?.sendRequest("unsubscribe", streamsRequest)
    }

    /**
     * Sends configure with both flags only when needsConfigure returns true, then reports success
     * without waiting for the reply.
     */
    override fun configureAudio(audio: Boolean, video: Boolean, commandCallbackListener: CommandCallback) {
        if (needsConfigure(audio, video, commandCallbackListener)) {
            val payload = JanusPayload()
            payload.putBoolean("video", video)
            payload.putBoolean("audio", audio)
            this.janusHandle?.sendRequest("configure", payload)
            commandCallbackListener.onResult(success())
        }
    }

    /**
     * Refills the existing list rather than replacing it, so references already held to
     * activeUsers see the new ids.
     */
    override fun setActiveUsers(list: ArrayList<Long>) {
        activeUsers.clear()
        activeUsers.addAll(list)
    }

    /**
     * NOT_SUPPORTED_RESULT is the answer configureAudioVideo gives for a timeout of -1.
     */
    companion object {
        const val SERVICE_NAME = "video.room.service"
        @JvmField
        val NO_SWITCH_NEEDED_RESULT = ConferenceCommandResult(CommandStatus.INVALID_COMMAND, "No Switch Needed")
        @JvmField
        val NOT_SUPPORTED_RESULT = ConferenceCommandResult(CommandStatus.INVALID_COMMAND, "Video room does not support this")
    }
}
