/*
 * Retrofit endpoint that posts an ACKCountRequestBody and suspends until the server's
 * AckCountResponse is parsed.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.requests.ACKCountRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface ACKCountService {

    @POST("v2/messaging/ack-count")
    suspend fun getACKCount(@Body ackCountRequestBody: ACKCountRequestBody): AckCountResponse
}
