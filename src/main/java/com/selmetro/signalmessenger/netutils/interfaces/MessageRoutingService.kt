package com.selmetro.signalmessenger.netutils.interfaces

import com.selmetro.signalmessenger.netutils.responses.MessageSequenceSuccess

import fr0.f_2
import fr0.t_2

interface MessageRoutingService {


    /**
     * The current order id is a String sent under "cid".
     */
    @f_2("v2/messaging/sequence")
    suspend fun getServerMessageSequence(@t_2("cid") currentOrderId: String): MessageSequenceSuccess

}
