// Stand-in for the Giphy SDK's CompletionHandler (not served): receives a request's result or error.
package com.giphy.sdk.core.network.api

interface CompletionHandler<T> {
    fun onComplete(result: T?, e: Throwable?)
}
