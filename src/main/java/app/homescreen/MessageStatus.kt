package app.homescreen

import js.c_2

/**
 * With no arguments the status reads offline with lastSeen 0.
 */
data class MessageStatus(
    @c_2("isOnline")
    var isOnline: Boolean = false,

    @c_2("lastSeen")
    var lastSeen: Long = 0
)
