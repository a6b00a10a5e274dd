/*
 * Holds a thread's name and avatar strings, each defaulting to empty.
 */
package com.selmetro.signalmessenger.models

data class MessageThread(
    var threadName: String? = "",
    var threadAvatar: String? = "",
)
