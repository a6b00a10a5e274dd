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

import fr0.a_2
import fr0.b_2
import fr0.f_2
import fr0.o_2
import fr0.p_2
import fr0.s_2
import fr0.t_2

import java.util.HashMap

/**
 * Most calls here return nullable types, so callers must handle null. deleteGroupShareUrl is the
 * exception: its wrapper is non-null and only its payload is nullable. Paths mix "v2/group/" with
 * unversioned "group/" routes (updateGroupName, removeGroup). updateRoomMetadata posts to "voip/",
 * not the "janus-voip/" route in JanusCallNetworkService, even though both take
 * UpdateRoomMetadataRequest.
 */
interface GroupService {

    /**
     * The list is fetched one page at a time. The caller must advance page itself, and nothing
     * here bounds page or checks category. The result is wrapped in SucceedResponse and may be
     * null.
     */
    @f_2("v2/group/group-list")
    suspend fun getGroupListV2(
        @t_2("category") category: String,
        @t_2("page") page: Int
    ): SucceedResponse<GroupInfoList>?


    @o_2("v2/group/")
    suspend fun createGroupV2(@a_2 createGroupRequest: CreateGroupRequestV2): GroupInfoResponseV2?

    @f_2("v2/group/{groupId}")
    suspend fun getGroupInfoV2(
        @s_2("groupId") groupId: String
    ): GroupInfoResponseV2?

    @f_2("v2/group/group-members/{groupId}")
    suspend fun getGroupMembers(
        @s_2("groupId") groupId: String,
        @t_2("version") version: Long?
    ): GroupMembersResponse?

    @o_2("group/update-group-name/{groupId}")
    suspend fun updateGroupName(
        @s_2("groupId") groupId: String,
        @a_2 groupName: UpdateGroupNameRequest
    ): GroupInfoResponse?


    @p_2("v2/group/{groupId}")
    suspend fun updateGroupV2(
        @s_2("groupId") groupId: String,
        @a_2 groupName: UpdateGroupRequest
    ): GroupInfoResponseSuccess?

    @o_2("v2/group/add-group-member/{groupId}")
    suspend fun addGroupMemberV2(
        @s_2("groupId") groupId: String,
        @a_2 memberList: AddGroupMemberRequest
    ): AddGroupMemberResponse?

    @o_2("v2/group/remove-group-member/{groupId}")
    suspend fun removeGroupMemberV2(
        @s_2("groupId") groupId: String,
        @a_2 memberList: RemoveGroupMemberRequest
    ): GroupMemberRemoveResponseV2?

    @o_2("group/remove-group/{groupId}")
    suspend fun removeGroup(
        @s_2("groupId") groupId: String,
        @a_2 memberList: RemoveGroupRequest
    ): HashMap<String, String>?

    @o_2("v2/group/{groupId}/ban-member")
    suspend fun banGroupMemberV2(
        @s_2("groupId") groupId: String,
        @a_2 memberList: GroupMemberBanRequest
    ): GroupMemberBanResponse?

    @o_2("v2/group/change-role")
    suspend fun changeAdminRoleInGroup(@a_2 member: ChangeAdminRoleInGroupRequest): MessageSendResponse?

    @o_2("v2/group/transfer-ownership")
    suspend fun transferOwnershipInGroup(@a_2 member: TransferOwnershipInGroupRequest): MessageSendResponse?

    @f_2("v2/group/group-info/{url_id}")
    suspend fun getGroupInfoViaUrl(
        @s_2("url_id") url_id: String
    ): SucceedResponse<GroupInfoViaJoinUrl>?

    @o_2("v2/group/create-share-url")
    suspend fun createGroupShareUrl(
        @a_2 createShareUrlRequest: CreateShareUrlRequest
    ): CreateShareUrlResponse?

    @b_2("v2/group/delete-share-url")
    suspend fun deleteGroupShareUrl(
        @t_2("group") groupId: String
    ): SucceedResponse<DeleteJoinUrlSuccess?>

    /**
     * url_id is the same value getGroupInfoViaUrl reads. No body is sent, so that id alone names
     * the group being joined. Other group calls use a bare groupId instead.
     */
    @o_2("v2/group/join-group/{url_id}")
    suspend fun joinGroupViaUrl(
        @s_2("url_id") url_id: String
    ): GroupJoinInfoResponse?

    @o_2("voip/update-room-metadata")
    suspend fun updateRoomMetadata(
        @a_2 updateRoomMetadataRequest: UpdateRoomMetadataRequest
    ): UpdateRoomMetadataSuccess?
}
