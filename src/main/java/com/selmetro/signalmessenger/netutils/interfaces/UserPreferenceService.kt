/*
 * Reads and writes a preference record addressed by a target type and a target id, both placed in
 * the path. The enum is written in its string form, by default the constant name, so a group with
 * id abc maps to v2/userpref/GROUP/abc. The GET returns the stored preferences, and the POST sends
 * a new body to the same address.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponse
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface UserPreferenceService {

    @GET("v2/userpref/{targetType}/{targetId}")
    suspend fun getUserPreference(
        @Path("targetType") targetType: UserPreferenceTargetType,
        @Path("targetId") targetId: String
        ): UserPreferenceGetResponse

    /**
     * targetId is nullable but is a path parameter, and Retrofit rejects a null path value with an
     * IllegalArgumentException before any request is sent.
     */
    @POST("v2/userpref/{targetType}/{targetId}")
    suspend fun updateUserPreference(
        @Path("targetType") targetType: UserPreferenceTargetType,
        @Path("targetId") targetId: String?,
        @Body userPreferenceRequestBody: UserPreferenceRequestBody
    ): UserPreferenceResponse

}
