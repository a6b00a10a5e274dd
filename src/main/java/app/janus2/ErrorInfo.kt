/*
 * The error given to onError callbacks: a numeric code and its reason.
 */
package app.janus2

data class ErrorInfo(val code: Long, val reason: String)
