/*
 * Fetches the server's message sequence with a single GET, sending the caller's current order id
 * as the cid query parameter.
 */
package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.MessageSequenceSuccess

import retrofit2.http.GET
import retrofit2.http.Query

interface MessageRoutingService {


    @GET("v2/messaging/sequence")
    suspend fun getServerMessageSequence(@Query("cid") currentOrderId: String): MessageSequenceSuccess

}
