package app.audio

/** Lifecycle of the Bluetooth SCO manager: not started yet, running, stopped. */
enum class ManagerState {
    PENDING, RUNNING, STOPPED
}
