package app.connection

import com.selmetro.signalmessenger.webhooks.relay.RelayMessage

/**
 * The relay pongs that ConversationService keeps while its MQTT clients are down; they are sent on
 * the next connect, in the order they came.
 */
class PongHolder {
    val messages: MutableList<RelayMessage> = ArrayList()

    val pongQueue: MutableList<RelayMessage> get() = messages
}
