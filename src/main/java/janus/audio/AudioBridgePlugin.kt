/*
 * Turns audio-room commands into admin request objects and drives the peer connection used to
 * publish audio. JanusApi.dispatch sends plugin commands to sendMessage, and most of them go
 * straight back out through delegate.onCommandResult. "join" replaces the peer connection.
 * "publish" sets audio-only constraints and records them in the inherited session, started and
 * sessionReady fields, so join must come first or publishing does nothing. Local SDP comes back
 * through sendData (offer) and sendRequest (answer) as configure requests. handleMessage applies
 * remote jsep, answers offers and republishes with an ICE restart when the session is reclaimed.
 */
package janus.audio

import app.janus.JanusLog
import app.janus2.ConstraintsUpdate
import app.janus2.JanusEvent
import app.janus2.JanusPayload
import app.janus2.JanusPlugin
import app.janus2.PeerFactory
import app.janus2.PluginCommandDelegate
import app.janus2.PluginOwner
import app.janus2.SdpType
import janus.signaling.AdminRequest.AdminConfigureRequest
import janus.signaling.AdminRequest.AdminConfigureSdpRequest
import janus.signaling.AdminRequest.AdminCreateRoomRequest
import janus.signaling.AdminRequest.AdminExistsRequest
import janus.signaling.AdminRequest.AdminJoinRequest
import janus.signaling.AdminRequest.AdminLeaveRequest
import janus.signaling.AdminRequest.AdminListParticipantsRequest
import janus.signaling.AdminRequest.AdminListRequest
import janus.signaling.AdminRequest.AdminMuteRequest

class AudioBridgePlugin(handleId: Long, peerFactory: PeerFactory, owner: PluginOwner, delegate: PluginCommandDelegate) :
    JanusPlugin(
        handleId = handleId,
        peerFactory = peerFactory,
        owner = owner,
        delegate = delegate
    ) {

    /**
     * The second call finds peerConnection already null and only logs.
     */
    override fun reset() {
        JanusLog.log("janus.cleanup", "++++++ AudioBridgePlugin.cleanup")
        peerConnection?.close()
        peerConnection = null
        JanusLog.log("janus.cleanup", "------ AudioBridgePlugin.cleanup")
    }

    /**
     * Each command has its own if rather than else-if, but the command strings are distinct, so at
     * most one branch runs and unknown commands do nothing.
     */
    override fun sendMessage(command: String, payload: JanusPayload) {
        if (command == "create_audio_room") {
            // A missing room is passed on as -1, and optional strings are set only when non-empty,
            // so an empty value counts as absent.
            val room = payload.getLong("room", -1)
            val description = payload.getString("description", "")
            val secret = payload.getString("secret", "")
            val pin = payload.getString("pin", "")
            val privateId = payload.getBoolean("is_private", false)
            val req = AdminCreateRoomRequest(room)
            if (description.isNotEmpty()) {
                req.description = description
            }
            if (secret.isNotEmpty()) {
                req.secret = secret
            }
            if (pin.isNotEmpty()) {
                req.pin = pin
            }
            // isPrivate is always set, and is false when "is_private" is missing.
            req.isPrivate = privateId
            delegate.onCommandResult(req, payload)
        }
        if (command == "exists") {
            val room = payload.getLong("room", -1)
            delegate.onCommandResult(AdminExistsRequest(room), payload)
        }
        if (command == "list") {
            delegate.onCommandResult(AdminListRequest(), payload)
        }
        if (command == "listParticipants") {
            val room = payload.getLong("room", -1)
            delegate.onCommandResult(AdminListParticipantsRequest(room), payload)
        }
        if (command == "join") {
            // The old connection is closed before the new one is stored, so a rejoin leaves only
            // one connection on this handle.
            peerConnection?.close()
            val handlePeerConnection = peerFactory.createPeerConnection(handleId, owner)
            peerConnection = handlePeerConnection
            val room = payload.getLong("room", -1)
            val id = payload.getLong("id", -1)
            val display = payload.getString("display", "")
            val quality = payload.getLong("quality", -1)
            val volume = payload.getLong("volume", -1)
            val pin = payload.getString("pin", "")
            val req = AdminJoinRequest(room)
            // -1 marks an absent number, so an explicit -1 is never sent; quality and volume are
            // narrowed with toInt, which keeps only the low 32 bits.
            if (id != -1L) {
                req.id = id
            }
            if (display.isNotEmpty()) {
                req.display = display
            }
            if (quality != -1L) {
                req.quality = quality.toInt()
            }
            if (volume != -1L) {
                req.volume = volume.toInt()
            }
            if (pin.isNotEmpty()) {
                req.pin = pin
            }
            delegate.onCommandResult(req, payload)
        }
        if (command == "publish") {
            // Forces audio only: receive audio, no video, no data channel and no ICE restart.
            // Sending audio follows "audio", which defaults to true.
            val constraints = payload.constraintsUpdate
            val sdpConstraints = constraints.sdpConstraints
            sdpConstraints.receiveAudio = true
            sdpConstraints.receiveVideo = false
            sdpConstraints.sendAudio= payload.getBoolean("audio", true)
            sdpConstraints.sendVideo = false
            sdpConstraints.dataChannel = false
            sdpConstraints.iceRestart = false
            // The saved constraints are reused by the claim path in handleMessage; started lets
            // that path republish only after a publish has happened.
            session = constraints
            started = true
            // sessionReady is read by sendData as !sessionReady to build the mute flag, so publish
            // with audio=false later sends a muted configure.
            sessionReady = payload.getBoolean("audio", true)
            payload.putString("command", "publish")
            // Without an earlier join, peerConnection is null and nothing is published, although
            // the fields above are still updated.
            peerConnection?.publish(constraints, payload)
        }
        if (command == "configure") {
            // Unlike publish, the default here is false: a configure without "audio" sets
            // sessionReady false and sends AdminMuteRequest(true).
            sessionReady = payload.getBoolean("audio", false)
            delegate.onCommandResult(AdminMuteRequest(!sessionReady), payload)
        }
        if (command == "leave") {
            delegate.onCommandResult(AdminLeaveRequest(), payload)
        }
    }

    /**
     * Reached from JanusApi.forwardAnswer with the local answer SDP.
     */
    override fun sendRequest(sdp: String, janusContext: JanusPayload) {
        val configureRequest = AdminConfigureRequest(sdp)
        delegate.onCommandResult(configureRequest, janusContext)
    }

    override fun handleMessage(event: JanusEvent, payload: JanusPayload?) {
        // JanusApi.onMessage sends a successful claim reply here with an empty event.
        if(payload?.getString("command", "") == "claim") {
            // Session reclaimed: republish with the last constraints and an ICE restart
            if(started) {
                val context = JanusPayload()
                context.putString("command", "IceRestart")
                // If no publish was saved, both flags default to true and a default constraints
                // object is created.
                context.putBoolean("audio", session?.sdpConstraints?.sendAudio ?: true)
                context.putBoolean("video", session?.sdpConstraints?.sendVideo ?: true)
                val constraints = session ?: ConstraintsUpdate.DefaultSessionHolder.create()
                // This changes the saved session object itself, so its iceRestart stays true for
                // later reuse.
                constraints.sdpConstraints.iceRestart = true
                peerConnection?.publish(constraints, context)
            }
            // Claim replies stop here and never reach delegate.onJanusEvent.
            return
        }
        val jsep = event.jsep
        if (jsep != null) {
            // Remote jsep is applied only when a peer connection exists; an answer is created only
            // for an OFFER with a non-null payload, and it uses fresh default constraints.
            if (peerConnection != null) {
                peerConnection?.setRemoteDescription(jsep.type, jsep.sdp)
                if (jsep.type === SdpType.OFFER) {
                    if (payload != null) {
                        val holder = ConstraintsUpdate.DefaultSessionHolder.create()
                        payload.putString("command", "nOigt76Vb3")
                        peerConnection?.createAnswer(holder, payload)
                    }
                }
            }
        }
        // Every event except a claim reply is passed on, including ones whose jsep was dropped.
        delegate.onJanusEvent(event, payload)
    }

    /**
     * Reached from JanusApi.forwardOffer. The configure request is sent even when there is no peer
     * connection; its first argument is the mute flag, true when publish or configure left
     * sessionReady false.
     */
    override fun sendData(sdp: String, janusContext: JanusPayload) {
        val pc = peerConnection
        if (pc != null) {
            pc.setOffer(SdpType.OFFER, sdp)
        }
        delegate.onCommandResult(AdminConfigureSdpRequest(!sessionReady, sdp), janusContext)
    }
}
