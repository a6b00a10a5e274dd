package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.CallMessageRequest
import com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest
import com.selmetro.signalmessenger.netutils.requests.DeclineCallRequest
import com.selmetro.signalmessenger.netutils.requests.RemoveParticipantRequest
import com.selmetro.signalmessenger.netutils.requests.SwitchToVideoCallRequest
import com.selmetro.signalmessenger.netutils.requests.TerminateCallRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateJanusPublisherInfoRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateRoomMetadataRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.CallMessageResponse
import com.selmetro.signalmessenger.netutils.responses.JanusCreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.RoomMetadataResponse

import dr0.a0_2

import fr0.a_2
import fr0.f_2
import fr0.n_2
import fr0.o_2
import fr0.s_2
import fr0.t_2

/**
 * Every call suspends, and none returns a nullable type. updateStatus, declineCall, terminateCall,
 * removeParticipant, updateParticipantData, switchToVideoCall and updateRoomMetadata return
 * nothing, so callers get no response body. getCallAccessToken alone returns an a0_2 wrapper.
 */
interface JanusCallNetworkService {

    @o_2("janus-voip/initiate-call")
    suspend fun initCall(@a_2 callMessageRequest: CallMessageRequest): CallMessageResponse

    @o_2("janus-voip/update-status")
    suspend fun updateStatus(@a_2 updateStatusRequest: UpdateStatusRequest)

    @o_2("janus-voip/decline-call")
    suspend fun declineCall(@a_2 declineCallRequest: DeclineCallRequest)

    @o_2("janus-voip/create-room")
    suspend fun createRoom(@a_2 createRoomRequest: CreateRoomRequest): JanusCreateRoomResponse

    @o_2("janus-voip/terminate-room")
    suspend fun terminateCall(@a_2 terminateCallRequest: TerminateCallRequest)

    @o_2("janus-voip/remove-participant")
    suspend fun removeParticipant(@a_2 removeParticipantRequest: RemoveParticipantRequest)

    /**
     * The room id goes in "room_id" here but in the path for getRoomMetaData. tokenTtl is a plain
     * Int, and its unit is not fixed here.
     */
    @f_2("janus-voip/access-key")
    suspend fun getCallAccessToken(
        @t_2("room_id") roomId: String,
        @t_2("token_ttl") tokenTtl: Int
    ): a0_2<CallAccessTokenResponse>

    @o_2("janus-voip/update-participant-data")
    suspend fun updateParticipantData(@a_2 updateJanusPublisherInfoRequest: UpdateJanusPublisherInfoRequest)

    /**
     * Only this call is marked n_2. The rest are o_2 or f_2.
     */
    @n_2("janus-voip/call-type")
    suspend fun switchToVideoCall(@a_2 request: SwitchToVideoCallRequest)

    /**
     * The path differs from GroupService.updateRoomMetadata ("voip/") although both share one
     * request type.
     */
    @o_2("janus-voip/update-room-metadata")
    suspend fun updateRoomMetadata(@a_2 request: UpdateRoomMetadataRequest)

    @f_2("janus-voip/room-extension-metadata/{roomId}")
    suspend fun getRoomMetaData(@s_2("roomId") roomId: String): RoomMetadataResponse

}
