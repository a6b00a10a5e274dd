/*
 * The five kinds of message row: incoming, outgoing, info, new-message and reply.
 */
package com.selmetro.signalmessenger.ui.framework.models

enum class MessageType {
    Incoming, Outgoing, Info, NewMessage, Reply
}
