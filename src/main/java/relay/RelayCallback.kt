package relay

/**
 * What a relay listener (RelayWebHook, TranslationRelayListener, CalbezaWebHook) hands its replies
 * to: ConversationService, which publishes on its MQTT clients (the last flag picks the
 * non-persistent one, as in MqttDataHandler.publish) and shows whether a companion is waiting.
 */
interface RelayCallback {
    fun publish(messageId: String, topic: String, payload: String, qos: Int, saveData: Boolean, shouldEncryptPayload: Boolean)
    fun onPendingChanged(pending: Boolean)
    fun onRelayStateChanged(pending: Boolean) = onPendingChanged(pending)
    fun onStatusChanged(pending: Boolean) = onPendingChanged(pending)
    fun onResult(pending: Boolean) = onPendingChanged(pending)
}
