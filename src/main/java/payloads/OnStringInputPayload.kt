package payloads

import js.c_2

/**
 * Unlike the file payloads, key here is non-null, as is type.
 */
data class OnStringInputPayload(
    @c_2("key")
    var key: String,

    @c_2("type")
    var type: String

)
