/*
 * Fetches linked user ids with a single GET that takes no arguments, so the request names no user
 * of its own.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.GetLinkUserResponse

import retrofit2.http.GET

interface MultipleUserLinkingService {

    @GET("v2/user/linked")
    suspend fun getLinkUserIds(): GetLinkUserResponse
}
