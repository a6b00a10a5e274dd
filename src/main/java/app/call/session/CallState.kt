package app.call.session

/** Where a call stands: its direction before it is answered, then its connection. */
enum class CallState {
    INCOMING,
    OUTGOING,
    ACCEPTED,
    CONNECTING,
    CONNECTED,
    JOINING,
    RECONNECTING,
    DISCONNECTED
}
