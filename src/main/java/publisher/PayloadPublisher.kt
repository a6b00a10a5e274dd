package publisher

/**
 * Hands each relayed payload to the single listener set last (the VR screen or UserDataService);
 * with none set, the payload is dropped.
 */
object PayloadPublisher {
    @Volatile
    var listener: PayloadListener? = null

    fun publish(payload: String, groupId: String) {
        listener?.onPayload(payload, groupId)
    }
}
