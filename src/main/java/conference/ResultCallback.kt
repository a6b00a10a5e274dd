/*
 * A one-method callback that takes a result of type T, so Kotlin callers can pass a lambda.
 */
package conference

fun interface ResultCallback<T> {
    fun onResult(result: T)
}
