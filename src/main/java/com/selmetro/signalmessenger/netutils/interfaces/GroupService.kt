/*
 * Declares the Retrofit calls for group management: listing, creating, reading and updating
 * groups, changing members, roles and ownership, and a share-link flow that creates, resolves,
 * joins through and deletes a join URL. Retrofit builds the implementation from the annotations.
 * Each suspend method sends one HTTP request and returns the decoded body. Because none returns a
 * Response wrapper, a non-2xx status is thrown as an HttpException rather than returned. Paths mix
 * the v2/group prefix with older group/ routes and one voip/ route, all resolved against the base
 * URL of the Retrofit instance.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.AddGroupMemberRequest
import com.selmetro.signalmessenger.netutils.requests.ChangeAdminRoleInGroupRequest
import com.selmetro.signalmessenger.netutils.requests.CreateGroupRequestV2
import com.selmetro.signalmessenger.netutils.requests.CreateShareUrlRequest
import com.selmetro.signalmessenger.netutils.requests.GroupMemberBanRequest
import com.selmetro.signalmessenger.netutils.requests.RemoveGroupMemberRequest
import com.selmetro.signalmessenger.netutils.requests.RemoveGroupRequest
import com.selmetro.signalmessenger.netutils.requests.TransferOwnershipInGroupRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateGroupNameRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateGroupRequest
import com.selmetro.signalmessenger.netutils.requests.UpdateRoomMetadataRequest
import com.selmetro.signalmessenger.netutils.responses.AddGroupMemberResponse
import com.selmetro.signalmessenger.netutils.responses.CreateShareUrlResponse
import com.selmetro.signalmessenger.netutils.responses.DeleteJoinUrlSuccess
import com.selmetro.signalmessenger.netutils.responses.GroupInfoList
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponse
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseSuccess
import com.selmetro.signalmessenger.netutils.responses.GroupInfoResponseV2
import com.selmetro.signalmessenger.netutils.responses.GroupInfoViaJoinUrl
import com.selmetro.signalmessenger.netutils.responses.GroupJoinInfoResponse
import com.selmetro.signalmessenger.netutils.responses.GroupMemberBanResponse
import com.selmetro.signalmessenger.netutils.responses.GroupMemberRemoveResponseV2
import com.selmetro.signalmessenger.netutils.responses.GroupMembersResponse
import com.selmetro.signalmessenger.netutils.responses.MessageSendResponse
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UpdateRoomMetadataSuccess

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import java.util.HashMap

/**
 * Most methods declare nullable results, so callers must handle null. Only getGroupInfoV2,
 * deleteGroupShareUrl and joinGroupViaUrl declare non-null ones.
 */
interface GroupService {

    /**
     * Paged listing where both arguments are non-null and so are always sent. For example,
     * category "x" with page 2 requests v2/group/group-list?category=x&page=2.
     */
    @GET("v2/group/group-list")
    suspend fun getGroupListV2(
        @Query("category") category: String,
        @Query("page") page: Int
    ): SucceedResponse<GroupInfoList>?


    @POST("v2/group/")
    suspend fun createGroupV2(@Body createGroupRequest: CreateGroupRequestV2): GroupInfoResponseV2?

    @GET("v2/group/{groupId}")
    suspend fun getGroupInfoV2(
        @Path("groupId") groupId: String
    ): GroupInfoResponseV2

    /**
     * version is nullable, and Retrofit leaves out a query parameter whose value is null. Passing
     * null requests v2/group/group-members/{groupId} with no query string, while passing 42
     * appends ?version=42.
     */
    @GET("v2/group/group-members/{groupId}")
    suspend fun getGroupMembers(
        @Path("groupId") groupId: String,
        @Query("version") version: Long?
    ): GroupMembersResponse?

    @POST("group/update-group-name/{groupId}")
    suspend fun updateGroupName(
        @Path("groupId") groupId: String,
        @Body groupName: UpdateGroupNameRequest
    ): GroupInfoResponse?


    @PUT("v2/group/{groupId}")
    suspend fun updateGroupV2(
        @Path("groupId") groupId: String,
        @Body groupName: UpdateGroupRequest
    ): GroupInfoResponseSuccess?

    @POST("v2/group/add-group-member/{groupId}")
    suspend fun addGroupMemberV2(
        @Path("groupId") groupId: String,
        @Body memberList: AddGroupMemberRequest
    ): AddGroupMemberResponse?

    @POST("v2/group/remove-group-member/{groupId}")
    suspend fun removeGroupMemberV2(
        @Path("groupId") groupId: String,
        @Body memberList: RemoveGroupMemberRequest
    ): GroupMemberRemoveResponseV2?

    @POST("group/remove-group/{groupId}")
    suspend fun removeGroup(
        @Path("groupId") groupId: String,
        @Body memberList: RemoveGroupRequest
    ): HashMap<String, String>?

    @POST("v2/group/{groupId}/ban-member")
    suspend fun banGroupMemberV2(
        @Path("groupId") groupId: String,
        @Body memberList: GroupMemberBanRequest
    ): GroupMemberBanResponse?

    @POST("v2/group/change-role")
    suspend fun changeAdminRoleInGroup(@Body member: ChangeAdminRoleInGroupRequest): MessageSendResponse?

    @POST("v2/group/transfer-ownership")
    suspend fun transferOwnershipInGroup(@Body member: TransferOwnershipInGroupRequest): MessageSendResponse?

    @GET("v2/group/group-info/{url_id}")
    suspend fun getGroupInfoViaUrl(
        @Path("url_id") url_id: String
    ): SucceedResponse<GroupInfoViaJoinUrl>?

    @POST("v2/group/create-share-url")
    suspend fun createGroupShareUrl(
        @Body createShareUrlRequest: CreateShareUrlRequest
    ): CreateShareUrlResponse?

    @DELETE("v2/group/delete-share-url")
    suspend fun deleteGroupShareUrl(
        @Query("group") groupId: String
    ): SucceedResponse<DeleteJoinUrlSuccess?>

    /**
     * Uses the same url_id path segment as getGroupInfoViaUrl, so a caller can show the group with
     * that GET before sending this POST. The request carries no body, and the result type is
     * non-null.
     */
    @POST("v2/group/join-group/{url_id}")
    suspend fun joinGroupViaUrl(
        @Path("url_id") url_id: String
    ): GroupJoinInfoResponse

    /**
     * Sits outside the group routes and posts to voip/update-room-metadata.
     * JanusCallNetworkService.updateRoomMetadata takes the same request type but posts to
     * janus-voip/update-room-metadata and discards the reply, whereas this method decodes an
     * UpdateRoomMetadataSuccess.
     */
    @POST("voip/update-room-metadata")
    suspend fun updateRoomMetadata(
        @Body updateRoomMetadataRequest: UpdateRoomMetadataRequest
    ): UpdateRoomMetadataSuccess?
}
