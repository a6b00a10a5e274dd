/*
 * Holds the message text returned after a send, under the JSON key message.
 */
package com.selmetro.signalmessenger.netutils.responses

data class MessageSendResponse(
    val message: String
)
