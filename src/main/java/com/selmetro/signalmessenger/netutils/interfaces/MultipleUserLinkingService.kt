package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.GetLinkUserResponse

import fr0.f_2

interface MultipleUserLinkingService {

    /**
     * Takes no arguments, so the linked ids depend on nothing passed here.
     */
    @f_2("v2/user/linked")
    suspend fun getLinkUserIds(): GetLinkUserResponse
}
