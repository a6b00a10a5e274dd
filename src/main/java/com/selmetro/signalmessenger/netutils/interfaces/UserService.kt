/*
 * Declares the Retrofit calls for the user's own account and contacts: updating the profile,
 * deleting the account, syncing and reading contacts, sending an SMS invite, loading one user's
 * details and listing deleted connections. Contacts go through several routes: the deprecated
 * getContacts, then getContactsV2, then the v2/user/contacts pair, where updateContactsNew PUTs
 * the list and getContactsNew reads it back by contact_version. updateContactsNew and
 * inviteToCommChat return a raw Response, so a failed status does not throw there and the caller
 * must check it.
 */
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

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * getContacts and getUserDetailInfoV2Callable are not suspend functions and return retrofit2.Call
 * wrappers, so they can be called outside a coroutine. getUserDetailInfoV2 hits the same path as a
 * suspend call.
 */
interface UserService {


    /**
     * One of three routes here without the v2 prefix, together with user/get-contacts and
     * user/get-contacts-v2.
     */
    @POST("user/update-profile")
    suspend fun updateProfile(@Body updateProfileRequest: UpdateProfileRequest): UserDetailsResponse?

    @DELETE("v2/user/remove")
    suspend fun deleteAccountV2(): AccountDeleteResponse?

    @PUT("v2/user/contacts")
    suspend fun updateContactsNew(@Body contactInfoRequest: ContactInfoRequestV2): Response<Void?>?

    @GET("v2/user/contacts")
    suspend fun getContactsNew(@Query("contact_version") version: String): SucceedResponse<ContactInfoResponseNew>?

    @Deprecated("use getContactV2")
    @POST("user/get-contacts")
    fun getContacts(@Body contactInfoRequest: ContactInfoRequest): retrofit2.Call<List<ContactDetails>>

    /**
     * Sends the same ContactInfoRequestV2 that updateContactsNew PUTs, but as a POST to the older
     * user/get-contacts-v2 route, and decodes a ContactInfoResponseV2.
     */
    @POST("user/get-contacts-v2")
    suspend fun getContactsV2(@Body contactInfoRequest: ContactInfoRequestV2): ContactInfoResponseV2?


    @POST("v2/invite/sms")
    suspend fun inviteToCommChat(
        @Query("phone") phone: String
    ): Response<Void?>?

    @GET("v2/user/{user_id}")
    suspend fun getUserDetailInfoV2(
        @Path("user_id") userId: String,
        @Query("share-prekey") sharedPreKey: Boolean
    ): SucceedResponse<ContactDetails>?

    @GET("v2/user/{user_id}")
    fun getUserDetailInfoV2Callable(
        @Path("user_id") userId: String,
        @Query("share-prekey") sharedPreKey: Boolean
    ): retrofit2.Call<SucceedResponse<ContactDetails>>

    /**
     * Takes no parameters, unlike getContactsNew, so the request carries no version or filter.
     */
    @GET("v2/user/deleted-connections")
    suspend fun getDeletedConnections(): DeletedConnectionResponse?
}
