package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.ProfileImageDeleteResponse

import fr0.b_2

interface ProfileService {

    /**
     * The only path here that begins with a slash and a "boing" segment.
     */
    @b_2("/boing/v2/user/profile-images")
    suspend fun deleteProfileImage(): ProfileImageDeleteResponse

}
