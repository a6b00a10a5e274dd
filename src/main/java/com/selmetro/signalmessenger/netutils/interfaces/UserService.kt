package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.ContactInfoRequest
import com.selmetro.signalmessenger.netutils.requests.ContactInfoRequestV2
import com.selmetro.signalmessenger.netutils.requests.UpdateProfileRequest
import com.selmetro.signalmessenger.netutils.responses.AccountDeleteResponse
import com.selmetro.signalmessenger.netutils.responses.ContactDetails
import com.selmetro.signalmessenger.netutils.responses.ContactInfoResponseNew
import com.selmetro.signalmessenger.netutils.responses.ContactInfoResponseV2
import com.selmetro.signalmessenger.netutils.responses.DeletedConnectionResponse
import com.selmetro.signalmessenger.netutils.responses.SucceedResponse
import com.selmetro.signalmessenger.netutils.responses.UserDetailsResponse

import dr0.a0_2

import fr0.a_2
import fr0.b_2
import fr0.f_2
import fr0.o_2
import fr0.p_2
import fr0.s_2
import fr0.t_2

/**
 * getContacts and getUserDetailInfoV2Callable are not suspend functions and return dr0.b_2
 * wrappers, so they can be called outside a coroutine. getUserDetailInfoV2 hits the same path as a
 * suspend call.
 */
interface UserService {


    /**
     * Uses the unversioned "user/" prefix, unlike the "v2/user/" calls below.
     */
    @o_2("user/update-profile")
    suspend fun updateProfile(@a_2 updateProfileRequest: UpdateProfileRequest): UserDetailsResponse?

    @b_2("v2/user/remove")
    suspend fun deleteAccountV2(): AccountDeleteResponse?

    @p_2("v2/user/contacts")
    suspend fun updateContactsNew(@a_2 contactInfoRequest: ContactInfoRequestV2): a0_2<Void?>?

    @f_2("v2/user/contacts")
    suspend fun getContactsNew(@t_2("contact_version") version: String): SucceedResponse<ContactInfoResponseNew>?

    @Deprecated("use getContactV2")
    @o_2("user/get-contacts")
    fun getContacts(@a_2 contactInfoRequest: ContactInfoRequest): dr0.b_2<List<ContactDetails>>

    /**
     * Sends the same body type as updateContactsNew, but to an unversioned route. The result may
     * be null.
     */
    @o_2("user/get-contacts-v2")
    suspend fun getContactsV2(@a_2 contactInfoRequest: ContactInfoRequestV2): ContactInfoResponseV2?


    @o_2("v2/invite/sms")
    suspend fun inviteToCommChat(
        @t_2("phone") phone: String
    ): a0_2<Void?>?

    @f_2("v2/user/{user_id}")
    suspend fun getUserDetailInfoV2(
        @s_2("user_id") userId: String,
        @t_2("share-prekey") sharedPreKey: Boolean
    ): SucceedResponse<ContactDetails>?

    @f_2("v2/user/{user_id}")
    fun getUserDetailInfoV2Callable(
        @s_2("user_id") userId: String,
        @t_2("share-prekey") sharedPreKey: Boolean
    ): dr0.b_2<SucceedResponse<ContactDetails>>

    /**
     * Takes no arguments, and the result may be null.
     */
    @f_2("v2/user/deleted-connections")
    suspend fun getDeletedConnections(): DeletedConnectionResponse?
}
