/*
 * Handles the access-token result for joining a room. On success, the response goes to
 * requestCallAccessToken along with the room, members and group. Otherwise the call ends only if
 * the earlier create-room resource also failed.
 */
package com.selmetro.signalmessenger.call

import com.selmetro.signalmessenger.netutils.responses.CallAccessTokenResponse
import com.selmetro.signalmessenger.netutils.responses.CreateRoomResponse
import com.selmetro.signalmessenger.netutils.responses.Resource
import retrofit2.Response

internal class RoomJoinTask(
    private val service: CallingService,
    private val roomId: String,
    private val memberIds: List<Long>,
    private val groupId: String,
    private val createResource: Resource<CreateRoomResponse>
) : (Resource<Response<CallAccessTokenResponse>>) -> Unit {
    override fun invoke(resource: Resource<Response<CallAccessTokenResponse>>) {
        when (resource) {
            is Resource.Success -> {
                val data = resource.data
                service.requestCallAccessToken(data, roomId, memberIds, groupId)
            }
            else -> {
                // A non-success token result leaves the call running when the create-room resource
                // is not a Failure.
                if (createResource is Resource.Failure) {
                    service.endCall()
                }
            }
        }
    }
}
