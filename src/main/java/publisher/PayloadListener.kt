package publisher

/** Receives the payloads that PayloadPublisher hands on, with the group they belong to. */
interface PayloadListener {
    fun onPayload(payload: String, groupId: String)
}
