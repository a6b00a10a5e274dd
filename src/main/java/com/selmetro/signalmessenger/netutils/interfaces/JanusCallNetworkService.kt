/*
 * Declares the Retrofit calls on the janus-voip routes that drive a call: starting a call,
 * creating and terminating a room, updating status, declining, removing a participant, updating
 * participant data and room metadata, switching to video, and fetching an access key. Only
 * initCall, createRoom, getRoomMetaData and getCallAccessToken return data. The rest return Unit,
 * so their reply body is ignored and a failed status reaches the caller only as a thrown
 * exception.
 */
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

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface JanusCallNetworkService {

    @POST("janus-voip/initiate-call")
    suspend fun initCall(@Body callMessageRequest: CallMessageRequest): CallMessageResponse

    @POST("janus-voip/update-status")
    suspend fun updateStatus(@Body updateStatusRequest: UpdateStatusRequest)

    @POST("janus-voip/decline-call")
    suspend fun declineCall(@Body declineCallRequest: DeclineCallRequest)

    @POST("janus-voip/create-room")
    suspend fun createRoom(@Body createRoomRequest: CreateRoomRequest): JanusCreateRoomResponse

    @POST("janus-voip/terminate-room")
    suspend fun terminateCall(@Body terminateCallRequest: TerminateCallRequest)

    @POST("janus-voip/remove-participant")
    suspend fun removeParticipant(@Body removeParticipantRequest: RemoveParticipantRequest)

    /**
     * Returns the raw Response, so a non-2xx status does not throw. Callers must check
     * isSuccessful, and on failure the body is null. For example, roomId "r1" with tokenTtl 3600
     * requests janus-voip/access-key?room_id=r1&token_ttl=3600.
     */
    @GET("janus-voip/access-key")
    suspend fun getCallAccessToken(
        @Query("room_id") roomId: String,
        @Query("token_ttl") tokenTtl: Int
    ): Response<CallAccessTokenResponse>

    @POST("janus-voip/update-participant-data")
    suspend fun updateParticipantData(@Body updateJanusPublisherInfoRequest: UpdateJanusPublisherInfoRequest)

    /**
     * Only this call is marked PATCH. The rest are POST or GET.
     */
    @PATCH("janus-voip/call-type")
    suspend fun switchToVideoCall(@Body request: SwitchToVideoCallRequest)

    /**
     * Posts the same request type as GroupService.updateRoomMetadata but to the janus-voip route,
     * and keeps no reply.
     */
    @POST("janus-voip/update-room-metadata")
    suspend fun updateRoomMetadata(@Body request: UpdateRoomMetadataRequest)

    /**
     * roomId is URL-encoded into a single path segment, so characters such as a slash cannot split
     * it into extra segments.
     */
    @GET("janus-voip/room-extension-metadata/{roomId}")
    suspend fun getRoomMetaData(@Path("roomId") roomId: String): RoomMetadataResponse

}
