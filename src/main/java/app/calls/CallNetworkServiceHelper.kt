package app.calls

import app.call.session.CallSession
import com.selmetro.signalmessenger.netutils.interfaces.JanusCallNetworkService
import com.selmetro.signalmessenger.netutils.interfaces.UserService
import com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest
import com.selmetro.signalmessenger.netutils.requests.DeclineCallRequest
import com.selmetro.signalmessenger.netutils.requests.RemoveParticipantRequest
import com.selmetro.signalmessenger.netutils.requests.TerminateCallRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateJanusPublisherInfoRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateRoomMetadataRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import retrofit2.Response

/**
 * The call service's and the call screens' requests to the `janus-voip/` endpoints, with the
 * request bodies built from room ids and the call session.
 */
class CallNetworkServiceHelper(
    private val callNetworkService: JanusCallNetworkService,
    private val userService: UserService
) {

    /** Creates a room, or with a [meetingId] gets the room of that id. */
    suspend fun createRoom(
        meetingId: String?,
        type: String,
        participantIdentities: List<String>,
        maxParticipantSize: Int? = null,
        groupId: String? = null
    ): JanusCreateRoomResponse = callNetworkService.createRoom(
        CreateRoomRequest(
            callId = meetingId?.ifEmpty { null },
            callType = type,
            participants = participantIdentities,
            maxParticipants = maxParticipantSize,
            isVideoCall = type.equals("VIDEO", ignoreCase = true),
            groupId = groupId
        )
    )

    /** The room of a running call again, with the participants to invite into it. */
    suspend fun createRoomForCall(session: CallSession, participants: List<String>): JanusCreateRoomResponse =
        createRoom(session.sessionKey, session.mediaTypeName, participants, groupId = session.joinToken)

    suspend fun getAccessToken(roomId: String): Response<CallAccessTokenResponse> =
        callNetworkService.getCallAccessToken(roomId, TOKEN_TTL)

    suspend fun updateStatus(request: UpdateStatusRequest) = callNetworkService.updateStatus(request)

    suspend fun updateParticipantData(request: UpdateJanusPublisherInfoRequest) =
        callNetworkService.updateParticipantData(request)

    suspend fun declineCall(roomId: String) = callNetworkService.declineCall(DeclineCallRequest(roomId))

    suspend fun terminateCall(roomId: String) = callNetworkService.terminateCall(TerminateCallRequest(roomId))

    suspend fun removeParticipant(roomId: String, userId: String) =
        callNetworkService.removeParticipant(RemoveParticipantRequest(roomId, userId))

    /** Sends the call's type and participants, as after a switch from audio to video. */
    suspend fun updateRoomMetadata(session: CallSession) = callNetworkService.updateRoomMetadata(
        UpdateRoomMetadataRequest(
            roomId = session.sessionKey,
            callType = session.mediaTypeName,
            participants = session.participantIdentities,
            groupId = session.joinToken
        )
    )

    companion object {
        /** Seconds an access key stays valid. */
        const val TOKEN_TTL = 3600
    }
}
