/*
 * With no annotations, Gson uses these snake_case property names directly as JSON keys.
 */
package com.selmetro.signalmessenger.netutils.responses

data class AckReadDeliveredBody(
    val message_id:String,
    val read:Int,
    val delivered:Int
)
