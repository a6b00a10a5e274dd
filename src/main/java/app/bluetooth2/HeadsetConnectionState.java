package app.bluetooth2;

/**
 * Represents the various states of the Bluetooth headset connection.
 */
public enum HeadsetConnectionState {
    INITIALIZING,
    UNAVAILABLE,
    AVAILABLE,
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    ERROR;

    /**
     * Whether the state is AVAILABLE, UNAVAILABLE, DISCONNECTING or IDLE.
     */
    public final boolean shouldUpdate() {
        // Excludes INITIALIZING, CONNECTING, CONNECTED and ERROR.
        return this == AVAILABLE || this == UNAVAILABLE || this == DISCONNECTING || this == IDLE;
    }

    /**
     * Whether the connection is currently idle.
     */
    public final boolean isIdle() {
        return this == IDLE;
    }

    /**
     * Whether a device is present (connected, connecting, available or idle).
     */
    public final boolean hasDevice() {
        // DISCONNECTING reports no device even though isDeviceStopped includes it; UNAVAILABLE,
        // INITIALIZING and ERROR report none either.
        return this == CONNECTED
            || this == CONNECTING
            || this == AVAILABLE
            || this == IDLE;
    }

    /**
     * Whether Bluetooth is currently active.
     */
    public final boolean isBluetoothActive() {
        return this == CONNECTED;
    }

    /**
     * Whether the state is a transient action state.
     */
    public final boolean isIntermediateState() {
        // ERROR is not treated as transient.
        return this == INITIALIZING
            || this == DISCONNECTING
            || this == CONNECTING;
    }

    /**
     * Whether initialization has finished.
     */
    public final boolean isInitialized() {
        // ERROR counts as initialized.
        return this != INITIALIZING;
    }

    /**
     * Whether the device can be connected.
     */
    public final boolean isDeviceReadyToConnect() {
        return this == AVAILABLE || this == IDLE;
    }

    /**
     * Whether the device is disconnecting or idle.
     */
    public final boolean isDeviceStopped() {
        return this == DISCONNECTING || this == IDLE;
    }

    /**
     * Returns the array of all state constants.
     */
    public static final HeadsetConnectionState[] allStates() {
        // Lists the constants in declaration order and builds a new array on every call; a new
        // constant must be added here by hand, as nothing derives this list from values().
        return new HeadsetConnectionState[]{
            INITIALIZING,
            UNAVAILABLE,
            AVAILABLE,
            IDLE,
            CONNECTING,
            CONNECTED,
            DISCONNECTING,
            ERROR
        };
    }
}
