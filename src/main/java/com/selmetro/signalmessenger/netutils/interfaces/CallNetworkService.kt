/*
 * Retrofit contract for voice and video calls. It creates rooms, lists rooms in progress, and
 * initiates, declines and terminates calls. It also removes participants, updates their data and
 * status, fetches room access keys and switches a call to video. Methods that return a plain model
 * or nothing throw on non-2xx replies. declineCall and getCallAccessToken return Response, so
 * their callers must check the status themselves.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.CallMessageRequest
import com.selmetro.signalmessenger.netutils.requests.CreateRoomRequest
import com.selmetro.signalmessenger.netutils.requests.DeclineCallRequest
import com.selmetro.signalmessenger.netutils.requests.RemoveParticipantRequest
import com.selmetro.signalmessenger.netutils.requests.SwitchToVideoCallRequest
import com.selmetro.signalmessenger.netutils.requests.TerminateCallRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateParticipantDataRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateStatusRequest
import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.CallMessageResponse
import com.selmetro.signalmessenger.netutils.responses.CreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.InProgressRoomsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CallNetworkService {


    @POST("voip/create-room")
    suspend fun createRoom(@Body createRoomRequest: CreateRoomRequest): CreateRoomResponse


    /**
     * Takes the same request and yields the same response type as createRoom, only posting to the
     * web-specific path.
     */
    @POST("voip/web-create-room")
    suspend fun webCreateRoom(@Body createRoomRequest: CreateRoomRequest): CreateRoomResponse

    @GET("voip/in-progress-rooms")
    suspend fun inProgressRooms(): InProgressRoomsResponse

    @POST("voip/initiate-call")
    suspend fun initCall(@Body callMessageRequest: CallMessageRequest): CallMessageResponse

    @POST("voip/decline-call")
    suspend fun declineCall(@Body declineCallRequest: DeclineCallRequest): Response<Unit>

    /**
     * Declared without a return type, so the reply body is discarded and only failures surface, as
     * exceptions.
     */
    @POST("voip/remove-participant")
    suspend fun removeParticipant(@Body removeParticipantRequest: RemoveParticipantRequest)

    @POST("voip/terminate-room")
    suspend fun terminateCall(@Body terminateCallRequest: TerminateCallRequest)

    /**
     * Both values go into the query string; tokenTtl is sent as a plain integer whose unit the
     * server defines.
     */
    @GET("voip/access-key")
    suspend fun getCallAccessToken(
        @Query("room_id") roomId: String,
        @Query("token_ttl") tokenTtl: Int
    ): Response<CallAccessTokenResponse>

    @POST("voip/update-participant-data")
    suspend fun updateParticipantData(@Body updateParticipantDataRequest: UpdateParticipantDataRequest)

    @POST("voip/update-status")
    suspend fun updateStatus(@Body updateStatusRequest: UpdateStatusRequest)

    /**
     * Substitutes roomId into the path and parses the reply as a CreateRoomResponse.
     */
    @GET("voip/room-extension-metadata/{roomId}")
    suspend fun getRoomMetaData(@Path("roomId") roomId: String): CreateRoomResponse

    @PATCH("v2/voip/call-type")
    suspend fun switchToVideoCall(@Body request: SwitchToVideoCallRequest)

}
