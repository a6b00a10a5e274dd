package com.selmetro.signalmessenger.netutils.responses

import js.c_2

/**
 * The property is named linkUserResponse although its tag is success.
 */
data class GetLinkUserResponse(
        @c_2("success")
        val linkUserResponse: LinkUserResponse
)
