package app.audio

/**
 * value may be null in every state. Empty always holds null.
 */
sealed class Resource2<T>(val value: T?) {
    class Success<T>(value: T?) : Resource2<T>(value)
    class Loading<T>(value: T?) : Resource2<T>(value)
    class Failure<T>(value: T?) : Resource2<T>(value)
    class Cancelled<T>(value: T?) : Resource2<T>(value)
    class Empty<T>() : Resource2<T>(null)
}
