package payloads

import js.c_2

/**
 * isDone is a non-null Boolean, so every payload carries an explicit completion flag.
 */
data class StringInputPayload(
    @c_2("key")
    var key: String,
    @c_2("inputData")
    var inputData: String,

    @c_2("isDone")
    var isDone: Boolean
)
