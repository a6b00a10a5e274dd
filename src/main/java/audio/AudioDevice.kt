package audio

/** An output the call's audio can be routed to. */
enum class AudioDevice {
    SPEAKER_PHONE, WIRED_HEADPHONE, EARPIECE, BLUETOOTH
}

/** The call screens name the same outputs as routes. */
typealias AudioRoute = AudioDevice
