/*
 * Deletes profile images with one DELETE. The leading slash makes the path resolve from the host
 * root, which drops any path part of the base URL.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.ProfileImageDeleteResponse

import retrofit2.http.DELETE

interface ProfileService {

    @DELETE("/boing/v2/user/profile-images")
    suspend fun deleteProfileImage(): ProfileImageDeleteResponse

}
