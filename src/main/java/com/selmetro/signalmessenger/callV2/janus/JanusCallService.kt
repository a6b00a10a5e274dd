package com.selmetro.signalmessenger.callV2.janus

import android.content.Intent
import audio.AudioLogger
import app.call.session.CallSession
import app.calls.PublishState
import com.selmetro.signalmessenger.database.entities.ConversationThread
import com.selmetro.signalmessenger.netutils.models.CallStatusEvent
import conference.ConferenceCommandResult
import kotlinx.coroutines.flow.filter

class JanusCallService {
    /**
     * The result depends only on whether a call exists; the state itself is not inspected.
     */
    class SessionActiveCheck(private val service: JanusCallService) {
        suspend fun invoke(action: PublishState): Boolean = service.currentCall != null
    }

    class ParticipantIdsHandler(private val service: JanusCallService) {
        suspend fun emitParticipantIds(localUserIds: ArrayList<Long>) = service.onPublisherIdsChanged(localUserIds)
    }

    class SessionStateHandler(private val service: JanusCallService, private val session: CallSession) {
        suspend fun onSessionState(action: PublishState) {
            service.logCallEvent("call.establish", action.toString())

            // Every state is logged; only states that allow publishing go on to mark the camera
            // ready, post the connected call and send the media state.
            if (action.canPublishNow()) {
                service.logCallEvent("call.establish", action.toString())

                service.logCallEvent(
                    "call.establish",
                    "will publish audio = ${session.audioEnabled}, video  = ${session.videoEnabled}"
                )
                session.markCameraReady()
                service.postConnectedCall("observeDataFromCallingSession")
                // The lambda runs when the command result arrives, after the connected call has
                // already been posted above.
                service.janusClient?.updateMediaStateAsync(
                    session.audioEnabled,
                    session.videoEnabled
                ) { action -> onPublishResult(service, action) }
            } else service.logCallEvent("call.establish", action.toString())
        }

        companion object {
            private fun onPublishResult(
                service: JanusCallService,
                action: ConferenceCommandResult
            ) {
                // The status is only logged, so the call is marked connected and audio and video
                // are set on for any result.
                val response = action.status
                val details = action.details
                service.logCallEvent("call.establish", "publish response = $response $details")
                service.onCallConnected()
                service.janusClient?.updateMediaState(true, true)
            }
        }
    }

    class CallLogger : AudioLogger {
        // Log output is discarded.
        override fun log(tag: String, logs: String) {
        }
    }

    class PublishSessionCollector(
        private val session: CallSession,
        private val service: JanusCallService,
    ) {
        suspend fun collectPublishState() {
            val handler = SessionStateHandler(service, session)
            val check = SessionActiveCheck(service)
            // Only states that arrive while a call is active are handled.
            session.controlStateView
                .filter { state -> check.invoke(state) }
                .collect { action -> handler.onSessionState(action) }
        }
    }

    class ParticipantsCollector(
        private val session: CallSession,
        private val service: JanusCallService
    ) {
        suspend fun collectParticipants() {
            val collector = ParticipantIdsHandler(service)
            val check = ActiveParticipantsCheck(service)
            // Id lists that arrive while no call is active are dropped.
            return session.publisherIdsState
                .filter { ids -> check.invoke(ids) }
                .collect { action -> collector.emitParticipantIds(action) }
        }
    }

    class ParticipantsUpdateAction(private val service: JanusCallService) {
        fun updateParticipants() {
            // The publisher ids are only logged here.
            val publisherIds = service.callManager.getPublisherIds(service.currentCall)
            service.logCallEvent(
                "call.ongoing",
                "updateParticipantsFromEvent: publisherIds : $publisherIds"
            )
            service.postConnectedCall("updateParticipantsFromEvent")
        }
    }

    class ActiveParticipantsCheck(private val service: JanusCallService) {
        suspend fun invoke(action: ArrayList<Long>): Boolean = service.currentCall != null
    }

    class ServiceStartupRunner(private val service: JanusCallService) {
        /**
         * This suspends until the call ends.
         */
        suspend fun run() = service.awaitCallEnd()
    }

    class IntentActionHandler(private val intent: Intent?, private val service: JanusCallService) {
        suspend fun handleIntent() {
            // A null intent or an intent without an action returns at once; unknown actions fall
            // through the when and do nothing.
            val action = intent?.action ?: return

            when (val action = action) {
                "action.call_status_event" -> {
                    val parcelableExtra: CallStatusEvent? =
                        intent.getParcelableExtra("extra.status.event")
                    // This logs even when the extra is absent, but only a non-null event reaches
                    // the status handler.
                    service.logCallEvent("call.event.mqtt", parcelableExtra.toString())
                    parcelableExtra?.let { service.handleStatusEvent(it) }
                }

                "action.call_invite" -> {
                    // The proximity lock is taken before the incoming call starts.
                    service.proximityManager.acquire("JanusCallService ACTION_CALL_INVITE")
                    service.startIncomingCall(intent)
                    intent.data.toString()
                }

                "action.call_initiate" -> service.handleCallIntentInternal(intent)
            }
        }
    }

    class GroupShareCallback(private val session: CallSession, private val event: CallStatusEvent) {

        fun applyGroupShare(
            enabled: Boolean,
            message: String,
            thread: ConversationThread?
        ) {
            // When disabled, the session is left unchanged; a null thread clears the room number
            // and join token.
            if (enabled) {
                session.groupShareUrl = event.groupShareUrl
                session.recordingOn = true
                session.janusRoomNumber = thread?.id
                session.joinToken = thread?.groupId
            }
        }
    }

    object NoOpAction {
        fun perform() {}
    }

    object NoOpUnitAction {
        fun perform() {}
    }

    object NoOpBooleanHandler {
        fun invoke(action: Boolean) {}
    }

    object NoOpBooleanListener {
        fun invoke(isSpeakerOn: Boolean) {}
    }

}
