package app.homescreen

import js.c_2

/**
 * status has no default and must be passed; fromUser may be omitted.
 */
data class MessageStatusData(
    @c_2("fromUser")
    var fromUser: String = "",
    @c_2("status")
    var status: MessageStatus
)
