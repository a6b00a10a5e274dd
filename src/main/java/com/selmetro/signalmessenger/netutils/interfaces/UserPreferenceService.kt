package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.UserPreferenceRequestBody
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceGetResponse
import com.selmetro.signalmessenger.netutils.responses.UserPreferenceResponse

import fr0.a_2
import fr0.f_2
import fr0.o_2
import fr0.s_2

interface UserPreferenceService {

    /**
     * targetType fills the first path segment and targetId the second. Both are required here.
     */
    @f_2("v2/userpref/{targetType}/{targetId}")
    suspend fun getUserPreference(
        @s_2("targetType") targetType: UserPreferenceTargetType,
        @s_2("targetId") targetId: String
        ): UserPreferenceGetResponse

    /**
     * Unlike getUserPreference, targetId is nullable here, yet it still fills a path segment.
     */
    @o_2("v2/userpref/{targetType}/{targetId}")
    suspend fun updateUserPreference(
        @s_2("targetType") targetType: UserPreferenceTargetType,
        @s_2("targetId") targetId: String?,
        @a_2 userPreferenceRequestBody: UserPreferenceRequestBody
    ): UserPreferenceResponse

}
