package app.audio

/**
 * value may be null in every state. Empty always holds null.
 */
sealed class BluetoothResult<T>(val value: T?) {
    class Success<T>(value: T?) : BluetoothResult<T>(value)
    class Loading<T>(value: T?) : BluetoothResult<T>(value)
    class Failure<T>(value: T?) : BluetoothResult<T>(value)
    class Cancelled<T>(value: T?) : BluetoothResult<T>(value)
    class Empty<T>() : BluetoothResult<T>(null)
}
