package mqtt

/**
 * What an MQTT client tells its owner (ConversationService, through MqttDataHandler): connection
 * changes, messages arriving on a topic (split at '/') and the broker's acknowledgement of a
 * published message id.
 */
interface MqttCallback {
    fun onConnected()
    fun onDisconnected()
    fun onConnectivityChanged(connected: Boolean) {}
    fun onStateChanged(connected: Boolean) {}
    fun onUsersUpdated(usersList: List<String>) {}
    fun onMessageReceived(topics: List<String>, payload: String) = onMessage(topics, payload)
    fun onMessage(topics: List<String>, payload: String) {}
    fun onMessageAck(messageId: String, topic: String) = onMessageArrived(messageId, topic)
    fun onMessageArrived(messageId: String, topic: String) {}
}
