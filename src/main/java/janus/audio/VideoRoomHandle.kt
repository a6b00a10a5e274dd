/*
 * Drives one video-room plugin handle as a publisher and, through a second handle attached on
 * demand, as a subscriber. sendMessage turns app commands into plugin requests. publish creates an
 * offer on peerConnection whose SDP comes back through sendData. subscribe asks for an attach;
 * handleMessage then sends the subscriber join and answers the room's offer on the subscriber
 * peer, and that answer comes back through sendRequest as a start request. The subscriber state,
 * handle id, stream queue and peers map are shared between the caller's thread and a
 * Default-dispatcher coroutine, and every reset of them takes the mutex; join, claim, leave and
 * reset each drop the subscriber side.
 */
package janus.audio

import app.janus2.ConstraintsUpdate
import app.janus2.JanusConnectionHandle
import app.janus2.JanusEvent
import app.janus2.JanusPayload
import app.janus2.JanusPlugin
import app.janus2.PeerFactory
import app.janus2.PluginCommandDelegate
import app.janus2.PluginOwner
import app.janus2.SdpType
import janus.signaling.AdminRequest
import janus.signaling.VideoRoomRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Publishes on handleId through peerConnection and subscribes through a second handle, subscriberHandleId,
 * whose peer is kept in peers.
 */
class VideoRoomHandle(handleId: Long, peerFactory: PeerFactory, owner: PluginOwner, delegate: PluginCommandDelegate) : JanusPlugin(handleId, peerFactory, owner, delegate) {

    /**
     * Keyed by subscriber handle id. Only subscriberHandleId is ever inserted.
     */
    private var peers: HashMap<Long, PeerSlot> = HashMap()

    /**
     * -1 means there is no subscriber handle. It is set only from the attach success reply and
     * goes back to -1 whenever the subscriber side is dropped. Subscriber commands copy it into
     * handle_id as is, so before attach they carry -1.
     */
    private var subscriberHandleId:Long = -1L
    /**
     * Raw stream payloads queued by subscribe while the attach is pending. All of them go into the
     * subscriber join, and the queue is cleared once the attach reply arrives.
     */
    private var streams = ArrayList<JanusPayload>()
    private var roomPin: String = ""
    /**
     * Read and written only while holding mutex.
     */
    private var state: HandleState = HandleState.DETACHED
    // Serializes subscriber handle attach, subscribe requests and the drops of join, claim and reset
    private val mutex = Semaphore(1)
    /**
     * Aliases the inherited session field. It holds the publish constraints, which the claim path
     * reuses for the ICE restart offer.
     */
    private var localJsep: ConstraintsUpdate?
        get() = session
        set(value) { session = value }
    /**
     * Aliases the inherited started flag. Publish sets it, and claim checks it to decide whether
     * to restart ICE.
     */
    private var publishing: Boolean
        get() = started
        set(value) { started = value }
    /**
     * Current publish media flags. Publish sets them, and configure changes them only when the
     * payload has the key. sendData reports them in every SDP request, and their defaults match
     * publish's defaults of audio false and video true.
     */
    private var sendAudio = false
    private var sendVideo = true

    /**
     * DETACHED until subscribe sends attach, ATTACHING while the reply is pending, and ATTACHED
     * once handleMessage has sent the subscriber join.
     */
    private enum class HandleState {
        DETACHED,
        ATTACHING,
        ATTACHED
    }

    /**
     * Pairs the subscriber peer with the payload saved from the attach reply; that payload is
     * reused as the context when answering the subscriber offer.
     */
    class PeerSlot {
        private var peer: JanusConnectionHandle? = null
        private var context: JanusPayload = JanusPayload()

        fun getPeer(): JanusConnectionHandle? {
            return peer
        }

        fun setPeer(peer: JanusConnectionHandle?) {
            this.peer = peer
        }

        fun getContext(): JanusPayload {
            return this.context
        }

        fun setContext(context: JanusPayload) {
            this.context = context
        }
    }

    /**
     * Uses the three-argument form only when sub_mid is non-empty. For example, feed 5 with mid
     * "0" gives StreamInfo(5, "0"), and adding sub_mid "1" gives StreamInfo(5, "0", "1"). A
     * missing feed becomes -1.
     */
    private fun parseStream(payload: JanusPayload): VideoRoomRequest.StreamInfo {
        val feed = payload.getLong("feed", -1L)
        val mid = payload.getString("mid", "")
        val subMid = payload.getString("sub_mid", "")
        return if (subMid.isNotEmpty()) VideoRoomRequest.StreamInfo(feed, mid, subMid)
            else VideoRoomRequest.StreamInfo(feed, mid)
    }

    /**
     * Keeps the payload's stream order; an empty streams list yields an empty request list.
     */
    private fun parseStreams(payload: JanusPayload): List<VideoRoomRequest.StreamInfo> {
        val list = mutableListOf<VideoRoomRequest.StreamInfo>()
        payload.getList("streams").forEach { stream ->
            list.add(parseStream(stream))
        }
        return list
    }

    /**
     * True only for "attached" and "updated", the videoroom events that handleMessage treats as a
     * subscriber offer; "event" or "" gives false.
     */
    private fun isAttachedEvent(videoRoomEvent: String): Boolean =
            videoRoomEvent == "attached" || videoRoomEvent == "updated"

    /**
     * Closes the publisher peer outside the mutex, then the subscriber peer, map, state and id
     * inside it, so the next subscribe attaches again. runBlocking holds the caller until the
     * permit is free.
     */
    override fun reset() {
        peerConnection?.close()
        peerConnection = null
        runBlocking { mutex.withPermit {
            peers[subscriberHandleId]?.getPeer()?.close()
            peers.clear()
            state = HandleState.DETACHED
            subscriberHandleId = -1L
        } }
    }

    /**
     * Dispatches on command with independent ifs; each name matches at most one branch, and an
     * unknown command sends nothing. Commands aimed at the subscriber stamp subscriberHandleId
     * into handle_id, while publisher commands send the payload as given.
     */
    override fun sendMessage(command: String, payload: JanusPayload) {
        if (command == "list") {
            pluginCommandDelegate.send(AdminRequest.AdminListRequest(), payload)
        }

        if (command == "listParticipants") {
            val room = payload.getLong("room", -1L)
            pluginCommandDelegate.send(AdminRequest.AdminListParticipantsRequest(room), payload)
        }

        // Replaces the publisher peer and drops any subscriber handle before the join goes out, so
        // later subscribes attach a fresh handle. A missing id, display or pin leaves that field
        // unset.
        if (command == "join") {
            peerConnection?.close()
            peerConnection = peerFactory.create(handleId, owner)

            val room = payload.getLong("room", -1L)
            val id = payload.getLong("id", -1L)
            val display = payload.getString("display", "")
            val pin = payload.getString("pin", "")

            val joinRequest = VideoRoomRequest.JoinPublisherRequest(room)
            if (id != -1L) joinRequest.id = id
            if (display.isNotEmpty()) joinRequest.display = display
            if (pin.isNotEmpty()) joinRequest.pin = pin

            roomPin = pin

            runBlocking { mutex.withPermit {
                peers[subscriberHandleId]?.getPeer()?.close()
                peers.clear()
                subscriberHandleId = -1L
                state = HandleState.DETACHED
            } }

            pluginCommandDelegate.send(joinRequest, payload)
        }

        // Builds send-only constraints and keeps them as localJsep for a later claim. It tags the
        // payload with command publish so that sendData picks PublishRequest when the offer SDP
        // comes back.
        if (command == "publish") {
            peerConnection?.close()
            peerConnection = peerFactory.create(handleId, owner)

            val constraints = payload.constraints

            constraints.media.receiveAudio = false
            constraints.media.receiveVideo = false

            constraints.media.sendAudio = payload.getBoolean("audio", false)
            constraints.media.sendVideo = payload.getBoolean("video", true)

            constraints.media.dataChannel = false
            constraints.media.iceRestart = false

            localJsep = constraints
            publishing = true

            sendAudio = payload.getBoolean("audio", false)
            sendVideo = payload.getBoolean("video", true)

            payload.putString("command", "publish")

            peerConnection?.createOffer(constraints, payload)
        }

        // Runs on a Default-dispatcher coroutine, so sendMessage returns before the subscribe is
        // handled, and concurrent subscribes are handled one at a time under the mutex.
        if (command == "subscribe") {
            CoroutineScope(Dispatchers.Default).launch {
                mutex.withPermit {
                    when (state) {
                        // This is the first subscribe: it queues the streams and asks the owner to
                        // attach a new videoroom handle, whose reply handleMessage picks up by its
                        // attach command.
                        HandleState.DETACHED -> {
                            state = HandleState.ATTACHING
                            payload.putString("plugin", "janus.plugin.videoroom")

                            streams.addAll(payload.getList("streams"))

                            owner.sendCommand("attach", payload)
                        }
                        // An attach is already pending, so this only queues the streams, and the
                        // attach reply joins with all of them.
                        HandleState.ATTACHING -> {
                            streams.addAll(payload.getList("streams"))
                        }
                        // Once attached, further subscribes go straight to subscriberHandleId.
                        HandleState.ATTACHED -> {
                            val subscribeRequest = VideoRoomRequest.SubscribeRequest(parseStreams(payload))

                            payload.putLong("handle_id", subscriberHandleId)
                            pluginCommandDelegate.send(subscribeRequest, payload)
                        }
                    }
                }
            }
        }

        // Unsubscribe, switch, pause, start and configure_mid read subscriberHandleId directly,
        // outside the mutex, and send whatever value it holds.
        if (command == "unsubscribe") {
            val unsubscribeRequest = VideoRoomRequest.UnsubscribeRequest(parseStreams(payload))

            payload.putLong("handle_id", subscriberHandleId)
            pluginCommandDelegate.send(unsubscribeRequest, payload)
        }

        if (command == "switch") {
            val switchRequest = VideoRoomRequest.SwitchRequest(parseStreams(payload))

            payload.putLong("handle_id", subscriberHandleId)
            pluginCommandDelegate.send(switchRequest, payload)
        }

        if (command == "pause") {
            val pauseRequest = VideoRoomRequest.PauseRequest()
            payload.putLong("handle_id", subscriberHandleId)
            pluginCommandDelegate.send(pauseRequest, payload)
        }

        if (command == "start") {
            val startRequest = VideoRoomRequest.StartRequest()
            payload.putLong("handle_id", subscriberHandleId)
            pluginCommandDelegate.send(startRequest, payload)
        }

        if (command == "configure_mid") {
            val mid = payload.getString("mid", "")
            val send = payload.getBoolean("send", false)

            payload.putLong("handle_id", subscriberHandleId)

            val configureMidRequest = VideoRoomRequest.ConfigureMidRequest(mid, send)
            pluginCommandDelegate.send(configureMidRequest, payload)
        }

        // Each field is taken only when present and stays null otherwise. A present audio or video
        // also updates sendAudio or sendVideo for later SDP requests. For example, a payload with
        // only bitrate 500000 gives ConfigureRequest(null, null, null, 500000) and leaves both
        // flags unchanged.
        if (command == "configure") {
            val bitrate = if (payload.hasLong("bitrate")) payload.getLong("bitrate", 0L) else null
            val display = if (payload.hasString("display")) payload.getString("display", "") else null
            var audio = if (payload.hasBoolean("audio")) payload.getBoolean("audio", false) else null
            var video = if (payload.hasBoolean("video")) payload.getBoolean("video", false) else null

            audio?.let {
                sendAudio = it
            }
            video?.let {
                sendVideo = it
            }

            val configureRequest = VideoRoomRequest.ConfigureRequest(audio, video, display, bitrate)

            pluginCommandDelegate.send(configureRequest, payload)
        }

        if (command == "select_sub_stream") {
            val mid = payload.getString("mid", "")
            val substream = payload.getLong("substream", -1L)

            // Both mid and substream are required; if either is missing, nothing is sent.
            if (mid.isEmpty() || substream == -1L) return

            payload.putLong("handle_id", subscriberHandleId)
            val configureSionSubstreamRequest = VideoRoomRequest.ConfigureSubstreamRequest(mid, substream)
            pluginCommandDelegate.send(configureSionSubstreamRequest, payload)
        }

        // Sends leave on the publisher handle, then on the subscriber handle, and then reset
        // closes both peers.
        if (command == "leave") {
            pluginCommandDelegate.send(VideoRoomRequest.LeaveRequest(), payload)

            // Leave on the subscriber handle too
            val leavePayload = JanusPayload()
            leavePayload.putLong("handle_id", subscriberHandleId)
            pluginCommandDelegate.send(VideoRoomRequest.LeaveRequest(), leavePayload)

            reset()
        }
    }

    /**
     * Receives a subscriber peer's answer SDP. The handle_id in the context, stamped from the
     * attach reply, selects the slot. The answer becomes the local description and goes out as a
     * start request. A handle not in peers, including the publisher's handle, is ignored.
     */
    override fun sendRequest(sdp: String, janusContext: JanusPayload) {
        val handleId = janusContext.getLong("handle_id", -1L)

        val slot = peers[handleId]
        if (slot != null) {
            slot.getPeer()?.setLocalDescription(SdpType.ANSWER, sdp)

            val startMsg = VideoRoomRequest.StartRequest(sdp)
            pluginCommandDelegate.send(startMsg, janusContext)
        }
    }

    override fun handleMessage(event: JanusEvent, v: JanusPayload?) {
        if (v != null) {
            // A claim skips normal event handling. It restarts ICE on the publisher if publishing,
            // drops the subscriber side, forwards the event and returns.
            if (v.getString("command", "") == "claim") {
                // Restart ICE on the published stream
                if (publishing) {
                    // The IceRestart command makes sendData send the resulting offer as
                    // ConfigureSdpRequest. Without localJsep, the flags fall back to audio false,
                    // video true and data false with default constraints. Setting iceRestart
                    // changes the stored localJsep itself.
                    val restartPayload = JanusPayload()
                    restartPayload.putString("command", "IceRestart")
                    restartPayload.putBoolean("audio", localJsep?.media?.sendAudio ?: false)
                    restartPayload.putBoolean("video", localJsep?.media?.sendVideo ?: true)
                    restartPayload.putBoolean("data", localJsep?.media?.dataChannel ?: false)
                    val jsepRestart = localJsep ?: ConstraintsUpdate.createDefault()
                    jsepRestart.media.iceRestart = true

                    peerConnection?.createOffer(jsepRestart, restartPayload)
                }

                // Drop the subscriber handle
                runBlocking { mutex.withPermit {
                    peers[subscriberHandleId]?.getPeer()?.close()

                    state = HandleState.DETACHED
                    peers.clear()
                    subscriberHandleId = -1L
                } }


                pluginCommandDelegate.dispatchEvent(event, v)
                return
            }
        }

        val jsonMsgData = event.message
        val sdp = event.sessionDescription

        val configured = jsonMsgData.getString("configured", "")
        // A configured ok reply with SDP is the answer to the publisher's offer, so it goes to
        // peerConnection.
        if (configured == "ok" && sdp != null) {
            peerConnection?.setRemoteDescription(sdp.type, sdp.sdp)
        } else {
            // Attach new handle
            if (jsonMsgData.getString("janus", "") == "success" && v?.getString("command", "") == "attach") {
                // Takes the same mutex as subscribe, so streams queued during ATTACHING are all
                // seen here. The switch to ATTACHED cannot interleave with a subscribe. It runs
                // before returning, so a later claim or event on this thread sees the new handle.
                runBlocking {
                    mutex.withPermit {
                        // The new handle id comes from data.id in the success reply, or -1 if that
                        // is missing.
                        subscriberHandleId = jsonMsgData.getObject("data").getLong("id", -1L)

                        val slot = PeerSlot()

                        // Writing handle_id into the saved context lets sendRequest find this slot
                        // when the answer SDP comes back.
                        v.putLong("handle_id", subscriberHandleId)
                        slot.setContext(v)

                        peers[subscriberHandleId] = slot

                        slot.setPeer(peerFactory.create(subscriberHandleId, owner))

                        val offerAudio = v.optBoolean("offer_audio", false)
                        val offerVideo = v.optBoolean("offer_video", false)
                        val data = v.optBoolean("data", false)
                        val room = v.getLong("room", -1L)

                        // The join carries every stream queued while ATTACHING, in queue order.
                        val subscribers = List(streams.size) {
                            val stream = streams[it]
                            parseStream(stream)
                        }
                        val plugin = VideoRoomRequest.JoinSubscriberRequest(room, offerAudio, offerVideo, data, subscribers)

                        pluginCommandDelegate.send(plugin, v)

                        streams.clear()

                        state = HandleState.ATTACHED
                    }
                }
            } else {
                // An attached or updated event with SDP is the subscriber offer; anything else is
                // only forwarded.
                val videoRoomEvent = jsonMsgData.getString("videoroom", "")
                if (isAttachedEvent(videoRoomEvent) && sdp != null) {
                    val newHandle = event.handleId

                    // The event is forwarded before the slot lookup, so it reaches the delegate
                    // even when the handle is not a known subscriber.
                    pluginCommandDelegate.dispatchEvent(event, v)

                    val slot = peers[newHandle]
                    if (slot == null) {
                        return
                    }

                    // Answers with receive-only constraints on the saved context, with command
                    // subscribe and jsep cleared. Receive flags default to true and data to false
                    // when the attach payload lacked them.
                    slot.getPeer()?.setRemoteDescription(sdp.type, sdp.sdp)

                    val context = slot.getContext()
                    context.putString("command", "subscribe")
                    context.jsep = null

                    val constraints = context.constraints

                    constraints.media.sendVideo = false
                    constraints.media.sendAudio = false
                    constraints.media.receiveAudio = context.optBoolean("offer_audio", true)
                    constraints.media.receiveVideo = context.optBoolean("offer_video", true)
                    constraints.media.dataChannel = context.optBoolean("data", false)

                    slot.getPeer()?.createAnswer(constraints, context)
                } else {
                    pluginCommandDelegate.dispatchEvent(event, v)
                }
            }
        }
    }

    /**
     * Receives the publisher's offer SDP and sets it locally. If the context command is publish it
     * sends PublishRequest, otherwise ConfigureSdpRequest, for example for the IceRestart payload
     * from claim; both use the current sendAudio and sendVideo.
     */
    override fun sendData(sdp: String, janusContext: JanusPayload) {
        peerConnection?.setLocalDescription(SdpType.OFFER, sdp)

        val data = janusContext.optBoolean("data", false)
        if (janusContext.getString("command", "") == "publish") {
            val publishMsg = VideoRoomRequest.PublishRequest(sdp, sendAudio, sendVideo, data)
            pluginCommandDelegate.send(publishMsg, janusContext)
        } else {
            val publishMsg = VideoRoomRequest.ConfigureSdpRequest(sdp, sendAudio, sendVideo)
            pluginCommandDelegate.send(publishMsg, janusContext)
        }
    }
}
