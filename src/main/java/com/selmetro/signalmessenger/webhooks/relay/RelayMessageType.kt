/*
 * Lists every kind of relay message; Gson matches a JSON string to a constant by its exact name.
 */
package com.selmetro.signalmessenger.webhooks.relay

enum class RelayMessageType {
    INBOX,
    OUTBOX,
    CONTACT,
    USERS,
    CONVERSATION,
    TYPING,
    STATUS,
    READ,
    BACKUP,
    QUERY,
    RESPONSE,
    DELIVER,
    SENT,
    PING,
    PONG,
    UNREAD,
    SELF,
    PHONEBOOK,
    RESYNC,
    TOPIC,
    COMMAND
}
