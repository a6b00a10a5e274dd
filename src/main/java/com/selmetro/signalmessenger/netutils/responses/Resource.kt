/*
 * Resource marks an operation's state: Success carries data, Progress carries nothing, and Failure
 * carries the Exception.
 */
package com.selmetro.signalmessenger.netutils.responses

sealed class Resource<out T> {
    data class Success<out T>(val data: T): Resource<T>()
    class Progress<out T>: Resource<T>()
    data class Failure<out T>(val exception: Exception): Resource<T>()
}
